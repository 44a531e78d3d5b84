/*
 * Receives activity results that the host activity passes on to plugins.
 */
package plugin;

import android.content.Intent;

public interface PluginHandler {
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
