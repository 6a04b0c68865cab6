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
        // Opens the chosen file in the player, then finishes the browser so it is not left on the
        // back stack.
        FileUtils.launchPlayer(activity, filePath);
        activity.finish();
    }
}
