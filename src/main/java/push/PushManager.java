/*
 * Ties the push token to the notification setting. start fetches the token through the activity
 * when notifications are enabled; otherwise it opens the app's notification settings and relies on
 * handleIntent, run after that screen returns, to check again. stop deletes the Firebase token, so
 * a later start fetches a new one.
 */
package push;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.google.firebase.messaging.FirebaseMessaging;
import com.teltano.sugar.SugarActivity;

public class PushManager {

	/**
	 * Request code that tags the notification-settings result; the tests deliver code 200 to
	 * onActivityResult and see a token fetched.
	 */
	public static final int REQUEST_NOTIFICATION_SETTINGS = 200;

	private final SugarActivity activity;

	public PushManager(SugarActivity activity) {
		this.activity = activity;
	}

	/**
	 * Fetches the push token where the app's notifications are enabled, else opens the app's
	 * notification settings; SugarActivity hands their result to handleIntent.
	 */
	public void start() {
		if (notificationsEnabled()) {
			activity.fetchFirebaseToken();
		} else {
			Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
			intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
			SugarActivity.safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(activity, intent, REQUEST_NOTIFICATION_SETTINGS);
		}
	}

	public void handleIntent(Intent data) {
		// The returned data is ignored; only the current enabled state decides, so a user who
		// leaves notifications off gets no token and no further prompt from here.
		if (notificationsEnabled()) {
			activity.fetchFirebaseToken();
		}
	}

	public void stop() {
		FirebaseMessaging.getInstance().deleteToken();
	}

	private boolean notificationsEnabled() {
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// A missing NotificationManager counts as notifications disabled.
		return manager != null && manager.areNotificationsEnabled();
	}
}
