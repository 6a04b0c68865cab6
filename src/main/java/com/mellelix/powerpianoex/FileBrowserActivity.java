/*
 * Screen hosting the local file list: the Back and Home buttons and list events are handled by
 * listener objects that hold this activity, and uploadFile hands a chosen path to
 * UploadFileActivity.
 */
package com.mellelix.powerpianoex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mellelix.filebrowser.LocalFileListView;
import com.mellelix.powerflutefree.R;

public class FileBrowserActivity extends Activity {
	LocalFileListView fileListView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_file_browser);
		fileListView = findViewById(R.id.fileBrowser);
		findViewById(R.id.buttonBack)
			.setOnClickListener(new BackClickListener(this));
		findViewById(R.id.buttonHome)
			.setOnClickListener(new HomeClickListener(this));
		fileListView.setEventListener(new FileBrowserCallback(this));
	}
	
    void uploadFile(String filePath) {
 	   Intent intent = new Intent(this, UploadFileActivity.class);
	   // The path travels under the "uploadFile" extra, which UploadFileActivity reads in
	   // onCreate.
	   intent.putExtra("uploadFile", filePath);
	   startActivity(intent);
    }

}
