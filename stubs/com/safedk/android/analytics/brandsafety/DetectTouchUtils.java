/*
 * Stand-in for SafeDK's touch monitor (ad monitoring, not served): it does nothing.
 */
package com.safedk.android.analytics.brandsafety;

import android.view.MotionEvent;

public final class DetectTouchUtils {

	private DetectTouchUtils() {
	}

	public static void activityOnTouch(String sdkPackage, MotionEvent event) {
	}
}
