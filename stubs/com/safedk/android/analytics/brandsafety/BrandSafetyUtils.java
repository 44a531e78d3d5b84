/*
 * Stand-in for SafeDK's brand-safety monitor (ad monitoring, not served): it does nothing.
 */
package com.safedk.android.analytics.brandsafety;

import android.content.Intent;

public final class BrandSafetyUtils {

	private BrandSafetyUtils() {
	}

	public static void detectAdClick(Intent intent, String sdkPackage) {
	}
}
