/*
 * Uploads each given MIDI path in turn off the UI thread to the configured upload URL, tagging
 * each with the activity's song name and artist, and acts as the listener for transfer events.
 */
package com.mellelix.powerpianoex;

import android.os.AsyncTask;

import com.mellelix.util.TransferListener;
import com.mellelix.util.Uploader;

public class UploadTask extends AsyncTask<String, Integer, Void> implements TransferListener {

    final UploadFileActivity activity;

    protected UploadTask(UploadFileActivity activity) {
        super();
        this.activity = activity;
    }

    protected Void doInBackground(String... songPaths) {
        // The same song name and artist are sent with every path.
        for (String songPath : songPaths) {
            Uploader.uploadMidi(songPath, AppConfig.getInstance().uploadSongUrl, this,
                    activity.songName, activity.artist);
        }
        return null;
    }

    /** Hands the upload's events on to the activity until the task is cancelled. */
    @Override
    public void transferStatusEvent(int eventCode, int eventData) {
        if (!isCancelled())
            activity.transferStatusEvent(eventCode, eventData);
    }

}
