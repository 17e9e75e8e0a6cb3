package com.jalrinor.videotext;

import android.os.AsyncTask;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.TeletextStandInServer;

/**
 * The host's part for the launcher and the tests: the stand-in server behind the JVM's HTTP proxy,
 * and a content handler that hands back the input stream as Android does.
 */
public final class StandInHost {

    private static TeletextStandInServer server;

    private StandInHost() {
    }

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        server = new TeletextStandInServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        try {
            URLConnection.setContentHandlerFactory(mimeType -> new ContentHandler() {
                @Override
                public Object getContent(final URLConnection connection) throws IOException {
                    return connection.getInputStream();
                }
            });
        } catch (Error alreadySet) {
            // Set once per JVM: an earlier sandbox installed it.
        }
    }

    /** Lets the background tasks finish and runs what they posted to the main thread, a few rounds. */
    public static void flush() throws InterruptedException {
        for (int round = 0; round < 4; round++) {
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            done.await(30, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper();
        }
    }
}
