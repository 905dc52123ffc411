/*
 * Robolectric tests pay user 1's unpaid orders against a test backend that is restarted and signed
 * in for each test. Most tests build a pay screen directly from an intent that copies what a list
 * screen would send: batch gives the batch screens their extras, and the single-order tests set
 * their extras by hand. One test drives the records tab instead. payByWallet picks the wallet,
 * confirms and checks the PayCompleteActivity intent, and then balance opens the wallet screen to
 * read what is left. Each expected balance subtracts only that test's own payment from 60.
 */
package cn.privoria.parking.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Server;
import cn.privoria.parking.R;
import cn.privoria.parking.TestBackend;
import cn.privoria.parking.activity.MainActivity;
import cn.privoria.parking.activity.MyBalanceActivity;
import cn.privoria.parking.activity.OrderPayActivity;
import cn.privoria.parking.activity.OrderPayAllActivity;
import cn.privoria.parking.activity.OrderPayAllQuickActivity;
import cn.privoria.parking.activity.PayCompleteActivity;
import cn.privoria.parking.activity.PayCouponActivity;
import cn.privoria.parking.bean.CouponReceive;
import cn.privoria.parking.utils.DateUtils;

/** J24, J34–J38: paying user 1's unpaid orders (wallet 60 元; 2002 = 12 元, 2003 = 32 元, 2012 = 6 元 under a month card). */
@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {
    /**
     * Orders 2002 and 2003 come to 12 + 32 = 44 元, which is why the tests pair this list with
     * AllMoney 4400.
     */
    static final String ORDERS = "[{\"ddid\":2002,\"rwsj\":1796433000},{\"ddid\":2003,\"rwsj\":1795863600}]";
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

    static Intent next(Activity activity) throws InterruptedException {
        TestBackend.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static String text(Activity activity, int id) {
        // The view with this id must be a TextView, otherwise the cast throws. toString lets the
        // text be compared with a String.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The intent NoPaymentRootProvider / FastPaymentRootProvider send to a batch pay screen. */
    static Intent batch(Class<? extends Activity> screen, int allMoney, String records) {
        // AllMoney is an int in hundredths of a yuan, so 4400 means 44.00. recordList is a JSON
        // array string shaped like ORDERS.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("AllMoney", allMoney).putExtra("recordList", records);
    }

    /** Wallet balance as the wallet screen shows it. */
    private static String balance() throws InterruptedException {
        // A new wallet screen is built on each call, so it fetches the balance as it stands after
        // the payment.
        MyBalanceActivity wallet = Robolectric.buildActivity(MyBalanceActivity.class).setup().get();
        // the layout shows 0.00 until the reply arrives
        TestBackend.idleUntil(() -> !text(wallet, R.id.tv_mywalley_yue).equals("0.00"));
        return text(wallet, R.id.tv_mywalley_yue);
    }

    private static OrderPayAllQuickActivity discounted(int allMoney, String records) throws InterruptedException {
        OrderPayAllQuickActivity activity = Robolectric.buildActivity(OrderPayAllQuickActivity.class, batch(OrderPayAllQuickActivity.class, allMoney, records)).setup().get();
        // The amount-due field starts with "￥" only once the screen has worked out the coupons or
        // card discount, so the tests wait for that prefix.
        TestBackend.idleUntil(() -> text(activity, R.id.tv_yfje).startsWith("￥"));
        return activity;
    }

    static Intent payByWallet(Activity activity, View root) throws InterruptedException {
        // The wallet option is selected before the confirm click. The finished-payment intent must
        // carry PayType "1" and is returned so callers can check more extras.
        root.findViewById(R.id.rl_QB_money).performClick();
        root.findViewById(R.id.btn_Pay_Sure).performClick();
        Intent done = next(activity);
        assertEquals(PayCompleteActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("1", done.getStringExtra("PayType"));
        return done;
    }

    @Test
    public void j24_recordsTabPaysTickedOrdersOfOneGroup() throws Exception {
        // The controller is kept so the screen can be destroyed at the end of the test.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        main.findViewById(R.id.item_tab2).performClick();
        RecyclerView rv = main.findViewById(R.id.rv_no_payment_order);
        TestBackend.idleUntil(() -> rv.getChildCount() > 0);
        // first group 杭州城投停车有限公司: 2006 (浙AD12345, 50 元) and 2003 (32 元), both ticked; untick 2006
        rv.getChildAt(0).performClick();
        // The main looper is idled after each click so the adapter rebinds before the next child
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        rv.getChildAt(1).findViewById(R.id.rl_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both orders in the group start ticked, 50 + 32 = 82 元. Unticking 2006 leaves 32.00.
        assertEquals("￥32.00", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_count_money)).getText().toString());
        rv.getChildAt(0).findViewById(R.id.tv_payment).performClick();
        // The intent is read straight away, with no wait, right after the pay click.
        Intent pay = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderPayAllQuickActivity.class.getName(), pay.getComponent().getClassName());
        // 3200 in hundredths is the 32.00 shown, and only order 2003 is passed on.
        assertEquals(3200, pay.getIntExtra("AllMoney", 0));
        JSONArray records = new JSONArray(pay.getStringExtra("recordList"));
        assertEquals(1, records.length());
        assertEquals(2003, records.getJSONObject(0).getLong("ddid"));
        c.pause().stop().destroy();
    }

    @Test
    public void j34_couponsPreTickedAndWalletPaysTheRest() throws Exception {
        // Coupons come pre-ticked for 15 元, so 44 − 15 = 29 is due, and the wallet falls from 60
        // to 31.
        OrderPayAllQuickActivity activity = discounted(4400, ORDERS);
        assertEquals("￥15.00", text(activity, R.id.tv_yhq_je));
        assertEquals("￥29.00", text(activity, R.id.tv_yfje));
        payByWallet(activity, activity.getWindow().getDecorView());
        assertEquals("31.00", balance());
    }

    @Test
    public void j34_monthCardCoversAllSoConfirmPaysWithoutChannel() throws Exception {
        // Order 2012's 6 元 is fully discounted by the month card, so 0.00 is due and the
        // payment-channel section is hidden. Confirming still finishes without picking a channel,
        // and the wallet stays at 60.00.
        OrderPayAllQuickActivity activity = discounted(600, "[{\"ddid\":2012,\"rwsj\":1796522400}]");
        assertEquals("￥6.00", text(activity, R.id.tv_zkje));
        assertEquals("￥0.00", text(activity, R.id.tv_yfje));
        assertEquals(View.GONE, activity.findViewById(R.id.relatvie_zffs).getVisibility());
        activity.findViewById(R.id.btn_Pay_Sure).performClick();
        Intent done = next(activity);
        assertEquals(PayCompleteActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("0.00", done.getStringExtra("TotalMoney"));
        assertEquals("60.00", balance());
    }

    @Test
    public void j35_untickedCouponIsNotSpent() throws Exception {
        OrderPayAllQuickActivity pay = discounted(4400, ORDERS);
        // The coupon screen is built from the exact intent the pay screen started, so it receives
        // the same extras.
        pay.findViewById(R.id.rl_youhuijuan).performClick();
        Intent intent = shadowOf(pay).getNextStartedActivity();
        assertEquals(PayCouponActivity.class.getName(), intent.getComponent().getClassName());
        PayCouponActivity coupons = Robolectric.buildActivity(PayCouponActivity.class, intent).setup().get();
        RecyclerView rv = coupons.findViewById(R.id.recycleview_pay_coupon);
        assertEquals(2, rv.getChildCount());
        assertEquals("满30.00减10.00", ((TextView) rv.getChildAt(1).findViewById(R.id.textview_yhq_zk)).getText().toString());
        // Clicking the second coupon unticks it, so only 5 元 of discount is left, 44 − 5 = 39 is
        // due, and the wallet falls from 60 to 21.
        rv.getChildAt(1).performClick();
        coupons.findViewById(R.id.back).performClick();
        // The pay screen's fields are read right after back is pressed, so the new selection must
        // reach them without idling.
        assertEquals("￥5.00", text(pay, R.id.tv_yhq_je));
        assertEquals("￥39.00", text(pay, R.id.tv_yfje));
        payByWallet(pay, pay.getWindow().getDecorView());
        assertEquals("21.00", balance());
    }

    @Test
    public void j34_j35_cardCoversAllAfterEmptyCouponScreenStillPays() throws Exception {
        // This is the card-covered order again. Opening and leaving the coupon screen with nothing
        // chosen must not stop the zero-due payment, and the wallet stays at 60.00.
        OrderPayAllQuickActivity activity = discounted(600, "[{\"ddid\":2012,\"rwsj\":1796522400}]");
        activity.findViewById(R.id.rl_youhuijuan).performClick();
        PayCouponActivity coupons = Robolectric.buildActivity(PayCouponActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        coupons.findViewById(R.id.back).performClick();
        activity.findViewById(R.id.btn_Pay_Sure).performClick();
        assertEquals(PayCompleteActivity.class.getName(), next(activity).getComponent().getClassName());
        assertEquals("60.00", balance());
    }

    @Test
    public void j36_couponChosenInDialogIsShownAndSpent() throws Exception {
        ArrayList<CouponReceive> list = new ArrayList<>();
        // Gson fills the coupon from JSON. yhjje 500 means 5.00 in hundredths of a yuan.
        list.add(new Gson().fromJson("{\"id\":401,\"yhjje\":500,\"jlgqsj\":\"2037-03-28\"}", CouponReceive.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderPayActivity.class).putExtra("id", 2002L)
                .putExtra("qkje", "1200").putExtra("zje", "1200").putExtra("rwsj", 1796433000).putExtra("CouponList", list);
        OrderPayActivity activity = Robolectric.buildActivity(OrderPayActivity.class, intent).setup().get();
        // With a 5 元 coupon offered, the 12.00 order already shows 7.00 due before any coupon is
        // picked.
        assertEquals("7.00", text(activity, R.id.tv_yizhifu));
        activity.findViewById(R.id.rl_youhuijuan).performClick();
        ListView lv = ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_xzyhq);
        // The row is made through the adapter's getView instead of taken from the dialog's list,
        // so the test does not depend on the list having been laid out.
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("5.00", ((TextView) row.findViewById(R.id.tv_youhui_price)).getText().toString());
        lv.performItemClick(row, 0, 0);
        activity.findViewById(R.id.btn_goPay).performClick();
        // The wallet option and confirm button live in the pay dialog, so its decor view is the
        // root that payByWallet searches. 60 − 7 leaves 53.00.
        assertEquals("7.00", payByWallet(activity, ShadowDialog.getLatestDialog().getWindow().getDecorView()).getStringExtra("TotalMoney"));
        assertEquals("53.00", balance());
    }

    @Test
    public void j36_singleOrderPaidFromWalletInPayDialog() throws Exception {
        // what RecordNoPayDetailActivity's 支付 button sends for order 2002
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderPayActivity.class).putExtra("id", 2002L)
                .putExtra("hphm", "浙A12345").putExtra("qkje", "1200").putExtra("ccmc", "武林路路内停车位")
                .putExtra("tcsc", DateUtils.secondToTime(9000)).putExtra("zfje", "0").putExtra("zje", "1200").putExtra("rwsj", 1796433000);
        OrderPayActivity activity = Robolectric.buildActivity(OrderPayActivity.class, intent).setup().get();
        // Without a CouponList extra nothing is taken off, so the full 12.00 appears on the screen
        // and in the dialog, and 48.00 is left.
        assertEquals("12.00", text(activity, R.id.tv_yizhifu));
        activity.findViewById(R.id.btn_goPay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("12.00", ((TextView) dialog.findViewById(R.id.tv_gopay_money)).getText().toString());
        assertEquals("12.00", payByWallet(activity, dialog.getWindow().getDecorView()).getStringExtra("TotalMoney"));
        assertEquals("48.00", balance());
    }

    @Test
    public void j37_j38_batchPaidFromWalletShowsResult() throws Exception {
        OrderPayAllActivity activity = Robolectric.buildActivity(OrderPayAllActivity.class, batch(OrderPayAllActivity.class, 4400, ORDERS)).setup().get();
        // The batch screen shows the whole 44.00 with no discounts, so the wallet falls from 60 to
        // 16.
        assertEquals("44.00", text(activity, R.id.tv_yizhifu));
        Intent done = payByWallet(activity, activity.getWindow().getDecorView());
        assertEquals("16.00", balance());

        // The result screen is built from the intent that payByWallet returned, to check what it
        // shows for amount, method and time.
        PayCompleteActivity result = Robolectric.buildActivity(PayCompleteActivity.class, done).setup().get();
        assertEquals("￥44.00", text(result, R.id.tv_pay_money));
        assertEquals("钱包支付", text(result, R.id.tv_pay_type));
        // The payment time must read as a date and time in the form yyyy-MM-dd HH:mm:ss.
        assertTrue(text(result, R.id.tv_pay_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        result.findViewById(R.id.btn_complete).performClick();
        assertTrue(result.isFinishing());
    }
}
