/*
 * Checks push registration with the backend across app starts. The first start gets a registration
 * id, sends it with platform, language and device, and then sends a language report. Later starts
 * send only the report. The work is asynchronous, so the tests poll with waitFor.
 */
package com.mellelix.powerpianoex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.mellelix.push.PushRegistry;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTestBase {
    final Context context = RuntimeEnvironment.getApplication();

    SharedPreferences gcmPrefs() {
        return context.getSharedPreferences("PowerPianoEx", Context.MODE_PRIVATE);
    }

    @Test
    public void firstStartRegistersThenOnlyReportsTheLanguage() {
        // The counts are taken before the start, so the checks see only what this start adds.
        int registrations = backend.registrations.size();
        int reports = backend.languageReports.size();
        startApp();
        waitFor(() -> PushRegistry.isRegistered(context) && backend.languageReports.size() == reports + 1);
        assertEquals(registrations + 1, backend.registrations.size());
        Map<String, String> registration = backend.registrations.get(registrations);
        // "host-device" is the value Launcher.prepareDevice stores as the Android id, and regId
        // must equal the saved registration_id.
        assertEquals(Map.of("regId", gcmPrefs().getString("registration_id", ""), "platform", "Android",
                "language", "en", "device", "host-device"), registration);
        assertEquals(1, gcmPrefs().getInt("appVersion", 0));
        assertEquals(Map.of("platform", "Android", "language", "en", "device", "host-device"),
                backend.languageReports.get(reports));

        startApp();
        // The second start adds one more language report and no registration.
        waitFor(() -> backend.languageReports.size() == reports + 2);
        assertEquals(registrations + 1, backend.registrations.size());
    }

    @Test
    public void disabledPushSendsNothing() {
        startApp();
        waitFor(() -> PushRegistry.isRegistered(context));
        assertTrue(PowerPianoEx.isGcmEnableJNI());
        PowerPianoEx.setGcmEnableJNI(false);
        assertFalse(PowerPianoEx.isGcmEnableJNI());
        int reports = backend.languageReports.size();
        // With push off, clearing the registered flag and starting again must send no report and
        // leave the flag cleared.
        PushRegistry.setRegistered(context, false);
        startApp();
        settle();
        assertEquals(reports, backend.languageReports.size());
        assertFalse(PushRegistry.isRegistered(context));
    }

    @Test
    public void withBackendDownTheIdIsKeptAndRegisteredNextStart() throws Exception {
        backend.stop();
        backend = null;
        startApp();
        // With the backend down, the id is still fetched and saved but not marked registered;
        // after setUpHost, the next start must register it.
        waitFor(() -> gcmPrefs().contains("registration_id"));
        settle();
        assertFalse(PushRegistry.isRegistered(context));
        setUpHost();
        startApp();
        waitFor(() -> PushRegistry.isRegistered(context));
    }
}
