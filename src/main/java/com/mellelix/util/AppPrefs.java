/*
 * Static getters and setters over the AppPrefs preferences file. Each call looks the file up
 * again, and Android serves repeat lookups of the same name from its in-process cache.
 */
package com.mellelix.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class AppPrefs {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
    }

    public static boolean isAdsEnabled(Context context) {
        // Ads count as enabled until they are explicitly set to false.
        return prefs(context).getBoolean("adsEnabled", true);
    }

    public static void setAdsEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("adsEnabled", enabled).commit();
    }

    public static boolean isProductPurchased(Context context) {
        // Reads false until a purchase has been recorded.
        return prefs(context).getBoolean("productPurchased", false);
    }

    public static void setProductPurchased(Context context, boolean purchased) {
        // commit blocks until the value is written, and its boolean result is not used.
        prefs(context).edit().putBoolean("productPurchased", purchased).commit();
    }

    public static int getLaunchTimes(Context context) {
        // Returns zero until a launch count has been saved.
        return prefs(context).getInt("launchTimes", 0);
    }

    public static void setLaunchTimes(Context context, int launchTimes) {
        prefs(context).edit().putInt("launchTimes", launchTimes).commit();
    }

    public static int getTapJoyPoints(Context context) {
        return prefs(context).getInt("tapJoyPoints", 0);
    }
}
