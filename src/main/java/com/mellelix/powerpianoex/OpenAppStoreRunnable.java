/*
 * Opens this app's store page, taking the id from the running package name for both the Google
 * Play market link and the Amazon web link; store values other than these two do nothing.
 */
package com.mellelix.powerpianoex;

import android.content.Intent;
import android.net.Uri;

final class OpenAppStoreRunnable implements Runnable {
    @Override
    public void run() {
        if (PowerPianoEx.thisActivity.store == PowerPianoEx.STORE_GOOGLEPLAY) {
            Uri appUri = Uri.parse("market://details?id=" + PowerPianoEx.thisActivity.getPackageName());
            Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, appUri);

            PowerPianoEx.thisActivity.startActivity(rateAppIntent);
        } else if (PowerPianoEx.thisActivity.store == PowerPianoEx.STORE_AMAZON) {
            Intent rateAppIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + PowerPianoEx.thisActivity.getPackageName()));
            // Only the Amazon intent gets the new-task flag.
            rateAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PowerPianoEx.thisActivity.startActivity(rateAppIntent);
        }
    }
}
