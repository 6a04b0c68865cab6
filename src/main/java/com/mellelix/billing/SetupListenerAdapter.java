/*
 * Completes BillingManager's setup by recording success or failure in setupDone. Only on success
 * does it start the asynchronous inventory query, whose results go to InventoryListenerAdapter.
 */
package com.mellelix.billing;

import android.util.Log;

import com.mellelix.util.BillingResult;
import com.mellelix.util.OnSetupFinishedListener;

class SetupListenerAdapter implements OnSetupFinishedListener{
	final BillingManager owner;
	SetupListenerAdapter(BillingManager manager){
		owner = manager;
	}

	@Override
	public void onSetupFinished(BillingResult result) {
        Log.d(BillingManager.tag, "Setup finished.");

        if (!result.isSuccess()) {
            // Oh noes, there was a problem.
            Log.d(BillingManager.tag, "Problem setting up in-app billing: " + result);
            owner.setupDone = false;
            return;
        }

        owner.setupDone = true;

        // IAB is fully set up. Now, let's get an inventory of stuff we own.
        Log.d(BillingManager.tag, "Setup successful. Querying inventory.");
        // Both owner.helper and inventoryListener are already assigned, since helper is set before
        // startSetup and the listener is a field initializer.
        owner.helper.queryInventoryAsync(owner.inventoryListener);
	}

}
