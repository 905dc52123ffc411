/*
 * Drives the launch promotion, the main tabs, the promotion pop-up, the in-app web page and the
 * consent-refusal dialog under Robolectric, each against a local test backend. setUp starts the
 * backend. tearDown first destroys every MainActivity opened through SignInTest.openMain and then
 * stops the server. Screens are chained by taking the Intent an activity started, through next(),
 * and building the following activity from it. The reminder and promotion helpers reproduce a
 * signed-in later launch. They write a chosen session to the preferences, run the splash for one
 * second of main-looper time, and open the promotion from the Intent the splash starts.
 */
package cn.privoria.parking.start;

import static cn.privoria.parking.start.SignInTest.next;
import static cn.privoria.parking.start.SignInTest.openMain;
import static cn.privoria.parking.start.SignInTest.shownDialogWith;
import static cn.privoria.parking.start.SignInTest.sp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Server;
import cn.privoria.parking.R;
import cn.privoria.parking.TestBackend;
import cn.privoria.parking.activity.EventReminderActivity;
import cn.privoria.parking.activity.GuideActivity;
import cn.privoria.parking.activity.H5WebViewActivity;
import cn.privoria.parking.activity.MainActivity;
import cn.privoria.parking.activity.SplashActivity;
import cn.privoria.parking.customview.FindAppDialogManager;
import cn.privoria.parking.customview.MessageDialog;

/** J3 launch promotion, J6 main tabs, J61/J81 promotion pop-up, J71 web page, J80 message dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Backend for the current test. Some tests stop it or replace it with a new instance, so
     * tearDown stops whichever instance this field holds at the end.
     */
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        // MainActivity controllers opened through SignInTest.openMain are kept in that class's
        // static list, so its cleanup must run here too.
        SignInTest.close();
        server.stop();
    }

    /** A signed-in later run with this stored session: the splash finds the launch promotion and sends its Intent. */
    private static Intent reminder(String authkey) throws InterruptedException {
        // Sets up the signed-in state, then replaces the stored authkey so a caller can choose a
        // session the backend accepts ("test-session") or one it treats as expired
        // ("stale-session").
        TestBackend.signIn();
        // commit() writes synchronously, so the session is stored before the splash reads it.
        sp().edit().putString("authkey", authkey).commit();
        Context context = RuntimeEnvironment.getApplication();
        // Uses the package's launch Intent so the splash starts the way a normal launch does.
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup().get();
        // Advances the main looper by one second so work the splash posts with a delay runs; next
        // then waits for the Intent it starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return next(splash);
    }

    /** The promotion opened from that Intent, once its background sign-in has answered (or failed). */
    private static ActivityController<EventReminderActivity> promotion(Intent reminder) throws InterruptedException {
        ActivityController<EventReminderActivity> event = Robolectric.buildActivity(EventReminderActivity.class, reminder).setup();
        // The skip button is used as the signal that the background sign-in has answered or
        // failed, so clicks in the tests act on the settled state.
        TestBackend.idleUntil(() -> event.get().findViewById(R.id.btn_sport).isEnabled());
        return event;
    }

    private static ActivityController<EventReminderActivity> promotion(String authkey) throws InterruptedException {
        return promotion(reminder(authkey));
    }

    /**
     * Returns the first view in the dialog whose text equals the given string exactly, or null.
     * findViewsWithText also returns views whose text only contains the string, ignoring case, so
     * the equality check drops longer labels. Each match is cast to TextView.
     */
    private static View text(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) if (((TextView) v).getText().toString().equals(text)) return v;
        return null;
    }

    @Test
    public void j3_skipPromotionSignsInAndOpensMain() throws Exception {
        EventReminderActivity event = promotion("test-session").get();
        // Only the prefix is compared, so whatever follows the parenthesis does not affect the
        // check.
        assertTrue(((TextView) event.findViewById(R.id.btn_sport)).getText().toString().startsWith("跳过("));
        event.findViewById(R.id.btn_sport).performClick();
        assertEquals(MainActivity.class.getName(), next(event).getComponent().getClassName());
        // The sign-in replaces the stored session, so the authkey must differ from the one written
        // before the splash ran, and the stored user id must be 1.
        assertFalse(sp().getString("authkey", "").equals("test-session"));
        assertEquals(1, sp().getLong("id", 0));
    }

    @Test
    public void j71_promotionDetailOpensInAppWebPage() throws Exception {
        ActivityController<EventReminderActivity> event = promotion("test-session");
        // The detail link starts H5WebViewActivity, and the captured Intent is used to build that
        // page.
        event.get().findViewById(R.id.textview_tz).performClick();
        Intent intent = next(event.get());
        H5WebViewActivity page = Robolectric.buildActivity(H5WebViewActivity.class, intent).setup().get();
        assertEquals("冬季停车优惠季", ((TextView) page.findViewById(R.id.textView_title)).getText().toString());
        WebView web = page.findViewById(R.id.webview_h5_banner);
        // The page loads advert 1's path under the backend's base URL.
        assertEquals(server.baseUrl() + "page/advert/1", shadowOf(web).getLastLoadedUrl());
        // error_view staying GONE shows the page did not switch to its error state.
        assertEquals(View.GONE, page.findViewById(R.id.error_view).getVisibility());
        // Taking the promotion through pause, stop and restart, as when coming back from the web
        // page, must make it move on to MainActivity.
        event.pause().stop().restart();
        assertEquals(MainActivity.class.getName(), next(event.get()).getComponent().getClassName());
    }

    @Test
    public void expiredSessionOnPromotionStillOpensMain() throws Exception {
        EventReminderActivity event = promotion("stale-session").get();
        event.findViewById(R.id.btn_sport).performClick();
        // The stale session makes the sign-in end with the expiry toast, yet skipping still leads
        // to MainActivity.
        assertEquals("自动登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), next(event).getComponent().getClassName());
    }

    @Test
    public void failedSignInOnPromotionStillOpensMain() throws Exception {
        Intent reminder = reminder("test-session");
        // Stopping the server after the splash but before the promotion opens makes the
        // promotion's own sign-in fail with no reply at all.
        server.stop();
        EventReminderActivity event = promotion(reminder).get();
        event.findViewById(R.id.btn_sport).performClick();
        assertEquals(MainActivity.class.getName(), next(event).getComponent().getClassName());
    }

    @Test
    public void otherSignInCodeOnPromotionStillOpensMain() throws Exception {
        Intent reminder = reminder("test-session");
        // A second HTTP server on a free loopback port answers every path with code 1001. The
        // sign-in therefore gets a well-formed reply carrying an error code, not a network
        // failure.
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", x -> {
            byte[] body = "{\"code\": 1001, \"message\": \"请求参数有误\"}".getBytes(StandardCharsets.UTF_8);
            // The content length is the UTF-8 byte count, which is larger than the character count
            // because the message holds multi-byte characters.
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        other.start();
        // Points the app at this server for the promotion's sign-in; the splash has already run
        // against the test backend.
        System.setProperty("parking.server", "http://127.0.0.1:" + other.getAddress().getPort() + "/");
        try {
            EventReminderActivity event = promotion(reminder).get();
            event.findViewById(R.id.btn_sport).performClick();
            assertEquals(MainActivity.class.getName(), next(event).getComponent().getClassName());
        } finally {
            // stop(0) closes the server at once, and the finally block makes this happen even when
            // an assertion fails.
            other.stop(0);
        }
    }

    @Test
    public void j6_tabsSwitchPagesAndBackTwiceLeaves() throws Exception {
        MainActivity main = openMain();
        // Waits for the version-update dialog before using the tabs, so the startup check has
        // already answered.
        TestBackend.idleUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> text(d, "版本更新") != null));
        ViewPager pager = main.findViewById(R.id.view_pager);
        // Tab views do not map to pager pages in order: tab 3 selects page 3, tab 5 selects page
        // 2, and tab 2 selects page 1.
        main.findViewById(R.id.item_tab3).performClick();
        assertEquals(3, pager.getCurrentItem());
        main.findViewById(R.id.item_tab5).performClick();
        assertEquals(2, pager.getCurrentItem());
        main.findViewById(R.id.item_tab2).performClick();
        assertEquals(1, pager.getCurrentItem());
        // The same ACTION_DOWN back event is sent twice in a row. The first only shows the "press
        // again to exit" toast and leaves the activity running; the second finishes it.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void j61_j81_promotionPopupOpensItsPage() throws Exception {
        // Replaces the test backend with one whose data has an extra advert, so the main screen
        // has a promotion to pop up.
        server.stop();
        try (InputStream in = getClass().getResourceAsStream("/test-data.json")) {
            JsonObject data = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            // The added advert's id 3 later appears in the page URL, and its ztmc value becomes
            // the page title.
            JsonObject ad = JsonParser.parseString("{\"id\": 3, \"lxid\": 3, \"tpsx\": 1, \"ztmc\": \"月卡八折\"}").getAsJsonObject();
            data.getAsJsonArray("adverts").add(ad);
            server = Server.start(0, data.toString());
        }
        // The app has to be pointed at the new server's base URL, because the stopped server's
        // address no longer answers.
        System.setProperty("parking.server", server.baseUrl());
        MainActivity main = openMain();
        Dialog popup = shownDialogWith(R.id.imagv_dialog);
        assertTrue(popup instanceof FindAppDialogManager);
        // Clicking the image closes the pop-up and starts the web page, passing the URL and title
        // as extras.
        popup.findViewById(R.id.imagv_dialog).performClick();
        assertFalse(popup.isShowing());
        Intent intent = next(main);
        assertEquals(H5WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(server.baseUrl() + "page/advert/3", intent.getStringExtra("H5_url"));
        assertEquals("月卡八折", intent.getStringExtra("tv_title"));
    }

    @Test
    public void j80_refusingConsentAsksAgainInMessageDialog() throws Exception {
        // Building GuideActivity shows the privacy dialog. Refusing it with tv_Cancle opens a
        // MessageDialog that asks again.
        Robolectric.buildActivity(GuideActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class)).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.tv_Cancle).performClick();
        Dialog message = ShadowDialog.getLatestDialog();
        assertTrue(message instanceof MessageDialog);
        assertNotNull(text(message, "温馨提示"));
        assertNotNull(text(message, "拒绝"));
        // Agreeing in the second dialog closes only that dialog and leaves the privacy dialog
        // open. The getBoolean default of true makes a missing isFirstRun key fail the check.
        text(message, "同意").performClick();
        assertFalse(message.isShowing());
        assertTrue(privacy.isShowing());
        assertFalse(sp().getBoolean("isFirstRun", true));
    }
}
