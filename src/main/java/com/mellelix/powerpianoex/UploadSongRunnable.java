/*
 * Asks the current activity to upload the song at the path captured at construction.
 */
package com.mellelix.powerpianoex;

final class UploadSongRunnable implements Runnable {

    final String songPath;

    UploadSongRunnable(String songPath) {
        this.songPath = songPath;
    }

    @Override
    public void run() {
        PowerPianoEx.thisActivity.uploadSong(songPath);
    }
}
