/*
 * Opens this app's store page: a market link built from the running package name for Google Play,
 * or an Amazon web link with a fixed package id for Amazon; other store values do nothing.
 */
package com.mellelix.powerpianoex;

import android.content.Intent;
import android.net.Uri;

final class OpenAppPageRunnable implements Runnable {
    @Override
    public void run() {
        if (PowerPianoEx.thisActivity.store == PowerPianoEx.STORE_GOOGLEPLAY) {
            Uri appUri = Uri.parse("market://details?id=" + PowerPianoEx.thisActivity.getPackageName());
            Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, appUri);

            PowerPianoEx.thisActivity.startActivity(rateAppIntent);
        } else if (PowerPianoEx.thisActivity.store == PowerPianoEx.STORE_AMAZON) {
            Intent rateAppIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.mellelix.powerpianoex"));
            // Only the Amazon intent gets the new-task flag.
            rateAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PowerPianoEx.thisActivity.startActivity(rateAppIntent);
        }
    }
}
