/*
 * Runs the app once inside Robolectric as a JUnit test. The order matters: the backend and the
 * device are ready before the activity is built, since its start-up does billing setup and push
 * registration. Time then runs for about two seconds before the backend stops, so the run ends.
 */
package com.mellelix.powerpianoex;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.android.vending.billing.BillingServiceStandIn;
import com.mellelix.backend.BackendServer;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in the Robolectric host, as Android starts its launcher activity:
 * mvn -B -q test -Dtest=Launcher [-Dmidi=/path/to/song.mid]
 * The host's part only: the backend stand-in runs, the billing stand-in is the device's billing
 * service, and the app's log and the stand-in game's lines go to the console.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    /** The host device: it has an Android id, and the billing stand-in is its billing service. */
    static void prepareDevice(BillingServiceStandIn billingService) {
        // "host-device" is the device value the backend receives in push registrations.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "host-device");
        // Binding the billing intent then yields billingService itself, so the app's billing calls
        // run in this process.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "BillingService"), billingService);
    }

    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start(BackendServer.PORT, new File("target/backend-songs"));
        prepareDevice(new BillingServiceStandIn());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PowerPianoEx.class);
        String midi = System.getProperty("midi");
        if (midi != null)
            intent.putExtra("midi", midi);
        Robolectric.buildActivity(PowerPianoEx.class, intent).setup();
        // Lets the app's delayed and background work finish.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        backend.stop();
    }
}
