/*
 * Stand-in for Google Cloud Messaging of Google Play services: register issues a fresh
 * registration id for the sender ids given.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    /**
     * A new object comes back on every call, while the library hands back one shared instance.
     */
    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging();
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0 || senderIds[0] == null || senderIds[0].isEmpty())
            throw new IOException("MISSING_SENDER");
        return "gcm-" + UUID.randomUUID();
    }
}
