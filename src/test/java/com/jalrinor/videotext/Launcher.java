package com.jalrinor.videotext;

import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the app as Android would, under Robolectric: `mvn test -Dtest=Launcher`. The default test
 * run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @BeforeClass
    public static void startHost() throws Exception {
        StandInHost.start();
    }

    @Test
    public void start() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(VideotextActivity.class).setup().get();
        StandInHost.flush();
        ViewGroup drawer = (ViewGroup) activity.findViewById(R.id.navdrawer_items_list);
        drawer.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        System.out.println("Toolbar: " + activity.getSupportActionBar().getTitle());
        ListView list = (ListView) activity.findViewById(R.id.teletext_channel_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("Channel: " + ((TextView) list.getChildAt(i).findViewById(R.id.station_title)).getText()
                    + " (" + ((TextView) list.getChildAt(i).findViewById(R.id.station_description)).getText() + ")");
        }
    }
}
