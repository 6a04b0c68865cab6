/*
 * Opens the user-name dialog on the current activity, passing it the name captured at
 * construction.
 */
package com.mellelix.powerpianoex;

final class InputUserNameRunnable implements Runnable {

    final String userName;

    InputUserNameRunnable(String userName) {
        this.userName = userName;
    }

    @Override
    public void run() {
        PowerPianoEx.thisActivity.inputUserNameDialog(userName);
    }
}
