/*
 * Covers the wallet's balances and menu, recharge including the pending-then-paid flow, coupons,
 * invitations, and failure cases. Each test runs against a freshly started backend with a
 * signed-in user. Static helpers open a screen with a plain Intent, read a TextView's text, and
 * click a view to return the class name of the activity it started; BillTest reuses them. Waits go
 * through TestBackend.idleUntil on the expected text or toast, because the screens fill in from
 * background requests.
 */
package cn.privoria.parking.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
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
import cn.privoria.parking.activity.CouponActivity;
import cn.privoria.parking.activity.LoginActivity;
import cn.privoria.parking.activity.MyBalanceActivity;
import cn.privoria.parking.activity.MyInviteFriendActivity;
import cn.privoria.parking.activity.RechargeActivity;
import cn.privoria.parking.activity.RechargeSuccessActivity;
import cn.privoria.parking.customview.ExpandableGridView;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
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

    static <T extends Activity> T open(Class<T> screen) {
        // setup() takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Consumes the started Intent, so consecutive calls each see only their own click. If the
     * click started nothing, getNextStartedActivity returns null and this throws.
     */
    static String started(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static MyBalanceActivity wallet(String total) throws InterruptedException {
        MyBalanceActivity a = open(MyBalanceActivity.class);
        // Waiting for the total balance label to reach the expected value shows the balance
        // request has answered.
        TestBackend.idleUntil(() -> text(a, R.id.tv_mywalley_yue).equals(total));
        return a;
    }

    private static RechargeActivity recharge() throws InterruptedException {
        RechargeActivity a = open(RechargeActivity.class);
        // The amount grid gets its adapter once the recharge options load, and only then is the
        // rl_AliPay payment row selected.
        TestBackend.idleUntil(() -> ((ExpandableGridView) a.findViewById(R.id.gv_Recharge)).getAdapter() != null);
        a.findViewById(R.id.rl_AliPay).performClick();
        return a;
    }

    private static void toast(String text) throws InterruptedException {
        TestBackend.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void j39_walletShowsBalancesAndOpensItsMenu() throws Exception {
        // The 60.00 total equals the two parts below it, 50.00 plus 10.00.
        MyBalanceActivity a = wallet("60.00");
        assertEquals("50.00", text(a, R.id.tv_my_wallet_czje));
        assertEquals("10.00", text(a, R.id.tv_my_wallet_zsje));
        // The coupon count label fills in from its own request.
        TestBackend.idleUntil(() -> text(a, R.id.text1).equals("2张"));
        assertEquals(RechargeActivity.class.getName(), started(a, R.id.tv_recharge));
        assertEquals(CouponActivity.class.getName(), started(a, R.id.ll_daijinjuan));
        assertEquals(BillActivity.class.getName(), started(a, R.id.ll_iiaoyijilu));
    }

    @Test
    public void j40_alipayRechargeStaysPendingUntilPaid() throws Exception {
        RechargeActivity a = recharge();
        ExpandableGridView grid = a.findViewById(R.id.gv_Recharge);
        // Grid position 1 fills the amount field with 100.0.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("100.0", ((EditText) a.findViewById(R.id.edit_text_ye)).getText().toString());
        a.findViewById(R.id.btn_Recharge1).performClick();
        // The click ends with the payment-failed string as a toast, and the balance stays at 60.00
        // while the order is pending.
        toast(a.getString(R.string.str_zhifushibai));
        wallet("60.00");
        // Marking the last pending payment as paid credits it. The total goes from 60.00 to 165.00
        // and the bonus from 10.00 to 15.00, so the 100.00 recharge came with 5.00 of bonus.
        server.markPaid(server.lastPendingPaymentId());
        MyBalanceActivity paid = wallet("165.00");
        assertEquals("15.00", text(paid, R.id.tv_my_wallet_zsje));
        Activity done = Robolectric.buildActivity(RechargeSuccessActivity.class,
                new Intent(a, RechargeSuccessActivity.class).putExtra("rechargeMoney", "100.0")).setup().get();
        assertEquals("￥100.00", text(done, R.id.tv_recharge_money));
    }

    @Test
    public void j63_couponsListsUsableCoupons() throws Exception {
        RecyclerView list = open(CouponActivity.class).findViewById(R.id.rv_coupon);
        // Two coupons load. The first shows 10.00 off once 30.00 is spent.
        TestBackend.idleUntil(() -> list.getChildCount() == 2);
        TextView money = list.getChildAt(0).findViewById(R.id.textview_money);
        TextView rule = list.getChildAt(0).findViewById(R.id.textview_yhq_zk);
        assertEquals("10.00", money.getText().toString());
        assertEquals("满30.00减10.00", rule.getText().toString());
    }

    @Test
    public void j64_inviteCodeAndInvitedFriends() throws Exception {
        MyInviteFriendActivity a = open(MyInviteFriendActivity.class);
        RecyclerView list = a.findViewById(R.id.recycleview_invite_friend);
        // Waits until the list has its one row and the code label is filled.
        TestBackend.idleUntil(() -> list.getChildCount() == 1 && !text(a, R.id.textview_my_code).isEmpty());
        assertEquals("PK8M2Q", text(a, R.id.textview_my_code));
        assertEquals("1", text(a, R.id.textview_friend_num));
        assertEquals("13900000001", ((TextView) list.getChildAt(0).findViewById(R.id.textview_phonenumber)).getText().toString());
    }

    @Test
    public void inviteSpinnerClosesOfflineAndWhenServerFails() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the screen opens without leaving its spinner showing.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(open(MyInviteFriendActivity.class).mDialog.isShowing());
        shadowOf(cm).setActiveNetworkInfo(online);
        // With the network restored but the server stopped, the spinner must close once the
        // request fails.
        server.stop();
        MyInviteFriendActivity a = open(MyInviteFriendActivity.class);
        TestBackend.idleUntil(() -> !a.mDialog.isShowing());
    }

    @Test
    public void rechargeWithEmptyAmountAsksForOne() throws Exception {
        RechargeActivity a = recharge();
        // An empty amount field is refused at once with the ask-for-amount string.
        a.findViewById(R.id.btn_Recharge1).performClick();
        assertEquals(a.getString(R.string.str_qingshuruchongzhijine), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rechargeOfZeroIsRefused() throws Exception {
        RechargeActivity a = recharge();
        ((EditText) a.findViewById(R.id.edit_text_ye)).setText("0");
        a.findViewById(R.id.btn_Recharge1).performClick();
        // An amount of zero is refused with a toast, and no payment order reaches the server.
        toast("请输入正确的充值金额");
        assertNull(server.lastPendingPaymentId());
    }

    @Test
    public void refusedSessionInWalletLeadsToLogin() throws Exception {
        // The backend refuses the session "expired", so the wallet's first request brings up the
        // sign-in-expired prompt.
        RuntimeEnvironment.getApplication().getSharedPreferences("parking", Context.MODE_PRIVATE).edit()
                .putString("authkey", "expired").commit();
        MyBalanceActivity a = open(MyBalanceActivity.class);
        // Waits for any dialog and takes the latest one to be the prompt.
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("登录已失效，请重新登录", ((TextView) prompt.findViewById(R.id.mobile_tv)).getText().toString());
        // Acknowledging the prompt starts LoginActivity.
        prompt.findViewById(R.id.btn_know).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
