/*
 * Checked exception carrying a BillingResult. Every constructor funnels into the last one, which
 * uses the result's message as the exception message and keeps the result for getResult.
 */
package com.mellelix.util;

/**
 * Exception thrown when something went wrong with in-app billing.
 * It carries a BillingResult describing the failure.
 */
public class BillingException extends Exception {
    BillingResult result;

    public BillingException(int response, String message) {
        // The code and message are first wrapped in a new BillingResult.
        this(new BillingResult(response, message));
    }
    public BillingException(int response, String message, Exception cause) {
        this(new BillingResult(response, message), cause);
    }
    public BillingException(BillingResult r) {
        this(r, null);
    }
    public BillingException(BillingResult r, Exception cause) {
        super(r.getMessage(), cause);
        result = r;
    }

    public BillingResult getResult() { return result; }
};
