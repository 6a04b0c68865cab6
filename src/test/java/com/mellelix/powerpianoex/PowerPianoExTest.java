/*
 * Checks the main activity's start-up and the static methods the game calls on it. Each test
 * starts the activity and makes one call as the game would. It then looks at the result:
 * preferences, the next intent the activity started, a toast, or the lines the game received.
 */
package com.mellelix.powerpianoex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import com.mellelix.powerflutefree.R;
import com.mellelix.util.AppPrefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class PowerPianoExTest extends AppTestBase {

    @Test
    public void startSetsUpTheApp() {
        PowerPianoEx app = startApp().get();
        assertSame(app, PowerPianoEx.thisActivity);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, app.getRequestedOrientation());
        assertTrue((app.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // The launch count lives in preferences and grows by one per start: 1 after this start, 2
        // after the next.
        assertEquals(1, AppPrefs.getLaunchTimes(app));
        assertTrue(logged("activityStart PowerPianoEx"));
        assertTrue(logged("Setup successful. Querying inventory."));
        startApp();
        assertEquals(2, AppPrefs.getLaunchTimes(app));
    }

    @Test
    public void midiExtraOpensTheSongInTheGame() {
        startApp(new Intent(RuntimeEnvironment.getApplication(), PowerPianoEx.class).putExtra("midi", "/sdcard/a b.mid"));
        assertTrue(gameLines().contains("nativeOpenMidi /sdcard/a b.mid\n"));
    }

    @Test
    public void webSearchAsksForTheKeyword() {
        PowerPianoEx app = startApp().get();
        // true asks for a web search, with the searchMidiKeyWord string as its query, instead of
        // the file browser.
        PowerPianoEx.openMidiBrowser(true);
        settle();
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        assertEquals(app.getString(R.string.searchMidiKeyWord), search.getStringExtra(SearchManager.QUERY));
    }

    @Test
    public void storePagesFollowTheStore() {
        PowerPianoEx app = startApp().get();
        PowerPianoEx.rateThisApp();
        PowerPianoEx.buyPaidVersion();
        settle();
        // By default both calls open the same market page for this package, one started intent
        // each, read in call order.
        String page = "market://details?id=" + app.getPackageName();
        assertEquals(page, shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(page, shadowOf(app).getNextStartedActivity().getDataString());
        // With STORE_AMAZON the rating call opens that store's web page instead.
        app.store = PowerPianoEx.STORE_AMAZON;
        PowerPianoEx.rateThisApp();
        settle();
        assertEquals("http://www.amazon.com/gp/mas/dl/android?p=" + app.getPackageName(),
                shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void recordedPurchaseCountsAsUnlockPoints() {
        PowerPianoEx app = startApp().get();
        assertEquals(0, PowerPianoEx.getTotalPoints());
        // A recorded purchase is worth 300 points; before it the total is 0.
        AppPrefs.setProductPurchased(app, true);
        assertEquals(300, PowerPianoEx.getTotalPoints());
    }

    @Test
    public void uiUpdateAskedWhilePausedRunsOnResume() {
        // An update asked for while paused must not reach the game until resume, which runs
        // nativeUpdateUI and leaves needUpdateUI false.
        ActivityController<PowerPianoEx> controller = startApp().pause();
        PowerPianoEx.updateNativeUI();
        assertFalse(gameLines().contains("nativeUpdateUI"));
        controller.resume();
        assertTrue(gameLines().contains("nativeUpdateUI"));
        assertFalse(PowerPianoEx.needUpdateUI);
    }

    @Test
    public void exitNoticeIsAToast() {
        startApp();
        PowerPianoEx.notifyBeforeExitApp();
        settle();
        // The text is matched exactly, in English.
        assertEquals("Press back key again to exit", ShadowToast.getTextOfLatestToast());
    }
}
