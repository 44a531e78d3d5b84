/*
 * Robolectric tests of each job of SugarActivity and Stats, driven on a real AppActivity as the
 * game would call it. The Provider class stands in for the gallery and the media store, using
 * static fields shared between a test and the provider instance. Results are read from the "Sugar"
 * log lines, the started-activity shadows, shared preferences and the provider's call list. A test
 * that needs Play services calls installPlayServices before starting. Work handed to the main
 * looper only happens after idle, so each action is followed by idle before its assertions.
 */
package com.teltano.sugar;

import static com.dalrevex.game.AppActivityTest.installPlayServices;
import static com.dalrevex.game.AppActivityTest.logLines;
import static com.dalrevex.game.AppActivityTest.sugarLines;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.view.HapticFeedbackConstants;
import android.view.ViewConfiguration;

import com.adjust.sdk.SharedPreferencesManager;
import com.dalrevex.game.AppActivity;
import com.dalrevex.game.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teltano.stats.Stats;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import analytics.AnalyticsBridge;

/** Each job of SugarActivity and Stats, run on AppActivity as the game calls it. */
@RunWith(RobolectricTestRunner.class)
public class SugarActivityTest {

	/** The gallery and the media store: query gives the display name, files are read and written. */
	public static class Provider extends ContentProvider {
		/**
		 * Set by each test before the activity queries the provider; static because Robolectric
		 * creates the provider instance itself.
		 */
		static String displayName;
		static File file;
		/**
		 * Cleared before each test in reset.
		 */
		static final List<String> calls = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Answers every query with one row holding just the display name, whatever the URI or
			// projection.
			MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
			cursor.addRow(new Object[]{displayName});
			return cursor;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// The mode string from the caller, such as "r" or "w", is turned into
			// ParcelFileDescriptor flags, so reads and writes reach the test's file.
			return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Records the album path, the file name and the pending flag the activity sets on
			// insert.
			calls.add("insert " + values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) + " "
					+ values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) + " pending " + values.getAsString(MediaStore.MediaColumns.IS_PENDING));
			// The new row is the given URI plus "/1", which the later update and delete then name.
			return Uri.withAppendedPath(uri, "1");
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			calls.add("update " + uri + " pending " + values.getAsString(MediaStore.MediaColumns.IS_PENDING));
			return 1;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			calls.add("delete " + uri);
			return 1;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	private final Context app = RuntimeEnvironment.getApplication();
	private ActivityController<AppActivity> controller;

	@Before
	public void reset() {
		// sugarInstance is static and outlives an activity, so it is cleared to keep one test's
		// activity out of the next.
		SugarActivity.sugarInstance = null;
		Provider.calls.clear();
	}

	private AppActivity start(Intent intent) {
		// setup runs create, start, resume and the first layout.
		controller = Robolectric.buildActivity(AppActivity.class, intent).setup();
		idle();
		return controller.get();
	}

	private AppActivity start() {
		return start(new Intent(app, AppActivity.class));
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits up to five seconds for work that the code hands to a background thread. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls 100 times at 50 ms, which is the five seconds in total, then fails if the
		// condition still is not met.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(done.getAsBoolean());
	}

	private static long countSugar(String prefix) {
		return sugarLines().stream().filter(l -> l.startsWith(prefix)).count();
	}

	private static File png(File file, int width, int height) throws Exception {
		// Writes a blank RGB image of the given size as PNG, so its size and bytes are known.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	private void pick(AppActivity activity, String name, File image) {
		// Registers the provider under the authority "gallery", matching the picked URI below.
		Robolectric.setupContentProvider(Provider.class, "gallery");
		Provider.displayName = name;
		Provider.file = image;
		// Request code 100 is the image pick, as picksAnImageIntoTheWritablePath asserts.
		activity.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/7")));
		idle();
	}

	private static AnalyticsBridge bridge(boolean enabled, String page, List<String> calls) {
		return new AnalyticsBridge() {
			public boolean isEnabled() {
				return enabled;
			}

			public void setUserProperty(String name, String value) {
				calls.add(name + "=" + value);
			}

			public void setPushToken(String token) {
				calls.add("token=" + token);
			}

			public String extractPage(Intent intent) {
				return page;
			}
		};
	}

	@Test
	public void picksAnImageIntoTheWritablePath() throws Exception {
		AppActivity activity = start();
		// Asking to pick must start ACTION_PICK for a result under request code 100.
		activity.requestImagePick();
		idle();
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, request.intent.getAction());
		assertEquals(100, request.requestCode);

		File cat = png(File.createTempFile("cat", ".png"), 20, 20);
		pick(activity, "cat.png", cat);
		File copied = new File(activity.getFilesDir(), "cat.png");
		// The copy takes the provider's display name inside the files directory, and type 0 marks
		// success.
		assertTrue(sugarLines().contains("onImagePicked " + copied.getPath() + " 0"));
		// A 20 by 20 image is copied byte for byte, not re-encoded.
		assertArrayEquals(Files.readAllBytes(cat.toPath()), Files.readAllBytes(copied.toPath()));
	}

	@Test
	public void imagePickScalesLargeImagesAndRefusesCancelAndUnsafeNames() throws Exception {
		AppActivity activity = start();
		// The 2000 by 1000 image comes back as 1000 by 500, so the aspect ratio is kept, and it is
		// stored as JPEG although the name ends in .png.
		pick(activity, "big.png", png(File.createTempFile("big", ".png"), 2000, 1000));
		BufferedImage scaled = ImageIO.read(new File(activity.getFilesDir(), "big.png"));
		assertEquals(1000, scaled.getWidth());
		assertEquals(500, scaled.getHeight());
		assertEquals("JPEG", ImageIO.getImageReaders(ImageIO.createImageInputStream(new File(activity.getFilesDir(), "big.png"))).next().getFormatName().toUpperCase());
		// 800x600 holds more bytes than the box has pixels, yet fits in it: copied as is, not enlarged
		File moderate = png(File.createTempFile("moderate", ".png"), 800, 600);
		pick(activity, "moderate.png", moderate);
		assertArrayEquals(Files.readAllBytes(moderate.toPath()), Files.readAllBytes(new File(activity.getFilesDir(), "moderate.png").toPath()));

		ShadowLog.clear();
		// A cancel and a name holding ".." both report an empty path with type 1.
		activity.onActivityResult(100, Activity.RESULT_CANCELED, null);
		pick(activity, "../cat.png", png(File.createTempFile("cat", ".png"), 20, 20));
		idle();
		assertEquals(Arrays.asList("onImagePicked  1", "onImagePicked  1"), sugarLines());
		// Nothing may be written beside the files directory for the "../" name.
		assertFalse(new File(activity.getFilesDir().getParentFile(), "cat.png").exists());
	}

	@Test
	public void savesAnImageToTheMediaStore() throws Exception {
		start();
		// Images are saved under the "media" authority, the one the media store's image URIs use.
		Robolectric.setupContentProvider(Provider.class, "media");
		File source = png(File.createTempFile("src", ".png"), 20, 20);
		// The provider opens this file for the activity's writes, so its bytes show what was
		// saved.
		Provider.file = File.createTempFile("saved", ".jpg");
		SugarActivity.saveImage(source.getPath(), "Album", "out.jpg");
		idle();
		// The row is inserted under Pictures/Album as pending 1, then updated to pending 0 once
		// the bytes are written.
		assertEquals(Arrays.asList("insert Pictures/Album out.jpg pending 1",
				"update content://media/external/images/media/1 pending 0"), Provider.calls);
		assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(Provider.file.toPath()));
		// State 0 marks a successful save.
		assertTrue(sugarLines().contains("onImageSaved 0"));

		Provider.calls.clear();
		// A missing source still inserts a row first, so index 1 is the delete of that pending
		// row; the game gets state 3.
		SugarActivity.saveImage("/no/such/image.png", "Album", "out.jpg");
		idle();
		assertEquals("delete content://media/external/images/media/1", Provider.calls.get(1));
		assertTrue(sugarLines().contains("onImageSaved 3"));
	}

	@Test
	public void asksForNotificationPermissionAtMostThreeTimes() {
		AppActivity activity = start();
		int asked = 0;
		// Four requests with a denial each time: only three start a permission request.
		for (int i = 0; i < 4; i++) {
			activity.requestNotificationPermission();
			ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
			if (request != null) {
				asked++;
				shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
						.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.POST_NOTIFICATIONS})
						.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED}));
			}
		}
		assertEquals(3, asked);
		// The runtime permission request uses request code 400.
		assertEquals(400, shadowOf(activity).getLastRequestedPermission().requestCode);
		// The ask count is kept in the "Sugar" preferences under push_req_count.
		assertEquals(3, activity.getSharedPreferences("Sugar", Context.MODE_PRIVATE).getInt("push_req_count", 0));
		// The flow reads inactive right after the last denial, and active again once a second of
		// main-looper time has run.
		assertFalse(activity.isPermissionFlowActive());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(activity.isPermissionFlowActive());
		// Each of the three requests and each denial is reported to the game once.
		assertEquals(3, countSugar("reportSNEvent Notification_request"));
		assertEquals(3, countSugar("reportSNEvent Notification_rejected"));

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
		// A granted result under code 400, with the permission actually granted, is reported once
		// as Notification_granted.
		activity.onRequestPermissionsResult(400, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_GRANTED});
		idle();
		assertEquals(1, countSugar("reportSNEvent Notification_granted"));
	}

	@Test
	public void pushStartsAtOnceOrThroughNotificationSettingsAndStops() {
		installPlayServices();
		AppActivity activity = start();
		// The launch has already reported one token; stopping deletes it, so starting again
		// fetches and reports a new one, making two.
		activity.stopPush();
		activity.startPush();
		idle();
		assertEquals(2, countSugar("trackFirebaseToken"));

		// With notifications off, start opens the app's notification settings for this package
		// under code 200 and reports no token.
		shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
		activity.stopPush();
		activity.startPush();
		idle();
		ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.intent.getAction());
		assertEquals(activity.getPackageName(), settings.intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
		assertEquals(200, settings.requestCode);
		assertEquals(2, countSugar("trackFirebaseToken"));

		shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationsEnabled(true);
		// The settings result under code 200, now with notifications enabled, fetches the third
		// token.
		activity.onActivityResult(200, Activity.RESULT_OK, null);
		idle();
		assertEquals(3, countSugar("trackFirebaseToken"));
	}

	@Test
	public void pushTokenIsSavedAndHandedOnOnce() {
		installPlayServices();
		List<String> bridgeCalls = new ArrayList<>();
		AppActivity activity = start();
		activity.setAnalyticsBridge(bridge(true, null, bridgeCalls));
		// The launch fetched the same token already, yet only one line appears, so an unchanged
		// token is reported once.
		activity.fetchFirebaseToken();
		idle();
		String token = PreferenceManager.getDefaultSharedPreferences(app).getString("firebase_token", null);
		assertEquals(Arrays.asList("trackFirebaseToken " + token), sugarLines().stream().filter(l -> l.startsWith("trackFirebaseToken")).collect(Collectors.toList()));
		// The token is also handed to the bridge and stored as Adjust's push token.
		assertTrue(bridgeCalls.contains("token=" + token));
		assertEquals(token, SharedPreferencesManager.getDefaultInstance(app).getPushToken());
	}

	@Test
	public void withoutPlayServicesNoTokenNorRemoteConfig() {
		// Play services are not installed here, so neither a token, nor the config callback, nor a
		// user id appears.
		AppActivity activity = start();
		int[] adInits = {0};
		activity.setAdInitCallback(() -> adInits[0]++);
		activity.fetchFirebaseToken();
		activity.initRemoteConfig(R.xml.remote_config_defaults);
		idle();
		assertEquals(0, countSugar("trackFirebaseToken"));
		assertEquals(0, adInits[0]);
		assertNull(activity.getUserId());
	}

	@Test
	public void remoteConfigFetchCallsTheAdInitCallback() {
		installPlayServices();
		AppActivity activity = start();
		int[] adInits = {0};
		// The callback is set after setup, so only the explicit initRemoteConfig call counts,
		// giving exactly one.
		activity.setAdInitCallback(() -> adInits[0]++);
		activity.initRemoteConfig(R.xml.remote_config_defaults);
		idle();
		assertEquals(1, adInits[0]);
	}

	@Test
	public void launchLinksOpenPagesThenBridgePagesThenData() {
		AppActivity activity = start();
		List<String> bridgeCalls = new ArrayList<>();
		// A page is trimmed and placed on the studio links host; a page that is already a full
		// https URL is opened as is.
		activity.handleLaunchIntent(new Intent().putExtra("page", " shop "));
		activity.handleLaunchIntent(new Intent().putExtra("page", "https://other.example/a"));
		// With no page extra, an enabled bridge's page wins over the intent's data URI.
		activity.setAnalyticsBridge(bridge(true, "promo", bridgeCalls));
		activity.handleLaunchIntent(new Intent().setData(Uri.parse("https://data.example/x")));
		// A disabled bridge is skipped and the data URI is opened; an empty intent opens nothing,
		// so there are four lines in all.
		activity.setAnalyticsBridge(bridge(false, "promo", bridgeCalls));
		activity.handleLaunchIntent(new Intent().setData(Uri.parse("https://data.example/x")));
		activity.handleLaunchIntent(new Intent());
		idle();
		assertEquals(Arrays.asList("openUrl https://links.studio.example/shop", "openUrl https://other.example/a",
				"openUrl https://links.studio.example/promo", "openUrl https://data.example/x"),
				sugarLines().stream().filter(l -> l.startsWith("openUrl")).collect(Collectors.toList()));
	}

	@Test
	public void notificationClickIsReportedAtStartAndOnNewIntent() {
		Intent click = new Intent(app, AppActivity.class).putExtra("taskId", "t1").putExtra("sTaskId", "s1");
		start(click);
		// The same click intent is reported once at start and again through onNewIntent, with its
		// extras as JSON params.
		controller.newIntent(click);
		idle();
		List<String> clicks = sugarLines().stream().filter(l -> l.startsWith("reportSNEventWithParams Notification_click {")).collect(Collectors.toList());
		assertEquals(2, clicks.size());
		assertTrue(clicks.stream().allMatch(l -> l.contains("\"taskId\":\"t1\"") && l.contains("\"sTaskId\":\"s1\"")));
	}

	@Test
	public void pluginsReceiveOtherActivityResults() {
		AppActivity activity = start();
		List<Integer> results = new ArrayList<>();
		plugin.PluginHandler handler = (requestCode, resultCode, data) -> results.add(requestCode);
		// Plugins are stored under the given key; the key is not a request code.
		activity.registerPlugin(5, handler);
		assertSame(handler, activity.getPlugin(5));
		// Codes 100 and 200 are handled by the activity itself; only 300 is passed on to the
		// plugin.
		activity.onActivityResult(100, Activity.RESULT_CANCELED, null);
		activity.onActivityResult(200, Activity.RESULT_OK, null);
		activity.onActivityResult(300, Activity.RESULT_OK, null);
		assertEquals(Arrays.asList(300), results);
	}

	@Test
	public void vibratesAndPerformsHaptics() {
		AppActivity activity = start();
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		activity.vibrateShort();
		// A short vibration lasts 250 ms; vibrateOneShot takes its duration from the first
		// argument.
		assertEquals(250, shadowOf(vibrator).getMilliseconds());
		activity.vibrateOneShot(120, 80);
		assertEquals(120, shadowOf(vibrator).getMilliseconds());
		activity.performHaptic();
		// The haptic is a long press performed on the frame layout.
		assertEquals(HapticFeedbackConstants.LONG_PRESS, shadowOf(activity.getFrameLayout()).lastHapticFeedbackPerformed());
	}

	@Test
	public void purchasesSignInAndSettingsReachTheirTargets() {
		AppActivity activity = start();
		activity.notifyPayResult("gems", true, 0, "ok");
		// An invalid payment is reported as a failed pay result with code -1 and message
		// payment_invalid.
		activity.notifyPaymentInvalid("gems");
		activity.restorePurchases();
		activity.postFacebookSignIn("tok", "42", "a@b.example", "Ann");
		activity.openAppSettings();
		idle();
		assertEquals(Arrays.asList("onPayResult gems true 0 ok", "onPayResult gems false -1 payment_invalid",
				"onIapRestoreFinish", "onFacebookSignInRsp tok 42 a@b.example Ann"), sugarLines());
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		// App settings open the details screen for this app's own package URI.
		assertEquals("package:com.dalrevex.game", settings.getDataString());
	}

	@Test
	public void appFacts() throws Exception {
		installPlayServices();
		AppActivity activity = start();
		// The label joins the app name, version name and version code; the game version is the
		// version name alone.
		assertEquals("Dalrevex 1.0(1)", activity.getAppVersionLabel());
		assertEquals("1.0", activity.getGameVersion());
		// The user id is the Firebase Analytics app instance id.
		assertEquals(FirebaseAnalytics.getInstance(app).getAppInstanceId().getResult(), activity.getUserId());
		// The ad id arrives from a background thread, so the test polls for it.
		waitFor(() -> activity.getAdId() != null);
		assertEquals(com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(app).getId(), activity.getAdId());
		assertEquals(ViewConfiguration.get(activity).getScaledTouchSlop(), activity.getTouchSlop());
		assertEquals(ViewConfiguration.getLongPressTimeout(), activity.getLongPressTimeout());
		// The active flag set on resume is cleared by pause.
		assertTrue(activity.isActive());
		controller.pause();
		assertFalse(activity.isActive());
	}

	@Test
	public void statsEventsReachGameLocalLogAndThinking() {
		start();
		Bundle params = new Bundle();
		params.putString("level", "3");
		Stats.onEvent("win");
		Stats.onEvent("win", params);
		idle();
		// An event without params reaches the game and Thinking; with params both get the bundle
		// as JSON.
		assertEquals(Arrays.asList("reportSNEvent win", "onThinkingEvent win", "reportSNEventWithParams win {\"level\":\"3\"}",
				"onThinkingEvent win {\"level\":\"3\"}"), sugarLines());
		assertEquals(Arrays.asList("win", "win {\"level\":\"3\"}"), logLines("EventLogger"));

		// After the activity is destroyed, events still go to Thinking and the local log but no
		// longer through reportSNEvent.
		controller.pause().stop().destroy();
		ShadowLog.clear();
		Stats.onEvent("lose");
		idle();
		assertEquals(Arrays.asList("onThinkingEvent lose"), sugarLines());
		assertEquals(Arrays.asList("lose"), logLines("EventLogger"));
	}

	@Test
	public void analyticsBridgeGetsUserPropertiesAndInstanceId() {
		installPlayServices();
		List<String> calls = new ArrayList<>();
		controller = Robolectric.buildActivity(AppActivity.class, new Intent(app, AppActivity.class));
		// The bridge is set before setup so onCreate's analytics step uses it; it is set again
		// after setup on the same list.
		controller.get().setAnalyticsBridge(bridge(true, null, calls));
		AppActivity activity = controller.setup().get();
		idle();
		activity.setAnalyticsBridge(bridge(true, null, calls));
		// The bridge receives the Firebase instance id, the channel and the game version, and the
		// game gets one analytics-id report.
		assertTrue(calls.contains("fir_instance_id=" + activity.getUserId()));
		assertTrue(calls.containsAll(Arrays.asList("channel=GooglePlay", "game_version=1.0")));
		assertEquals(1, countSugar("trackFirebaseAnalyticsId"));
	}
}
