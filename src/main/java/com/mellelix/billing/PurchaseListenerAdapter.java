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
		String tag = "GooglePlay-IAP";	
        Log.d(tag, "Purchase finished: " + result + ", purchase: " + purchase);

        if (result.isFailure()) {
            Log.d(tag, "Error purchasing: " + result);
            return;
        }
    	owner.enableProduct(purchase.getSku(), true);
        Log.d(tag, "Purchase successful.");
       owner.scheduleUiRefresh();
    }

}
