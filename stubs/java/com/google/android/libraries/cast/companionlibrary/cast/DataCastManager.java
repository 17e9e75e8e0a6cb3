/*
 * Stand-in for the cast companion library's data cast manager and the cast device, which no
 * registry serves and which is not here. No device is connected until a test connects one; the
 * data messages sent to a connected device are kept.
 */
package com.google.android.libraries.cast.companionlibrary.cast;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class DataCastManager {

    private static DataCastManager instance;

    private final CastConfiguration configuration;
    private final List<String> sentMessages = new ArrayList<String>();
    private String deviceName;
    private int uiCounter;

    private DataCastManager(final CastConfiguration configuration) {
        this.configuration = configuration;
    }

    public static synchronized DataCastManager initialize(final Context context, final CastConfiguration configuration) {
        instance = new DataCastManager(configuration);
        return instance;
    }

    public static DataCastManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("DataCastManager is not initialized");
        }
        return instance;
    }

    public String getApplicationId() {
        return configuration.getApplicationId();
    }

    public synchronized boolean isConnected() {
        return deviceName != null;
    }

    /** The stand-in's own: a test connects a device, or disconnects it with null. */
    public synchronized void connectDevice(final String name) {
        deviceName = name;
    }

    public synchronized void sendDataMessage(final String message) {
        if (!isConnected()) {
            throw new IllegalStateException("No cast device is connected");
        }
        sentMessages.add(message);
    }

    /** The stand-in's own: the data messages that the connected device received. */
    public synchronized List<String> getSentMessages() {
        return new ArrayList<String>(sentMessages);
    }

    /** Route discovery would run while this is above 0. */
    public void incrementUiCounter() {
        uiCounter++;
    }

    public void decrementUiCounter() {
        uiCounter--;
    }
}
