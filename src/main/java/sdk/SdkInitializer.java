/*
 * Starts the Adjust SDK in its production environment, using a token read through the activity's
 * settings.
 */
package sdk;

import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.teltano.sugar.SugarActivity;

public final class SdkInitializer {

	private SdkInitializer() {
	}

	/**
	 * Starts Adjust with the app token of the setting adjust_app_token; without it Adjust is not
	 * started.
	 */
	public static void initialize(SugarActivity activity) {
		String token = activity.getSettingValue("adjust_app_token");
		// TextUtils.isEmpty covers both null and an empty token; either way Adjust is never
		// created.
		if (TextUtils.isEmpty(token)) {
			return;
		}
		Adjust.onCreate(new AdjustConfig(activity, token, AdjustConfig.ENVIRONMENT_PRODUCTION));
	}
}
