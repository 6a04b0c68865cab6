/*
 * Opens the store listing for the app whose id is in app.buyAppId, using a Google Play market link
 * or an Amazon web link according to the current activity's store setting; any other store value
 * does nothing.
 */
package com.mellelix.powerpianoex;

import android.content.Intent;
import android.net.Uri;

class BuyAppRunnable implements Runnable {

    final PowerPianoEx app;

    BuyAppRunnable(PowerPianoEx app) {
        this.app = app;
    }


    @Override
    public void run() {
        if (PowerPianoEx.thisActivity.store == PowerPianoEx.STORE_GOOGLEPLAY) {
            Uri appUri = Uri.parse("market://details?id=" + app.buyAppId);
            Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, appUri);

            PowerPianoEx.thisActivity.startActivity(rateAppIntent);
        } else if (PowerPianoEx.thisActivity.store == PowerPianoEx.STORE_AMAZON) {
            Intent rateAppIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + app.buyAppId));
            // Only the Amazon intent gets the new-task flag; the Google Play intent is started
            // without it.
            rateAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PowerPianoEx.thisActivity.startActivity(rateAppIntent);
        }
    }
}
