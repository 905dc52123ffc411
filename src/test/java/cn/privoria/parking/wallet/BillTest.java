/*
 * Checks the bill list filtered by month and by transaction type, and the bill detail with its
 * order numbers, against a signed-in local backend. The november helpers walk the month-picker
 * dialog's view tree by child index, set the wheels to 2026 and 11, confirm, and wait until the
 * list holds the single November row. The type dialog is driven through its GridView in the same
 * way. WalletTest's open and text helpers are reused to build screens and read labels.
 */
package cn.privoria.parking.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Server;
import cn.privoria.parking.R;
import cn.privoria.parking.TestBackend;
import cn.privoria.parking.activity.BillActivity;
import cn.privoria.parking.activity.BillDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class BillTest {
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        // Every test here needs a signed-in user, so signIn runs once the backend has started.
        TestBackend.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the bills and picks November 2026 in the month picker: one wallet-paid parking bill of 6 元. */
    private static BillActivity november() throws InterruptedException {
        return november(WalletTest.open(BillActivity.class));
    }

    private static BillActivity november(BillActivity a) throws InterruptedException {
        a.findViewById(R.id.tv_date_switch).performClick();
        // Finds the picker by position. The content's first child holds a bar as its first child
        // and the wheels as its second, and the wheels' first and second children are year and
        // month. A change to the dialog's layout breaks these indices.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup bar = (ViewGroup) ((ViewGroup) picker.getChildAt(0)).getChildAt(0);
        ViewGroup wheels = (ViewGroup) ((ViewGroup) picker.getChildAt(0)).getChildAt(1);
        ((NumberPicker) wheels.getChildAt(0)).setValue(2026);
        ((NumberPicker) wheels.getChildAt(1)).setValue(11);
        // The bar's second child confirms the choice, after which the label reads 2026-11.
        bar.getChildAt(1).performClick();
        assertEquals("2026-11", WalletTest.text(a, R.id.tv_date_switch));
        RecyclerView list = a.findViewById(R.id.rv_bill);
        // The month's bills load in the background; a single row means the November bill has
        // arrived.
        TestBackend.idleUntil(() -> list.getChildCount() == 1);
        return a;
    }

    @Test
    public void j41_billsByMonthAndType() throws Exception {
        BillActivity a = november();
        RecyclerView list = a.findViewById(R.id.rv_bill);
        // The row shows the 6.00 payment as a debit, and the header totals the month's payments to
        // match.
        assertEquals("- 6.00", ((TextView) list.getChildAt(0).findViewById(R.id.tv_amount)).getText().toString());
        assertEquals("支付：￥6.00", WalletTest.text(a, R.id.tv_income));
        a.findViewById(R.id.tv_transaction_type_switch).performClick();
        Dialog types = ShadowDialog.getLatestDialog();
        GridView grid = types.findViewById(R.id.gv_bill_options);
        // Grid position 2 is the recharge type. With that filter the month has no payments, so the
        // total drops to 0.00 once the reload answers.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        types.findViewById(R.id.tv_confirm).performClick();
        assertEquals("余额充值", WalletTest.text(a, R.id.tv_transaction_type_switch));
        TestBackend.idleUntil(() -> WalletTest.text(a, R.id.tv_income).equals("支付：￥0.00"));
    }

    /** Picks a type in the type dialog and then does what the given button does. */
    private static void pickType(BillActivity a, int position, int button) {
        a.findViewById(R.id.tv_transaction_type_switch).performClick();
        Dialog types = ShadowDialog.getLatestDialog();
        GridView grid = types.findViewById(R.id.gv_bill_options);
        grid.performItemClick(grid.getChildAt(position), position, position);
        types.findViewById(button).performClick();
        // Idles the main looper so everything the button's click posts has run before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void j41_cancelledTypeIsNotUsedForTheNextMonth() throws Exception {
        BillActivity a = WalletTest.open(BillActivity.class);
        // Choosing type 2 and then cancelling must leave the filter at all types, so the November
        // query still finds the 6.00 payment.
        pickType(a, 2, R.id.tv_cancel);
        november(a);
        TestBackend.idleUntil(() -> WalletTest.text(a, R.id.tv_income).equals("支付：￥6.00"));
        assertEquals("全部类型", WalletTest.text(a, R.id.tv_transaction_type_switch));
    }

    @Test
    public void j41_shownRowOpensAfterARefusedQuery() throws Exception {
        BillActivity a = november();
        TestBackend.idleUntil(() -> WalletTest.text(a, R.id.tv_income).equals("支付：￥6.00"));
        // A session the backend does not know makes the next query fail with the sign-in toast.
        RuntimeEnvironment.getApplication().getSharedPreferences("parking", Context.MODE_PRIVATE).edit()
                .putString("authkey", "unknown-session").commit();
        pickType(a, 0, R.id.tv_confirm);
        TestBackend.idleUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        ((RecyclerView) a.findViewById(R.id.rv_bill)).getChildAt(0).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(BillDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(600, intent.getIntExtra("zfje", 0));
    }

    @Test
    public void j42_billDetailShowsItsOrders() throws Exception {
        BillActivity bills = november();
        RecyclerView list = bills.findViewById(R.id.rv_bill);
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(bills).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(BillDetailActivity.class, intent).setup().get();
        assertEquals("-6.00", WalletTest.text(a, R.id.tv_zfje));
        assertEquals("余额支付", WalletTest.text(a, R.id.tv_zfqd));
        assertEquals("停车订单", WalletTest.text(a, R.id.tv_jylx));
        // The order-number link is shown only after the detail's orders load.
        TestBackend.idleUntil(() -> a.findViewById(R.id.tv_order_number_see).isShown());
        a.findViewById(R.id.tv_order_number_see).performClick();
        // The orders list sits in a popup window that is never laid out here. Measuring it and
        // laying it out in a 1000 by 1000 area makes the RecyclerView create its rows.
        RecyclerView orders = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rv_bill_detail_order_number);
        orders.measure(0, 0);
        orders.layout(0, 0, 1000, 1000);
        assertEquals("DC202611202005", ((TextView) orders.getChildAt(0).findViewById(R.id.tv_order_number)).getText().toString());
    }
}
