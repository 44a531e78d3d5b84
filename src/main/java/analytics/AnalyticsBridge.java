/*
 * Contract for an analytics backend that can be on or off, takes user properties and a push token,
 * and reads a launch page from an intent.
 */
package analytics;

import android.content.Intent;

public interface AnalyticsBridge {
	boolean isEnabled();

	void setUserProperty(String name, String value);

	void setPushToken(String token);

	String extractPage(Intent intent);
}
