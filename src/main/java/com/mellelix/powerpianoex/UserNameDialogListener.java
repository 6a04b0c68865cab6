/*
 * Handles a click in the user-name dialog: if the app accepts the typed name the dialog is closed,
 * otherwise the dialog is shown again with the name it started from.
 */
package com.mellelix.powerpianoex;

import android.content.DialogInterface;
import android.widget.EditText;

class UserNameDialogListener implements DialogInterface.OnClickListener {

    final PowerPianoEx app;
    final EditText nameInput;
    final String previousName;

    UserNameDialogListener(PowerPianoEx app, EditText nameInput, String previousName) {
        this.app = app;
        this.nameInput = nameInput;
        this.previousName = previousName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean valid = app.setUserName(nameInput.getText().toString());

        if (valid) {
            dialog.cancel();
        } else {
            // The rejected entry is not carried over into the new dialog.
            app.inputUserNameDialog(previousName);
        }
    }
}
