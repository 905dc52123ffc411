/*
 * Robolectric tests that drive the car screens against a backend started before each test and
 * stopped after it, with a session already signed in. Helpers walk a view tree by the texts it
 * shows (texts, find, row) and wait on the main looper through TestBackend.idleUntil until a
 * started activity, a dialog or a loaded list is present. Some tests also post backend calls
 * directly as the test user to set up data. Tests then tap tiles, rows, links and toggles and
 * check the next started Intent, toasts, dialogs and toggle states. MyCarActivity's mDialog is
 * read throughout: once it hides, the list request is treated as finished.
 */
package cn.privoria.parking.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import backend.Server;
import cn.privoria.parking.R;
import cn.privoria.parking.TestBackend;
import cn.privoria.parking.activity.AddCarActivity;
import cn.privoria.parking.activity.AddCarHelpActivity;
import cn.privoria.parking.activity.LoginActivity;
import cn.privoria.parking.activity.MainActivity;
import cn.privoria.parking.activity.MyCarActivity;
import cn.privoria.parking.activity.MyCarInfoActivity;
import cn.privoria.parking.adapter.MyCarAdapter;
import cn.privoria.parking.bean.MyCarBean;

/** J15, J16, J18, J19, J22: the home car tiles, the car list, removing a car and car details. */
@RunWith(RobolectricTestRunner.class)
public class MyCarsTest {
    /**
     * Started fresh in setUp and stopped in tearDown, so each test talks to its own backend
     * instance.
     */
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        TestBackend.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The Robolectric application context, used to build Intents and to reach shared preferences
     * and system services.
     */
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** All texts shown under the view, joined by "|". */
    static String texts(View v) {
        // Buttons, toggles and EditTexts are TextViews too, so their labels and contents also land
        // in the result; a row holding the texts 浙A12345 and 封闭 yields 浙A12345|封闭|.
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        // Children are visited depth-first in layout order, which the startsWith checks in the
        // tests rely on; views that are neither text nor group, such as images, add nothing.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly;
     * contentEquals compares against the CharSequence, so styled text still matches. Returns null
     * when nothing matches, which row turns into an AssertionError.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * peek waits without consuming the queued Intent, and get then removes it, so the following
     * call sees the next start rather than the same one again.
     */
    static Intent next(Activity activity) throws InterruptedException {
        TestBackend.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The latest dialog once it shows the view with this id. */
    private static Dialog dialogWith(int id) throws InterruptedException {
        // All three conditions are needed: the latest dialog may be an earlier one without this
        // view, or not yet shown, and the id check makes sure the returned dialog is the wanted
        // one.
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The backend call a test makes on its own behalf, as user 1. */
    private static void call(Server server, String method, String parameter) throws Exception {
        // Sets up backend data without going through the UI: the method name is appended to the
        // base URL, and the body wraps the given JSON in an envelope carrying the fixed session
        // key.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + method).openConnection();
        // With output enabled, HttpURLConnection sends the request as a POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // The parameter is inserted as raw text, so callers must pass valid JSON, quotes
            // included.
            out.write(("{\"authKey\":\"test-session\",\"parameter\":" + parameter + "}").getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response completes the exchange; an HTTP error status throws here, and a
        // reply without code 0 fails the test.
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":0"));
    }

    /** My cars as Personal center opens it, once the list has arrived. */
    static MyCarActivity myCars() throws InterruptedException {
        // setup() runs create, start and resume, which begins loading the list; the wait returns
        // the screen only after mDialog has hidden, so its rows are bound.
        MyCarActivity a = Robolectric.buildActivity(MyCarActivity.class, new Intent(app(), MyCarActivity.class)).setup().get();
        TestBackend.idleUntil(() -> !a.mDialog.isShowing());
        return a;
    }

    static View row(MyCarActivity a, String plate) {
        // Only laid-out children are searched, so a plate whose row is not on screen counts as
        // missing; the error message lists every shown text to ease debugging.
        ListView list = a.findViewById(R.id.ls_MyCar);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), plate) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(plate + " not in " + texts(list));
    }

    /** The home carousel's tile at this position, scrolled into view. */
    static View tile(RecyclerView cars, int position) {
        // Scrolling and then idling the main looper lets the RecyclerView lay out the holder;
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, and
        // .itemView would then throw.
        cars.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return cars.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tap(MyCarActivity a, String plate) {
        ListView list = a.findViewById(R.id.ls_MyCar);
        View row = row(a, plate);
        // performItemClick goes through the ListView's item-click listener with the row's real
        // adapter position, as a tap would.
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    @Test
    public void j15_homeTabShowsParkedCarsAndAddTile() throws Exception {
        // The home screen is ready once a tile shows the parked state; its carousel holds three
        // items, two cars and a trailing add tile at position 2.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup();
        RecyclerView cars = c.get().findViewById(R.id.rv_car);
        TestBackend.idleUntil(() -> texts(cars).contains("停车中"));
        assertEquals(3, cars.getAdapter().getItemCount());
        // Tiles are matched by prefix in layout order, plate, garage, type and state, so trailing
        // texts do not matter.
        assertTrue(texts(tile(cars, 0)).startsWith("浙A12345|西湖文化广场地下停车场|封闭|停车中|"));
        assertTrue(texts(tile(cars, 1)).startsWith("**D123**|湖滨银泰in77停车场|"));
        // The first tile's badge opens the car list, while the add tile's image opens the add
        // screen.
        tile(cars, 0).findViewById(R.id.img_rzzt).performClick();
        assertEquals(MyCarActivity.class.getName(), next(c.get()).getComponent().getClassName());
        tile(cars, 2).findViewById(R.id.img_add_car).performClick();
        assertEquals(AddCarActivity.class.getName(), next(c.get()).getComponent().getClassName());
        // Ends the activity's lifecycle before tearDown stops the backend.
        c.destroy();
    }

    @Test
    public void j16_listShowsMyCarsAndLeadsToDetailsAndAdd() throws Exception {
        MyCarActivity a = myCars();
        String shown = texts(a.findViewById(R.id.ls_MyCar));
        // The first row starts with the full plate, and the other car is listed by its masked
        // text.
        assertTrue(shown, shown.startsWith("浙A12345|") && shown.contains("**D123**|"));
        tap(a, "**D123**");
        Intent detail = next(a);
        assertEquals(MyCarInfoActivity.class.getName(), detail.getComponent().getClassName());
        // The intent from the row tap was already popped by next, so this next sees only the add
        // link's start.
        a.findViewById(R.id.tv_AddCar).performClick();
        assertEquals(AddCarActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void sixthCarIsRefusedInTheList() throws Exception {
        // The list holds two cars at first (the removal test waits for a count of 2 after adding
        // one), so three more make five, and the add link must refuse a sixth with a toast and
        // start nothing.
        for (String plate : new String[]{"浙A90001", "浙A90002", "浙A90003"}) {
            call(server, "AppUsergetAddCars", "{\"hphm\":\"" + plate + "\",\"cpys\":\"1\"}");
        }
        MyCarActivity a = myCars();
        a.findViewById(R.id.tv_AddCar).performClick();
        assertEquals("最多添加5辆车", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity returns null when no start was requested.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void j22_helpOpensFromMyCarsAndGoesBack() throws Exception {
        MyCarActivity a = myCars();
        a.findViewById(R.id.tv_help).performClick();
        Intent help = next(a);
        // The help screen is built from the Intent the link started, and its back button must
        // finish it.
        Activity h = Robolectric.buildActivity(AddCarHelpActivity.class, help).setup().get();
        assertTrue(texts(h.getWindow().getDecorView()).contains("最多添加5辆车"));
        h.findViewById(R.id.iv_back).performClick();
        assertTrue(h.isFinishing());
    }

    @Test
    public void j18_removeUnverifiedCarInTwoSteps() throws Exception {
        // Adds a third car through the backend so there is one to remove; its row is then found by
        // the text **999**.
        call(server, "AppUsergetAddCars", "{\"hphm\":\"浙A99999\",\"cpys\":\"1\"}");
        MyCarActivity a = myCars();
        // The row's delete text opens a confirm dialog, and tv_Sure in it confirms.
        find(row(a, "**999**"), "删除").performClick();
        dialogWith(R.id.tv_Sure).findViewById(R.id.tv_Sure).performClick();
        ListView list = a.findViewById(R.id.ls_MyCar);
        // Removal is done when the adapter is back to two cars and the spinner has closed; a
        // freshly loaded screen then proves the backend dropped the car, not just the adapter.
        TestBackend.idleUntil(() -> list.getAdapter().getCount() == 2 && !a.mDialog.isShowing());
        assertFalse(texts(myCars().findViewById(R.id.ls_MyCar)).contains("**999**"));
    }

    @Test
    public void j18_carWithUnpaidFeesGoesToRecordsTab() throws Exception {
        // A MainActivity is built first so its ViewPager can be checked: confirming the dialog for
        // a car with unpaid fees moves the pager to page 1 and finishes the list screen.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup();
        MyCarActivity a = myCars();
        find(row(a, "**D123**"), "删除").performClick();
        Dialog d = dialogWith(R.id.tv_Sure);
        assertTrue(texts(d.getWindow().getDecorView()).contains("未缴纳的停车费"));
        ((TextView) d.findViewById(R.id.tv_Sure)).performClick();
        assertEquals(1, ((ViewPager) c.get().findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(a.isFinishing());
        c.destroy();
    }

    @Test
    public void j19_defaultCarAndAutoPay() throws Exception {
        // Details are built from the Intent the row tap started; for the masked car the auto-pay
        // toggle starts disabled.
        MyCarActivity a = myCars();
        tap(a, "**D123**");
        MyCarInfoActivity info = Robolectric.buildActivity(MyCarInfoActivity.class, next(a)).setup().get();
        ToggleButton auto = info.findViewById(R.id.tog_btn_IsPayAuto);
        ToggleButton standard = info.findViewById(R.id.tog_btn_IsCarStander);
        assertFalse(auto.isEnabled());
        // Setting the default car is waited on by the toggle turning disabled, after which it must
        // stay checked.
        standard.performClick();
        TestBackend.idleUntil(() -> !standard.isEnabled());
        assertTrue(standard.isChecked());

        // A fresh list now starts with the masked car, so the default car is listed first.
        a = myCars();
        assertTrue(texts(a.findViewById(R.id.ls_MyCar)).startsWith("**D123**|"));
        tap(a, "浙A12345");
        info = Robolectric.buildActivity(MyCarInfoActivity.class, next(a)).setup().get();
        ToggleButton auto2 = info.findViewById(R.id.tog_btn_IsPayAuto);
        // The other car's auto-pay toggle is enabled but off; the tap's outcome is waited on
        // through a log line under the tag parking rather than a UI change.
        assertTrue(auto2.isEnabled() && !auto2.isChecked());
        auto2.performClick();
        TestBackend.idleUntil(() -> ShadowLog.getLogsForTag("parking").stream().anyMatch(l -> l.msg.startsWith("设置自动支付:")));

        // Reopening the details proves the auto-pay setting came back from the backend, not just
        // from the toggle's local state.
        a = myCars();
        tap(a, "浙A12345");
        info = Robolectric.buildActivity(MyCarInfoActivity.class, next(a)).setup().get();
        assertTrue(((ToggleButton) info.findViewById(R.id.tog_btn_IsPayAuto)).isChecked());
    }

    @Test
    public void carListWithExpiredSessionAsksToSignIn() throws Exception {
        // Overwrites the stored session key so the backend refuses the list request; commit writes
        // synchronously, before the activity reads it.
        app().getSharedPreferences("parking", Context.MODE_PRIVATE).edit().putString("authkey", "expired").commit();
        MyCarActivity a = Robolectric.buildActivity(MyCarActivity.class, new Intent(app(), MyCarActivity.class)).setup().get();
        // The sign-in prompt is the dialog with mobile_tv; its btn_know leads to the login screen.
        Dialog d = dialogWith(R.id.mobile_tv);
        assertEquals("登录已失效，请重新登录", ((TextView) d.findViewById(R.id.mobile_tv)).getText().toString());
        d.findViewById(R.id.btn_know).performClick();
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void offlineListPullAndDeleteCloseTheirSpinners() throws Exception {
        // The list is loaded online first, then the active network is removed, so the later
        // delete, the pause and resume cycle, and the pull each run without a network.
        ActivityController<MyCarActivity> c = Robolectric.buildActivity(MyCarActivity.class, new Intent(app(), MyCarActivity.class)).setup();
        MyCarActivity a = c.get();
        TestBackend.idleUntil(() -> !a.mDialog.isShowing());
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        find(row(a, "**D123**"), "删除").performClick();
        // Checked right after the tap, without idling: the offline delete must not leave the
        // spinner showing.
        assertFalse(a.mDialog.isShowing());
        c.pause().resume();
        assertFalse(a.mDialog.isShowing());
        PullToRefreshScrollView pull = a.findViewById(R.id.mScrollView);
        // setRefreshing puts the pull view into the refreshing state a pull would, and the handler
        // is called directly; offline, it must reset the indicator.
        pull.setRefreshing();
        a.onPullDownToRefresh(pull);
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void refusedAutoPayChangeIsUndone() throws Exception {
        MyCarActivity a = myCars();
        tap(a, "浙A12345");
        MyCarInfoActivity info = Robolectric.buildActivity(MyCarInfoActivity.class, next(a)).setup().get();
        ToggleButton auto = info.findViewById(R.id.tog_btn_IsPayAuto);
        // The session is expired only after the details have loaded, so just the toggle's request
        // is refused; once the sign-in dialog shows, the toggle must be back to unchecked.
        app().getSharedPreferences("parking", Context.MODE_PRIVATE).edit().putString("authkey", "expired").commit();
        auto.performClick();
        dialogWith(R.id.mobile_tv);
        assertFalse(auto.isChecked());
    }

    @Test
    public void rowOfRecoveringCarIsEnabledAgainForAnotherCar() throws Exception {
        // Builds the adapter by hand over a one-car list whose rzzt is 5, which leaves row 0
        // disabled; the entry is then replaced by a car with rzzt 1 and rendered again without a
        // convertView, and the row must be enabled again.
        MyCarBean.ResultBean car = new MyCarBean.ResultBean();
        car.setHphm("浙B88888");
        car.setRzzt("5");
        // Wrapped in an ArrayList because a singletonList rejects set(), which the test needs to
        // replace the entry.
        ArrayList<MyCarBean.ResultBean> cars = new ArrayList<>(Collections.singletonList(car));
        MyCarActivity a = myCars();
        MyCarAdapter adapter = new MyCarAdapter(a, cars);
        adapter.getView(0, null, a.findViewById(R.id.ls_MyCar));
        assertFalse(adapter.isEnabled(0));
        MyCarBean.ResultBean other = new MyCarBean.ResultBean();
        other.setHphm("浙A99999");
        other.setRzzt("1");
        cars.set(0, other);
        adapter.notifyDataSetChanged();
        adapter.getView(0, null, a.findViewById(R.id.ls_MyCar));
        assertTrue(adapter.isEnabled(0));
    }
}
