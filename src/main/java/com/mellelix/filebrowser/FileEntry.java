/*
 * Holds one listed file's path, display name without extension, directory flag and size; setData
 * derives every name field from the path in one call.
 */
package com.mellelix.filebrowser;

import com.mellelix.util.FileUtils;

public class FileEntry {
	/**
	 * Empty until setData runs, while fileName stays null until then.
	 */
	private String path = "";
	public boolean isDirectory = false;
	private String displayName = "";
	private String fileName;
	public long size = 0;
	
	public String getFileName() {
		return fileName;
	}

	public void setData(String filePath, boolean isDirectory, long size) {
		this.path = filePath;
		this.displayName = FileUtils.getFileNameWithoutExtension(path);
		fileName = FileUtils.appendSuffix(path, null);
		this.isDirectory = isDirectory;
		this.size = size;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getPath() {
		return path;
	}
}
