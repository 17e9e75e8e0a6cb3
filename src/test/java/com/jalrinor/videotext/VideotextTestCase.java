package com.jalrinor.videotext;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrinor.videotext.fragment.PageFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import standin.TeletextStandInServer;

/**
 * The host's part for the launcher and the tests: the stand-in server behind the JVM's HTTP proxy,
 * a content handler that hands back the input stream as Android does (and counts those not closed),
 * and the steps a person takes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class VideotextTestCase {

    private static TeletextStandInServer server;

    /** Streams that the content handler handed out and that were not closed yet. */
    protected static final AtomicInteger OPEN_STREAMS = new AtomicInteger();

    protected VideotextActivity activity;

    @BeforeClass
    public static synchronized void startHost() throws Exception {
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
                    InputStream in = connection.getInputStream();
                    OPEN_STREAMS.incrementAndGet();
                    return new FilterInputStream(in) {
                        @Override
                        public void close() throws IOException {
                            OPEN_STREAMS.decrementAndGet();
                            super.close();
                        }
                    };
                }
            });
        } catch (Error alreadySet) {
            // Once per JVM: another class loader installed it already.
        }
    }

    /** No task of this test's app may run on into the next test. */
    @After
    public void settle() throws InterruptedException {
        flush();
    }

    /** Lets the background tasks finish and runs what they posted to the main thread, a few rounds. */
    protected static void flush() throws InterruptedException {
        for (int round = 0; round < 4; round++) {
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            done.await(30, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Runs the main thread until the condition holds, for other threads such as a list filter's. */
    protected static void await(final Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    protected VideotextActivity startActivity() throws InterruptedException {
        activity = Robolectric.buildActivity(VideotextActivity.class).setup().get();
        flush();
        return activity;
    }

    protected void openDrawerItem(final int row) {
        ((ViewGroup) activity.findViewById(R.id.navdrawer_items_list)).getChildAt(row).performClick();
        ShadowLooper.idleMainLooper();
    }

    protected ListView list() {
        return (ListView) activity.findViewById(R.id.teletext_channel_list);
    }

    protected void tapRow(final int row) throws InterruptedException {
        ListView list = list();
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        flush();
    }

    /** What each row of the list shows: the title, a bar and the description. */
    protected List<String> rows() {
        List<String> rows = new ArrayList<String>();
        ListView list = list();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.station_title)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.station_description)).getText());
        }
        return rows;
    }

    /** Types into the list's filter (null: resets it by code), and waits for the filter's thread. */
    protected void filter(final String text, final int expectedRows) throws Exception {
        if (text == null) {
            ((Filterable) list().getAdapter()).getFilter().filter(null);
        } else if (text.isEmpty()) {
            list().clearTextFilter();
        } else {
            list().setFilterText(text);
        }
        await(() -> list().getAdapter().getCount() == expectedRows);
    }

    protected CharSequence title() {
        return activity.getSupportActionBar().getTitle();
    }

    protected CharSequence subtitle() {
        return activity.getSupportActionBar().getSubtitle();
    }

    protected ViewPager pager() {
        return (ViewPager) ((ViewGroup) activity.findViewById(R.id.teletext_viewpager_layout)).getChildAt(0);
    }

    /** The page that the pager shows: the one whose menu is visible. */
    protected PageFragment shownPage() {
        Fragment text = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        for (Fragment fragment : text.getChildFragmentManager().getFragments()) {
            if (fragment instanceof PageFragment && fragment.isMenuVisible()) {
                return (PageFragment) fragment;
            }
        }
        return null;
    }
}
