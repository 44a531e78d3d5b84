/*
 * Base for the Cocos2d-x activity, holding a Handler on the main looper, an active flag set on
 * every resume, and postToGame, which queues work on the engine's GL thread.
 */
package base;

import android.os.Handler;
import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxActivity;

public abstract class BaseGameActivity extends Cocos2dxActivity {

	protected final Handler handler = new Handler(Looper.getMainLooper());
	protected boolean active;

	@Override
	protected void onResume() {
		super.onResume();
		active = true;
	}

	public void postToGame(Runnable runnable) {
		runOnGLThread(runnable);
	}
}
