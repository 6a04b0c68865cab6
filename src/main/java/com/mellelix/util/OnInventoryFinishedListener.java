/*
 * Receives the query outcome on the main thread; inv is null unless the result succeeded.
 */
package com.mellelix.util;

public interface OnInventoryFinishedListener {
    void onQueryInventoryFinished(BillingResult result, Inventory inv);
}
