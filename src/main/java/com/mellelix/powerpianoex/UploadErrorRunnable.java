package com.mellelix.powerpianoex;

import com.mellelix.powerflutefree.R;

/**
 * Shows the error text and a full bar and relabels the button OK. It leaves uploadDone
 * unchanged, so the button still cancels.
 */
class UploadErrorRunnable implements Runnable {

    final UploadFileActivity activity;

    UploadErrorRunnable(UploadFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.infoText.setText(activity.getString(R.string.uploading_error));
        activity.progressBarDownload.setProgress(100);
        activity.mButtonCancel.setText(R.string.OK);
    }
}
