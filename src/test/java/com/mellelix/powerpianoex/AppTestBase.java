/*
 * Gives every test a running backend and a fresh billing service, registered through
 * Launcher.prepareDevice before each test. It also supplies helpers that advance the main looper
 * while polling a condition, and readers for logcat and for the game log file named by GAME_LOG.
 */
package com.mellelix.powerpianoex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.BillingServiceStandIn;
import com.mellelix.backend.BackendServer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The host as the launcher sets it up: the backend stand-in runs and the billing stand-in is the
 * device's billing service. All test classes share this one Robolectric configuration.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static, so one backend serves every test in the JVM. It is started by the first test and
     * never stopped here.
     */
    static BackendServer backend;
    /**
     * GAME_LOG must be set: File rejects a null path, so the class fails to initialise without it.
     */
    static final File gameLog = new File(System.getenv("GAME_LOG"));
    /**
     * Each test instance gets its own billing service.
     */
    final BillingServiceStandIn billingService = new BillingServiceStandIn();
    long gameLogStart;

    @Before
    public void setUpHost() throws IOException {
        if (backend == null)
            backend = BackendServer.start(BackendServer.PORT, Files.createTempDirectory("songs").toFile());
        Launcher.prepareDevice(billingService);
        // The log's current length marks where this test's output begins, for gameLines.
        gameLogStart = gameLog.length();
    }

    /** Sets the manifest's store meta-data, as a build for that store has it. */
    static void useStore(int store) {
        // Changes the installed package info's meta-data, so only an activity started afterwards
        // sees the new store.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putInt("store", store);
    }

    static ActivityController<PowerPianoEx> startApp(Intent intent) {
        // setup drives create, start and resume, and settle then lets startup work finish.
        ActivityController<PowerPianoEx> controller = Robolectric.buildActivity(PowerPianoEx.class, intent).setup();
        settle();
        return controller;
    }

    static ActivityController<PowerPianoEx> startApp() {
        return startApp(new Intent(RuntimeEnvironment.getApplication(), PowerPianoEx.class));
    }

    /** Runs the main looper, delayed posts included, until background work has had time to end. */
    static void settle() {
        // The condition is never true, so settle always runs the full 600 ms.
        waitFor(() -> false, 600);
    }

    static void waitFor(BooleanSupplier done) {
        // Throws when done is still false after 5000 ms.
        if (!waitFor(done, 5000))
            throw new AssertionError("timed out");
    }

    static boolean waitFor(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Each round advances the main looper by 200 ms of virtual time, running posts due by
            // then. It then sleeps 20 ms of real time so worker threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (done.getAsBoolean())
                return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One last check after the deadline, so a condition met in the final round still counts.
        return done.getAsBoolean();
    }

    /** The lines the stand-in game printed since the test began. */
    String gameLines() {
        // A missing log file means the game has printed nothing yet.
        if (!gameLog.exists())
            return "";
        try (RandomAccessFile file = new RandomAccessFile(gameLog, "r")) {
            file.seek(gameLogStart);
            // Reads from the start mark to the current end, so earlier tests' lines are excluded.
            byte[] bytes = new byte[(int) (file.length() - gameLogStart)];
            file.readFully(bytes);
            return new String(bytes, "UTF-8");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static boolean logged(String text) {
        // Matches a substring of any captured log message, under any tag.
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains(text));
    }
}
