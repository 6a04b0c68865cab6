/*
 * Turns a File array into FileEntry records in array order, skipping dot-named files unless hidden
 * files are requested.
 */
package com.mellelix.filebrowser;

import java.io.File;
import java.util.ArrayList;

public class FileListResult {
	public ArrayList<FileEntry> entries = new ArrayList<FileEntry>();

	/**
	 * One entry per file; names starting with '.' are left out unless showHidden. A null listing,
	 * as an unreadable folder gives, has no entries.
	 */
	public void setFiles(File[] files, boolean showHidden) {
		// Cleared first, so a reused result never keeps entries from an earlier listing.
		entries.clear();
		if (files == null)
			return;
		for (File file : files) {
			if (!showHidden && file.getName().startsWith("."))
				continue;
			FileEntry entry = new FileEntry();
			entry.setData(file.getAbsolutePath(), file.isDirectory(), file.length());
			entries.add(entry);
		}
	}
}
