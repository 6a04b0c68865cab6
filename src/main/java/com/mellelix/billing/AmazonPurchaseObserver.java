/*
 * Receives Amazon in-app purchasing callbacks for the PowerPianoEx activity and turns them into
 * product unlocks. Once the SDK is available it asks for the user ID, then requests purchase
 * updates from the offset saved in the AmazonPurchases preferences, and hands each updates
 * response to a RestorePurchaseTask. A purchase started elsewhere must first be registered with
 * addPendingRequest. Its response is then matched by request ID, and a successful one enables the
 * SKU and refreshes the native UI.
 */
package com.mellelix.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;
import com.mellelix.powerpianoex.PowerPianoEx;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AmazonPurchaseObserver extends BasePurchasingObserver {
    static final String TAG = "Amazon-IAP";
    private final SharedPreferences prefs;
    /**
     * Maps request ID to SKU for purchases awaiting a response. Each entry is removed when its
     * response arrives, whether it succeeded or not. The map is a ConcurrentHashMap, so
     * registering and removing need no further locking.
     */
    private final Map<String, String> pending = new ConcurrentHashMap<String, String>();
    /**
     * Set on a successful user ID response. It is volatile so that a read on another thread sees
     * the latest value.
     */
    volatile String currentUserId;

    public AmazonPurchaseObserver(PowerPianoEx activity) {
        super(activity);
        prefs = activity.getSharedPreferences("AmazonPurchases", Context.MODE_PRIVATE);
    }

    public void addPendingRequest(String requestId, String sku) {
        Log.d(TAG, "Pending " + requestId + ": " + sku);
        pending.put(requestId, sku);
    }

    /**
     * Returns an editor on the same AmazonPurchases file that onGetUserIdResponse reads the offset
     * from.
     */
    SharedPreferences.Editor getSharedPreferencesEditor() {
        return prefs.edit();
    }

    void enableProduct(String sku, boolean enabled) {
        PowerPianoEx.enableProduct(sku, enabled);
    }

    void handleReceipt(Receipt receipt) {
        Log.v(TAG, "Receipt " + receipt.getSku() + " " + receipt.getItemType());
    }

    void onPurchaseUpdatesFinished() {
        PowerPianoEx.updateNativeUI();
    }

    @Override
    public void onSdkAvailable(boolean isSandboxMode) {
        Log.v(TAG, "onSdkAvailable " + isSandboxMode);
        PurchasingManager.initiateGetUserIdRequest();
    }

    @Override
    public void onGetUserIdResponse(GetUserIdResponse response) {
        Log.v(TAG, "onGetUserIdResponse: " + response.getUserIdRequestStatus());
        if (response.getUserIdRequestStatus() == GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL) {
            currentUserId = response.getUserId();
            // With no saved offset, updates start from Offset.BEGINNING. Otherwise they start from
            // the saved string.
            String stored = prefs.getString("offset", null);
            Offset offset = stored == null ? Offset.BEGINNING : Offset.fromString(stored);
            Log.v(TAG, "Updates from " + offset);
            PurchasingManager.initiatePurchaseUpdatesRequest(offset);
        }
    }

    @Override
    public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
        Log.v(TAG, "onPurchaseUpdatesResponse: " + response.getPurchaseUpdatesRequestStatus());
        // The updates are processed by RestorePurchaseTask, which is given this observer to work
        // with.
        new RestorePurchaseTask(this).execute(response);
    }

    @Override
    public void onPurchaseResponse(PurchaseResponse response) {
        // Uses remove rather than get, so a response is acted on at most once. An unknown request
        // ID yields null and enables nothing.
        String sku = pending.remove(response.getRequestId());
        Log.v(TAG, "onPurchaseResponse " + sku + ": " + response.getPurchaseRequestStatus());
        if (sku != null
                && response.getPurchaseRequestStatus() == PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL) {
            Receipt receipt = response.getReceipt();
            handleReceipt(receipt);
            // Enables the SKU named by the receipt, not the one stored when the request was made.
            enableProduct(receipt.getSku(), true);
            onPurchaseUpdatesFinished();
        }
    }
}
