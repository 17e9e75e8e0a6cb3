/*
 * Fetches the channel list from a remote script and turns the returned JSON array into
 * ChannelEntity objects. The constructor sends the request at once, with a fixed locale parameter.
 * parseResult overrides the base class's hook and appends one entity per array element to an
 * internal collection, which getResult exposes.
 */
package com.jalrinor.videotext.sql;

import android.content.Context;
import android.util.Log;

import com.jalrinor.basic.network.legacy.BasicNameValuePair;
import com.jalrinor.basic.network.legacy.NameValuePair;
import com.jalrinor.basic.utils.LogHelper;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONObject;

public class MySQLChannelFetcher extends VideotextMySqlConnector<ChannelEntity>
{
    private final static String TAG = LogHelper.makeLogTag(MySQLChannelFetcher.class);
    private static final String scriptName = "getVideotextAdapter.php";

    private final Collection<ChannelEntity> channels = new ArrayList<ChannelEntity>();

    public MySQLChannelFetcher(Context context)
    {
        super(context, scriptName);

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // The locale sent is always "de", whatever the device setting.
        nameValuePairs.add(new BasicNameValuePair("locale", "de"));
        performQuery(nameValuePairs);
    }
    
    @Override
    protected void parseResult(JSONArray jArray)
    {
        try
        {
            // One try wraps the whole loop, so a missing or mistyped key stops parsing at that
            // element; entities added before it stay in the collection.
            for (int i = 0; i < jArray.length(); i++)
            {
                JSONObject json_data = jArray.getJSONObject(i);

                long gid = json_data.getLong("gid");
                String status = json_data.getString("status");
                String name = json_data.getString("name");
                String format = json_data.getString("format");

                //Fill basic data
                ChannelEntity station = new ChannelEntity();
                // The remote gid becomes the entity's reference ID, tagged with type "S".
                station.setDbRefID(gid);
                station.setDbType("S");

                station.setStatus(status);

                station.setName(name);
                station.setFormat(format);
                // The country code is fixed to "AT" and is not read from the response.
                station.setCountryCode("AT");

                channels.add(station);
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, e.getMessage(), e);
        }
    }
    
    /**
     * Returns the live internal list, not a copy; it stays empty if no element could be parsed.
     */
    public Collection<ChannelEntity> getResult()
    {
        return channels;
    } 
}
