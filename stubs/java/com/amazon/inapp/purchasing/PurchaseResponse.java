// Stand-in for the Amazon in-app purchasing SDK (answers unpaid).
package com.amazon.inapp.purchasing;

public final class PurchaseResponse {
    public enum PurchaseRequestStatus { SUCCESSFUL, FAILED, INVALID_SKU, ALREADY_ENTITLED }

    private final String requestId;

    PurchaseResponse(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }

    // Unpaid: every purchase fails and carries no receipt.
    public PurchaseRequestStatus getPurchaseRequestStatus() {
        return PurchaseRequestStatus.FAILED;
    }

    public Receipt getReceipt() {
        return null;
    }
}
