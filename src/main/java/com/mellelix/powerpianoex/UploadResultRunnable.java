/*
 * Shows the final upload outcome: fills the bar, picks the message from the status code, relabels
 * the button OK, and sets uploadDone so the button then closes the screen.
 */
package com.mellelix.powerpianoex;

import com.mellelix.powerflutefree.R;

class UploadResultRunnable implements Runnable {

    final UploadFileActivity activity;
    final int status;

    UploadResultRunnable(UploadFileActivity activity, int status) {
        this.activity = activity;
        this.status = status;
    }

    @Override
    public void run() {
        activity.progressBarDownload.setProgress(100);
        // Status 0 shows the success text, 1 the already-exists text, and any other value the
        // error text.
        if (status == 0) {
            activity.infoText.setText(activity.getString(R.string.uploading_sucessful));
        } else if (status == 1) {
            activity.infoText.setText(activity.getString(R.string.uploading_exist));
        } else {
            activity.infoText.setText(activity.getString(R.string.uploading_error));
        }
        activity.mButtonCancel.setText(R.string.OK);
        activity.uploadDone = true;
    }
}
