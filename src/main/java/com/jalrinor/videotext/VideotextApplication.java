/*
 * Application object that opens the local SQL data source at startup, sets up the Cast manager
 * when Play Services are available, and then starts a background task. That task compares the
 * stored channel list with the one fetched from a server and writes each fetched channel into the
 * local table. A static instance and a lazily created data source are shared with the rest of the
 * app.
 */
package com.jalrinor.videotext;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.google.android.libraries.cast.companionlibrary.cast.CastConfiguration;
import com.google.android.libraries.cast.companionlibrary.cast.DataCastManager;
import com.jalrinor.basic.network.sqllite.SQLTableException;
import com.jalrinor.basic.utils.LogHelper;
import com.jalrinor.basic.utils.Logger;
import com.jalrinor.cast.utils.PlayServiceUtils;
import com.jalrinor.gui.utils.ApplicationUtils;
import com.jalrinor.videotext.sql.ChannelEntity;
import com.jalrinor.videotext.sql.ChannelSQLTable;
import com.jalrinor.videotext.sql.MySQLChannelFetcher;
import com.jalrinor.videotext.sql.VideotextSQLDataSource;

import java.sql.SQLException;
import java.util.Collection;

public class VideotextApplication extends Application {

    /**
     * Set at the start of onCreate, so getApplication returns null before that and the application
     * object afterwards.
     */
    private static VideotextApplication instance;

    private static final String TAG = LogHelper.makeLogTag(VideotextApplication.class);
    private VideotextSQLDataSource datasource;

    public static VideotextApplication getApplication() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        Logger.setContext(this);
        Logger.v(TAG, "Application created");
        super.onCreate();
        try {
            // The first call creates the data source; an SQLException from open is logged, and
            // startup goes on.
            getDatasource().open();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage(), e);
        }

        if (PlayServiceUtils.checkPlayServices(this)) {
            // Configure the Cast manager
            String applicationID = getString(R.string.chromecast_app_id);
            CastConfiguration.Builder builder = new CastConfiguration.Builder(
                    applicationID).enableAutoReconnect().setTargetActivity(VideotextActivity.class)
                    .enableNotification().enableLockScreen();
            // Debug logging in the Cast setup is turned on only for builds signed with the debug
            // keystore.
            if (ApplicationUtils.isDebugKeystore(this)) {
                builder = builder.enableDebug();
            }
            CastConfiguration castConfiguration = builder.build();
            DataCastManager.initialize(this, castConfiguration);
        }
        // Started last, after the data source has been opened, because the task reads and writes
        // through it.
        new DatabaseSyncTask().execute();
    }

    @Override
    protected void attachBaseContext(final Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate, so that classes in the secondary dex
        // files can be loaded.
        MultiDex.install(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (datasource != null) {
            datasource.close();
        }
        Log.v(TAG, "Application terminated");
    }

    /**
     * Creates the data source on first use and returns the same object on every later call; it is
     * not opened here.
     */
    public VideotextSQLDataSource getDatasource() {
        if (datasource == null) {
            datasource = new VideotextSQLDataSource(this);
        }
        return datasource;
    }

    /**
     * Runs on a background thread and returns true only when every fetched channel was synced
     * without an SQLTableException.
     */
    private class DatabaseSyncTask extends AsyncTask<Void, Void, Boolean> {
        private final String TAG = Logger.makeLogTag(DatabaseSyncTask.class);

        @Override
        protected Boolean doInBackground(final Void... params) {
            // Uses the static instance, which onCreate sets before this task is started.
            ChannelSQLTable table = getApplication().getDatasource().getChannelTable();
            Collection<ChannelEntity> channels = table.getAllData();
            // Logs the name of each locally stored channel before the sync.
            for (ChannelEntity station : channels) {
                Log.d(TAG, station.getName());
            }
            // The fetched result replaces the local list in the channels variable; only the
            // fetched channels are synced below.
            MySQLChannelFetcher fetcher = new MySQLChannelFetcher(VideotextApplication.this);
            channels = fetcher.getResult();
            boolean synced = true;
            // A channel that fails to sync is logged and skipped; the task then returns false.
            for (ChannelEntity channel : channels) {
                try {
                    table.syncData(channel);
                } catch (SQLTableException e) {
                    Log.e(TAG, e.getMessage(), e);
                    synced = false;
                }
            }
            return synced;
        }
    }
}
