/*
 * Feeds the browser's entries to the list widget: the count and each row come straight from the
 * owning view's LocalFileBrowser items, so rows follow that list whenever the widget redraws.
 */
package com.mellelix.filebrowser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellelix.powerflutefree.R;
import com.mellelix.util.FileUtils;

class FileListAdapter extends BaseAdapter {
	@Override
	public int getCount() {
		return listView.browser.getItemCount();
	}

	@Override
	public Object getItem(int position) {
		// No item objects or stable ids are exposed; rows are built only from the index in
		// getView.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		// A recycled row is reused as it is and only a missing one is inflated, so the text set
		// below replaces the previous row's values.
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(
					listView.getContext());
			view = inflater.inflate(R.layout.localfile_list_item, null);
		}
		TextView fileNameView = view.findViewById(R.id.textViewFileName);
		TextView fileSizeView = view.findViewById(R.id.textViewFileSize);
		ImageView imageView = view.findViewById(R.id.imageFileType);
		
		FileEntry entry = (FileEntry) (listView.browser.items.get(index));
		if (entry != null) {
			fileNameView.setText(entry.getDisplayName());
			// Folders show no size and the folder icon; files get a formatted size and the music
			// icon.
			if (entry.isDirectory) {
				fileSizeView.setText("");
				imageView.setImageResource(R.drawable.folder);
			} else {
				imageView.setImageResource(R.drawable.music);
				String sizeString = FileUtils.formatFileSize(entry.size);
				fileSizeView.setText(sizeString);
			}
		} else {
			fileNameView.setText("");
			fileSizeView.setText("");
		}
		return view;
	}
	
	final LocalFileListView listView;
	public FileListAdapter(LocalFileListView listView) {
		super();
		this.listView = listView;
	}
}
