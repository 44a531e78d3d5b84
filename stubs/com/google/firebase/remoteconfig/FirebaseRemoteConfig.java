/*
 * Stand-in for Firebase Remote Config (needs Google's config server and the app's Firebase
 * project, not here): each call completes at once; with no server, fetchAndActivate() yields false.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FirebaseRemoteConfig {

	private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

	private FirebaseRemoteConfigSettings settings;
	private int defaultsResId;

	private FirebaseRemoteConfig() {
	}

	public static FirebaseRemoteConfig getInstance() {
		return INSTANCE;
	}

	public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings configSettings) {
		settings = configSettings;
		return Tasks.forResult(null);
	}

	/**
	 * Only the id is kept here; unlike Remote Config, the defaults resource is never read.
	 */
	public synchronized Task<Void> setDefaultsAsync(int resourceId) {
		defaultsResId = resourceId;
		return Tasks.forResult(null);
	}

	public Task<Boolean> activate() {
		return Tasks.forResult(false);
	}

	public Task<Boolean> fetchAndActivate() {
		return Tasks.forResult(false);
	}
}
