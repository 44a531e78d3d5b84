/*
 * Writes events to logcat under the tag EventLogger, with any params rendered as JSON by
 * BundleConverter.
 */
package com.teltano.sugar;

import android.os.Bundle;
import android.util.Log;

import util.BundleConverter;

/**
 * The local log of events.
 */
public final class EventLogger {

	private static final String TAG = "EventLogger";

	private EventLogger() {
	}

	public static void logEvent(String name) {
		Log.i(TAG, name);
	}

	public static void logEvent(String name, Bundle params) {
		Log.i(TAG, name + " " + BundleConverter.convert(params));
	}
}
