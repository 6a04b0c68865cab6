// Stand-in for the Amazon in-app purchasing SDK (answers unpaid).
package com.amazon.inapp.purchasing;

import java.util.Set;

public final class PurchaseUpdatesResponse {
    public enum PurchaseUpdatesRequestStatus { SUCCESSFUL, FAILED, NOT_SUPPORTED }

    private final String userId;
    private final Set<Receipt> receipts;
    private final Set<String> revokedSkus;
    private final Offset offset;

    PurchaseUpdatesResponse(String userId, Set<Receipt> receipts, Set<String> revokedSkus,
            Offset offset) {
        this.userId = userId;
        this.receipts = receipts;
        this.revokedSkus = revokedSkus;
        this.offset = offset;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Always SUCCESSFUL here; the SDK reports the real status.
     */
    public PurchaseUpdatesRequestStatus getPurchaseUpdatesRequestStatus() {
        return PurchaseUpdatesRequestStatus.SUCCESSFUL;
    }

    public Set<Receipt> getReceipts() {
        return receipts;
    }

    public Set<String> getRevokedSkus() {
        return revokedSkus;
    }

    public Offset getOffset() {
        return offset;
    }

    /**
     * Never more pages here, unlike the SDK.
     */
    public boolean isMore() {
        return false;
    }
}
