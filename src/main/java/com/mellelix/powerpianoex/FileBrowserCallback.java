package com.mellelix.powerpianoex;

import com.mellelix.filebrowser.FileSelectListener;
import com.mellelix.util.FileUtils;

class FileBrowserCallback implements FileSelectListener {

    final FileBrowserActivity activity;

    FileBrowserCallback(FileBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFileSelected(String filePath) {
        // Uploads the chosen file when the browser was opened for an upload, else opens it in the
        // player; then finishes the browser so it is not left on the back stack.
        if (activity.getIntent().getBooleanExtra("upload", false))
            activity.uploadFile(filePath);
        else
            FileUtils.launchPlayer(activity, filePath);
        activity.finish();
    }
}
