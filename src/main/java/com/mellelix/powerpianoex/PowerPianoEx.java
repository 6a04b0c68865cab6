/*
 * Hosts the cocos2d-x game and bridges it to Android: native code calls the static methods, which
 * reach the live instance through thisActivity and mostly post Runnables to mHandler with a 100 ms
 * delay so the work runs on the UI thread. onCreate must run first, since it sets thisActivity,
 * the handler and the store read from manifest meta-data; onStart then builds the billing observer
 * for that store. Push registration state lives in private SharedPreferences tied to the app
 * version, and UI refresh requests made while paused wait in needUpdateUI until onResume.
 */
package com.mellelix.powerpianoex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.mellelix.billing.AmazonPurchaseObserver;
import com.mellelix.billing.BillingManager;
import com.mellelix.powerflutefree.R;
import com.mellelix.push.PushRegistry;
import com.mellelix.util.AppPrefs;
import com.mellelix.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.cocos2dx.lib.Cocos2dxActivity;

public class PowerPianoEx extends Cocos2dxActivity {
	
	// START PUBLIC
	public static int STORE_AMAZON = 1;
	public static int STORE_GOOGLEPLAY = 0;

	// END PUBLIC
	private static int UNLOCK_POINT = 300;
	private static final String TAG = "PowerPianoEx";
    boolean isGcmEnable = false;
    /**
     * Substitute your own sender ID here.
     */
    String SENDER_ID = "YOUR_GCM_SENDER_ID";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Set in onCreate and not cleared in onDestroy; the static bridge methods dereference it, so
     * calling one of them before the first onCreate throws NullPointerException.
     */
    static PowerPianoEx thisActivity;
	static Context thisHandle;
	public static String licenseKey = "";
	private static final String PROPERTY_APP_VERSION = "appVersion";
	public static final String EXTRA_MESSAGE = "message";
	public static final String PROPERTY_REG_ID = "registration_id";
    GoogleCloudMessaging gcm;
    AtomicInteger msgId = new AtomicInteger();
	
	String regid;


	/**
	 * Codes for asynchronousAction; the purchase code is acted on whatever tapJoyEnable holds, the
	 * other two only while it is true.
	 */
	private static int ACTION_GET_TAPJOY_FULLSCREEN_AD = 1;
	private static int ACTION_GET_TAPJOY_POINTS = 2;
	private static int ACTION_PURCHASE_PRODUCT = 3;
	/**
	 * Mirrors whether the activity is between onCreate or onResume and onPause; updateNativeUI
	 * reads it to run now or to set needUpdateUI for onResume.
	 */
	static boolean activityActive = false;
	static boolean needUpdateUI = false;
	static boolean tapJoyFullScreenAdsReady = false;
	
	int store = STORE_GOOGLEPLAY;
	Handler mHandler;
	
	boolean airPushEnable = false;
	boolean tapJoyEnable = false;
	boolean adsEnable = true;
	int tapJoyTotalPoints = 0;
	int launchTimes;
	
	AmazonPurchaseObserver amazonPurchaseObserver;
	BillingManager googlePlayPurchaseObserver;
	String currentProductId;
	
	String buyAppId = "";
	AdView adView;

	public static native void nativeSetUserName(String userName);
	public static native void nativeOpenMidi(String fullPath);
	public static native void nativeUpdateUI();
	public static native void nativeEnableProduct(String productName, boolean enabled);
	
	/**
	 * True only for SUCCESS; any other status, even one the user could fix, makes onCreate skip
	 * push setup.
	 */
	private boolean checkPlayServices() {
	    return GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
	}
	
	private SharedPreferences getGcmPreferences(Context context) {
		return getSharedPreferences(PowerPianoEx.class.getSimpleName(),
				Context.MODE_PRIVATE);
	}

	/**
	 * Copies the bundled asset into the app's data directory when the file is missing or its
	 * length differs from the expected byte count; a copy cut short by an exception is left as it
	 * is, but its wrong length makes the next launch copy it again.
	 */
	private void copyAssets() {
		AssetManager assetManager = getAssets();
		String filename = "/data/data/" +getPackageName() + "/xiaimg.tad";
		File file = new File(filename);
		if (!file.exists() || file.length() != 3440660) {
			try {
				InputStream in = assetManager.open("xiaimg.tad");
				OutputStream out = new FileOutputStream(filename);
				copyFile(in, out);
				in.close();
				out.flush();
				out.close();
			} catch (Exception e) {
			}
		}
	}
	
	private void copyFmodexLibrary() {
		AssetManager assetManager = getAssets();
		String filename = "/data/data/" +getPackageName() + "/libfmodex.so";
		try {
			InputStream in = assetManager.open("buildex.tmp");
			OutputStream out = new FileOutputStream(filename);
			copyFile(in, out);
			in.close();
			out.flush();
			out.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Moves data in 1024-byte chunks until read returns -1, writing only the bytes read, so a
	 * 2500-byte input is written as 1024, 1024 and 452. Neither stream is closed here.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	public static void buyPaidVersion() {
		thisActivity.mHandler.postDelayed(new OpenAppPageRunnable(), 100);
	}
	
	/**
	 * Enabling also persists ads-off and purchased flags, which getTotalPoints and onCreate read
	 * later; disabling only informs native code and leaves those flags as they were.
	 */
	public static void enableProduct(String productName, boolean enabled) {
		if (enabled) {
			AppPrefs.setAdsEnabled(thisActivity, false);
			AppPrefs.setProductPurchased(thisActivity, true);			
		}
		nativeEnableProduct(productName, enabled);
	}
	
	public static boolean isGcmEnableJNI() {
		return PushRegistry.isGcmEnabled(thisActivity);
	}
	
	public static void setGcmEnableJNI(boolean enable) {
		PushRegistry.setGcmEnabled(thisActivity, enable);
	}
	
	/**
	 * The id is kept on the shared instance in currentProductId, since the runnable that
	 * asynchronousAction posts is built with only the activity.
	 */
	public static void purchaseProductJNI(String productId) {
		thisActivity.currentProductId = productId;
		thisActivity.asynchronousAction(ACTION_PURCHASE_PRODUCT);
	}

	/**
	 * Uses thisHandle, so it needs onCreate to have run; returns false when no active network is
	 * reported.
	 */
	public static boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) thisHandle
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}

	public static String getCurrentLanguageEx() {
		return Locale.getDefault().toString();
	}

	/**
	 * Names of ten characters or fewer are ignored, so "a/song.mid" (10) is dropped while
	 * "a/song2.mid" (11) is posted.
	 */
	public static void uploadSongJNI(String fileName) {
		if (fileName != null && fileName.length() > 10) {
			thisActivity.mHandler.postDelayed(new UploadSongRunnable(fileName), 100);
		}
	}

	/**
	 * Posts UpdateUiRunnable to the GL thread while the activity is active; otherwise sets
	 * needUpdateUI so onResume calls this again, once, however many requests piled up.
	 */
	public static void updateNativeUI() {
		if (activityActive) {
			needUpdateUI = false;
			thisActivity.runOnGLThread(new UpdateUiRunnable());
		} else {
			needUpdateUI = true;
		}
	}

	public static void rateThisApp() {
		thisActivity.mHandler.postDelayed(new OpenAppStoreRunnable(), 100);
	}

	public static void openMidiBrowser(boolean search) {
		thisActivity.mHandler.postDelayed(new WebSearchOrBrowseRunnable(search), 100);
	}

	public static void exitApp() {
	}

	public static void inputUserNameDialogJNI(String currentName) {
		thisActivity.mHandler.postDelayed(new InputUserNameRunnable(currentName), 100);
	}

	public static void notifyBeforeExitApp() {
		thisActivity.mHandler.postDelayed(new ExitToastRunnable(), 100);
		if (thisActivity.tapJoyTotalPoints > 0) {
		}
	}

	public static long getSystemTick() {
		return System.currentTimeMillis();
	}

	/**
	 * Purchased products count as unlocked even without enough points
	 */
	public static long getTotalPoints() {
		// With 120 points and a purchase recorded this returns UNLOCK_POINT (300); with 450 points
		// it returns 450 whether or not anything was bought.
		if (thisActivity.tapJoyTotalPoints < UNLOCK_POINT && AppPrefs.isProductPurchased(thisActivity))
			return UNLOCK_POINT;
		return thisActivity.tapJoyTotalPoints;
	}

	public static boolean canMakePurchaseJNI() {
		return thisActivity.canMakePurchase();
	}
	
	/***
	 * Load settings from the manifest meta-data. Ads are disabled for the
	 * Amazon store.
	 */
	void initSettings() {
		try {
			ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares none; the resulting NullPointerException
			// is caught below, leaving store as Google Play and licenseKey empty.
			Bundle bundle = ai.metaData;
			store = bundle.getInt("store", STORE_GOOGLEPLAY);
			if (store == STORE_AMAZON)
				adsEnable = false;
			licenseKey = bundle.getString("licenseKey", "");
			Log.d("PowerPiano", "licenseKey:" + (licenseKey.length() > 0 ? "set" : "empty"));
			Log.d("PowerPiano", "Store:" + store);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
		} catch (NullPointerException e) {
			Log.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
		}
	}

	// -----------------------------------------------------------------
	// Life circle functions
	// -----------------------------------------------------------------
	@Override
	protected void onCreate(Bundle bundle) {
		// Set first because the static bridge methods reach this instance only through these
		// fields; mHandler, which most of them post to, is not ready until further down.
		activityActive = true;
		thisActivity = this;
		thisHandle = this;
		initSettings();
		// The asset copy and both native libraries are readied before super.onCreate, so the
		// native methods declared here are bound by the time the game base class starts.
		copyAssets();
		System.loadLibrary("fmodex");
		System.loadLibrary("game");
		super.onCreate(bundle);
		FileUtils.lockScreenOrientation(this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		currentProductId = "";
		// Created here on the UI thread, so every Runnable posted to it runs on that thread.
		mHandler = new Handler();
	
		// When prefs say ads are off (enableProduct sets that after a purchase) or the store is
		// Amazon, both ad flags stay false.
		if (!AppPrefs.isAdsEnabled(this) || store == STORE_AMAZON) {
			//cannot disable ads on Amazon
			airPushEnable = false;
			tapJoyEnable = false;
		}
		// The count read here is stored back incremented a few steps later, so this launch sees
		// the number of earlier launches.
		launchTimes = AppPrefs.getLaunchTimes(this);
		startAirpush();
		startTapJoy();
		if (launchTimes >= 4) {
		}
		if (tapJoyEnable) {
			// The cached points are available at once while a refresh is posted through
			// asynchronousAction.
			tapJoyTotalPoints = AppPrefs.getTapJoyPoints(this);
			asynchronousAction(ACTION_GET_TAPJOY_POINTS);
		}
		AppPrefs.setLaunchTimes(this, launchTimes + 1);
		isGcmEnable = PushRegistry.isGcmEnabled(this);
		// Push setup needs both the user's opt-in and usable Play services; registration runs only
		// when PushRegistry has none recorded, while the language report runs on every such
		// launch.
		if (isGcmEnable && checkPlayServices()) {
	        gcm = GoogleCloudMessaging.getInstance(this);
	        regid = getRegistrationId(this);
			if (!PushRegistry.isRegistered(this))
				registerInBackground();
			reportLanguageInBackground();
		} else {
			Log.i(TAG, "No valid Google Play Services APK found.");
		}
		
		Intent i = getIntent();
		String midiFile = i.getStringExtra("midi");
		if (midiFile != null && midiFile.length() > 0)
			openMidiFile(midiFile);
	}

	@Override
	protected void onDestroy() {
		if (googlePlayPurchaseObserver != null)
			googlePlayPurchaseObserver.dispose();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		activityActive = false;
		super.onPause();
		if (tapJoyEnable) {
		}
	}

	@Override
	protected void onResume() {
		activityActive = true;
		super.onResume();
		if (needUpdateUI)
			updateNativeUI();
	}

	@Override
	public void onStart() {
		super.onStart();
		// A store value other than the two known codes gets no observer, and canMakePurchase then
		// returns false.
		if (store == STORE_AMAZON) {
			amazonPurchaseObserver = new AmazonPurchaseObserver(this);
			PurchasingManager.registerObserver(amazonPurchaseObserver);
		} else if (store == STORE_GOOGLEPLAY) {
			googlePlayPurchaseObserver = new BillingManager(this);
		}
		EasyTracker.getInstance(this).activityStart(this);
	}
	
    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

	// -----------------------------------------------------------------
	// JNI interface functions
	// -----------------------------------------------------------------

	public void uploadSong(String param) {
		// The value is left in the AppConfig singleton and the file browser opens with the
		// "upload" extra set to true.
		AppConfig.getInstance().uploadSongUrl = param;
		startActivity(new Intent(this, FileBrowserActivity.class).putExtra("upload", true));
	}

	void openMidiFile(String fullPath) {
		mHandler.postDelayed(new OpenMidiRunnable(this, fullPath), 100);
	}

	void inputUserNameDialog(String currentName) {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View dialogView = layoutInflater.inflate(R.layout.inputdialog, null);
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setView(dialogView);
		EditText editTextName = dialogView.findViewById(R.id.editTextName);
		editTextName.setText(currentName);
		editTextName.selectAll();
		dialogBuilder
				.setCancelable(true)
				.setNegativeButton(getString(R.string.Cancel),
						new CancelDialogListener(this))
				// set positive button: Yes message
				.setPositiveButton(getString(R.string.OK),
						new UserNameDialogListener(this, editTextName, currentName));
		// create alert dialog
		AlertDialog alertDialog = dialogBuilder.create();
		// show it
		alertDialog.show();
	}
	
	/**
	 * Reads this package's versionCode; a lookup failure is rethrown as an unchecked
	 * RuntimeException, ending the calling flow.
	 */
	private static int getAppVersion(Context context) {
		try {
	        PackageInfo packageInfo = context.getPackageManager()
	                .getPackageInfo(context.getPackageName(), 0);
	        return packageInfo.versionCode;
	    } catch (PackageManager.NameNotFoundException e) {
	        throw new RuntimeException("Could not get package name: " + e);
	    }
	}

	/**
	 * Gets the current registration ID for application on GCM service, if there is one.
	 * <p>
	 * If result is empty, the app needs to register.
	 *
	 * @return registration ID, or empty string if there is no existing
	 *         registration ID.
	 */
	private String getRegistrationId(Context context) {
	    SharedPreferences prefs = getGcmPreferences(context);
	    String registrationId = prefs.getString(PROPERTY_REG_ID, "");
	    if (registrationId == "") {
	        Log.i(TAG, "Registration not found.");
	        return "";
	    }
	    // A stored ID is discarded when the app version has changed
	    int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
	    int currentVersion = getAppVersion(context);
	    if (registeredVersion != currentVersion) {
	        Log.i(TAG, "App version changed.");
	        return "";
	    }
	    return registrationId;
	}

	final boolean sendRegistrationIdToBackend(String registrationId) {
		return PushRegistry.sendRegistrationId(this, registrationId, "Android", getString(R.string.language_code));
	}

	/**
	 * Registers the application with GCM asynchronously.
	 */
	private void registerInBackground() {
	    new RegisterGcmTask(this).execute(null, null, null);
	}

	private void reportLanguageInBackground() {
		new LanguageReportTask(this).execute(null, null, null);
	}

	/**
	 * Stores the registration ID and the app versionCode in the application's
	 * {@code SharedPreferences}.
	 *
	 * @param context application's context.
	 * @param regId registration ID
	 */
	final void storeRegistrationId(Context context, String regId) {
	    // Saves the ID together with the current versionCode so getRegistrationId drops it after
	    // an upgrade; commit writes synchronously before returning.
	    final SharedPreferences prefs = getGcmPreferences(context);
	    int appVersion = getAppVersion(context);
	    Log.i(TAG, "Saving regId on app version " + appVersion);
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putString(PROPERTY_REG_ID, regId);
	    editor.putInt(PROPERTY_APP_VERSION, appVersion);
	    editor.commit();
	}	

	/**
	 * Ignores the call when ads are off or pos has ten characters or fewer; otherwise posts
	 * ShowAdsRunnable with both values.
	 */
	public static void showAdsJNI(boolean show, String pos) {
		if (thisActivity.adsEnable && pos != null && pos.length() > 10)
			thisActivity.mHandler.postDelayed(new ShowAdsRunnable(show, pos), 100);
	}

	/**
	 * Shows a banner for the ad unit at the bottom of the game screen; the banner is created once
	 * and reused on later calls.
	 */
	void showAds(String adUnit) {
		// The banner is built only once, so its ad unit is fixed by the first call; later calls
		// load a new ad into that same banner even if adUnit differs.
		if (adView == null) {
			adView = new AdView(this);
			adView.setAdUnitId(adUnit);
			adView.setAdSize(AdSize.BANNER);
			addContentView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		}
		adView.loadAd(new AdRequest.Builder().build());
	}

	public static void earnPoints() {
		thisActivity.showTapJoyOfferWall();
	}

	// -----------------------------------------------------------------
	// In-app purchase functions
	// -----------------------------------------------------------------

	final void purchaseProduct(String productId) {
		// Order matters: a non-empty buyAppId wins over any productId, null or empty ids are then
		// ignored, and only after that does the store pick the path; an unknown store does
		// nothing.
		if (buyAppId.length() > 0) {
			thisActivity.mHandler.postDelayed(new BuyAppRunnable(this), 100);
		} else if (productId == null || productId == "") {
			return;
		} else if (store == STORE_AMAZON) {
			String requestId = PurchasingManager.initiatePurchaseRequest(productId);
			amazonPurchaseObserver.addPendingRequest(requestId, productId);
		} else if (store == STORE_GOOGLEPLAY) {
			googlePlayPurchaseObserver.purchase(productId);
		}
	}
	
	/**
	 * Check if can make purchase before purchase
	 */
	private boolean canMakePurchase() {
		// Amazon always reports true, Google Play reports ready only once its billing setup is
		// done, and any other store returns false.
		if (store == STORE_AMAZON) {
			return true;
		}
		if (store == STORE_GOOGLEPLAY) {
			return googlePlayPurchaseObserver.isSetupDone();
		}
		return false;
	}

	/**
	 * Runs the given action on the UI thread after a short delay.
	 */
	void asynchronousAction(int action) {
		// Purchases are posted whatever tapJoyEnable holds; the two ad actions need it true, and
		// any other code is ignored. Every post runs 100 ms later on the UI thread.
		if (action == ACTION_PURCHASE_PRODUCT) {
			mHandler.postDelayed(new PurchaseProductRunnable(this), 100);
		} else if (tapJoyEnable) {
			if (action == ACTION_GET_TAPJOY_FULLSCREEN_AD) {
				mHandler.postDelayed(new TapJoyFullScreenAdsRunnable(this), 100);
			} else if (action == ACTION_GET_TAPJOY_POINTS) {
				mHandler.postDelayed(new TapJoyPointsRunnable(this), 100);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode
				+ "," + data);
		// Without a billing helper, as on the Amazon store or before onStart, the method returns
		// early without calling super; otherwise the helper gets first chance and super sees the
		// result only when the helper declines it.
		if (googlePlayPurchaseObserver == null || googlePlayPurchaseObserver.helper == null)
			return;
		// Pass on the activity result to the helper for handling
		if (!googlePlayPurchaseObserver.helper.handleActivityResult(
				requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}

	// -----------------------------------------------------------------
	// Airpush/Tapjoy functions
	// -----------------------------------------------------------------

	void startAirpush() {
		if (airPushEnable)
			mHandler.postDelayed(new EmptyRunnable(this), 100);
	}

	void startTapJoy() {
		if (!tapJoyEnable)
			return;
	}

	boolean setUserName(String userName) {
		// Trims first, so "  Ann " becomes "Ann" and a name of only spaces is rejected as empty;
		// names holding a single quote directly followed by a double quote are rejected too, and
		// accepted names go to the GL thread.
		userName = userName.trim();
		if (userName.contains("'\"") || userName.length() == 0) {
			Toast.makeText(this, getString(R.string.invalidCharInName), Toast.LENGTH_LONG).show();
			return false;
		} else {
			thisActivity.runOnGLThread(new SetUserNameRunnable(this, userName));
		}
		return true;
	}

	void requestTapJoyFullScreenAds() {
		if (!tapJoyEnable)
			return;
	}

	void showAirpushAppWall() {
		if (airPushEnable)
			mHandler.postDelayed(new EmptyRunnable(this), 100);
	}

	void showTapJoyFullScreenAds() {
		if (tapJoyFullScreenAdsReady) {
		}
	}

	void showTapJoyOfferWall() {
		if (tapJoyEnable)
			mHandler.postDelayed(new EmptyRunnable(this), 100);
	}

	void getTapJoyTotalPoints() {
		if (!tapJoyEnable)
			return;
	}
}
