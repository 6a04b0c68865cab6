/*
 * Asks the app to request a full-screen TapJoy ad when run.
 */
package com.mellelix.powerpianoex;

class TapJoyFullScreenAdsRunnable implements Runnable {

    final PowerPianoEx app;

    TapJoyFullScreenAdsRunnable(PowerPianoEx app) {
        this.app = app;
    }


    @Override
    public void run() {
        app.requestTapJoyFullScreenAds();
    }
}
