/*
 * Robolectric tests that the pay screens refuse a payment, or recover from a failed one, instead
 * of paying. They cover confirming with no channel ticked, with no network or with the backend
 * stopped, plate searches that are empty, offline or find nothing, and the WeChat, Alipay,
 * low-balance, already-paid and signed-out outcomes. A backend from TestBackend.start() runs for
 * each test and is stopped after it. The helpers build the pay activities from intents shaped like
 * the ones the app sends, then click through them. Results are read from toasts, dialogs and the
 * next started activity through Robolectric shadows.
 */
package cn.privoria.parking.pay;

import static cn.privoria.parking.pay.OrderPayTest.ORDERS;
import static cn.privoria.parking.pay.OrderPayTest.batch;
import static cn.privoria.parking.pay.OrderPayTest.next;
import static cn.privoria.parking.pay.OrderPayTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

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
import cn.privoria.parking.activity.FastPaymentListActivity;
import cn.privoria.parking.activity.OrderPayActivity;
import cn.privoria.parking.activity.OrderPayAllActivity;
import cn.privoria.parking.activity.OrderPayAllQuickActivity;
import cn.privoria.parking.activity.OrderPayQuickActivity;
import cn.privoria.parking.activity.PayCompleteActivity;
import cn.privoria.parking.activity.RechargeActivity;

/** Rules and refusals the payment jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class PayErrorsTest {
    /**
     * The backend for the current test; the WeChat and Alipay tests read its last pending payment
     * id, and the Alipay test marks that payment paid.
     */
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        // Stopped after every test, so no backend outlives the test that started it.
        server.stop();
    }

    /** What RecordNoPayDetailActivity's 支付 button sends, for a paid order (2004, 15 元). */
    private static OrderPayActivity paidOrder() {
        // Amounts go as strings while rwsj goes as an int; these are the extras OrderPayActivity
        // is built with here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderPayActivity.class).putExtra("id", 2004L)
                .putExtra("qkje", "1500").putExtra("zje", "1500").putExtra("rwsj", 1796090400);
        OrderPayActivity activity = Robolectric.buildActivity(OrderPayActivity.class, intent).setup().get();
        // btn_goPay opens the channel dialog; the wallet row must be ticked before btn_Pay_Sure,
        // since confirming with nothing ticked sends nothing (see
        // c6_confirmWithNoChannelSendsNothing).
        activity.findViewById(R.id.btn_goPay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_QB_money).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_Pay_Sure).performClick();
        // Returned without waiting; the payment reply arrives later, so callers idle before
        // reading its outcome.
        return activity;
    }

    /**
     * The quick-pay screen for one record (ddid 2009) with 1200 as the batch total, used as-is
     * with no channel ticked.
     */
    private static OrderPayQuickActivity quickPay() {
        return Robolectric.buildActivity(OrderPayQuickActivity.class,
                batch(OrderPayQuickActivity.class, 1200, "[{\"ddid\":2009,\"rwsj\":1796878800}]")).setup().get();
    }

    private static void offline() {
        // With no active network info, the app's connectivity check sees no connection for the
        // rest of this test.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** 确认支付 on the four pay screens, with the wallet ticked or nothing; returns their confirm buttons. */
    private static View[] confirm(boolean wallet) {
        // The single-order screen shows its channels and confirm button in a dialog opened by
        // btn_goPay, so its root is that dialog's decor view; the three batch screens hold them in
        // their own windows.
        Intent single = new Intent(RuntimeEnvironment.getApplication(), OrderPayActivity.class).putExtra("id", 2002L)
                .putExtra("qkje", "1200").putExtra("rwsj", 1796433000);
        Robolectric.buildActivity(OrderPayActivity.class, single).setup().get().findViewById(R.id.btn_goPay).performClick();
        // Root order: single-order dialog, OrderPayAll, OrderPayAllQuick, then OrderPayQuick; the
        // buttons come back in the same order.
        View[] roots = {ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                Robolectric.buildActivity(OrderPayAllActivity.class, batch(OrderPayAllActivity.class, 4400, ORDERS)).setup().get().getWindow().getDecorView(),
                Robolectric.buildActivity(OrderPayAllQuickActivity.class, batch(OrderPayAllQuickActivity.class, 4400, ORDERS)).setup().get().getWindow().getDecorView(),
                quickPay().getWindow().getDecorView()};
        View[] buttons = new View[roots.length];
        for (int i = 0; i < roots.length; i++) {
            // With wallet false, no row is ticked, so each confirm has no channel to send.
            if (wallet) {
                roots[i].findViewById(R.id.rl_QB_money).performClick();
            }
            // The clicked buttons are returned so callers can check each is still, or again,
            // enabled after the confirm.
            buttons[i] = roots[i].findViewById(R.id.btn_Pay_Sure);
            buttons[i].performClick();
        }
        return buttons;
    }

    @Test
    public void c6_confirmWithNoChannelOrOfflineLeavesButtonUsable() {
        TestBackend.signIn();
        // Signed in and online, but no channel ticked: every button must stay enabled.
        for (View button : confirm(false)) {
            assertTrue(button.isEnabled());
        }
        offline();
        // Wallet ticked, but offline: the click is refused without disabling the button.
        for (View button : confirm(true)) {
            assertTrue(button.isEnabled());
        }
    }

    @Test
    public void c6_serverDownLeavesButtonUsable() throws Exception {
        TestBackend.signIn();
        // Starts and stops another backend before confirming; each button must then become enabled
        // again once its failed request returns, which is why the loop waits instead of asserting
        // at once.
        TestBackend.start().stop();
        for (View button : confirm(true)) {
            TestBackend.idleUntil(button::isEnabled);
        }
    }

    @Test
    public void j32_offlineSearchClosesLoadingDialog() {
        offline();
        // Offline, the search shows a toast and must also dismiss the loading dialog it opened,
        // which stays as the latest dialog.
        QuickPayTest.search("浙C54321", R.id.rb_yellow);
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void j32_emptyPlateIsRefused() {
        // An empty plate types into no box, since the loop in search runs zero times, and the
        // search is refused with a toast.
        QuickPayTest.search("", R.id.rb_blue);
        assertEquals("车牌号码不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j32_plateWithoutArrearsShowsTip() throws Exception {
        QuickPayTest.search("浙C54321", R.id.rb_blue);
        // Waits for a dialog that has tv_tips, because until the reply arrives the latest dialog
        // may be one without that view.
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips) != null);
        assertEquals("未查到该车的任何欠费信息", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips)).getText().toString());
    }

    @Test
    public void j24_j32_groupWithNothingTickedIsNotPaid() throws Exception {
        FastPaymentListActivity list = QuickPayTest.list("浙C54321");
        RecyclerView rv = list.findViewById(R.id.rv_no_payment_order);
        // Child 0 is the group; tapping it expands its orders below it, and idling lets the
        // RecyclerView lay them out before child 1 is read.
        rv.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Orders come ticked, so tapping rl_select on the only order unticks it and leaves the
        // group with nothing ticked.
        rv.getChildAt(1).findViewById(R.id.rl_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        rv.getChildAt(0).findViewById(R.id.tv_payment).performClick();
        assertEquals("请选择要支付的订单", ShadowToast.getTextOfLatestToast());
        // Refused with a toast and no screen started.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void c6_confirmWithNoChannelSendsNothing() {
        OrderPayQuickActivity activity = quickPay();
        activity.findViewById(R.id.btn_Pay_Sure).performClick();
        // Two seconds of main-looper time give any delayed reply or toast a chance to appear
        // before checking that none did.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.findViewById(R.id.btn_Pay_Sure).isEnabled());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void c6_weChatNotInstalledIsToldAndNothingStarts() {
        OrderPayQuickActivity activity = quickPay();
        // WeChat is ticked, but it is not installed under Robolectric, so the screen refuses with
        // a toast; a null pending id shows no payment was created on the backend.
        activity.findViewById(R.id.rl_WeChat).performClick();
        activity.findViewById(R.id.btn_Pay_Sure).performClick();
        assertEquals("请先安装微信或者选择其他支付方式", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastPendingPaymentId());
    }

    @Test
    public void c6_alipayStaysUnpaidUntilTheBackendIsTold() throws Exception {
        OrderPayQuickActivity activity = quickPay();
        activity.findViewById(R.id.rl_AliPay).performClick();
        activity.findViewById(R.id.btn_Pay_Sure).performClick();
        // Under Robolectric the Alipay payment reports failure, yet the backend holds a pending
        // payment; only after markPaid does the plate list drop to one order, down from the two
        // QuickPayTest's search lists.
        TestBackend.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        server.markPaid(server.lastPendingPaymentId());
        FastPaymentListActivity after = QuickPayTest.list("浙C54321");
        assertEquals("总订单：1笔", text(after, R.id.tv_count_order));
    }

    @Test
    public void c6_balanceTooLowLeadsToRecharge() throws Exception {
        TestBackend.signIn();
        // ORDERS gains order 2006 by swapping its closing bracket for a second object, with 9400
        // as the total; paying that from the wallet brings up a dialog whose tv_Sure leads to
        // RechargeActivity.
        OrderPayAllActivity activity = Robolectric.buildActivity(OrderPayAllActivity.class, batch(OrderPayAllActivity.class, 9400,
                ORDERS.replace("]", ",{\"ddid\":2006,\"rwsj\":1796724000}]"))).setup().get();
        activity.findViewById(R.id.rl_QB_money).performClick();
        activity.findViewById(R.id.btn_Pay_Sure).performClick();
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_Sure).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void j36_alreadyPaidOrderLeadsToResult() throws Exception {
        TestBackend.signIn();
        // Signed in, paying order 2004 from the wallet leads straight to PayCompleteActivity.
        assertEquals(PayCompleteActivity.class.getName(), next(paidOrder()).getComponent().getClassName());
    }

    @Test
    public void j36_signedOutPayLeadsToLoginPrompt() throws Exception {
        // Not signed in here, so the pay is refused with a login prompt.
        paidOrder();
        // The pay dialog is kept so the wait below ends only once a different dialog, the prompt,
        // has become the latest.
        Dialog pay = ShadowDialog.getLatestDialog();
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() != pay);
        assertEquals("登录已失效，请重新登录", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.mobile_tv)).getText().toString());
    }
}
