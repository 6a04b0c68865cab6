/*
 * Called once per startSetup: synchronously when binding fails, otherwise from onServiceConnected.
 */
package com.mellelix.util;

public interface OnSetupFinishedListener {
    void onSetupFinished(BillingResult result);
}
