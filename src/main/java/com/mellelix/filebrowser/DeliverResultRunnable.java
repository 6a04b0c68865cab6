package com.mellelix.filebrowser;

/**
 * Hands a finished listing back to the task's owner when run, unless a newer listing has
 * cancelled the task.
 */
class DeliverResultRunnable implements Runnable {

	final ListFilesTask task;			
	final FileListResult result;

	 DeliverResultRunnable(ListFilesTask task, FileListResult result) {
		this.task = task;
		this.result = result;
	}
	
	 @Override
	public void run() {
		if (!task.isCancelled())
			task.owner.onFilesLoaded(result);
	}                	
}
