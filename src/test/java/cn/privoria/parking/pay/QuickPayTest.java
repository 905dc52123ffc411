/*
 * Tests quick pay by plate: typing a plate into the search screen one character per box, the
 * resulting list of arrears grouped by operator, and paying one group from the wallet. search and
 * list are package-visible statics, so PayErrorsTest reuses them. list runs a search with the
 * yellow plate colour, asserts that the search started FastPaymentListActivity, and builds that
 * activity from the same intent. A backend from TestBackend.start() runs for each test. The wallet
 * test signs in first.
 */
package cn.privoria.parking.pay;

import static cn.privoria.parking.pay.OrderPayTest.next;
import static cn.privoria.parking.pay.OrderPayTest.payByWallet;
import static cn.privoria.parking.pay.OrderPayTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Server;
import cn.privoria.parking.R;
import cn.privoria.parking.TestBackend;
import cn.privoria.parking.activity.FastPaymentListActivity;
import cn.privoria.parking.activity.FastPaymentSearchActivity;
import cn.privoria.parking.activity.OrderPayQuickActivity;

/** J32, J33: quick pay by plate from the Home tab's 快速缴费 entry. */
@RunWith(RobolectricTestRunner.class)
public class QuickPayTest {
    /**
     * Seven input boxes, one per plate character; a plate longer than seven characters would index
     * past this array.
     */
    private static final int[] BOXES = {R.id.et_car_license_inputbox1, R.id.et_car_license_inputbox2, R.id.et_car_license_inputbox3,
            R.id.et_car_license_inputbox4, R.id.et_car_license_inputbox5, R.id.et_car_license_inputbox6, R.id.et_car_license_inputbox7};
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** HomeFragment's 快速缴费 entry, a plate colour and the plate typed into the boxes, 查询. */
    static FastPaymentSearchActivity search(String plate, int colour) {
        // The type extra KSJF is what the Home tab's entry passes to this screen.
        Intent home = new Intent(RuntimeEnvironment.getApplication(), FastPaymentSearchActivity.class).putExtra("type", "KSJF");
        FastPaymentSearchActivity activity = Robolectric.buildActivity(FastPaymentSearchActivity.class, home).setup().get();
        // colour is the id of a plate-colour radio button, such as rb_yellow or rb_blue.
        activity.findViewById(colour).performClick();
        // Each character is set into its own box via substring, so the box count bounds the plate
        // length.
        for (int i = 0; i < plate.length(); i++) {
            ((EditText) activity.findViewById(BOXES[i])).setText(plate.substring(i, i + 1));
        }
        activity.findViewById(R.id.btn_sure).performClick();
        return activity;
    }

    static FastPaymentListActivity list(String plate) throws InterruptedException {
        // Always searched with the yellow colour, which is why the list shows the yellow label
        // asserted in j32.
        Intent intent = next(search(plate, R.id.rb_yellow));
        assertEquals(FastPaymentListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FastPaymentListActivity.class, intent).setup().get();
    }

    @Test
    public void j32_plateSearchListsArrearsByOperator() throws Exception {
        FastPaymentListActivity list = list("浙C54321");
        assertEquals("浙C54321", text(list, R.id.tv_hphm));
        assertEquals("（黄色）", text(list, R.id.tv_cpys));
        assertEquals("总金额：18.00元", text(list, R.id.tv_count_money));
        assertEquals("总订单：2笔", text(list, R.id.tv_count_order));
        RecyclerView rv = list.findViewById(R.id.rv_no_payment_order);
        assertEquals("杭州黄龙停车服务有限公司", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_company)).getText().toString());
    }

    @Test
    public void j33_groupPaidFromWallet() throws Exception {
        TestBackend.signIn();
        FastPaymentListActivity list = list("浙C54321");
        RecyclerView rv = list.findViewById(R.id.rv_no_payment_order);
        // orders come ticked
        rv.getChildAt(0).findViewById(R.id.tv_payment).performClick();
        // Tapping the first group's pay button opens OrderPayQuickActivity with that group's total
        // and orders only.
        Intent pay = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderPayQuickActivity.class.getName(), pay.getComponent().getClassName());
        // AllMoney is 600, shown on the pay screen as "6.00"; the first record in recordList is
        // order 2010.
        assertEquals(600, pay.getIntExtra("AllMoney", 0));
        assertEquals(2010, new JSONArray(pay.getStringExtra("recordList")).getJSONObject(0).getLong("ddid"));

        OrderPayQuickActivity activity = Robolectric.buildActivity(OrderPayQuickActivity.class, pay).setup().get();
        assertEquals("6.00", text(activity, R.id.tv_yizhifu));
        // payByWallet pays and returns the intent that the payment started, whose TotalMoney is
        // again "6.00".
        assertEquals("6.00", payByWallet(activity, activity.getWindow().getDecorView()).getStringExtra("TotalMoney"));

        // the paid order is gone from the arrears
        FastPaymentListActivity after = list("浙C54321");
        // The list total falls from 18.00 to 18.00 − 6.00 = 12.00, and the order count from 2 to
        // 1.
        assertEquals("总金额：12.00元", text(after, R.id.tv_count_money));
        assertEquals("总订单：1笔", text(after, R.id.tv_count_order));
    }
}
