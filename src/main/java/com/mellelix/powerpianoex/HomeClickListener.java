/*
 * Looks up the browser through the activity's fileListView at click time. It calls the same
 * refresh that the list view runs when it is created.
 */
package com.mellelix.powerpianoex;

import android.view.View;

/**
 * Returns the browser to its root.
 */
class HomeClickListener implements View.OnClickListener {

    final FileBrowserActivity activity;

    HomeClickListener(FileBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.fileListView.browser.refresh();
    }
}
