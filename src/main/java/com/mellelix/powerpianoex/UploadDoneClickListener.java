package com.mellelix.powerpianoex;

import android.view.View;

class UploadDoneClickListener implements View.OnClickListener {

    final UploadFileActivity activity;

    UploadDoneClickListener(UploadFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Every upload result sets uploadDone, so after a result this closes the screen;
        // before one arrives, it cancels.
        if (activity.uploadDone == true) {
            activity.finish();
        } else {
            activity.cancelUpload();
        }
    }
}
