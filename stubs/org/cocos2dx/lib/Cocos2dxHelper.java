/*
 * Stand-in for the cocos2d-x engine's helper: the engine's writable path is the activity's files
 * folder.
 */
package org.cocos2dx.lib;

public final class Cocos2dxHelper {

	private Cocos2dxHelper() {
	}

	public static String getCocos2dxWritablePath() {
		return Cocos2dxActivity.getContext().getFilesDir().getAbsolutePath();
	}
}
