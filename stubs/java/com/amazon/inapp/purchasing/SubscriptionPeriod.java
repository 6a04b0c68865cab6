// Stand-in for the Amazon in-app purchasing SDK (answers unpaid).
package com.amazon.inapp.purchasing;

import java.util.Date;

public final class SubscriptionPeriod {
    private final Date start;
    private final Date end;

    SubscriptionPeriod(Date start, Date end) {
        this.start = start;
        this.end = end;
    }

    public Date getStartDate() {
        return start;
    }

    public Date getEndDate() {
        return end;
    }
}
