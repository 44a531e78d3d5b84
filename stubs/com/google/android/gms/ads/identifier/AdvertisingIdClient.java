/*
 * Stand-in for Google Play services' advertising id client (needs the Play services app, not
 * here): the id is made once per install and kept in the app's preferences; tracking is not
 * limited.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AdvertisingIdClient {

	/**
	 * Unlike Play services, this never throws and answers even on the main thread, which Play
	 * services refuses.
	 */
	public static Info getAdvertisingIdInfo(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("advertising_id", Context.MODE_PRIVATE);
		synchronized (AdvertisingIdClient.class) {
			String id = prefs.getString("id", null);
			if (id == null) {
				id = UUID.randomUUID().toString();
				prefs.edit().putString("id", id).commit();
			}
			return new Info(id, false);
		}
	}

	public static final class Info {
		private final String id;
		private final boolean limitAdTrackingEnabled;

		Info(String id, boolean limitAdTrackingEnabled) {
			this.id = id;
			this.limitAdTrackingEnabled = limitAdTrackingEnabled;
		}

		public String getId() {
			return id;
		}

		public boolean isLimitAdTrackingEnabled() {
			return limitAdTrackingEnabled;
		}
	}
}
