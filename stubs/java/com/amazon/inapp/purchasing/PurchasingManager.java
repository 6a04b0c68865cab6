// Stand-in for the Amazon in-app purchasing SDK (answers unpaid).
// Only a test's own entitle/revoke/reset calls change what it answers.
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

public final class PurchasingManager {
    static final String USER_ID = "standin-user";
    private static final Set<String> entitled = new HashSet<String>();
    private static final Set<String> revoked = new HashSet<String>();
    private static volatile BasePurchasingObserver observer;
    private static int requests;
    private static int updates;

    public static void registerObserver(BasePurchasingObserver o) {
        observer = o;
        // Always reports sandbox mode here; the SDK reports whether it is in sandbox.
        answer(x -> x.onSdkAvailable(true));
    }

    public static String initiateGetUserIdRequest() {
        String id = nextRequestId();
        answer(x -> x.onGetUserIdResponse(new GetUserIdResponse(id, USER_ID)));
        return id;
    }

    /**
     * The offset argument is ignored and every answer lists all entitled and revoked SKUs, unlike
     * the SDK, which returns only updates after the offset.
     */
    public static synchronized String initiatePurchaseUpdatesRequest(Offset offset) {
        Set<Receipt> receipts = new HashSet<Receipt>();
        for (String sku : entitled) {
            receipts.add(new Receipt(sku, Receipt.ItemType.ENTITLED));
        }
        PurchaseUpdatesResponse r = new PurchaseUpdatesResponse(USER_ID, receipts,
                new HashSet<String>(revoked), Offset.fromString(String.valueOf(++updates)));
        answer(x -> x.onPurchaseUpdatesResponse(r));
        return nextRequestId();
    }

    public static String initiatePurchaseRequest(String sku) {
        String id = nextRequestId();
        answer(x -> x.onPurchaseResponse(new PurchaseResponse(id)));
        return id;
    }

    public static synchronized void entitle(String sku) {
        revoked.remove(sku);
        entitled.add(sku);
    }

    public static synchronized void revoke(String sku) {
        entitled.remove(sku);
        revoked.add(sku);
    }

    public static synchronized void reset() {
        entitled.clear();
        revoked.clear();
        observer = null;
    }

    private static synchronized String nextRequestId() {
        return "standin-" + ++requests;
    }

    // Answers later on the main thread, and only if the observer is still the registered one.
    private static void answer(Consumer<BasePurchasingObserver> call) {
        BasePurchasingObserver o = observer;
        if (o != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (o == observer) {
                    call.accept(o);
                }
            });
        }
    }
}
