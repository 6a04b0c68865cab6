/*
 * Covers the name dialog the game opens with inputUserNameDialogJNI. openDialog and enter return
 * the latest dialog, so a test can see whether pressing a button opened a new one.
 */
package com.mellelix.powerpianoex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.mellelix.powerflutefree.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class UserNameTest extends AppTestBase {

    static AlertDialog openDialog(String name) {
        PowerPianoEx.inputUserNameDialogJNI(name);
        settle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static AlertDialog enter(AlertDialog dialog, String name, int button) {
        ((EditText) dialog.findViewById(R.id.editTextName)).setText(name);
        dialog.getButton(button).performClick();
        settle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void okHandsTheTrimmedNameToTheGame() {
        startApp();
        AlertDialog dialog = openDialog("Anna");
        EditText name = dialog.findViewById(R.id.editTextName);
        assertEquals("Anna", name.getText().toString());
        // The whole prefilled name is selected: 4 characters for "Anna".
        assertEquals(4, name.getSelectionEnd() - name.getSelectionStart());
        enter(dialog, "  Bob ", DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        // OK trims "  Bob " to "Bob" before passing it to the game.
        assertEquals("nativeSetUserName Bob\n", gameLines());
    }

    @Test
    public void refusedNameShowsTheDialogAgain() {
        PowerPianoEx app = startApp().get();
        // A blank name and a name with quote characters are both refused with the
        // invalidCharInName toast. A new dialog then opens holding the name it was first opened
        // with, not the refused text.
        for (String refused : new String[] {"   ", "Bo'\"b"}) {
            AlertDialog dialog = openDialog("Anna");
            AlertDialog again = enter(dialog, refused, DialogInterface.BUTTON_POSITIVE);
            assertEquals(app.getString(R.string.invalidCharInName), ShadowToast.getTextOfLatestToast());
            assertNotSame(dialog, again);
            assertTrue(again.isShowing());
            assertEquals("Anna", ((EditText) again.findViewById(R.id.editTextName)).getText().toString());
            again.dismiss();
        }
        // No refused name may reach the game.
        assertEquals("", gameLines());
    }

    @Test
    public void cancelSendsNothing() {
        startApp();
        AlertDialog dialog = openDialog("Anna");
        enter(dialog, "Bob", DialogInterface.BUTTON_NEGATIVE);
        // Cancel closes the dialog without sending the typed name.
        assertFalse(dialog.isShowing());
        assertEquals("", gameLines());
    }
}
