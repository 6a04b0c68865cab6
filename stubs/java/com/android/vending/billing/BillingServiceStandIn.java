// Stand-in for the Google Play in-app billing service (the Play Store app is not on the host
// device). It answers unpaid: nothing can be bought; only products added by a test with
// addOwnedProduct are reported as owned.
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONObject;

import java.util.ArrayList;

public class BillingServiceStandIn extends IInAppBillingService.Stub {
    private final ArrayList<String> skus = new ArrayList<String>();
    private final ArrayList<String> purchases = new ArrayList<String>();
    private final ArrayList<String> signatures = new ArrayList<String>();

    public synchronized void addOwnedProduct(String sku, String signature) {
        skus.add(sku);
        purchases.add("{\"productId\":" + JSONObject.quote(sku) + ",\"purchaseState\":0}");
        signatures.add(signature);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion == 3 && "inapp".equals(type) ? 0 : 3;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) {
        // No buy intent here; the real service returns one with code 0.
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 1);
        return answer;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type,
            String continuationToken) {
        // Ignores type and continuationToken; all owned products come in one page.
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(skus));
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(purchases));
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>(signatures));
        return answer;
    }
}
