/*
 * Stand-in for Firebase Remote Config's settings (Firebase does not resolve from the registry).
 */
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfigSettings {

	private final long minimumFetchInterval;

	private FirebaseRemoteConfigSettings(Builder builder) {
		minimumFetchInterval = builder.minimumFetchInterval;
	}

	public static final class Builder {
		private long minimumFetchInterval = 43200L;

		/**
		 * This accepts negative seconds, where Remote Config throws IllegalArgumentException.
		 */
		public Builder setMinimumFetchInterval(long seconds) {
			minimumFetchInterval = seconds;
			return this;
		}

		public FirebaseRemoteConfigSettings build() {
			return new FirebaseRemoteConfigSettings(this);
		}
	}
}
