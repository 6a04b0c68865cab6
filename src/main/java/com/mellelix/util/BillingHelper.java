/*
 * Wraps the Play billing service. startSetup binds to it and checks support. queryInventoryAsync
 * collects owned SKUs on a worker thread. launchPurchaseFlow opens the buy screen, whose result
 * the caller must pass to handleActivityResult. The bound service lives in the service field and
 * is reached only through connected, which turns its absence into BILLING_UNAVAILABLE. Every
 * purchase record must pass verify against the public key before it is used, and dispose unbinds
 * and sets a flag that silences later callbacks.
 */
package com.mellelix.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * Talks to Google Play's in-app billing service (API version 3) for "inapp" products.
 */
public class BillingHelper {
    private static final String TAG = "BillingHelper";
    private static final String INAPP = "inapp";
    // Play's response codes, then this helper's own failures
    private static final int OK = 0, BILLING_UNAVAILABLE = 3, ERROR = 6;
    /**
     * These codes are negative, apart from the non-negative codes Play returns, so callers can
     * tell local failures from service answers.
     */
    private static final int REMOTE_EXCEPTION = -1001, BAD_RESPONSE = -1002,
            VERIFICATION_FAILED = -1003, SEND_INTENT_FAILED = -1004, USER_CANCELLED = -1005;

    private final Context context;
    private final String publicKey;
    /**
     * Posts inventory results back to the main thread.
     */
    private final Handler handler;
    /**
     * disposed silences callbacks that arrive after dispose. bound records whether unbindService
     * is owed.
     */
    private boolean debug, bound, disposed;
    private ServiceConnection connection;
    private IInAppBillingService service;
    /**
     * Request code of the purchase in flight, matched by handleActivityResult.
     */
    private int requestCode;
    private OnPurchaseFinishedListener purchaseListener;

    public BillingHelper(Context ctx, String base64PublicKey) {
        // Uses the application context, so the helper holds no activity after that activity
        // finishes.
        context = ctx.getApplicationContext();
        publicKey = base64PublicKey;
        handler = new Handler(Looper.getMainLooper());
    }

    public void enableDebugLogging(boolean enable) { debug = enable; }

    private void logDebug(String msg) {
        if (debug) Log.d(TAG, msg);
    }

    public void startSetup(final OnSetupFinishedListener listener) {
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // A connection that arrives after dispose is ignored, and the listener is then
                // never called.
                if (disposed) return;
                service = IInAppBillingService.Stub.asInterface(binder);
                BillingResult result;
                try {
                    // 3 is the billing API version asked for. Any non-zero answer reaches the
                    // listener as a failure.
                    int response = connected().isBillingSupported(3, context.getPackageName(), INAPP);
                    result = new BillingResult(response, response == OK ? "Setup successful" : "Billing v3 not supported");
                } catch (BillingException e) {
                    result = e.getResult();
                } catch (RemoteException e) {
                    result = new BillingResult(REMOTE_EXCEPTION, "RemoteException while setting up billing");
                }
                logDebug("Setup finished: " + result);
                listener.onSetupFinished(result);
            }

            // Clearing service makes later calls fail with BILLING_UNAVAILABLE through connected,
            // instead of using a dead binder.
            @Override
            public void onServiceDisconnected(ComponentName name) { service = null; }
        };
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        logDebug("Binding billing service.");
        // When binding is refused, the listener is called right here, synchronously, and
        // onServiceConnected never runs.
        bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (!bound) listener.onSetupFinished(new BillingResult(BILLING_UNAVAILABLE, "Billing service unavailable"));
    }

    public void queryInventoryAsync(final OnInventoryFinishedListener listener) {
        // getPurchases is a blocking binder call, so the query runs on its own thread and the
        // result is posted to the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Inventory inv = new Inventory();
                BillingResult result = new BillingResult(OK, "Inventory refresh successful");
                try {
                    queryPurchases(inv);
                } catch (BillingException e) {
                    result = e.getResult();
                }
                final BillingResult r = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skipped once dispose has run. The inventory is passed only on success;
                        // otherwise null is passed.
                        if (!disposed) listener.onQueryInventoryFinished(r, r.isSuccess() ? inv : null);
                    }
                });
            }
        }).start();
    }

    private IInAppBillingService connected() throws BillingException {
        // Reads the field once, so a disconnect between the check and the caller's use cannot
        // leave a null in hand.
        IInAppBillingService s = service;
        if (s == null) throw new BillingException(BILLING_UNAVAILABLE, "Billing service unavailable");
        return s;
    }

    private void queryPurchases(Inventory inv) throws BillingException {
        IInAppBillingService s = connected();
        String token = null;
        // Pages through owned items. The first request carries a null token, and each answer may
        // carry a continuation token for the next page. An empty or missing token ends the loop.
        do {
            Bundle owned;
            try {
                owned = s.getPurchases(3, context.getPackageName(), INAPP, token);
            } catch (RemoteException e) {
                throw new BillingException(REMOTE_EXCEPTION, "RemoteException while querying owned items", e);
            }
            // A null bundle becomes BAD_RESPONSE. A bundle without RESPONSE_CODE reads as 0, which
            // is OK.
            int response = owned == null ? BAD_RESPONSE : owned.getInt("RESPONSE_CODE");
            if (response != OK) throw new BillingException(response, "Error querying owned items");
            ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> sigs = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // The data and signature lists pair up by index, so missing lists or differing sizes
            // abort the whole query.
            if (data == null || sigs == null || data.size() != sigs.size()) {
                throw new BillingException(BAD_RESPONSE, "Owned items answer lacks purchase lists");
            }
            for (int i = 0; i < data.size(); i++) {
                // An item that fails verification is logged and left out, and the rest still go
                // into the inventory. Verified JSON that cannot be parsed fails the whole query
                // instead.
                if (!verify(publicKey, data.get(i), sigs.get(i))) {
                    Log.w(TAG, "Purchase signature does not verify, left out: " + data.get(i));
                    continue;
                }
                try {
                    inv.addPurchase(new Purchase(data.get(i)));
                } catch (JSONException e) {
                    throw new BillingException(BAD_RESPONSE, "Bad purchase data", e);
                }
            }
            token = owned.getString("INAPP_CONTINUATION_TOKEN");
        } while (!TextUtils.isEmpty(token));
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnPurchaseFinishedListener listener) {
        BillingResult failure;
        try {
            // Sends an empty developer payload. A null answer counts as BAD_RESPONSE.
            Bundle buy = connected().getBuyIntent(3, context.getPackageName(), sku, INAPP, "");
            int response = buy == null ? BAD_RESPONSE : buy.getInt("RESPONSE_CODE");
            if (response != OK) throw new BillingException(response, "Unable to buy item");
            PendingIntent pending = buy.getParcelable("BUY_INTENT");
            if (pending == null) throw new BillingException(BAD_RESPONSE, "No buy intent");
            // Stored before launching, so handleActivityResult can match the result to this flow.
            this.requestCode = requestCode;
            purchaseListener = listener;
            act.startIntentSenderForResult(pending.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
            // On success the method returns here, and the listener is called later from
            // handleActivityResult.
            return;
        } catch (BillingException e) {
            failure = e.getResult();
        } catch (RemoteException e) {
            failure = new BillingResult(REMOTE_EXCEPTION, "RemoteException while launching purchase flow");
        } catch (IntentSender.SendIntentException e) {
            failure = new BillingResult(SEND_INTENT_FAILED, "Failed to send buy intent");
        }
        // Any failure clears the stored listener and reports at once, with no purchase.
        purchaseListener = null;
        listener.onPurchaseFinished(failure, null);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false to tell the caller the result belongs elsewhere: no flow is pending or the
        // request code differs.
        if (purchaseListener == null || requestCode != this.requestCode) return false;
        OnPurchaseFinishedListener listener = purchaseListener;
        // Cleared before calling out, so each flow is reported only once.
        purchaseListener = null;
        BillingResult result;
        Purchase purchase = null;
        if (resultCode != Activity.RESULT_OK) {
            // RESULT_CANCELED maps to USER_CANCELLED; any other non-OK result code maps to ERROR.
            result = new BillingResult(resultCode == Activity.RESULT_CANCELED ? USER_CANCELLED : ERROR,
                    "Purchase not completed, result code " + resultCode);
        } else if (data == null) {
            result = new BillingResult(BAD_RESPONSE, "Null data in purchase result");
        } else {
            // A missing RESPONSE_CODE extra counts as OK.
            int response = data.getIntExtra("RESPONSE_CODE", OK);
            String json = data.getStringExtra("INAPP_PURCHASE_DATA");
            String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            if (response != OK) {
                result = new BillingResult(response, "Problem purchasing item");
            } else if (!verify(publicKey, json, signature)) {
                result = new BillingResult(VERIFICATION_FAILED, "Signature verification failed");
            } else {
                try {
                    purchase = new Purchase(json);
                    result = new BillingResult(OK, "Purchase successful");
                } catch (JSONException e) {
                    result = new BillingResult(BAD_RESPONSE, "Bad purchase data");
                }
            }
        }
        logDebug("Purchase finished: " + result);
        listener.onPurchaseFinished(result, purchase);
        return true;
    }

    public void dispose() {
        // Set first, so callbacks already queued, such as a posted inventory result, see it and
        // stay silent.
        disposed = true;
        // Unbinds only if bindService had succeeded.
        if (bound) context.unbindService(connection);
        bound = false;
        connection = null;
        service = null;
        purchaseListener = null;
    }

    // True only when signature is a SHA1withRSA signature of data by the base64 X.509 RSA key.
    private static boolean verify(String base64Key, String data, String signature) {
        // Any empty input fails before the key is parsed.
        if (TextUtils.isEmpty(base64Key) || TextUtils.isEmpty(data) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(base64Key, Base64.DEFAULT))));
            sig.update(data.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Log.w(TAG, "Signature check failed: " + e);
            return false;
        }
    }
}
