/*
 * Base for the videotext HTTP connectors: it supplies the script host to AbstractMySqlConnector
 * and a helper that normalises text values taken from JSON.
 */
package com.jalrinor.videotext.sql;

import android.content.Context;
import android.preference.PreferenceManager;

import com.jalrinor.basic.network.entity.AbstractEntity;
import com.jalrinor.basic.network.mysql.AbstractMySqlConnector;

/**
 * Manages http communication with mySql
 *
 */
public abstract class VideotextMySqlConnector<Entity extends AbstractEntity> extends AbstractMySqlConnector
{
    public VideotextMySqlConnector( Context context, String action )
    {
        super( context, action );
    }

    @Override
    protected String getHostUrl()
    {
        PreferenceManager.getDefaultSharedPreferences(context);
        return "http://www.scripts-host.example/scripts/";
    }

    /**
     * Turns the literal text "null" into a Java null and passes other values through unchanged:
     * "null" gives null, "ORF" gives "ORF", and null gives null.
     */
    protected String toString(String parseableString)
    {
        String result = null;
        if (parseableString != null)
        {
            if (parseableString.equals("null"))
            {
                result = null;
            }
            else
            {
                result = parseableString;
            }
        }
        return result;
    }
}
