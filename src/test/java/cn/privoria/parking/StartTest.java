/*
 * Drives the app from its launcher entry through the first screens under Robolectric, against a
 * local backend started fresh for each test and stopped afterwards. Each test launches the splash
 * screen from the package's launch intent, then follows the screens it starts by polling the
 * shadow of the current activity and building each next activity from the captured intent. One
 * test first stores a returning user's session and expects the event reminder and then the main
 * screen, with a new session key stored. The other starts with empty preferences, so the guide and
 * its consent dialog come first.
 */
package cn.privoria.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Server;
import cn.privoria.parking.activity.EventReminderActivity;
import cn.privoria.parking.activity.GuideActivity;
import cn.privoria.parking.activity.MainActivity;
import cn.privoria.parking.activity.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Runs the main looper through idleUntil until the activity has started another one, then
     * takes that intent off the shadow's queue so a later call sees only later starts; fails once
     * idleUntil's ten-second limit passes.
     */
    static Intent next(Activity activity) throws InterruptedException {
        TestBackend.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Checks that the manifest's launcher entry is the splash screen, so the test starts where
        // tapping the app icon would.
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Advances the main looper's clock by one second, so work the splash screen scheduled
        // within that time runs before the caller looks for the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return splash;
    }

    @Test
    public void j1_laterRunSignsInSilentlyAndOpensMain() throws Exception {
        TestBackend.signIn();
        Intent reminder = next(launch());
        assertEquals(EventReminderActivity.class.getName(), reminder.getComponent().getClassName());
        Activity event = Robolectric.buildActivity(EventReminderActivity.class, reminder).setup().get();
        // Waits for the sport button to become enabled, then lets five seconds of scheduled
        // main-looper work run before looking for the screen that follows.
        TestBackend.idleUntil(() -> event.findViewById(R.id.btn_sport).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent main = next(event);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        String authkey = RuntimeEnvironment.getApplication().getSharedPreferences("parking", Context.MODE_PRIVATE)
                .getString("authkey", "");
        // The stored key must be neither empty nor the seeded session, so the sign-in on launch
        // must have stored a different key.
        assertFalse(authkey.isEmpty() || authkey.equals("test-session"));
    }

    @Test
    public void j2_firstRunShowsGuideAndConsentLeadsToMain() throws Exception {
        Intent guide = next(launch());
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        assertNotNull(ShadowDialog.getLatestDialog());
        // Tapping the dialog's confirm view must clear the first-run flag in the same preferences
        // file the app reads, read here with true as the default.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_Sure).performClick();
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("parking", Context.MODE_PRIVATE)
                .getBoolean("isFirstRun", true));
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Jumps to the last guide page, whose start button the test taps; the idle lets the page
        // change settle before findViewById searches the pager.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        pager.findViewById(R.id.btn_start).performClick();
        assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
    }
}
