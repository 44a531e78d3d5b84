/*
 * Static entry points through which Java code hands results and events to the game. All of them
 * funnel into report, except initThinkingUserProperties, which instead pushes the activity's
 * channel and game version to the analytics bridge.
 */
package com.teltano.sugar;

import android.util.Log;

import analytics.AnalyticsBridge;

/**
 * Hands results to the game. The game's native side is not part of this project: each call writes
 * one log line, tag Sugar, the method's name then its arguments.
 */
public final class Sugar {

	private static final String TAG = "Sugar";

	private Sugar() {
	}

	/**
	 * Appends each argument after a single space, using StringBuilder.append(Object), so a null
	 * argument prints as "null" and an empty string leaves two spaces in a row. For example,
	 * onPayResult("gems", false, -1, "payment_invalid") logs "onPayResult gems false -1
	 * payment_invalid", and a call with no arguments logs the name alone.
	 */
	private static void report(String name, Object... args) {
		StringBuilder line = new StringBuilder(name);
		for (Object arg : args) {
			line.append(' ').append(arg);
		}
		Log.i(TAG, line.toString());
	}

	public static void onImagePicked(String path, int type) {
		report("onImagePicked", path, type);
	}

	public static void onImageSaved(int state) {
		report("onImageSaved", state);
	}

	public static void onIapRestoreFinish() {
		report("onIapRestoreFinish");
	}

	public static void onPayResult(String productId, boolean success, int code, String message) {
		report("onPayResult", productId, success, code, message);
	}

	public static void openUrl(String url) {
		report("openUrl", url);
	}

	public static void onFacebookSignInRsp(String token, String userId, String email, String displayName) {
		report("onFacebookSignInRsp", token, userId, email, displayName);
	}

	public static void trackFirebaseToken(String token) {
		report("trackFirebaseToken", token);
	}

	public static void trackFirebaseAnalyticsId() {
		report("trackFirebaseAnalyticsId");
	}

	public static void reportSNEvent(String name) {
		report("reportSNEvent", name);
	}

	public static void reportSNEventWithParams(String name, String params) {
		report("reportSNEventWithParams", name, params);
	}

	public static void onThinkingEvent(String name) {
		report("onThinkingEvent", name);
	}

	public static void onThinkingEvent(String name, String params) {
		report("onThinkingEvent", name, params);
	}

	public static void initThinkingUserProperties() {
		// sugarInstance is static state shared with SugarActivity; when no activity is registered,
		// or it has no bridge, the method returns without setting anything.
		SugarActivity activity = SugarActivity.sugarInstance;
		AnalyticsBridge bridge = activity != null ? activity.getAnalyticsBridge() : null;
		if (bridge == null) {
			return;
		}
		// The activity's channel and version become two user properties. AppActivity answers with
		// GooglePlay and its package version name.
		bridge.setUserProperty("channel", activity.getChannelName());
		bridge.setUserProperty("game_version", activity.getGameVersion());
	}
}
