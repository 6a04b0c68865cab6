/*
 * Dialog button handler that cancels the dialog it was clicked in, whichever button was pressed.
 */
package com.mellelix.powerpianoex;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final PowerPianoEx app;

    CancelDialogListener(PowerPianoEx app) {
        this.app = app;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
