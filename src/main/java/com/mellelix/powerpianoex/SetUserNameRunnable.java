/*
 * Passes the stored user name to native code; the app reference is kept but not used here.
 */
package com.mellelix.powerpianoex;

class SetUserNameRunnable implements Runnable {

    final PowerPianoEx app;
    final String userName;

    SetUserNameRunnable(PowerPianoEx app, String userName) {
        this.app = app;
        this.userName = userName;
    }

    @Override
    public void run() {
        PowerPianoEx.nativeSetUserName(userName);
    }
}
