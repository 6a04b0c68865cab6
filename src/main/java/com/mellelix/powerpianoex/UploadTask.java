package com.mellelix.powerpianoex;

import android.os.AsyncTask;

import com.mellelix.util.Uploader;

public class UploadTask extends AsyncTask<String, Integer, Void> {

    final UploadFileActivity activity;

    protected UploadTask(UploadFileActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Uploads each path in turn on the background thread, so every path shares the song name and
     * artist the activity holds at that time.
     */
    protected Void doInBackground(String... songPaths) {
        for (String songPath : songPaths) {
            Uploader.uploadMidi(songPath, AppConfig.getInstance().uploadSongUrl, activity,
                    activity.songName, activity.artist);
        }
        return null;
    }

}
