/*
 * LocalFileListView calls this with a clicked file's path, never for folders.
 */
package com.mellelix.filebrowser;

public interface FileSelectListener {
	void onFileSelected(String filePath);
}
