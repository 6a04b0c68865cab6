/*
 * Sets the upload screen's progress bar back to zero and empties its info text.
 */
package com.mellelix.powerpianoex;

class ResetProgressRunnable implements Runnable {

    final UploadFileActivity activity;

    ResetProgressRunnable(UploadFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressBarDownload.setProgress(0);
        activity.infoText.setText("");
    }
}
