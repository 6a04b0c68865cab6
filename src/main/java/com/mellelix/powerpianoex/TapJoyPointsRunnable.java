/*
 * Calls the app's TapJoy total-points query when run.
 */
package com.mellelix.powerpianoex;

class TapJoyPointsRunnable implements Runnable {

    final PowerPianoEx app;

    TapJoyPointsRunnable(PowerPianoEx app) {
        this.app = app;
    }


    @Override
    public void run() {
        app.getTapJoyTotalPoints();
    }
}
