package cn.privoria.parking;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import backend.Server;

/** Shared test helpers: the backend stand-in with the test data, a stored session, waiting for replies. */
public final class TestBackend {

    /** Starts the backend stand-in on a free port with src/test/resources/test-data.json and points the app at it. */
    public static Server start() throws Exception {
        // getResourceAsStream returns null for a missing resource, so a missing file fails here
        // with NullPointerException.
        try (InputStream in = TestBackend.class.getResourceAsStream("/test-data.json")) {
            // Port 0 lets the system choose a free port, and baseUrl reports the port actually
            // used.
            Server server = Server.start(0, new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // The app reads this property, so it must be set before any screen is built.
            System.setProperty("parking.server", server.baseUrl());
            return server;
        }
    }

    /** Stores what a signed-in returning user has: consent given and the session of user 1 (13800000000). */
    public static void signIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("parking", Context.MODE_PRIVATE).edit()
                .putBoolean("isFirstRun", false).putString("authkey", "test-session")
                .putString("sjh", "13800000000").putLong("id", 1).commit();
    }

    /** Runs the main looper until the condition holds, letting replies from background threads arrive. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The limit is 10 seconds of real time, not app time, so a stuck wait fails instead of
        // hanging.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting");
            }
            // The sleep gives background threads time to post their results before the looper
            // runs.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
