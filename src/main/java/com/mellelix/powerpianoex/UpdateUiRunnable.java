/*
 * Asks native code to refresh the user interface when run.
 */
package com.mellelix.powerpianoex;

final class UpdateUiRunnable implements Runnable {
    @Override
    public void run() {
        PowerPianoEx.nativeUpdateUI();
    }
}
