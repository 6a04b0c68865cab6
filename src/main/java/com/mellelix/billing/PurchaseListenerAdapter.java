/*
 * Receives the result of a purchase flow launched by BillingManager.purchase. A successful
 * purchase enables the bought SKU and schedules a UI refresh, while a failure is only logged.
 */
package com.mellelix.billing;

import android.util.Log;

import com.mellelix.util.BillingResult;
import com.mellelix.util.OnPurchaseFinishedListener;
import com.mellelix.util.Purchase;

class PurchaseListenerAdapter implements OnPurchaseFinishedListener{
	final BillingManager owner;
	PurchaseListenerAdapter(BillingManager manager){
		owner = manager;
	}
	@Override
	public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        Log.d(BillingManager.tag, "Purchase finished: " + result + ", purchase: " + purchase);

        if (result.isFailure()) {
            Log.d(BillingManager.tag, "Error purchasing: " + result);
            return;
        }
    	// The product is enabled at once, but the native UI shows it only when the delayed refresh
    	// runs.
    	owner.enableProduct(purchase.getSku(), true);
        Log.d(BillingManager.tag, "Purchase successful.");
       owner.scheduleUiRefresh();
    }

}
