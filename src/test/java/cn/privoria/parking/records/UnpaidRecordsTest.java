/*
 * Tests the unpaid page of the records tab and the screens an unpaid order opens. It covers
 * arrears grouped by operator with totals, the order detail, the fee breakdown, entry and exit
 * photos, help, the blocks on an unverified car, and the login prompt after a refused session. It
 * also holds static helpers that CompletedRecordsTest uses. records() builds a MainActivity, keeps
 * its controller in the static mains list and waits for the unpaid totals; close() pauses, stops
 * and destroys every kept screen. text, all, byText, row and next read views and started intents.
 * Before each test a backend starts and the user signs in, and tearDown closes the screens before
 * stopping the backend.
 */
package cn.privoria.parking.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Server;
import cn.privoria.parking.R;
import cn.privoria.parking.TestBackend;
import cn.privoria.parking.activity.CarPhotoActivity;
import cn.privoria.parking.activity.CostDetailedActivity;
import cn.privoria.parking.activity.ImageTouchActivity;
import cn.privoria.parking.activity.LoginActivity;
import cn.privoria.parking.activity.MainActivity;
import cn.privoria.parking.activity.NeedHelpActivity;
import cn.privoria.parking.activity.RecordNoPayDetailActivity;

/** J23, J25, J29, J30, J31: the unpaid page of the records tab and the screens an unpaid order opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class UnpaidRecordsTest {
    /**
     * The toast shown when the details of an unverified car are opened; CompletedRecordsTest
     * expects it too.
     */
    static final String MASKED = "为了您的信息安全，该车还未认证，暂时不能查看详情，如需查看，请先认证。";
    /**
     * Static so both test classes share it; each records() call appends a controller, and close()
     * empties the list.
     */
    static final List<ActivityController<MainActivity>> mains = new ArrayList<>();
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        TestBackend.signIn();
    }

    @After
    public void tearDown() {
        close();
        server.stop();
    }

    /** Destroys each MainActivity a test opened. */
    static void close() {
        while (!mains.isEmpty()) mains.remove(0).pause().stop().destroy();
    }

    /** MainActivity as the start opens it, with the records tab tapped and the unpaid page loaded. */
    static MainActivity records() throws InterruptedException {
        // setup() brings the screen up, and the controller is kept so close() can take it down
        // again.
        mains.add(Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup());
        MainActivity main = mains.get(mains.size() - 1).get();
        // item_tab2 is the records tab; a non-empty tv_qfbs means the unpaid totals have arrived.
        main.findViewById(R.id.item_tab2).performClick();
        TestBackend.idleUntil(() -> text(main, R.id.tv_qfbs).length() > 0);
        return main;
    }

    static String text(View root, int id) {
        // Throws if the id is missing or is not a TextView, which fails the calling test.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Walks the tree depth-first, root first and children in order, so the list order follows the
     * view tree, as picker() and byText() rely on.
     */
    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> l = new ArrayList<>();
        if (type.isInstance(root)) l.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) l.addAll(all(((ViewGroup) root).getChildAt(i), type));
        return l;
    }

    static View byText(View root, String text) {
        // The first TextView with exactly this text; get() throws when none matches.
        return all(root, TextView.class).stream().filter(t -> t.getText().toString().equals(text)).findFirst().get();
    }

    static View row(RecyclerView rv, int position) {
        // Idles first so rows are laid out; a position with no laid-out holder yields null here
        // and fails on itemView.
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static Intent next(Activity a, View click) {
        // getNextStartedActivity consumes the intent, and returns null when the click started
        // nothing.
        click.performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /** J25 reached as a user does: group 黄龙 (the second) expanded, its one order (2012, verified car) tapped. */
    private RecordNoPayDetailActivity detail() throws InterruptedException {
        MainActivity main = records();
        RecyclerView rv = main.findViewById(R.id.rv_no_payment_order);
        // Expanding group 1 while group 0 stays collapsed puts its single order at adapter
        // position 2.
        row(rv, 1).performClick();
        Intent intent = next(main, row(rv, 2));
        assertEquals(RecordNoPayDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RecordNoPayDetailActivity.class, intent).setup().get();
    }

    @Test
    public void j23_unpaidOrdersGroupedByOperatorWithArrearsTotals() throws Exception {
        MainActivity main = records();
        // The four orders sum to 100.00 across three groups; the first group's 82.00 is its two
        // orders, 50.00 + 32.00, read below once it is expanded.
        assertEquals("欠费笔数：4笔", text(main, R.id.tv_qfbs));
        assertEquals("欠费金额：100.00元", text(main, R.id.tv_qfje));
        RecyclerView rv = main.findViewById(R.id.rv_no_payment_order);
        assertEquals(3, rv.getAdapter().getItemCount());
        View group = row(rv, 0);
        assertEquals("杭州城投停车有限公司", text(group, R.id.tv_company));
        assertEquals("￥82.00", text(group, R.id.tv_count_money));
        assertEquals("2笔", text(group, R.id.tv_count_order));
        group.performClick();
        // After expanding group 0, positions 1 and 2 are its orders: the unverified car's, masked,
        // then the verified car's.
        View unverified = row(rv, 1), verified = row(rv, 2);
        assertEquals("**D123**", text(unverified, R.id.tv_hphm));
        assertEquals("西湖文化广场地下***", text(unverified, R.id.tv_parking_name));
        assertEquals("-￥50.00", text(unverified, R.id.tv_unpaid_amount));
        assertEquals("浙A12345", text(verified, R.id.tv_hphm));
        assertEquals("湖滨银泰in77停车场", text(verified, R.id.tv_parking_name));
        assertEquals("DC202611282003", text(verified, R.id.tv_order_num));
        assertEquals("-￥32.00", text(verified, R.id.tv_unpaid_amount));
    }

    @Test
    public void j25_unpaidOrderDetailsFromTheRow() throws Exception {
        RecordNoPayDetailActivity detail = detail();
        assertEquals("浙A12345", text(detail, R.id.tv_CarNum));
        assertEquals("黄龙体育中心停车场", text(detail, R.id.tv_ccdz));
        assertEquals("P-033", text(detail, R.id.tv_cwbh));
        assertEquals("DC202612062012", text(detail, R.id.tv_ddbh));
        assertEquals("￥6.00", text(detail, R.id.tv_qkje));
        // Nothing is paid yet (0.00 against 6.00 owed), and btn_zhifu is hidden.
        assertEquals("￥0.00", text(detail, R.id.tv_zfje));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_zhifu).getVisibility());
    }

    /** J23 on a second main screen opened while the first still lives, as signing in again does. */
    @Test
    public void j23_secondMainScreenGetsItsOwnRecordPages() throws Exception {
        MainActivity first = records();
        MainActivity second = records();
        RecyclerView rv = second.findViewById(R.id.rv_no_payment_order);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("欠费笔数：4笔", text(second, R.id.tv_qfbs));
        // The first screen, still alive, keeps its own three groups after the second loads.
        assertEquals(3, ((RecyclerView) first.findViewById(R.id.rv_no_payment_order)).getAdapter().getItemCount());
    }

    @Test
    public void j25_unverifiedCarsDetailsAreBlocked() throws Exception {
        MainActivity main = records();
        RecyclerView rv = main.findViewById(R.id.rv_no_payment_order);
        row(rv, 0).performClick();
        // The row of the unverified car starts nothing and shows MASKED instead.
        assertNull(next(main, row(rv, 1)));
        assertEquals(MASKED, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j29_feeBreakdownOfAnOrder() throws Exception {
        RecordNoPayDetailActivity detail = detail();
        Intent intent = next(detail, detail.findViewById(R.id.tv_detailed));
        // The breakdown is opened with the order id as ddid and loads two segments; the second
        // one's 6.00 matches the amount owed on the detail.
        assertEquals(2012L, intent.getLongExtra("ddid", 0));
        CostDetailedActivity cost = Robolectric.buildActivity(CostDetailedActivity.class, intent).setup().get();
        RecyclerView rv = cost.findViewById(R.id.recycler_view);
        TestBackend.idleUntil(() -> rv.getAdapter().getItemCount() == 2);
        View segment = row(rv, 1);
        assertEquals("12-06 10:00", text(segment, R.id.tv_time_start));
        assertEquals("12-06 12:00", text(segment, R.id.tv_duration));
        assertEquals("￥6.00", text(segment, R.id.tv_money));
        assertEquals("临时停车 3元/小时，每24小时封顶25元", text(segment, R.id.tv_charging_type));
    }

    @Test
    public void j30_entryAndExitPhotos() throws Exception {
        RecordNoPayDetailActivity detail = detail();
        Intent intent = next(detail, detail.findViewById(R.id.tv_zp));
        // The controller is kept so this screen can be destroyed at the end.
        ActivityController<CarPhotoActivity> controller = Robolectric.buildActivity(CarPhotoActivity.class, intent).setup();
        CarPhotoActivity photos = controller.get();
        // The pager's RecyclerViews are the photo tabs, entry at index 0 and exit at index 1; each
        // must load one photo.
        List<RecyclerView> tabs = all(photos.findViewById(R.id.vp_car_photo), RecyclerView.class);
        TestBackend.idleUntil(() -> tabs.stream().allMatch(t -> t.getAdapter().getItemCount() == 1));
        photos.findViewById(R.id.tv_car_out_photo).performClick();
        Intent out = next(photos, row(tabs.get(1), 0));
        // The URL is the backend base plus img/order/, the order id and out.png; the entry photo
        // ends in in.png.
        assertEquals(server.baseUrl() + "img/order/2012/out.png", out.getStringExtra("CarPhotoUrl"));
        Intent in = next(photos, row(tabs.get(0), 0));
        assertEquals(server.baseUrl() + "img/order/2012/in.png", in.getStringExtra("CarPhotoUrl"));
        ImageView image = Robolectric.buildActivity(ImageTouchActivity.class, in).setup().get().findViewById(R.id.iv_image);
        // ImageTouchActivity loads the photo asynchronously, so the wait ends once the image has a
        // drawable.
        TestBackend.idleUntil(() -> image.getDrawable() != null);
        // Its tabs come from a static cache too.
        controller.pause().stop().destroy();
    }

    @Test
    public void j31_askForHelpAboutAnOrder() throws Exception {
        RecordNoPayDetailActivity detail = detail();
        Intent intent = next(detail, detail.findViewById(R.id.tv_Share));
        // The company id 3 is passed to the help screen, which shows the order id and dials on
        // tv_phone.
        assertEquals(3L, intent.getLongExtra("gsid", 0));
        NeedHelpActivity help = Robolectric.buildActivity(NeedHelpActivity.class, intent).setup().get();
        assertEquals("订单编号：2012", text(help, R.id.tv_order_id));
        Intent dial = next(help, help.findViewById(R.id.tv_phone));
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
    }

    @Test
    public void refusedSessionLeadsToTheLoginPrompt() throws Exception {
        // Overwrites the signed-in session key in the parking preferences with one the backend
        // refuses; commit writes it before MainActivity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("parking", Context.MODE_PRIVATE).edit()
                .putString("authkey", "unknown-session").commit();
        mains.add(Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup());
        // Index 0 is this screen, since tearDown emptied mains after the previous test.
        MainActivity main = mains.get(0).get();
        main.findViewById(R.id.item_tab2).performClick();
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Both pages are refused; the second refusal finds the prompt already open.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登录已失效，请重新登录", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.mobile_tv));
        // btn_know on the prompt leads to LoginActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_know).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
