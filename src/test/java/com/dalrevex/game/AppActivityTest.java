/*
 * Robolectric test of a full AppActivity launch, plus shared helpers that the other tests import
 * statically. installPlayServices registers the Play services package so code paths that need it
 * run. logLines and sugarLines read ShadowLog, so the "Sugar" lines show what the game would have
 * received.
 */
package com.dalrevex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	/** Google Play services installed, as a phone has them. */
	public static void installPlayServices() {
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		// The package needs a version name, since PlayServicesChecker treats a missing one as
		// absent.
		gms.versionName = "24.26.32";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
	}

	public static List<String> logLines(String tag) {
		// Returns the messages logged under the tag, in order, since the last ShadowLog clear.
		return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
	}

	/** The Sugar log lines: what reached the game. */
	public static List<String> sugarLines() {
		return logLines("Sugar");
	}

	@Test
	public void startsWithEngineViewRemoteConfigPushTokenAndLaunchPage() {
		installPlayServices();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppActivity.class).putExtra("page", "shop");
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class, intent);
		// A one-element array lets the lambda count calls, because a captured local must be
		// effectively final.
		int[] adInits = {0};
		// The callback is set on the unstarted activity so it is in place before setup runs
		// onCreate and its remote-config step.
		controller.get().setAdInitCallback(() -> adInits[0]++);

		AppActivity activity = controller.setup().get();
		// Runs everything posted to the main looper during setup, such as token and config
		// callbacks.
		shadowOf(Looper.getMainLooper()).idle();

		ViewGroup content = activity.findViewById(android.R.id.content);
		// The activity's frame layout must be the first child of the content view and the parent
		// of the GL surface view.
		assertSame(activity.getFrameLayout(), content.getChildAt(0));
		assertSame(activity.getFrameLayout(), activity.getGLSurfaceView().getParent());
		assertEquals(1, adInits[0]);
		// The token line must carry exactly one non-space word after the name.
		assertTrue(sugarLines().stream().anyMatch(l -> l.matches("trackFirebaseToken \\S+")));
		// The "shop" page extra from the launch intent turns into an openUrl call on the studio's
		// links host.
		assertTrue(sugarLines().contains("openUrl https://links.studio.example/shop"));
	}
}
