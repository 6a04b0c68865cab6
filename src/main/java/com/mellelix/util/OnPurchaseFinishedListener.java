/*
 * Receives each purchase flow's outcome once; info is null unless the purchase succeeded.
 */
package com.mellelix.util;

public interface OnPurchaseFinishedListener {
    void onPurchaseFinished(BillingResult result, Purchase info);
}
