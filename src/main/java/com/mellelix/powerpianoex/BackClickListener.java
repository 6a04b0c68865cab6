/*
 * Button handler that reaches the browser through the activity's fileListView field at click time,
 * so that view must exist by then.
 */
package com.mellelix.powerpianoex;

import android.view.View;

/**
 * Goes up one folder in the browser, never above its root.
 */
class BackClickListener implements View.OnClickListener {

    final FileBrowserActivity activity;

    BackClickListener(FileBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.fileListView.browser.goUp();
    }
}
