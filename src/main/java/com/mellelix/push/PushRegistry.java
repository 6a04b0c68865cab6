/*
 * Keeps two push flags in the PushRegistry preferences and posts requests to the push backend. The
 * backend's base URL comes from the push_server_url string resource, with a path such as /register
 * appended. Both senders pass name/value pairs, including the device ID from Cocos2dxHelper, to
 * post. post joins them into a form body, sends it, and reduces the outcome to a boolean.
 */
package com.mellelix.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.mellelix.powerflutefree.R;

import org.cocos2dx.lib.Cocos2dxHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

// Push settings and the push backend calls; the calls block, so run them off the UI thread.
public class PushRegistry {
    private static final String TAG = "PushRegistry";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("PushRegistry", Context.MODE_PRIVATE);
    }

    public static boolean isGcmEnabled(Context context) {
        // Push counts as enabled until it has been set to false.
        return prefs(context).getBoolean("gcmEnabled", true);
    }

    public static void setGcmEnabled(Context context, boolean enabled) {
        // commit writes synchronously, so the flag is on disk before the call returns.
        prefs(context).edit().putBoolean("gcmEnabled", enabled).commit();
    }

    public static boolean isRegistered(Context context) {
        // Reads false until a registration has been recorded.
        return prefs(context).getBoolean("registered", false);
    }

    public static void setRegistered(Context context, boolean registered) {
        prefs(context).edit().putBoolean("registered", registered).commit();
    }

    public static boolean sendRegistrationId(Context context, String regId, String platform, String language) {
        return post(context, "/register", "regId", regId, "platform", platform,
                "language", language, "device", Cocos2dxHelper.getDeviceId());
    }

    public static void sendLanguage(Context context, String platform, String language) {
        // The result is dropped here; a failure is only logged inside post.
        post(context, "/language", "platform", platform, "language", language,
                "device", Cocos2dxHelper.getDeviceId());
    }

    // Posts name/value pairs as a form; true when the backend answers 200.
    private static boolean post(Context context, String path, String... pairs) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            // Pairs are read two at a time, and an odd trailing name has no value and is skipped.
            // For example, "platform", "android", "language", "pt BR" gives
            // platform=android&language=pt+BR.
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                if (body.length() > 0) body.append('&');
                // A null value is sent as the name followed by '=' and nothing else.
                String value = pairs[i + 1] == null ? "" : pairs[i + 1];
                // Only values are URL-encoded; names are written as given.
                body.append(pairs[i]).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
            byte[] data = body.toString().getBytes("UTF-8");
            URL url = new URL(context.getString(R.string.push_server_url) + path);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Fixed-length mode sends a Content-Length header and streams the body without
            // buffering it all first.
            conn.setFixedLengthStreamingMode(data.length);
            OutputStream out = conn.getOutputStream();
            out.write(data);
            out.close();
            // Any status other than 200, including 204 or a redirect, counts as failure.
            return conn.getResponseCode() == 200;
        } catch (IOException e) {
            // Network and I/O errors never escape: they are logged with the path and turned into
            // false.
            Log.e(TAG, "post " + path + " failed", e);
            return false;
        } finally {
            // Disconnect runs on success and on failure alike.
            if (conn != null) conn.disconnect();
        }
    }
}
