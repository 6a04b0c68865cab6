/*
 * Lists directories off the UI thread: each request's files become a result that is posted to the
 * shared handler, where DeliverResultRunnable drops it if this task was cancelled in the meantime.
 */
package com.mellelix.filebrowser;

import android.os.AsyncTask;

import java.io.File;

public class ListFilesTask extends AsyncTask<FileListRequest, Void, Void> {

	final FileListBase owner;
	
	protected ListFilesTask(FileListBase owner) {
		this.owner = owner;
	}

	@Override
	protected Void doInBackground(FileListRequest... requests) {
		for (FileListRequest request: requests) {
			File file = new File(request.path);
			File[] files = file.listFiles();
			FileListResult result = new FileListResult();
			result.setFiles(files, request.showHidden);
			FileListBase.handler.post(new DeliverResultRunnable(this, result));
		}
		return null;
	}
}
