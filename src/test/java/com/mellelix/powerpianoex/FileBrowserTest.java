/*
 * Drives the song browser the game opens, over a tree that makeFiles writes to external storage
 * before each test. openBrowser makes the game's static call and starts FileBrowserActivity from
 * the intent the app sent. rows renders each row as name, folder mark and size, and click picks an
 * entry by its shown name. The tests compare row lists after moving down, up, back and home.
 */
package com.mellelix.powerpianoex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.mellelix.backend.BackendServer;
import com.mellelix.filebrowser.FileEntry;
import com.mellelix.filebrowser.LocalFileListView;
import com.mellelix.powerflutefree.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class FileBrowserTest extends AppTestBase {
    File root;

    @Before
    public void makeFiles() throws Exception {
        root = Environment.getExternalStorageDirectory();
        new File(root, "Songs/Old").mkdirs();
        Files.write(new File(root, "Songs/a.mid").toPath(), new byte[100]);
        // 2048 bytes shows as "top 2 KB" at the root, and the 100 bytes of a.mid show as "a 100
        // B".
        Files.write(new File(root, "top.mid").toPath(), new byte[2048]);
        // No expected list has this dot-named file, so the browser must leave it out.
        Files.write(new File(root, ".hidden.mid").toPath(), new byte[10]);
    }

    /** Opens the browser as the game does, and returns it once the root is listed. */
    static FileBrowserActivity openBrowser(boolean upload) {
        PowerPianoEx app = startApp().get();
        // Both calls open the browser; openMidiBrowser(true) would start a web search instead.
        if (upload)
            PowerPianoEx.uploadSongJNI("http://127.0.0.1:" + BackendServer.PORT + "/upload");
        else
            PowerPianoEx.openMidiBrowser(false);
        settle();
        // The app only sends the intent, so the test checks its target and builds the activity
        // from that intent, extras included.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FileBrowserActivity.class.getName(), intent.getComponent().getClassName());
        FileBrowserActivity browser = Robolectric.buildActivity(FileBrowserActivity.class, intent).setup().get();
        settle();
        return browser;
    }

    /** Each row as the list shows it: name, size, and "/" for the folder icon. */
    static List<String> rows(FileBrowserActivity browser) {
        ListAdapter adapter = browser.fileListView.getAdapter();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, browser.fileListView);
            // A row counts as a folder when its icon came from R.drawable.folder, and it then gets
            // "/", as in "Songs/ " with an empty size.
            int icon = shadowOf(((ImageView) row.findViewById(R.id.imageFileType)).getDrawable()).getCreatedFromResId();
            rows.add(((TextView) row.findViewById(R.id.textViewFileName)).getText()
                    + (icon == R.drawable.folder ? "/" : "") + " "
                    + ((TextView) row.findViewById(R.id.textViewFileSize)).getText());
        }
        // Sorting the subList view sorts rows in place but keeps a leading "../" first; "Old/ "
        // comes before "a 100 B" because capitals sort before lower case.
        Collections.sort(rows.subList(rows.size() > 0 && rows.get(0).startsWith("../") ? 1 : 0, rows.size()));
        return rows;
    }

    static void click(FileBrowserActivity browser, String name) {
        LocalFileListView list = browser.fileListView;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Display names drop ".mid" ("top") and use ".." for the parent, and the click goes to
            // the same position, so items must follow adapter order.
            if (((FileEntry) list.browser.items.get(i)).getDisplayName().equals(name)) {
                list.performItemClick(null, i, 0);
                settle();
                return;
            }
        }
        throw new AssertionError(name + " not listed in " + rows(browser));
    }

    @Test
    public void pickedFilePlaysInTheGame() throws Exception {
        FileBrowserActivity browser = openBrowser(false);
        assertEquals(List.of("Songs/ ", "top 2 KB"), rows(browser));
        click(browser, "Songs");
        assertEquals(List.of("../ ", "Old/ ", "a 100 B"), rows(browser));
        click(browser, "..");
        assertEquals(List.of("Songs/ ", "top 2 KB"), rows(browser));
        click(browser, "top");
        // Picking a file ends the browser and sends its absolute path as the "midi" extra, which
        // the restarted app hands to the game.
        Intent play = shadowOf(browser).getNextStartedActivity();
        assertEquals(new File(root, "top.mid").getAbsolutePath(), play.getStringExtra("midi"));
        assertTrue(browser.isFinishing());
        startApp(play);
        assertTrue(gameLines().contains("nativeOpenMidi " + new File(root, "top.mid").getAbsolutePath() + "\n"));
    }

    @Test
    public void upGoesNoHigherThanTheRoot() {
        FileBrowserActivity browser = openBrowser(false);
        List<String> rootRows = rows(browser);
        click(browser, "Songs");
        click(browser, "Old");
        assertEquals(List.of("../ "), rows(browser));
        // Back climbs one level per press; the third press is already at the root and keeps the
        // root listing.
        browser.findViewById(R.id.buttonBack).performClick();
        settle();
        assertEquals(List.of("../ ", "Old/ ", "a 100 B"), rows(browser));
        browser.findViewById(R.id.buttonBack).performClick();
        settle();
        assertEquals(rootRows, rows(browser));
        browser.findViewById(R.id.buttonBack).performClick();
        settle();
        assertEquals(rootRows, rows(browser));
        click(browser, "Songs");
        click(browser, "Old");
        browser.findViewById(R.id.buttonHome).performClick();
        settle();
        assertEquals(rootRows, rows(browser));
    }

    @Test
    public void unreadableFolderListsNothing() {
        FileBrowserActivity browser = openBrowser(false);
        click(browser, "Songs");
        // Old is deleted after Songs is listed, so the click opens a missing folder, and only the
        // parent row may show.
        new File(root, "Songs/Old").delete();
        click(browser, "Old");
        assertEquals(List.of("../ "), rows(browser));
    }
}
