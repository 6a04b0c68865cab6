// Stand-in for the Amazon in-app purchasing SDK (answers unpaid).
package com.amazon.inapp.purchasing;

public final class GetUserIdResponse {
    public enum GetUserIdRequestStatus { SUCCESSFUL, FAILED }

    private final String requestId;
    private final String userId;

    GetUserIdResponse(String requestId, String userId) {
        this.requestId = requestId;
        this.userId = userId;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Always SUCCESSFUL here; the SDK reports each request's actual status.
     */
    public GetUserIdRequestStatus getUserIdRequestStatus() {
        return GetUserIdRequestStatus.SUCCESSFUL;
    }

    public String getUserId() {
        return userId;
    }
}
