/*
 * LocalFileListView implements this to refresh its adapter.
 */
package com.mellelix.filebrowser;

/**
 * Told each time a file list has changed.
 */
public interface FileListEventListener {
	void onFileListEvent(String message);
}
