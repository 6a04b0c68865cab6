/*
 * Binds a FileListAdapter and a LocalFileBrowser to a ListView. Browser events and folder clicks
 * both end in notifyDataSetChanged, so the list redraws.
 */
package com.mellelix.filebrowser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Shows a LocalFileBrowser: a click on a folder opens it, a click on a file hands its path to the
 * listener. The root is loaded when the view is created.
 */
public class LocalFileListView extends ListView implements FileListEventListener, AdapterView.OnItemClickListener {

	public LocalFileBrowser browser = new LocalFileBrowser();
	final FileListAdapter adapter = new FileListAdapter(this);
	FileSelectListener selectListener;

	public LocalFileListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAdapter(adapter);
		setOnItemClickListener(this);
		// The listener is set before refresh, so the first listing's event reaches this view.
		browser.eventListener = this;
		browser.refresh();
	}

	public void setEventListener(FileSelectListener listener) {
		selectListener = listener;
	}

	@Override
	public void onFileListEvent(String message) {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked position is used as an index into browser.items, so the rows shown must
		// follow that list's order.
		FileEntry entry = (FileEntry) browser.items.get(position);
		if (entry.isDirectory) {
			browser.navigate(entry.getFileName(), false);
			// Redraws at once after navigating, without waiting for a browser event.
			adapter.notifyDataSetChanged();
		} else if (selectListener != null) {
			selectListener.onFileSelected(entry.getPath());
		}
	}
}
