/*
 * Stand-in for Firebase Crashlytics (needs Google's servers and the app's Firebase project, not
 * here): the custom keys and the user id are kept for the next report.
 */
package com.google.firebase.crashlytics;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseCrashlytics {

	private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

	private final Map<String, String> customKeys = new HashMap<>();
	private String userId;

	private FirebaseCrashlytics() {
	}

	public static FirebaseCrashlytics getInstance() {
		return INSTANCE;
	}

	/**
	 * This stub only holds keys in memory, and no report is ever built from them.
	 */
	public synchronized void setCustomKey(String key, String value) {
		customKeys.put(key, value);
	}

	public synchronized void setUserId(String id) {
		userId = id;
	}
}
