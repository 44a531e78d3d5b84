/*
 * Stand-in for Firebase Cloud Messaging (needs Google's servers and the app's Firebase project,
 * not here): a push token is made once and kept until deleteToken().
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class FirebaseMessaging {

	private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

	/**
	 * This is held in memory only, so a new process gets a new token, unlike FCM.
	 */
	private String token;

	private FirebaseMessaging() {
	}

	public static FirebaseMessaging getInstance() {
		return INSTANCE;
	}

	public synchronized Task<String> getToken() {
		if (token == null) {
			token = UUID.randomUUID().toString();
		}
		return Tasks.forResult(token);
	}

	public synchronized Task<Void> deleteToken() {
		token = null;
		return Tasks.forResult(null);
	}
}
