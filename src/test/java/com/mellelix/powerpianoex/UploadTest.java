/*
 * Checks uploading a picked song to the backend. pickForUpload goes through the browser in upload
 * mode, which ends the browser and starts UploadFileActivity; the other tests open that screen
 * directly with an "uploadFile" extra. upload fills the fields and presses Upload, and resultText
 * waits for the outcome.
 */
package com.mellelix.powerpianoex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.mellelix.powerflutefree.R;
import com.mellelix.util.FileUtils;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UploadTest extends AppTestBase {
    File song;

    @Before
    public void makeSong() throws Exception {
        song = new File(Environment.getExternalStorageDirectory(), "song.mid");
        // The content differs on each run, so its MD5, which names the stored copy, is new and the
        // first upload is not seen as existing.
        Files.write(song.toPath(), ("MThd" + System.nanoTime()).getBytes("UTF-8"));
    }

    static UploadFileActivity pickForUpload() {
        FileBrowserActivity browser = FileBrowserTest.openBrowser(true);
        FileBrowserTest.click(browser, "song");
        Intent intent = shadowOf(browser).getNextStartedActivity();
        assertTrue(browser.isFinishing());
        return Robolectric.buildActivity(UploadFileActivity.class, intent).setup().get();
    }

    static void upload(UploadFileActivity screen, String songName, String artist) {
        screen.editTextSongName.setText(songName);
        screen.editTextArtist.setText(artist);
        screen.mButtonUpload.performClick();
        settle();
    }

    static String resultText(UploadFileActivity screen) {
        // Waits until uploadDone is set or the error text shows, then returns whatever text is
        // shown.
        waitFor(() -> screen.uploadDone || screen.infoText.getText().equals(screen.getString(R.string.uploading_error)));
        return screen.infoText.getText().toString();
    }

    @Test
    public void pickedSongIsUploadedOnceThenExists() throws Exception {
        UploadFileActivity screen = pickForUpload();
        upload(screen, "Elise", "Beethoven");
        assertEquals(screen.getString(R.string.uploading_sucessful), resultText(screen));
        // The backend keeps the upload under its MD5 plus ".mid", and its bytes must match the
        // local file.
        File stored = new File(backend.songFolder, FileUtils.computeFileMd5(song.getPath()) + ".mid");
        assertArrayEquals(Files.readAllBytes(song.toPath()), Files.readAllBytes(stored.toPath()));
        // After success the cancel button reads OK and finishes the screen.
        assertEquals(screen.getString(R.string.OK), screen.mButtonCancel.getText().toString());
        screen.mButtonCancel.performClick();
        assertTrue(screen.isFinishing());

        // The same file a second time is answered as already existing.
        UploadFileActivity again = pickForUpload();
        upload(again, "Elise", "Beethoven");
        assertEquals(again.getString(R.string.uploading_exist), resultText(again));
    }

    @Test
    public void emptyFieldIsRefused() {
        UploadFileActivity screen = Robolectric.buildActivity(UploadFileActivity.class,
                new Intent().putExtra("uploadFile", song.getPath())).setup().get();
        // An artist of only spaces counts as empty: a toast shows, the form stays and the
        // uploading layout stays hidden.
        upload(screen, "Song", "  ");
        assertEquals(screen.getString(R.string.text_is_emtpy), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.layoutForm.getVisibility());
        assertEquals(View.GONE, screen.layoutUploading.getVisibility());
    }

    @Test
    public void serverDownGivesTheErrorText() {
        // The URL points where the test expects nothing to answer.
        AppConfig.getInstance().uploadSongUrl = "http://127.0.0.1:9/upload";
        UploadFileActivity screen = Robolectric.buildActivity(UploadFileActivity.class,
                new Intent().putExtra("uploadFile", song.getPath())).setup().get();
        upload(screen, "Song", "Artist");
        assertEquals(screen.getString(R.string.uploading_error), resultText(screen));
    }

    @Test
    public void cancelledUploadLeavesTheFormAlone() throws Exception {
        UploadFileActivity screen = Robolectric.buildActivity(UploadFileActivity.class,
                new Intent().putExtra("uploadFile", song.getPath())).setup().get();
        // Port 0 binds a free port, and the socket never replies, so the upload is still pending
        // when Cancel is clicked.
        try (ServerSocket silentServer = new ServerSocket(0)) {
            AppConfig.getInstance().uploadSongUrl = "http://127.0.0.1:" + silentServer.getLocalPort() + "/upload";
            upload(screen, "Song", "Artist");
            screen.mButtonCancel.performClick();
        }
        settle();
        // Cancel brings the form back and keeps its label, unlike success, which turns the label
        // into OK.
        assertEquals(View.VISIBLE, screen.layoutForm.getVisibility());
        assertEquals(screen.getString(R.string.Cancel), screen.mButtonCancel.getText().toString());
    }
}
