/*
 * Robolectric tests drive the messages tab, the parking notice list and the promotion list against
 * a test backend that is started and signed in before each test and stopped after it. Helpers
 * build screens, flatten a view tree's text, simulate finger drags and take the next intent an
 * activity started. The tests check where clicks navigate, the order of the notices, the toasts
 * shown at the list end, on a failing server and offline, and the login prompt for a refused
 * session. Every MainActivity built by messagesTab is kept so tearDown can shut it down.
 */
package cn.privoria.parking.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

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
import cn.privoria.parking.activity.ActionListActivity;
import cn.privoria.parking.activity.H5WebViewActivity;
import cn.privoria.parking.activity.LoginActivity;
import cn.privoria.parking.activity.MainActivity;
import cn.privoria.parking.activity.ParkingNoticeActivity;

/** J58-J60: the messages tab, parking notices and promotion activities. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * Holds the controller of every MainActivity that messagesTab builds. It is static because
     * that helper is static, and tearDown drains it so no main screen outlives its test.
     */
    private static final List<ActivityController<MainActivity>> mains = new ArrayList<>();
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        TestBackend.signIn();
    }

    @After
    public void tearDown() {
        while (!mains.isEmpty()) mains.remove(0).pause().stop().destroy();
        server.stop();
    }

    /**
     * Walks the tree depth first and appends each TextView's text followed by "|". A group holding
     * TextViews "A" and "B" gives "A|B|". Any other leaf adds nothing, because the loop condition
     * fails at once for a non-ViewGroup.
     */
    static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    static Intent next(Activity activity) throws InterruptedException {
        // Waits until an intent has been queued. The peek leaves it in place, and the get then
        // removes it, so a second call returns the intent started after it.
        TestBackend.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> screen) {
        // setup runs create, start and resume. Unlike in messagesTab, the controller is not kept.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** The Messages tab as the bottom bar shows it. */
    static MainActivity messagesTab() {
        // The controller is recorded for tearDown before the tab3 item is clicked to switch to the
        // messages tab.
        mains.add(Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup());
        MainActivity main = mains.get(mains.size() - 1).get();
        main.findViewById(R.id.item_tab3).performClick();
        return main;
    }

    /** A finger dragging up over the view. */
    static void dragUp(View v) {
        // Every event uses t as both its down time and its event time. x is the horizontal centre
        // of the view.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        // Presses at y 400 and moves up in steps of 20 through 380, 360 and on down to 0, which is
        // twenty moves, then lifts at 0.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 400, 0));
        for (int y = 380; y >= 0; y -= 20) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 0, 0));
    }

    /** A finger pulling down over the view. */
    static void dragDown(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        // Mirrors dragUp. It presses at y 0, makes twenty moves from 20 to 400, and lifts at 400,
        // which is the pull-down gesture a refresh needs.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 0, 0));
        for (int y = 20; y <= 400; y += 20) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 400, 0));
    }

    @Test
    public void j58_messagesTabLeadsToNoticesAndActivities() throws Exception {
        MainActivity main = messagesTab();
        main.findViewById(R.id.ll_message).performClick();
        // Because next consumes each intent, the second assertion sees only the intent started by
        // the second click.
        assertEquals(ParkingNoticeActivity.class.getName(), next(main).getComponent().getClassName());
        main.findViewById(R.id.ll_activity_center).performClick();
        assertEquals(ActionListActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void j59_noticesNewestFirstAndLastPageSaysAllLoaded() throws Exception {
        ParkingNoticeActivity a = open(ParkingNoticeActivity.class);
        PullToRefreshListView notices = a.findViewById(R.id.mScrollView);
        ListView list = notices.getRefreshableView();
        // The rows are read only once the adapter is set and at least one row is laid out.
        TestBackend.idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        String shown = texts(list);
        // Each notice flattens to "title|body|". The assertion requires the three entries to
        // appear in the order written, newest first, and prints the whole flattened text if it
        // fails.
        int newest = shown.indexOf("入场提醒|浙A12345已于12月12日08:30驶入西湖文化广场地下停车场。|");
        assertTrue(shown, newest >= 0 && newest < shown.indexOf("离场提醒|浙A12345已于12月05日")
                && shown.indexOf("离场提醒|浙A12345已于12月05日") < shown.indexOf("离场提醒|浙A12345已于11月28日"));
        // Scroll to the end, then pull past it.
        dragUp(notices);
        // The first drag scrolls to the end of the list and the second pulls past it, which asks
        // for a further page. The test expects the all-loaded toast instead.
        dragUp(notices);
        // Advancing the main looper by one second lets delayed work run before the toast is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("全部数据加载完毕", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noticesPullDownEndsWhenTheServerFailsAndOffline() throws Exception {
        ParkingNoticeActivity a = open(ParkingNoticeActivity.class);
        PullToRefreshListView notices = a.findViewById(R.id.mScrollView);
        TestBackend.idleUntil(() -> notices.getRefreshableView().getChildCount() > 0);
        // With the server stopped, the first pull-down's request fails. Waiting for isRefreshing
        // to turn false shows that a failed request still ends the refresh.
        server.stop();
        dragDown(notices);
        TestBackend.idleUntil(() -> !notices.isRefreshing());
        // With no active network, the second pull must show the check-network toast and leave the
        // list out of the refreshing state.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        dragDown(notices);
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
        assertFalse(notices.isRefreshing());
    }

    @Test
    public void j60_activitiesListOpensTheActivityPage() throws Exception {
        ActionListActivity a = open(ActionListActivity.class);
        ListView list = a.findViewById(R.id.lv_actionlb);
        TestBackend.idleUntil(() -> list.getChildCount() == 1);
        assertEquals(View.GONE, a.findViewById(R.id.ll_no_action).getVisibility());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent page = next(a);
        assertEquals(H5WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("新用户注册送停车券", page.getStringExtra("tv_title"));
        // The expected page address is built from server.baseUrl(), so it matches wherever the
        // test server runs.
        assertEquals(server.baseUrl() + "page/advert/2", page.getStringExtra("H5_url"));
    }

    /** The login prompt that a refused code (1002/1003) brings up, acknowledged. */
    static void loginPrompt(Activity a) throws InterruptedException {
        // getLatestDialog can return a dialog that has already been dismissed, which is why the
        // wait also checks isShowing.
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("登录已失效，请重新登录", ((TextView) prompt.findViewById(R.id.mobile_tv)).getText().toString());
        prompt.findViewById(R.id.btn_know).performClick();
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void refusedSessionOnMessagesTabAndNoticesLeadsToLogin() throws Exception {
        // commit writes at once, so the replaced authkey is stored before the main screen reads
        // it, which overrides the session that signIn set up.
        RuntimeEnvironment.getApplication().getSharedPreferences("parking", Context.MODE_PRIVATE).edit()
                .putString("authkey", "expired-session").commit();
        loginPrompt(messagesTab());
        // Signed out by the prompt: the notices are refused too.
        loginPrompt(open(ParkingNoticeActivity.class));
    }
}
