// Stand-in for the Amazon in-app purchasing SDK (answers unpaid).
package com.amazon.inapp.purchasing;

import android.content.Context;

/**
 * Constructor and all four callbacks do nothing here.
 */
public abstract class BasePurchasingObserver {
    public BasePurchasingObserver(Context context) {
    }

    public void onSdkAvailable(boolean isSandboxMode) {
    }

    public void onGetUserIdResponse(GetUserIdResponse response) {
    }

    public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
    }

    public void onPurchaseResponse(PurchaseResponse response) {
    }
}
