package com.mellelix.powerpianoex;

import android.view.View;

class UploadDoneClickListener implements android.view.View.OnClickListener {

    final UploadFileActivity activity;

    UploadDoneClickListener(UploadFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Every upload result sets uploadSuccessful, so after a result this closes the screen;
        // before one arrives, it cancels.
        if (activity.uploadSuccessful == true) {
            activity.finish();
        } else {
            activity.cancelDownload();
        }
    }
}
