package com.jalrinor.videotext;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/**
 * Runs the app as Android would, under Robolectric: `mvn -q test -Dtest=Launcher`. The default
 * test run leaves it out.
 */
public class Launcher extends VideotextTestCase {

    @Test
    public void start() throws Exception {
        startActivity();
        openDrawerItem(0);
        System.out.println("Toolbar: " + title());
        ListView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("Channel: " + ((TextView) list.getChildAt(i).findViewById(R.id.station_title)).getText()
                    + " (" + ((TextView) list.getChildAt(i).findViewById(R.id.station_description)).getText() + ")");
        }
    }
}
