/*
 * Runs the game's Android activity and connects the engine's static Sugar callbacks to platform
 * features: image picking and saving, notification permission and push, the Firebase token, remote
 * config and user id, the advertising id, vibration and URL opening. The static sugarInstance, set
 * in onCreate, lets static entry points reach the live activity. Results go back to the engine
 * through postToGame or runOnGLThread. Request codes 100, 300 and 400 link startActivityForResult
 * and requestPermissions calls to onActivityResult and onRequestPermissionsResult, and the pending
 * fields carry a save request across the storage permission prompt.
 */
package com.teltano.sugar;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;
import androidx.annotation.XmlRes;
import androidx.documentfile.provider.DocumentFile;
import androidx.webkit.WebViewCompat;

import com.adjust.sdk.Adjust;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;
import com.teltano.stats.Stats;

import analytics.AnalyticsBridge;

import base.BaseGameActivity;

import push.PushManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import plugin.DefaultPluginHandler;
import plugin.PluginHandler;

import sdk.SdkInitializer;

import util.AdInitCallback;
import util.BundleConverter;
import util.StreamUtils;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

import services.PlayServicesChecker;

@SuppressLint("Registered")
public abstract class SugarActivity extends BaseGameActivity {

	/**
	 * Set in onCreate only when this activity is the task root, and cleared in onDestroy only by
	 * that same instance. Static callers that dereference it without a null check rely on onCreate
	 * having run.
	 */
	public static SugarActivity sugarInstance;
	/**
	 * Starts true, drops to false as soon as any permission result arrives, and returns to true
	 * one second later; callers read it through isPermissionFlowActive.
	 */
	private static boolean sHasStarted = true;

	/**
	 * Called when the remote config fetch completes, so it must be set before then or ad
	 * initialization is skipped.
	 */
	private AdInitCallback adInitCallback;

	/**
	 * Assigned in onCreate; until then getTouchSlop falls back to 10.
	 */
	private ViewConfiguration mViewConfig = null;
	/**
	 * Keyed by plugin type; registering the same type again replaces the earlier handler.
	 */
	private final SparseArray<PluginHandler> plugins = new SparseArray<>();
	private PluginHandler pluginHandler;
	private PushManager pushMgr;
	/**
	 * These three fields hold one save request made while storage permission was missing, and are
	 * reset to empty strings once the permission result is handled.
	 */
	private String pendingPath;
	private String pendingSubdir;
	private String pendingName;
	/**
	 * Firebase Analytics app instance id; null until its success listener fires.
	 */
	private String userId;
	/**
	 * Written by AdIdFetchTask on a background thread; stays null when limit ad tracking is on or
	 * the lookup fails.
	 */
	private String adId;
	private AnalyticsBridge analyticsBridge;

	/**
	 * Request code 300 is matched in onRequestPermissionsResult. Below M nothing is requested,
	 * because the permission is granted at install time.
	 */
	public static void requestStoragePermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			sugarInstance.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 300);
		}
	}

	/**
	 * True below M, where the grant comes at install, and from Q on, where saveImage uses
	 * MediaStore instead. Only M through P check the runtime grant.
	 */
	public static boolean hasStoragePermission() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
				|| Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
				|| sugarInstance.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Hops to the game thread so that Sugar.onImagePicked runs where the engine expects it.
	 */
	private void postImagePicked(final String path, final int type) {
		postToGame(() -> dispatchImagePicked(path, type));
	}

	private void postImageSaved(final int state) {
		postToGame(() -> dispatchImageSaved(state));
	}

	/**
	 * Created lazily on first use by startPush, stopPush or the notification settings result, and
	 * then reused.
	 */
	private PushManager getPushManager() {
		if (pushMgr == null) {
			pushMgr = new PushManager(this);
		}
		return pushMgr;
	}

	/**
	 * Counts how many POST_NOTIFICATIONS prompts have been shown; requestNotificationPermission
	 * caps it at three.
	 */
	private int getPushRequestCount() {
		return getPrefs().getInt("push_req_count", 0);
	}

	private SharedPreferences getPrefs() {
		return getSharedPreferences("Sugar", MODE_PRIVATE);
	}

	/**
	 * Copies the picked image into the engine's writable directory and reports the copy's path and
	 * a type code to the game. Every path through the method ends in exactly one postImagePicked
	 * call.
	 */
	private void handleImagePickResult(int resultCode, Intent data) {
		// Stays empty unless the copy reaches its end, so the game gets an empty path on early
		// exits.
		String path = "";
		String dstPath = "";
		int type = 1;
		try {
			Uri uri = data.getData();
			if (resultCode == RESULT_OK) {
				if (uri == null) {
					type = 0;
				} else {
					DocumentFile srcFile = DocumentFile.fromSingleUri(Cocos2dxActivity.getContext(), uri);
					if (srcFile == null) {
						type = 0;
					} else {
						String srcName = srcFile.getName();
						// A name that fails BundleConverter.isValidName leaves type at 1 and path
						// empty.
						if (BundleConverter.isValidName(srcName)) {
							if (srcName.isEmpty()) {
								type = 0;
							} else {
								dstPath = Cocos2dxHelper.getCocos2dxWritablePath() + '/' + srcName;
								// Opened before decoding, so the destination file is created even
								// when decoding yields no bitmap.
								FileOutputStream fos = new FileOutputStream(dstPath);
								InputStream src = getContentResolver().openInputStream(uri);
								// The decode is used only to read the dimensions and to scale
								// large images; small images are copied from a fresh stream.
								Bitmap bitmap = BitmapFactory.decodeStream(src);
								src.close();
								if (bitmap != null) {
									final float MAX_H = 1668.0f;
									final float MAX_W = 1000.0f;
									// The limit is on the pixel count, not on each side. A
									// 3000x2000 image has 6,000,000 pixels, above 1,668,000, so
									// scaleW is 0.333 and scaleH is 0.834. The smaller factor wins
									// and gives 1000x666, which keeps the aspect ratio. A
									// 1200x1300 image has 1,560,000 pixels and is copied unchanged
									// even though it is wider than 1000.
									int size = bitmap.getWidth() * bitmap.getHeight();
									// large images are downscaled and re-encoded as JPEG, small ones copied as is
									if (size > MAX_H * MAX_W) {
										float scaleW = MAX_W / bitmap.getWidth();
										float scaleH = MAX_H / bitmap.getHeight();
										float scale = Math.min(scaleW, scaleH);
										int dstW = (int) (bitmap.getWidth() * scale);
										int dstH = (int) (bitmap.getHeight() * scale);
										Bitmap scaled = Bitmap.createScaledBitmap(bitmap, dstW, dstH, false);
										scaled.compress(Bitmap.CompressFormat.JPEG, 80, fos);
									} else {
										// A second stream is needed because decodeStream already
										// consumed the first one.
										InputStream is = getContentResolver().openInputStream(uri);
										StreamUtils.copy(is, fos);
									}
									// Set to 0 after either branch. When decoding returns null,
									// type stays 1 but path is still set to dstPath.
									type = 0;
								}
								fos.close();
								path = dstPath;
							}
						}
					}
				}
			} else if (resultCode != RESULT_CANCELED) {
				// a cancelled pick keeps type 1, any other failed result reports 0
				type = 0;
			}
		} catch (Exception e) {
			// Any Exception, including the one thrown by data.getData() when data is null, falls
			// through to the final post with whatever path and type were set by then.
			e.printStackTrace();
		} catch (Throwable t) {
			// Errors that are not Exceptions still send a result to the game before they are
			// rethrown.
			postImagePicked(dstPath, 0);
			throw t;
		}
		postImagePicked(path, type);
	}

	/**
	 * Compares against the last token stored under "firebase_token", so a device that has stored
	 * nothing treats any non-empty token as new.
	 */
	private boolean isNewToken(String token) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String oldToken = pref.getString("firebase_token", "");
		boolean ret = !oldToken.equals(token);
		logDebug((ret ? "new token" : "token not changed") + "(oldToken:" + oldToken + ")");
		return ret;
	}

	/**
	 * Below Tiramisu there is no runtime notification permission, so the result is always true.
	 */
	private boolean hasNotificationPermission() {
		boolean ret = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			ret = checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
		}
		return ret;
	}

	/**
	 * Runs on completion whether the fetch succeeded or failed; the task result is not inspected.
	 */
	private void onRemoteConfigFetched(Task task) {
		Log.d("SugarActivity", "firebase remote config fetched, initializeAds");
		if (adInitCallback != null) {
			adInitCallback.onInit();
		}
	}

	private static void notifyFacebookSignIn(final String token, final String userId, final String email, final String displayName) {
		Sugar.onFacebookSignInRsp(token, userId, email, displayName);
	}

	private static void logDebug(String message) {
	}

	/**
	 * Stores the id, tags crash reports with it, sets it as an analytics user property when a
	 * bridge exists, and then asks the engine on the GL thread to track it.
	 */
	private void setFirebaseUserId(String userId) {
		this.userId = userId;
		FirebaseCrashlytics.getInstance().setUserId(this.userId);
		if (analyticsBridge != null) {
			analyticsBridge.setUserProperty("fir_instance_id", this.userId);
		}
		runOnGLThread(Sugar::trackFirebaseAnalyticsId);
	}

	public abstract void handleGameEvent(int event_id, int extra, String detail, String time, boolean ret);

	public abstract void handleGameStatus(int max_battle);

	public abstract String getChannelName();

	public abstract String getGameVersion();

	/**
	 * Returns null by default; subclasses override it to supply settings.
	 */
	public String getSettingValue(String key) {
		return null;
	}

	public PluginHandler getPluginHandler() {
		return pluginHandler;
	}

	private static void resetPermissionFlag() {
		sHasStarted = true;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * Available bytes on the primary external storage volume.
	 */
	long getAvailableStorage() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
		return stat.getAvailableBytes();
	}

	public void setAdInitCallback(AdInitCallback adInitCallback) {
		this.adInitCallback = adInitCallback;
	}

	public String getAdId() {
		return adId;
	}

	/**
	 * User properties are initialized only for a non-null bridge that reports itself enabled.
	 */
	protected void setAnalyticsBridge(AnalyticsBridge bridge) {
		analyticsBridge = bridge;
		if (analyticsBridge != null && analyticsBridge.isEnabled()) {
			Sugar.initThinkingUserProperties();
		}
	}

	AnalyticsBridge getAnalyticsBridge() {
		return analyticsBridge;
	}

	public void startPush() {
		getPushManager().start();
	}

	/**
	 * The result arrives in onActivityResult under code 100. The wrapper does nothing when the
	 * intent is null.
	 */
	private void launchImagePicker() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(this, intent, 100);
	}

	private static void dispatchImagePicked(final String path, final int type) {
		Sugar.onImagePicked(path, type);
	}

	private static void dispatchImageSaved(final int state) {
		Sugar.onImageSaved(state);
	}

	public String getPlatformName() {
		return null;
	}

	public void stopPush() {
		getPushManager().stop();
	}

	/**
	 * Uses the system-wide default and does not depend on mViewConfig.
	 */
	public int getLongPressTimeout() {
		return ViewConfiguration.getLongPressTimeout();
	}

	/**
	 * Copies the file at path to Pictures/folderName/fileName on shared storage, then broadcasts a
	 * media scan request for it. Reports state 0 on success and 3 on an IOException, and both the
	 * broadcast and the report go through sugarInstance.
	 */
	public static void saveImageLegacy(Context context, String path, String folderName, String fileName) {
		int state = 0;
		try {
			File file = new File(Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_PICTURES + File.separator + folderName),
					fileName);
			// An existing file is not deleted first; the FileOutputStream truncates and overwrites
			// it.
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				file.createNewFile();
			}
			FileInputStream fis = new FileInputStream(path);
			FileOutputStream fos = new FileOutputStream(file);
			StreamUtils.copy(fis, fos);
			fos.flush();
			fos.close();
			Uri fileContentUri = Uri.fromFile(file);
			sugarInstance.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileContentUri));
		} catch (IOException e) {
			state = 3;
			e.printStackTrace();
		}
		sugarInstance.postImageSaved(state);
	}

	/**
	 * Does nothing when there is no live activity. From Q on it needs no permission; below Q it
	 * either saves right away or parks the request until the permission result.
	 */
	public static void saveImage(String path, String folderName, String fileName) {
		if (sugarInstance == null) return;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			saveImageToMediaStore(sugarInstance, path, folderName, fileName);
		} else {
			if (hasStoragePermission()) {
				saveImageLegacy(sugarInstance, path, folderName, fileName);
			} else {
				// Only one pending save is kept, so a second request before the result arrives
				// replaces the first.
				sugarInstance.pendingPath = path;
				sugarInstance.pendingSubdir = folderName;
				sugarInstance.pendingName = fileName;
				requestStoragePermission();
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.Q)
	public static void saveImageToMediaStore(Context context, String path, String folderName, String fileName) {
		long ts = System.currentTimeMillis();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + folderName);
		values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		values.put(MediaStore.Images.Media.DATE_ADDED, ts / 1000);
		values.put(MediaStore.Images.Media.DATE_MODIFIED, ts / 1000);
		// DAY is 86,400,000 ms. Columns take seconds, so ts 1,700,000,000,000 stores an added time
		// of 1,700,000,000 and an expiry of 1,700,086,400 while the row is pending.
		final long DAY = 24 * 60 * 60 * 1000;
		values.put(MediaStore.Images.Media.DATE_EXPIRES, (ts + DAY) / 1000);
		values.put(MediaStore.Images.Media.IS_PENDING, 1);

		ContentResolver resolver = context.getContentResolver();
		Uri uri = null;
		int state = 0;
		try {
			uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			InputStream is = new FileInputStream(path);
			OutputStream os = resolver.openOutputStream(uri);
			StreamUtils.copy(is, os);

			values.clear();
			values.put(MediaStore.Images.Media.IS_PENDING, 0);
			values.putNull(MediaStore.Images.Media.DATE_EXPIRES);
			resolver.update(uri, values, null, null);
		} catch (IOException e) {
			state = 3;
			// The delete overload that takes a Bundle exists only from R, so below R a failed row
			// is left in place.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				resolver.delete(uri, null);
			}
		}
		sugarInstance.postImageSaved(state);
	}

	/**
	 * Returns without doing anything when Play services are unavailable; the listeners run
	 * asynchronously.
	 */
	public void fetchFirebaseToken() {
		if (!isFirebaseAvailable()) {
			return;
		}
		FirebaseMessaging.getInstance().getToken()
				.addOnSuccessListener(token -> onFirebaseToken(token))
				.addOnFailureListener(e -> onFirebaseTokenFailed(e));
	}

	private static void dispatchFirebaseToken(final String token) {
		Sugar.trackFirebaseToken(token);
	}

	/**
	 * Only a non-empty, changed token is passed to Adjust, saved and sent to the engine on the GL
	 * thread. An enabled bridge receives the token on every call.
	 */
	private void onFirebaseToken(String token) {
		logDebug("retrieve token successful : " + token);
		if (!TextUtils.isEmpty(token)) {
			if (isNewToken(token)) {
				Adjust.setPushToken(token, this);
				PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("firebase_token", token).apply();
				runOnGLThread(() -> dispatchFirebaseToken(token));
			}
		}
		if (analyticsBridge != null && analyticsBridge.isEnabled()) {
			analyticsBridge.setPushToken(token);
		}
	}

	private static void onFirebaseTokenFailed(Exception e) {
		logDebug("FirebaseMessaging token failed: " + e.getMessage());
	}

	public long getStatDuration(String name) {
		return 0L;
	}

	/**
	 * Fixed 250 ms pulse. From O on the amplitude is 40 on the 1 to 255 scale; older APIs accept
	 * only a duration.
	 */
	public void vibrateShort() {
		Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			v.vibrate(VibrationEffect.createOneShot(250, 40));
		} else {
			v.vibrate(250);
		}
	}

	/**
	 * An amplitude outside 1 to 255 (other than the default constant) makes createOneShot throw;
	 * that is caught and logged.
	 */
	public void vibrateOneShot(long duration, int amplitude) {
		try {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				vibrator.vibrate(VibrationEffect.createOneShot(duration, amplitude));
			} else {
				vibrator.vibrate(duration);
			}
		} catch (Exception e) {
			Log.d("VibrationEffect", "Failed to create one shot:" + e.getMessage());
		}

	}

	public String getRemoteString(String key) {
		return null;
	}

	// relative page links are resolved against the push host
	private boolean handlePageLink(String page) {
		// Returns false for null or empty input so handleLaunchIntent moves on to its next source.
		// The "http" prefix test also accepts https links.
		if (TextUtils.isEmpty(page)) {
			return false;
		}
		page = page.trim();
		if (!page.startsWith("http")) {
			page = "https://links.studio.example/" + page;
		}
		openUrl(page);
		return true;
	}

	/**
	 * Reads, increments and writes the counter asynchronously through apply.
	 */
	private void incrementPushRequestCount() {
		getPrefs().edit().putInt("push_req_count", getPushRequestCount() + 1).apply();
	}

	/**
	 * Reports only intents that carry a taskId extra; sTaskId is passed as is, even when missing.
	 */
	private void trackNotificationClick(Intent intent) {
		if (intent == null) return;
		if (intent.hasExtra("taskId")) {
			Bundle bundle = new Bundle();
			bundle.putString("taskId", intent.getStringExtra("taskId"));
			bundle.putString("sTaskId", intent.getStringExtra("sTaskId"));
			Stats.onEvent("Notification_click", bundle);
		}
	}

	/**
	 * getAdvertisingIdInfo blocks and must not run on the main thread, so the lookup happens here.
	 */
	private static class AdIdFetchTask extends AsyncTask<SugarActivity, Void, Void> {
		@Override
		protected Void doInBackground(SugarActivity... activities) {
			try {
				SugarActivity activity = activities[0];
				AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity);
				if (!adInfo.isLimitAdTrackingEnabled()) {
					activity.adId = adInfo.getId();
				}
			} catch (Exception e) {
				Log.d("GoogleAdId", "Failed to get ad id:" + e.getMessage());
			}
			return null;
		}
	}

	/**
	 * Tries sources in order: the "page" extra, then the page the bridge extracts, then the
	 * intent's data URI. The first one that opens stops the search.
	 */
	protected void handleLaunchIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		if (handlePageLink(intent.getStringExtra("page"))) {
			return;
		}
		if (analyticsBridge != null && analyticsBridge.isEnabled()
				&& handlePageLink(analyticsBridge.extractPage(intent))) {
			return;
		}
		String dataString = intent.getDataString();
		if (!TextUtils.isEmpty(dataString)) {
			openUrl(dataString);
		}
	}

	/**
	 * Sets a minimum fetch interval of 3600 seconds and applies the XML defaults. It activates
	 * values fetched earlier right away, then fetches and activates fresh ones. On completion,
	 * successful or not, onRemoteConfigFetched triggers ad initialization.
	 */
	protected void initRemoteConfig(@XmlRes int defaultResId) {
		if (!isFirebaseAvailable()) {
			return;
		}
		FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
		FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
				.setMinimumFetchInterval(3600L)
				.build();
		remoteConfig.setConfigSettingsAsync(settings);
		remoteConfig.setDefaultsAsync(defaultResId);
		remoteConfig.activate();
		remoteConfig.fetchAndActivate()
				.addOnCompleteListener(task -> onRemoteConfigFetched(task));
	}

	/**
	 * Treats a non-empty result from PlayServicesChecker.check as available.
	 */
	protected boolean isFirebaseAvailable() {
		return !PlayServicesChecker.check(this).isEmpty();
	}

	/**
	 * Records "none" and "0.0" when there is no WebView package. IllegalStateException from
	 * Crashlytics is caught so startup continues.
	 */
	private void reportWebViewVersion() {
		PackageInfo webviewPackage = WebViewCompat.getCurrentWebViewPackage(this);
		String packageName = "none";
		String versionName = "0.0";
		if( webviewPackage != null ) {
			packageName = webviewPackage.packageName;
			versionName = webviewPackage.versionName;
		}
		try {
			FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
			firebaseCrashlytics.setCustomKey("webview_package", packageName);
			firebaseCrashlytics.setCustomKey("webview_version", versionName);
		} catch (IllegalStateException e) {
			Log.d("SugarActivity", e.getMessage());
		}
	}

	public FrameLayout getFrameLayout() {
		return this.mFrameLayout;
	}

	/**
	 * Falls back to 10 pixels before onCreate has stored the configuration.
	 */
	public int getTouchSlop() {
		return mViewConfig != null? mViewConfig.getScaledTouchSlop() : 10;
	}

	public PluginHandler getPlugin(int type) {
		return plugins.get(type);
	}

	public void registerPlugin(int type, PluginHandler handler) {
		plugins.put(type, handler);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100) {
			handleImagePickResult(resultCode, data);
		} else if( requestCode == PushManager.REQUEST_NOTIFICATION_SETTINGS ) {
			getPushManager().handleIntent(data);
		} else {
			// Walks by index, so each plugin sees each unclaimed result once, in key order.
			for (int i = 0; i < plugins.size(); ++i) {
				int key = plugins.keyAt(i);
				plugins.get(key).onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	public boolean isPermissionFlowActive() {
		return SugarActivity.sHasStarted;
	}

	public boolean isActive() {
		return active;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A non-root instance returns right after super, leaving sugarInstance and the other
		// fields untouched.
		if (!isTaskRoot()) {
			return;
		}
		sugarInstance = this;
		mFrameLayout.setMotionEventSplittingEnabled(false);
		getGLSurfaceView();
		Cocos2dxGLSurfaceView.setMultipleTouchEnabled(false);
		getGLSurfaceView().setKeepScreenOn(true);
		pluginHandler = new DefaultPluginHandler(this);
		mViewConfig = ViewConfiguration.get(this);

		// Starts the ad id lookup off the main thread; adId stays null until it finishes.
		new AdIdFetchTask().execute(this);

		SdkInitializer.initialize(this);

		if( isFirebaseAvailable() ) {
			FirebaseAnalytics.getInstance(this).getAppInstanceId()
					.addOnSuccessListener(userId -> setFirebaseUserId(userId));
		}
		reportWebViewVersion();
		fetchFirebaseToken();
		trackNotificationClick(getIntent());
	}

	@Override
	protected void onDestroy() {
		// Clears the static field only when it points to this instance, so a newer activity keeps
		// its reference.
		if (sugarInstance == this) {
			sugarInstance = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		trackNotificationClick(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		active = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Any permission result clears the flag; the delayed post below restores it.
		sHasStarted = false;
		if( requestCode == 300 ) {
			// A null or empty pendingPath means nothing was parked, so only the notification
			// branch can act.
			if( pendingPath != null && !pendingPath.isEmpty() ) {
				if( hasStoragePermission() ) {
					saveImageLegacy(sugarInstance, pendingPath, pendingSubdir, pendingName);
				} else {
					// State 2 reports that storage permission was denied.
					postImageSaved(2);
				}
				pendingPath = "";
				pendingSubdir = "";
				pendingName = "";
			}
		} else if( requestCode == 400 ) {
			boolean hasPermission = hasNotificationPermission();
			logDebug("notification granted => " + hasPermission);
			if( hasPermission ) {
				Stats.onEvent("Notification_granted");
			} else {
				Stats.onEvent("Notification_rejected");
			}
		}
		// Restores sHasStarted to true after 1000 ms on the activity's handler.
		handler.postDelayed(() -> resetPermissionFlag(), 1000);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Runs Sugar.onIapRestoreFinish on the game thread.
	 */
	public void notifyIapRestoreFinish() {
		postToGame(new Runnable() {
			@Override
			public void run() {
				Sugar.onIapRestoreFinish();
			}
		});
	}

	/**
	 * Passes the purchase outcome to the engine on the game thread.
	 */
	public void notifyPayResult(final String productId, final boolean success, final int code, final String message) {
		postToGame(new Runnable() {
			@Override
			public void run() {
				Sugar.onPayResult(productId, success, code, message);
			}
		});
	}

	/**
	 * Reports failure with code -1 and message "payment_invalid".
	 */
	public void notifyPaymentInvalid(String productId) {
		notifyPayResult(productId,false, -1, "payment_invalid");
	}

	/**
	 * Opens this app's system details page on the UI thread; failures to start it are printed and
	 * ignored.
	 */
	public void openAppSettings() {
		sugarInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Uri packageUri = Uri.parse("package:" + sugarInstance.getPackageName());
					Intent settingsIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
					safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(SugarActivity.this, settingsIntent);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	/**
	 * Does not open the URL itself; it hands the URL to the engine on the game thread.
	 */
	public void openUrl(final String url) {
		postToGame(new Runnable() {
			@Override
			public void run() {
				Sugar.openUrl(url);
			}
		});
	}

	public void performHaptic() {
		View view = getFrameLayout();
		if( view != null ) {
			view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
		}
	}

	/**
	 * Starting an activity must happen on the UI thread, so the picker launch is posted there.
	 */
	public void requestImagePick() {
		runOnUiThread(() -> launchImagePicker());
	}

	@RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
	public void requestNotificationPermission() {
		if (hasNotificationPermission()) {
			return;
		}
		if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
			logDebug("shouldShowRequestPermissionRationale => true");
			return;
		}
		int count = getPushRequestCount();
		final int MAX_TIMES = 3;
		if( count < MAX_TIMES ) {
			requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 400);
			incrementPushRequestCount();
			Stats.onEvent("Notification_request");
		}
	}

	/**
	 * Reports the restore as finished right away.
	 */
	public void restorePurchases() {
		notifyIapRestoreFinish();
	}

	public void setAdjustUserId( String id ) {

	}

	/**
	 * Returns whatever Adjust currently reports, which may be null before its setup completes.
	 */
	public String getAdjustId() {
		return Adjust.getAdid();
	}

	public void postFacebookSignIn(final String token, final String userId, final String email, final String displayName) {
		postToGame(() -> notifyFacebookSignIn(token, userId, email, displayName));
	}

	@SuppressLint("DefaultLocale")
	public String getAppVersionLabel() {
		try {
			final PackageManager packageManager = getPackageManager();
			final String packageName = getPackageName();

			final ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
			final PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);

			CharSequence applicationName = applicationInfo.loadLabel(packageManager);
			String versionName = packageInfo.versionName;
			final int versionCode = packageInfo.versionCode;

			return String.format("%s %s(%d)", applicationName, versionName, versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}


	/**
	 * Logs the call, does nothing for a null intent, and otherwise passes the intent to
	 * BrandSafetyUtils.detectAdClick before starting the activity for a result.
	 */
	public static void safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(Activity activity, Intent intent, int requestCode) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
		if (intent == null) {
			return;
		}
		BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Logs the call and starts the activity unless the intent is null.
	 */
	public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			return;
		}
		context.startActivity(intent);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		DetectTouchUtils.activityOnTouch("org.coco2dx", ev);
		return super.dispatchTouchEvent(ev);
	} 
 }
