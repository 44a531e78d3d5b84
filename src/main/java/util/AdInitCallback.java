/*
 * Callback the activity runs when its remote-config step completes, used to start ads.
 */
package util;

public interface AdInitCallback {
	void onInit();
}
