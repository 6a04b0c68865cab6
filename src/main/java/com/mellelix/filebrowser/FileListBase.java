/*
 * Shared base for file lists: it holds the listener that is told of changes and one main-thread
 * handler.
 */
package com.mellelix.filebrowser;

import android.os.Handler;
import android.os.Looper;

/**
 * Base of the file lists: listings are loaded in the background and handed back on the main
 * thread through handler, and each change is told to eventListener.
 */
public abstract class FileListBase {

	/**
	 * The handler is static, so every list shares one handler bound to the main looper.
	 */
	static final Handler handler = new Handler(Looper.getMainLooper());

	protected FileListEventListener eventListener;

	/**
	 * A null listener is skipped, so a list works before any listener is attached.
	 */
	protected void notifyEvent(FileListEventListener listener, String message) {
		if (listener != null)
			listener.onFileListEvent(message);
	}

	protected abstract void onFilesLoaded(FileListResult result);
}
