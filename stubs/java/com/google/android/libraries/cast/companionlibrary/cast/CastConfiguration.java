/*
 * Stand-in for the cast companion library, which no registry serves: the settings of the cast
 * manager. Only the receiver application id is used here; there is no device to reconnect to,
 * notify or lock the screen for.
 */
package com.google.android.libraries.cast.companionlibrary.cast;

public class CastConfiguration {

    private final String applicationId;

    private CastConfiguration(final String applicationId) {
        this.applicationId = applicationId;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public static class Builder {

        private final String applicationId;

        public Builder(final String applicationId) {
            this.applicationId = applicationId;
        }

        public Builder enableAutoReconnect() {
            return this;
        }

        public Builder setTargetActivity(final Class<?> targetActivity) {
            return this;
        }

        public Builder enableNotification() {
            return this;
        }

        public Builder enableLockScreen() {
            return this;
        }

        public Builder enableDebug() {
            return this;
        }

        public CastConfiguration build() {
            return new CastConfiguration(applicationId);
        }
    }
}
