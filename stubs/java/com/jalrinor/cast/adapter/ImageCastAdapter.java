/*
 * Replacement for the maker's com.jalrinor.cast library, which no registry serves: sends a page
 * image's title and URL to the connected cast device as a data message.
 */
package com.jalrinor.cast.adapter;

import android.app.Activity;
import android.util.Log;

import com.jalrinor.basic.utils.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageCastAdapter extends CastAdapter {

    private static final String TAG = LogHelper.makeLogTag(ImageCastAdapter.class);

    public ImageCastAdapter(final Activity activity) {
        super(activity);
    }

    public void loadRemoteMedia(final String title, final String url, final JSONObject customData) {
        try {
            JSONObject message = new JSONObject().put("title", title).put("url", url);
            if (customData != null) {
                message.put("customData", customData);
            }
            castManager.sendDataMessage(message.toString());
        } catch (JSONException | IllegalStateException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }
}
