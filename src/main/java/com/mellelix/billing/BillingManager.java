/*
 * Wraps the in-app billing helper for the piano activity. The constructor creates BillingHelper
 * and starts its asynchronous setup. SetupListenerAdapter then records the outcome in setupDone
 * and queries inventory. The inventory and purchase adapters call back into enableProduct and
 * scheduleUiRefresh. purchase launches the purchase flow only once setup has succeeded, and
 * dispose releases the helper.
 */
package com.mellelix.billing;

import android.app.AlertDialog;
import android.os.Handler;
import android.util.Log;

import com.mellelix.powerpianoex.PowerPianoEx;
import com.mellelix.util.BillingHelper;
import com.mellelix.util.OnInventoryFinishedListener;
import com.mellelix.util.OnPurchaseFinishedListener;

public class BillingManager{
	
	private final PowerPianoEx activity;
	public BillingHelper helper ;
	/**
	 * Written only by SetupListenerAdapter; it stays false until setup reports success, so until
	 * then purchase shows an alert instead of launching anything.
	 */
	boolean setupDone = false;
	
	public BillingManager(PowerPianoEx pianoActivity){
		activity = pianoActivity;
		
		String licenseKey = PowerPianoEx.licenseKey;
		
	      // Make sure the license key is set
        if (licenseKey.contains("CONSTRUCT_YOUR")) {
            throw new RuntimeException("Please put your app's public key in MainActivity.java. See README.");
        }

        Log.d(tag, "Creating IAB helper.");
        helper = new BillingHelper(pianoActivity, licenseKey);
		helper.enableDebugLogging(true);
        Log.d(tag, "Starting setup.");
        // Setup completes asynchronously, so setupDone may still be false right after the
        // constructor returns.
        helper.startSetup(new SetupListenerAdapter(this));	
	}
	
	static String tag = "GooglePlay-IAP";
	Handler handler;

	final void enableProduct(String sku,boolean en){
		PowerPianoEx.enableProduct(sku,en);
	}
	
	final void scheduleUiRefresh(){
		// A new Handler is created on each call, bound to the calling thread's Looper, and the
		// refresh runs on that thread two seconds later.
		handler = new Handler();
		handler.postDelayed(new UiRefreshRunnable(this), 2000); // 2 sec delay
	}
	
	public void dispose() {
		Log.d(tag, "Destroying helper.");
        if (helper != null) {
        	helper.dispose();
        }
        helper = null;
    }
		
	public void purchase(String productId){
		
		if(setupDone)
		{
			helper.launchPurchaseFlow(activity, productId, 10001, purchaseListener);
		}
		else
		{
			showAlert("Sorry, You can't pruchase in this device, please setup your purchase account!");
		}
	}
	
	/**
	 * Field initializers run before the constructor body, so both listeners exist before
	 * startSetup can call back into them.
	 */
	OnPurchaseFinishedListener purchaseListener = 
			new PurchaseListenerAdapter(this);

	OnInventoryFinishedListener inventoryListener = 
			new InventoryListenerAdapter(this);
	
    void showAlert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(activity);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d(tag, "Showing alert dialog: " + message);
        bld.create().show();
    }

	public boolean isSetupDone(){
		return setupDone;
	}
	
}
