/*
 * Reports whether the Google Play services package is installed and usable, by asking the package
 * manager. Callers always get a string, never null.
 */
package services;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class PlayServicesChecker {

	private static final String PACKAGE = "com.google.android.gms";

	private PlayServicesChecker() {
	}

	/**
	 * The version name of the installed Google Play services, or "" where they are missing or
	 * disabled.
	 */
	public static String check(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(PACKAGE, 0);
			// A null applicationInfo counts as enabled; only an explicitly disabled package yields
			// an empty string.
			if (info.applicationInfo != null && !info.applicationInfo.enabled) {
				return "";
			}
			// An installed, enabled package without a version name also yields an empty string.
			return info.versionName != null ? info.versionName : "";
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
