/*
 * A PluginHandler that does nothing: the activity passed in is not kept and every result is
 * dropped.
 */
package plugin;

import android.content.Intent;

import com.teltano.sugar.SugarActivity;

/**
 * The default plugin handler: it takes no activity results.
 */
public class DefaultPluginHandler implements PluginHandler {

	public DefaultPluginHandler(SugarActivity activity) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
