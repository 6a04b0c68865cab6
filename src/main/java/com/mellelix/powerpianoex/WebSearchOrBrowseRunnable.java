/*
 * Either starts a web search for the localized MIDI search keyword or opens the app's file
 * browser, depending on the flag given at construction.
 */
package com.mellelix.powerpianoex;

import android.app.SearchManager;
import android.content.Intent;

import com.mellelix.powerflutefree.R;

final class WebSearchOrBrowseRunnable implements Runnable {

    final boolean openSearch;

    WebSearchOrBrowseRunnable(boolean openSearch) {
        this.openSearch = openSearch;
    }

    @Override
    public void run() {
        if (openSearch) {
            Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
            intent.putExtra(SearchManager.QUERY, PowerPianoEx.thisActivity.getString(R.string.searchMidiKeyWord));
            PowerPianoEx.thisActivity.startActivity(intent);
        } else {
            // The browser is opened without the upload extra, so a selected file is played rather
            // than uploaded.
            Intent intent = new Intent(PowerPianoEx.thisActivity, FileBrowserActivity.class);
            PowerPianoEx.thisActivity.startActivity(intent);
        }
    }
}
