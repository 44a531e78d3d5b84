/*
 * The game's concrete activity. On create it loads the remote-config defaults and handles the
 * launch intent, after the base class has set itself up. It turns game events and game status into
 * Stats events, and it names its channel and game version for analytics.
 */
package com.dalrevex.game;

import android.content.pm.PackageManager;
import android.os.Bundle;

import com.teltano.stats.Stats;
import com.teltano.sugar.SugarActivity;

public class AppActivity extends SugarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initRemoteConfig(R.xml.remote_config_defaults);
		handleLaunchIntent(getIntent());
	}

	@Override
	public void handleGameEvent(int event_id, int extra, String detail, String time, boolean ret) {
		// Each argument goes into the bundle under its own parameter name, so Stats receives all
		// five as one game_event.
		Bundle params = new Bundle();
		params.putInt("event_id", event_id);
		params.putInt("extra", extra);
		params.putString("detail", detail);
		params.putString("time", time);
		params.putBoolean("ret", ret);
		Stats.onEvent("game_event", params);
	}

	@Override
	public void handleGameStatus(int max_battle) {
		Bundle params = new Bundle();
		params.putInt("max_battle", max_battle);
		Stats.onEvent("game_status", params);
	}

	@Override
	public String getChannelName() {
		return "GooglePlay";
	}

	@Override
	public String getGameVersion() {
		try {
			// This is the versionName of the app's own package; the lookup can only fail with
			// NameNotFoundException, which yields an empty string.
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
