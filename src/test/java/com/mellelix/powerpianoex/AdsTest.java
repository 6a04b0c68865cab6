/*
 * Checks banner handling by calling showAdsJNI directly, then searching the window's view tree for
 * AdView instances.
 */
package com.mellelix.powerpianoex;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class AdsTest extends AppTestBase {
    static final String UNIT = "ca-app-pub-0000000000000000/0000000000";

    /**
     * A depth-first walk that appends the ad unit ID of every AdView under view to found, and
     * returns found.
     */
    static List<String> banners(View view, List<String> found) {
        if (view instanceof AdView)
            found.add(((AdView) view).getAdUnitId());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                banners(((ViewGroup) view).getChildAt(i), found);
        return found;
    }

    @Test
    public void bannerForTheUnitIsShownOnce() {
        PowerPianoEx app = startApp().get();
        PowerPianoEx.showAdsJNI(true, UNIT);
        settle();
        // A second show request for the same unit must not add a second banner.
        PowerPianoEx.showAdsJNI(true, UNIT);
        settle();
        assertEquals(List.of(UNIT), banners(app.getWindow().getDecorView(), new ArrayList<String>()));
    }

    @Test
    public void refusedCasesShowNoBanner() {
        PowerPianoEx app = startApp().get();
        // Neither a request with this other ID nor a hide request may leave a banner.
        PowerPianoEx.showAdsJNI(true, "0123456789");
        PowerPianoEx.showAdsJNI(false, UNIT);
        settle();
        assertEquals(List.of(), banners(app.getWindow().getDecorView(), new ArrayList<String>()));
        // The Amazon store setting takes effect at the next startApp, where showing ads must add
        // nothing.
        useStore(PowerPianoEx.STORE_AMAZON);
        app = startApp().get();
        PowerPianoEx.showAdsJNI(true, UNIT);
        settle();
        assertEquals(List.of(), banners(app.getWindow().getDecorView(), new ArrayList<String>()));
    }
}
