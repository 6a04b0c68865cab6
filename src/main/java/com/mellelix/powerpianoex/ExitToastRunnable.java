/*
 * Shows a short toast on the current activity telling the user that a second back press exits.
 */
package com.mellelix.powerpianoex;

import android.widget.Toast;

final class ExitToastRunnable implements Runnable {
    @Override
    public void run() {
        Toast exitMessage = Toast.makeText(PowerPianoEx.thisActivity,
                "Press back key again to exit", Toast.LENGTH_SHORT);
        exitMessage.show();
    }
}
