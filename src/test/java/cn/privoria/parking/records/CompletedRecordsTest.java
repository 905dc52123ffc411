/*
 * Tests the completed page of the records tab. It covers filtering by car and by month through
 * picker dialogs, pull-to-refresh ending with no network or no server, deleting records, refusals
 * for an unverified car, and the completed-record detail with its payment channels. Before each
 * test a backend starts and the user signs in. open() then builds MainActivity through
 * UnpaidRecordsTest.records(), switches to the completed page and waits for its two rows. tearDown
 * destroys every opened main screen through UnpaidRecordsTest.close() before stopping the backend.
 * The h1200dp qualifier gives a tall screen so the rows under test are laid out as list children.
 */
package cn.privoria.parking.records;

import static cn.privoria.parking.records.UnpaidRecordsTest.all;
import static cn.privoria.parking.records.UnpaidRecordsTest.byText;
import static cn.privoria.parking.records.UnpaidRecordsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Server;
import cn.privoria.parking.R;
import cn.privoria.parking.TestBackend;
import cn.privoria.parking.activity.MainActivity;
import cn.privoria.parking.activity.RecordCompletedDetailActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

/** J26, J27, J28: the completed page of the records tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CompletedRecordsTest {
    /**
     * Each of these is replaced whenever open() runs again, as the delete tests do after closing
     * the main screen.
     */
    private Server server;
    private MainActivity main;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        TestBackend.signIn();
        open();
        // Two completed rows are the starting point every test changes or reads.
        assertEquals(2, list.getCount());
    }

    /** The records tab with its completed page shown and loaded. */
    private void open() throws InterruptedException {
        main = UnpaidRecordsTest.records();
        // tv_Rechargedetail switches the records tab to its completed page.
        main.findViewById(R.id.tv_Rechargedetail).performClick();
        list = main.findViewById(R.id.lv_MyOrder);
        // The completed page loads asynchronously, so the list is empty until the reply arrives.
        TestBackend.idleUntil(() -> list.getCount() > 0);
    }

    @After
    public void tearDown() {
        UnpaidRecordsTest.close();
        server.stop();
    }

    /** Row of the list as shown, after the list has laid out its rows. */
    private View row(int position) {
        // Idling first lets the list lay out rows after a data change; getChildAt counts laid-out
        // children, which match positions only while the list is at its top.
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position);
    }

    /** Opens a picker with its button and returns its wheels. */
    private List<NumberPicker> picker(int button) {
        main.findViewById(button).performClick();
        // Each call opens a new dialog; its NumberPickers come back in view-tree order, and for
        // the date picker the wheel at index 1 is the month.
        return all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class);
    }

    private void confirm() {
        // Clicks the first TextView reading 确定 in the latest dialog.
        byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
    }

    private void pickCar(int index) throws InterruptedException {
        // The car list loads asynchronously, so this reopens the picker until its wheel reaches 2
        // (three entries), then opens it once more to pick; index 0 brings back both rows, while 1
        // and 2 each pick one car.
        TestBackend.idleUntil(() -> picker(R.id.bt_car_switch).get(0).getMaxValue() == 2);
        picker(R.id.bt_car_switch).get(0).setValue(index);
        confirm();
    }

    @Test
    public void j26_billsOfAMonthAndACar() throws Exception {
        assertEquals("**D123**", text(row(0), R.id.tv_hphm));
        assertEquals("DC202612012004", text(row(1), R.id.tv_order_num));
        assertEquals("￥15.00", text(row(1), R.id.tv_totalFee));
        pickCar(1);
        // Picking the verified car leaves one row, and the button shows that car's plate.
        TestBackend.idleUntil(() -> list.getCount() == 1);
        assertEquals("浙A12345", text(main, R.id.bt_car_switch));
        assertEquals("DC202612012004", text(row(0), R.id.tv_order_num));
        pickCar(0);
        TestBackend.idleUntil(() -> list.getCount() == 2);
        // Setting the month wheel to 11 and confirming reloads the list; the wait ends once the
        // first row is that month's order.
        picker(R.id.bt_date_switch).get(1).setValue(11);
        confirm();
        TestBackend.idleUntil(() -> text(row(0), R.id.tv_order_num).equals("DC202611202005"));
        assertEquals("2026-11", text(main, R.id.bt_date_switch));
        assertEquals(1, list.getCount());
        assertEquals("黄龙体育中心停车场", text(row(0), R.id.tv_ParkingName));
    }

    @Test
    public void pickingAnUnverifiedCarShowsItsMaskedBills() throws Exception {
        pickCar(2);
        TestBackend.idleUntil(() -> list.getCount() == 1);
        assertEquals("**D123**", text(main, R.id.bt_car_switch));
        // An unverified car shows masked, both on the button and in its row.
        assertEquals("**D123**", text(row(0), R.id.tv_hphm));
    }

    /** Pulls the list down and lets the refresh run until it has ended. */
    private void pullToRefresh() throws InterruptedException {
        // The list sits directly inside the RefreshLayout; autoRefresh returns true when it starts
        // a refresh.
        RefreshLayout refresh = (RefreshLayout) list.getParent();
        assertTrue(refresh.autoRefresh());
        // Up to 100 rounds, each sleeping 20 ms of real time for background work and then running
        // 100 ms of main-looper time, so a refresh that never ends fails within about two seconds.
        for (int i = 0; i < 100 && refresh.getState() != RefreshState.None; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(RefreshState.None, refresh.getState());
    }

    @Test
    public void j26_refreshEndsWithoutNetworkOrServer() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The first pull runs with no active network; the saved network info is then restored so
        // the second pull fails only on the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        pullToRefresh();
        shadowOf(cm).setActiveNetworkInfo(network);
        // The second pull goes to an address where no backend is expected to answer; the refresh
        // must still end.
        System.setProperty("parking.server", "http://127.0.0.1:1/");
        pullToRefresh();
    }

    @Test
    public void j27_deleteACompletedRecord() throws Exception {
        // Row 1 belongs to the verified car; after deleting it, closing and reopening the page
        // shows the deletion was kept by the backend.
        byText(row(1), "删除").performClick();
        TestBackend.idleUntil(() -> list.getCount() == 1);
        UnpaidRecordsTest.close();
        open();
        assertEquals(1, list.getCount());
        assertEquals("DC202612032007", text(row(0), R.id.tv_order_num));
    }

    @Test
    public void j27_deleteReplyAfterLeavingTheScreen() throws Exception {
        byText(row(1), "删除").performClick();
        // The screen is destroyed before the delete reply arrives; sleeping 500 ms and idling then
        // delivers that late reply, and the reopened page still has one row.
        UnpaidRecordsTest.close();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        open();
        assertEquals(1, list.getCount());
    }

    @Test
    public void unverifiedRecordsCannotBeDeletedOrOpened() throws Exception {
        // Row 0 is the masked, unverified car: deleting it is refused with a toast, and tapping it
        // shows MASKED and starts nothing.
        byText(row(0), "删除").performClick();
        assertEquals("未认证车辆不可删除", ShadowToast.getTextOfLatestToast());
        list.performItemClick(row(0), 0, 0);
        assertEquals(UnpaidRecordsTest.MASKED, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void j28_completedRecordAndHowItWasPaid() throws Exception {
        // Row 1 is tapped as a list item, which starts RecordCompletedDetailActivity.
        list.performItemClick(row(1), 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(RecordCompletedDetailActivity.class, intent).setup().get();
        assertEquals("浙A12345", text(detail, R.id.tv_CarNum));
        assertEquals("西湖文化广场地下停车场", text(detail, R.id.tv_ccdz));
        assertEquals("￥15.00", text(detail, R.id.tv_order_amount));
        assertEquals("￥15.00", text(detail, R.id.tv_amount_actually_paid));
        // The payment method is fetched after the detail opens, so it is waited for; tv_switch
        // then shows the payment-info block.
        TestBackend.idleUntil(() -> text(detail, R.id.tv_payment_method).equals("微信支付"));
        assertEquals("2026-12-01 04:35:00", text(detail, R.id.tv_payment_time));
        detail.findViewById(R.id.tv_switch).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_payment_info).getVisibility());
    }

    @Test
    public void j28_paymentByWalletAndCouponShowsEachChannel() throws Exception {
        // Pays order 2003 directly on the backend's MonyPay, with zfqd 5 and a coupon, and expects
        // code 0 in the reply.
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "MonyPay").openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(("{\"authKey\":\"test-session\",\"parameter\":{\"zfqd\":5,\"recordList\":"
                + "[{\"ddid\":2003,\"rwsj\":1795863600,\"couponNumber\":\"CPN202612000402\"}]}}").getBytes(StandardCharsets.UTF_8));
        assertTrue(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":0"));
        // That order is listed under month 11, so the month is switched before tapping its row.
        picker(R.id.bt_date_switch).get(1).setValue(11);
        confirm();
        TestBackend.idleUntil(() -> text(row(0), R.id.tv_order_num).equals("DC202611282003"));
        list.performItemClick(row(0), 0, 0);
        Activity detail = Robolectric.buildActivity(RecordCompletedDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TestBackend.idleUntil(() -> text(detail, R.id.tv_payment_method).equals("组合支付"));
        detail.findViewById(R.id.tv_payment_method_see).performClick();
        // Tapping tv_payment_method_see shows a popup window, read through the application shadow.
        RecyclerView channels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rv_order_payment_method);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("余额支付：", text(channels.getChildAt(0), R.id.tv_payment_method));
        // 22.00 from the wallet plus 10.00 from the coupon gives 32.00, the arrears
        // UnpaidRecordsTest shows for this order.
        assertEquals("￥22.00", text(channels.getChildAt(0), R.id.tv_payment_amount));
        assertEquals("优惠券：", text(channels.getChildAt(1), R.id.tv_payment_method));
        assertEquals("￥10.00", text(channels.getChildAt(1), R.id.tv_payment_amount));
    }
}
