/*
 * Collects a song name and artist for the file path passed in the "uploadFile" extra and runs the
 * upload in an UploadTask: the form layout is swapped for a progress layout while it runs, and
 * cancelling swaps them back. Transfer events arrive through transferStatusEvent and are posted to
 * mHandler, so the views change only on the UI thread.
 */
package com.mellelix.powerpianoex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mellelix.powerflutefree.R;
import com.mellelix.util.TransferListener;

/**
 * Uploads a song file together with its name and artist.
 *
 */
public class UploadFileActivity extends Activity implements TransferListener {
	ProgressDialog dialog;
	ProgressBar progressBarDownload;
	Button mButtonUpload;
	Button mButtonCancel;
	String uploadFile;
	LinearLayout layoutForm;
	LinearLayout layoutUploading;
	TextView infoText;
	EditText editTextSongName;
	EditText editTextArtist;
	String songName;
	String artist;
	Handler mHandler;
	boolean uploadDone;
	UploadTask task;
	static final String TAG = "UploadFileActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uploading_file);
		Bundle extras = getIntent().getExtras();
		// Starts empty, but a present Bundle without the extra leaves it null, which the toast
		// check below treats the same as empty.
		uploadFile = "";
		if (extras != null) 
			uploadFile = extras.getString("uploadFile");
		uploadDone = false;
		mButtonUpload = findViewById(R.id.buttonUpload);
		mButtonCancel = findViewById(R.id.buttonCancel);
		progressBarDownload = findViewById(R.id.progressBarDownload);

		progressBarDownload.setMax(100);
		infoText = findViewById(R.id.textDownloadingInfo);
		layoutForm = findViewById(R.id.layoutForm);
		layoutUploading = findViewById(R.id.layoutUploading);
		layoutUploading.setVisibility(View.GONE);
		editTextSongName = findViewById(R.id.editTextSongName);
		editTextArtist = findViewById(R.id.editTextArtist);
		mHandler = new Handler();

		mButtonUpload.setOnClickListener(new UploadButtonListener(this));
		mButtonCancel.setOnClickListener(new UploadDoneClickListener(this));
		if (uploadFile == null || uploadFile.length() == 0)
			Toast.makeText(this, getString(R.string.please_select_file),
					Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Both fields must be non-empty after trimming, or a toast is shown and the form stays; a
	 * valid start hides the form, shows progress and starts a new task, replacing the reference to
	 * any earlier one.
	 */
	final void startUploadFile() {
		songName = editTextSongName.getEditableText().toString().trim();
		artist = editTextArtist.getEditableText().toString().trim();
		if (songName.length() == 0 || artist.length() == 0) {
			Toast.makeText(this, getString(R.string.text_is_emtpy), Toast.LENGTH_LONG).show();
			return;
		}
		if (dialog != null)
			dialog.dismiss();
		layoutForm.setVisibility(View.GONE);
		mButtonCancel.setText(R.string.Cancel);
		layoutUploading.setVisibility(View.VISIBLE);
		infoText.setText(getString(R.string.uploading_progress));
		task = new UploadTask(this);
		task.execute(uploadFile);
	}

	final void cancelUpload() {
		// cancel(true) may interrupt the running upload thread; the form is shown again so the
		// user can retry.
		if (task != null)
			task.cancel(true);
		layoutForm.setVisibility(View.VISIBLE);
		layoutUploading.setVisibility(View.GONE);
	}
	
	@Override
	public void onBackPressed() {
		// A hidden form means the progress view is showing, so the task is cancelled before the
		// activity closes.
		if (layoutForm.getVisibility() != View.VISIBLE)
			cancelUpload();
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void transferStatusEvent(int eventCode, int eventData) {
		// Codes 1 to 4 reset progress, report a result, report an error and update progress;
		// eventData is passed only to the result and progress handlers, and any other code is
		// ignored.
		switch (eventCode) {
		case 1:
			mHandler.post(new ResetProgressRunnable(this));
			break;
		case 2:
			mHandler.post(new UploadResultRunnable(this, eventData));
			break;
		case 3:
			mHandler.post(new UploadErrorRunnable(this));
			break;
		case 4:
			mHandler.post(new UploadProgressRunnable(this, eventData));
			break;

		}
	}
}
