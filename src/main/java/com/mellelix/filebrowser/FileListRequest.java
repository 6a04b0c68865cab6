/*
 * Immutable pair of a folder path and the showHidden flag.
 */
package com.mellelix.filebrowser;

public class FileListRequest {
	final String path;
	final boolean showHidden;

	public FileListRequest(String path, boolean showHidden) {
		this.path = path;
		this.showHidden = showHidden;
	}
}
