/*
 * Shows upload progress as both text and bar position on the upload screen.
 */
package com.mellelix.powerpianoex;

import com.mellelix.powerflutefree.R;

class UploadProgressRunnable implements Runnable {

    final UploadFileActivity activity;
    final int progress;
    UploadProgressRunnable(UploadFileActivity activity, int progress) {
        this.activity = activity;
        this.progress = progress;
    }
    @Override
    public void run() {
        // For a progress of 42 the text reads the localized uploading label followed by ": 42 %".
        activity.infoText.setText(activity.getString(R.string.uploading_progress) + ": " + progress + " %");
        activity.progressBarDownload.setProgress(progress);
    }
}
