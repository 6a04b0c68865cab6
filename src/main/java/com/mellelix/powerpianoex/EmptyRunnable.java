/*
 * Does nothing when run; the stored app reference is never read.
 */
package com.mellelix.powerpianoex;

class EmptyRunnable implements Runnable {

    final PowerPianoEx app;

    EmptyRunnable(PowerPianoEx app) {
        this.app = app;
    }


    @Override
    public void run() {
    }
}
