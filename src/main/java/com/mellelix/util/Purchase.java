/*
 * Keeps only the productId field of the purchase JSON. The constructor is package-private, so
 * instances come from this package.
 */
package com.mellelix.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase whose signature BillingHelper has verified, built from its purchase JSON.
 */
public class Purchase {
    private final String sku;

    Purchase(String json) throws JSONException {
        // getString throws JSONException when productId is missing, and BillingHelper reports that
        // as BAD_RESPONSE.
        sku = new JSONObject(json).getString("productId");
    }

    public String getSku() { return sku; }

    @Override
    public String toString() { return "Purchase(sku: " + sku + ")"; }
}
