/*
 * Replacement for the maker's com.jalrinor.basic library, which no registry serves: posts a form
 * to a script on the scripts host and hands the JSON array it answers to parseResult.
 */
package com.jalrinor.basic.network.mysql;

import android.content.Context;
import android.util.Log;

import com.jalrinor.basic.network.legacy.NameValuePair;
import com.jalrinor.basic.utils.LogHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class AbstractMySqlConnector {

    private static final String TAG = LogHelper.makeLogTag(AbstractMySqlConnector.class);

    protected final Context context;
    private final String action;

    public AbstractMySqlConnector(final Context context, final String action) {
        this.context = context;
        this.action = action;
    }

    protected abstract String getHostUrl();

    protected abstract void parseResult(JSONArray jArray);

    protected void performQuery(final List<NameValuePair> nameValuePairs) {
        try {
            StringBuilder form = new StringBuilder();
            for (NameValuePair pair : nameValuePairs) {
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(pair.getName(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(getHostUrl() + action).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read; (read = in.read(buffer)) != -1;) {
                body.write(buffer, 0, read);
            }
            in.close();
            parseResult(new JSONArray(body.toString("UTF-8")));
        } catch (IOException | JSONException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }
}
