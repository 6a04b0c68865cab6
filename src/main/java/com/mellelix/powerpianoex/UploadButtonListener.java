/*
 * Starts the upload on the owning upload activity when the button this listener is attached to is
 * clicked.
 */
package com.mellelix.powerpianoex;

import android.view.View;

class UploadButtonListener implements View.OnClickListener {

    final UploadFileActivity activity;

    UploadButtonListener(UploadFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startUploadFile();
    }
}
