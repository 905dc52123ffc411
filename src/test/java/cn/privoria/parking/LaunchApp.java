/*
 * Runs the app's launch path in a Robolectric test and reports what a user would see. launch can
 * seed preferences, then opens the launcher activity and moves the main looper forward in 80 steps
 * of 100 ms, building and showing each activity the current screen starts. show builds and prints
 * each screen, and collectTexts walks a view tree depth-first for visible, non-empty text. It ends
 * by printing the newest open dialog's texts and drawing the last screen to a PNG.
 */
package cn.privoria.parking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app from its launcher under Robolectric against the backend at the parking.server setting,
 * follows the screens it opens for a few seconds of app time, prints each screen's class and visible
 * texts, and writes target/app-launch.png. With -Dlaunch.run=later it starts as a returning user whose
 * session (-Dlaunch.authkey, -Dlaunch.phone) is stored.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    public static void main(String[] args) {
        // Runs this test class with JUnit and turns the outcome into the exit code: 0 on success,
        // 1 otherwise.
        System.exit(JUnitCore.runClasses(LaunchApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        if ("later".equals(System.getProperty("launch.run"))) {
            // Uses the "parking" preferences file that SPUtil reads; commit writes at once, so the
            // values are there before the first activity starts.
            SharedPreferences.Editor prefs = context.getSharedPreferences("parking", Context.MODE_PRIVATE).edit();
            prefs.putBoolean("isFirstRun", false)
                    .putString("authkey", System.getProperty("launch.authkey", "sample-session"))
                    .putString("sjh", System.getProperty("launch.phone", "13800000000")).commit();
        }
        // Resolves the activity the launcher would start, as declared in the manifest.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = show(intent);
        // 80 ticks of 100 ms move the looper 8 s forward, while the 25 ms real sleep gives
        // background threads, such as network calls, time to post their results.
        for (int tick = 0; tick < 80; tick++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // getNextStartedActivity takes one started intent per call, so each tick follows at
            // most one move away from the current screen.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                // The earlier screen is not finished; the new one simply becomes the current
                // screen.
                screen = show(next);
            }
        }
        // Only the newest dialog is looked at, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            List<String> texts = new ArrayList<>();
            collectTexts(dialog.getWindow().getDecorView(), texts);
            System.out.println("Dialog on " + screen.getClass().getSimpleName() + ": " + texts);
        }
        View root = screen.getWindow().getDecorView();
        // The qualifiers give a 360x640 dp screen at xhdpi (2x), and native graphics mode makes
        // draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist; FileOutputStream does not create it.
        try (OutputStream out = new FileOutputStream("target/app-launch.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/app-launch.png");
    }

    private static Activity show(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component; for an implicit intent getComponent returns
        // null.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate and resume, visible attaches the window, and idle
        // then runs the tasks waiting on the main looper.
        Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen " + type.getSimpleName() + ": " + texts);
        return activity;
    }

    private static void collectTexts(View view, List<String> texts) {
        // Hidden subtrees, whether INVISIBLE or GONE, are skipped whole.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews too, so their labels and input are also collected.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
