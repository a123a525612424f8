/*
 * Stand-in for the Firebase Remote Config client's settings, which no reachable registry serves.
 * It holds only the members that this project calls.
 */
package com.google.firebase.remoteconfig;

/**
 * The minimum fetch interval: within it after a successful fetch, fetch() keeps the values it has.
 */
public class FirebaseRemoteConfigSettings {

    final long minimumFetchIntervalInSeconds;

    private FirebaseRemoteConfigSettings(long minimumFetchIntervalInSeconds) {
        this.minimumFetchIntervalInSeconds = minimumFetchIntervalInSeconds;
    }

    public static class Builder {

        private long minimumFetchIntervalInSeconds;

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds);
        }

    }

}
