/*
 * Tracks a current directory under external storage and refills items on each move: the list is
 * cleared, a "..." parent row is added unless at the root, and a ListFilesTask is started whose
 * results onFilesLoaded appends before notifying the listener. Starting a new load cancels the
 * previous task, so its late results are dropped.
 */
package com.mellelix.filebrowser;

import android.os.Environment;

import com.mellelix.util.FileUtils;

import java.util.ArrayList;

public class LocalFileBrowser extends FileListBase {

	public ArrayList items = new ArrayList();
	private String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
	private String currentPath = rootPath;
	private ListFilesTask task;
	
	public String getRootPath() {
		return rootPath;
	}
	
	@Override
	protected void onFilesLoaded(FileListResult result) {
		for(FileEntry entry: result.entries) {
			items.add(entry);
		}
		notifyEvent(eventListener, "");
	}
	
	/**
	 * Absolute paths outside the root are refused with false; going up falls back to rootPath when
	 * the parent is unknown or shorter than the root.
	 */
	public boolean navigate(String path, boolean isAbsolutePath) {
		if (isAbsolutePath) {
			if (!path.startsWith(rootPath))
					return false;
			currentPath = path;
		} else if (path == "...") {
			currentPath = FileUtils.getDirectoryIfValid(currentPath);
			if (currentPath == null)
				currentPath = rootPath;
			else if (currentPath.length() < rootPath.length()) {
				currentPath = rootPath;
			}
		} else
			currentPath += "/" + path;
		loadCurrentDirectory();
		return true;
	}
	
	public void refresh() {
		navigate(getRootPath(), true);
	}
	
	public boolean goUp() {
		return navigate("...", false);
	}

	public int getItemCount() {
		return items.size();
	}
	
	/**
	 * Load current directory
	 */
	public void loadCurrentDirectory() {
		clearItems();
		// Case-insensitive, so a path differing from the root only in letter case still counts as
		// the root and gets no parent row.
		if (!currentPath.equalsIgnoreCase(rootPath)) {
			FileEntry parentEntry = new FileEntry();
			parentEntry.setData("...", true, 0);
			items.add(parentEntry);
		}
		FileListRequest r = new FileListRequest(currentPath, false);
		if (task != null)
			task.cancel(false);
		task = new ListFilesTask(this);
		task.execute(r);
	}

	public void clearItems() {
		items.clear();
	}
}
