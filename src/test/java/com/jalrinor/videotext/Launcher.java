package com.jalrinor.videotext;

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
        for (String row : rows()) {
            System.out.println("Channel: " + row.replace("|", " "));
        }
    }
}
