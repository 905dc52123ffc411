/*
 * Drives the month-card screens end to end against a backend started for each test with a
 * signed-in user. Each test opens activities under Robolectric, waits on the main looper through
 * TestBackend.idleUntil until a list, dialog or toast reaches the expected state, then checks
 * rendered text and started intents. The helpers chain: goods() opens the product list, order()
 * searches it and follows the recorded intents through the detail screen to the order screen, and
 * pay() drives the payment dialog there. Backend payment state set up or left by a test is read
 * back through the server handle.
 */
package cn.privoria.parking.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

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
import cn.privoria.parking.activity.LoginActivity;
import cn.privoria.parking.activity.MonthCardActivity;
import cn.privoria.parking.activity.MonthCardBuyOrderActivity;
import cn.privoria.parking.activity.MonthCardDetailActivity;
import cn.privoria.parking.activity.MonthCardGoodsActivity;
import cn.privoria.parking.activity.MonthCardHistoryActivity;
import cn.privoria.parking.activity.PayCompleteActivity;
import cn.privoria.parking.bean.ParkingCardBean;

/** J43-J47: month cards, from the wallet's 月卡 entry. */
@RunWith(RobolectricTestRunner.class)
public class MonthCardTest {
    /**
     * Kept for tearDown and for tests that create, mark or inspect pending payments on the
     * backend.
     */
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        TestBackend.signIn();
    }

    @After
    public void tearDown() {
        // Stops only the backend started in setUp; backends that tests start and stop themselves
        // are not tracked here.
        server.stop();
    }

    /**
     * Peeks rather than pops inside the wait so the polled condition does not consume the intent,
     * then pops it once it is there; this covers starts that only happen after an asynchronous
     * server reply.
     */
    private static Intent next(Activity activity) throws InterruptedException {
        TestBackend.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // A null intent becomes a plain explicit intent for the type. setup() takes the activity
        // through create, start and resume, and the controller is dropped, so tests that later
        // pause or restart an activity build their own controllers.
        return Robolectric.buildActivity(type, intent == null ? new Intent(RuntimeEnvironment.getApplication(), type) : intent).setup().get();
    }

    private static String text(View row, int id) {
        // Throws if the id is missing from the row or is not a TextView, which fails the test at
        // that point.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits until the list holds n rows, laid out up to row i, and returns row i. */
    private static View row(RecyclerView rv, int n, int i) throws InterruptedException {
        // All three must hold: the adapter holds exactly n items, so an earlier page or an empty
        // list does not match; at least i+1 children exist, so row i is laid out; and no layout is
        // pending, so getChildAt returns current views. For example, row(rv, 10, 0) waits for a
        // first page of ten.
        TestBackend.idleUntil(() -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == n && rv.getChildCount() > i && !rv.isLayoutRequested());
        return rv.getChildAt(i);
    }

    private static MonthCardGoodsActivity goods() {
        MonthCardGoodsActivity goods = open(MonthCardGoodsActivity.class, null);
        // Runs main-looper tasks due within one simulated second after setup, so delayed posts
        // from startup run before the caller reads the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return goods;
    }

    /** J45 search → J46 → 购买: the order screen for the card found by name. */
    private static MonthCardBuyOrderActivity order(String name) throws InterruptedException {
        MonthCardGoodsActivity goods = goods();
        RecyclerView rv = goods.findViewById(R.id.rv_month_card_goods);
        // Waiting for the ten-row first page before searching keeps the later wait for exactly one
        // row from being met by anything but the search result.
        row(rv, 10, 0);
        ((EditText) goods.findViewById(R.id.et_text)).setText(name);
        goods.findViewById(R.id.tv_search).performClick();
        row(rv, 1, 0).performClick();
        // Robolectric only records started activities, so each next screen is built by hand from
        // the intent the previous one recorded.
        MonthCardDetailActivity detail = open(MonthCardDetailActivity.class, shadowOf(goods).getNextStartedActivity());
        detail.findViewById(R.id.btn_buy).performClick();
        MonthCardBuyOrderActivity order = open(MonthCardBuyOrderActivity.class, shadowOf(detail).getNextStartedActivity());
        // The two-row car list must have loaded before pay() runs, since paying needs a chosen
        // car.
        row(order.findViewById(R.id.rv_binding_car), 2, 0);
        return order;
    }

    /** 立即购买 → CardPayDialog, tap the channel row, 确认支付. */
    private static void pay(MonthCardBuyOrderActivity order, int channel) {
        order.findViewById(R.id.btn_buy).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // channel is the view id of a payment row in the dialog, such as rl_QB_money, rl_AliPay or
        // rl_WeChat.
        dialog.findViewById(channel).performClick();
        dialog.findViewById(R.id.btn_Pay_Sure).performClick();
    }

    @Test
    public void j43_myCardsListedAndExpand() throws Exception {
        MonthCardActivity cards = open(MonthCardActivity.class, null);
        View row = row(cards.findViewById(R.id.rv_month_card), 1, 0);
        assertEquals("月卡名称：黄龙体育中心季卡", text(row, R.id.tv_card_name));
        assertEquals("生效中", text(row, R.id.tv_card_status));
        assertEquals("使用车辆：浙A12345", text(row, R.id.tv_hphm));
        assertEquals("全天卡", text(row, R.id.tv_time));
        // Tapping the card header expands that row's detail section in place.
        row.findViewById(R.id.rl_card).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_detail_info).getVisibility());
        cards.findViewById(R.id.tv_pay_history).performClick();
        assertEquals(MonthCardHistoryActivity.class.getName(), shadowOf(cards).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void j43_noCardsOffersToBuyOne() throws Exception {
        // A second session key, for which the card list is expected to be empty and to show its
        // buy button instead of rows.
        RuntimeEnvironment.getApplication().getSharedPreferences("parking", 0).edit().putString("authkey", "test-session-2").commit();
        MonthCardActivity cards = open(MonthCardActivity.class, null);
        RecyclerView rv = cards.findViewById(R.id.rv_month_card);
        // The buy button is looked up inside the RecyclerView, where the empty state is shown, and
        // only appears once the empty reply has arrived.
        TestBackend.idleUntil(() -> rv.findViewById(R.id.tv_buy_card) != null);
        rv.findViewById(R.id.tv_buy_card).performClick();
        assertEquals(MonthCardGoodsActivity.class.getName(), shadowOf(cards).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void j44_purchaseHistory() throws Exception {
        MonthCardHistoryActivity history = open(MonthCardHistoryActivity.class, null);
        View row = row(history.findViewById(R.id.rv_month_card), 1, 0);
        assertEquals("月卡名称：黄龙体育中心季卡", text(row, R.id.tv_card_name));
        assertEquals("适用车场：黄龙体育中心停车场", text(row, R.id.tv_availableParking_lot));
    }

    @Test
    public void j45_searchThenTapOpensTheFoundCard() throws Exception {
        MonthCardGoodsActivity goods = goods();
        RecyclerView rv = goods.findViewById(R.id.rv_month_card_goods);
        assertEquals("西湖文化广场全天月卡", text(row(rv, 10, 0), R.id.tv_card_name));
        // The first row is read again without waiting, since row() has already ensured it is laid
        // out.
        assertEquals("库存50张", text(rv.getChildAt(0), R.id.tv_stock));
        ((EditText) goods.findViewById(R.id.et_text)).setText("夜间");
        goods.findViewById(R.id.tv_search).performClick();
        row(rv, 1, 0).performClick();
        Intent detail = shadowOf(goods).getNextStartedActivity();
        assertEquals(MonthCardDetailActivity.class.getName(), detail.getComponent().getClassName());
        MonthCardDetailActivity activity = open(MonthCardDetailActivity.class, detail);
        assertEquals("武林路夜间月卡", ((TextView) activity.findViewById(R.id.tv_card_name)).getText().toString());
    }

    @Test
    public void j45_scrollingToTheEndLoadsTheNextPage() throws Exception {
        RecyclerView rv = goods().findViewById(R.id.rv_month_card_goods);
        row(rv, 10, 0);
        // Position 10 is past the last of the ten loaded items, so scrolling there brings the
        // load-more footer into view and starts the request for page 2.
        rv.scrollToPosition(10);
        // Page 2 is expected to add one item, making eleven; that item sits at adapter position
        // 10.
        row(rv, 11, 0);
        assertEquals("黄龙体育中心年卡", text(rv.findViewHolderForAdapterPosition(10).itemView, R.id.tv_card_name));
    }

    @Test
    public void j46_productDetailLeadsToOrder() throws Exception {
        MonthCardBuyOrderActivity order = order("季卡");
        assertEquals("停车卡名称：黄龙体育中心季卡", ((TextView) order.findViewById(R.id.tv_card_name_detail)).getText().toString());
        // The price shows with two decimals and the ￥ sign.
        assertEquals("￥990.00", ((TextView) order.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("停车卡时长：90天", ((TextView) order.findViewById(R.id.tv_card_duration)).getText().toString());
    }

    @Test
    public void j47_walletBuysCardForVerifiedCar() throws Exception {
        // 500 元 of recharged money (gift money cannot buy cards): a WeChat recharge marked paid
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "AppUserWeChatPayReCharge").openConnection();
        c.setDoOutput(true);
        // zfje of 50000 gives the 500 元 above, so the amount is counted in hundredths.
        c.getOutputStream().write("{\"authKey\":\"test-session\",\"parameter\":{\"zfje\":50000}}".getBytes(StandardCharsets.UTF_8));
        // Reading the reply makes the recharge request complete before the pending payment id is
        // looked up.
        c.getInputStream().readAllBytes();
        server.markPaid(server.lastPendingPaymentId());

        MonthCardBuyOrderActivity order = order("夜间");
        View car = ((RecyclerView) order.findViewById(R.id.rv_binding_car)).getChildAt(0);
        assertEquals("浙A12345", text(car, R.id.tv_hphm));
        // The verified car's checkbox is enabled, so it can be chosen for the card.
        assertTrue(car.findViewById(R.id.cb_selected).isEnabled());
        pay(order, R.id.rl_QB_money);
        Intent done = next(order);
        assertEquals(PayCompleteActivity.class.getName(), done.getComponent().getClassName());
        // 200.00 is the 夜间 card's price, within the 500.00 of recharged money.
        assertEquals("200.00", done.getStringExtra("TotalMoney"));

        // The newly bought card is expected first, above the card the user already had, giving two
        // rows.
        View row = row(open(MonthCardActivity.class, null).findViewById(R.id.rv_month_card), 2, 0);
        assertEquals("月卡名称：武林路夜间月卡", text(row, R.id.tv_card_name));
        assertEquals("已售出", text(row, R.id.tv_card_status));
    }

    @Test
    public void walletWithoutRechargedMoneyIsRefused() throws Exception {
        // With no recharge, only gift money is available, and the wallet payment is refused with
        // the toast below.
        pay(order("夜间"), R.id.rl_QB_money);
        TestBackend.idleUntil(() -> "充值余额不足，赠送金额不能用于购买月卡".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void alipayStaysUnpaid() throws Exception {
        pay(order("夜间"), R.id.rl_AliPay);
        TestBackend.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // A pending payment was created on the backend but never marked paid, so the app reports
        // failure.
        assertNotNull(server.lastPendingPaymentId());
    }

    @Test
    public void weChatNeedsTheWeChatApp() throws Exception {
        pay(order("夜间"), R.id.rl_WeChat);
        // The toast is checked without idling, so the check for the WeChat app happens
        // synchronously on the click.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        // No pending payment means the app refused before sending any payment request.
        assertNull(server.lastPendingPaymentId());
    }

    @Test
    public void refusedSessionAsksToLogIn() throws Exception {
        // An expired key, which the backend is expected to refuse, bringing up the re-login
        // prompt.
        RuntimeEnvironment.getApplication().getSharedPreferences("parking", 0).edit().putString("authkey", "expired").commit();
        MonthCardGoodsActivity goods = goods();
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("登录已失效，请重新登录", ((TextView) prompt.findViewById(R.id.mobile_tv)).getText().toString());
        prompt.findViewById(R.id.btn_know).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(goods).getNextStartedActivity().getComponent().getClassName());
    }

    /** Finds 10, 36, 13: returning to the cards or the history offline, or with the history query failing, closes the loading dialog. */
    @Test
    public void j43_j44_reloadOnReturnClosesLoadingOfflineOrOnFailure() throws Exception {
        // Built here rather than with open() so the test can later drive each activity through
        // pause, stop and restart.
        ActivityController<MonthCardActivity> cards = Robolectric.buildActivity(MonthCardActivity.class).setup();
        row(cards.get().findViewById(R.id.rv_month_card), 1, 0);
        ActivityController<MonthCardHistoryActivity> history = Robolectric.buildActivity(MonthCardHistoryActivity.class).setup();
        row(history.get().findViewById(R.id.rv_month_card), 1, 0);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so it can be put back after the offline part.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // The restart cycle makes the screen reload; with no network the loading dialog must
        // already be closed when resume returns, since nothing is idled before the check.
        cards.pause().stop().restart().start().resume();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        history.pause().stop().restart().start().resume();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(cm).setActiveNetworkInfo(online);
        // The backend returned by this call is stopped straight away, so the history reload that
        // follows is expected to fail rather than find no network.
        TestBackend.start().stop();
        history.pause().stop().restart().start().resume();
        TestBackend.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Finds 12, 35, 49: after page 2 is loaded, clearing the box, 搜索 and Enter start again from page 1. */
    @Test
    public void j45_clearOrSearchAfterLoadingMoreStartsAtPageOne() throws Exception {
        MonthCardGoodsActivity goods = goods();
        RecyclerView rv = goods.findViewById(R.id.rv_month_card_goods);
        EditText et = goods.findViewById(R.id.et_text);
        row(rv, 10, 0);
        loadPage2(rv);
        et.setText("夜间");
        // Clearing the box is expected to reload page one, which the wait for exactly ten rows
        // checks.
        et.setText("");
        row(rv, 10, 0);
        loadPage2(rv);
        et.setText("夜间");
        goods.findViewById(R.id.tv_search).performClick();
        row(rv, 1, 0);
        et.setText("");
        row(rv, 10, 0);
        loadPage2(rv);
        et.setText("夜间");
        // Only a key-down event is sent; the Enter press alone must start the search.
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        row(rv, 1, 0).performClick();
        // The found card travels to the detail screen as the serializable extra cardRecord.
        assertEquals("武林路夜间月卡", ((ParkingCardBean.ResultBean.RecordsBean) shadowOf(goods).getNextStartedActivity().getSerializableExtra("cardRecord")).getCardName());
    }

    /** Scrolls the product list to its end, waits for page 2, then scrolls back up to the search box. */
    private static void loadPage2(RecyclerView rv) throws InterruptedException {
        // Lets pending layout and posts run before scrolling, so the footer position exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        rv.scrollToPosition(10);
        row(rv, 11, 0);
        rv.scrollToPosition(0);
        // Lets the scroll back settle before the caller types into the search box.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Find 61: a failed load-more can be retried and brings page 2; a failed refresh is finished and its rows still open. */
    @Test
    public void j45_failedLoadMoreOrRefreshFinishes() throws Exception {
        MonthCardGoodsActivity goods = goods();
        RecyclerView rv = goods.findViewById(R.id.rv_month_card_goods);
        // The load-more module is read directly so the test can wait for its Fail status.
        BaseLoadMoreModule more = ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getLoadMoreModule();
        row(rv, 10, 0);
        TestBackend.start().stop();
        rv.scrollToPosition(10);
        // The layout check keeps the footer view at position 10 from being read mid-layout.
        TestBackend.idleUntil(() -> more.getLoadMoreStatus() == LoadMoreStatus.Fail && !rv.isLayoutRequested());
        // Puts the app's server address back to this test's running backend so the retry can
        // succeed.
        System.setProperty("parking.server", server.baseUrl());
        // Tapping the failed footer retries the load, which must then bring the eleventh item.
        rv.findViewHolderForAdapterPosition(10).itemView.performClick();
        row(rv, 11, 0);
        assertEquals("黄龙体育中心年卡", text(rv.findViewHolderForAdapterPosition(10).itemView, R.id.tv_card_name));
        TestBackend.start().stop();
        SmartRefreshLayout refresh = goods.findViewById(R.id.refresh_layout);
        // autoRefresh returns true when a refresh has been started.
        assertTrue(refresh.autoRefresh());
        TestBackend.idleUntil(() -> {
            // The refresh layout's timed animations only advance while the clock moves, so each
            // poll idles the looper for 100 ms before checking that the layout is back to None.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return refresh.getState() == RefreshState.None;
        });
        // Drops the intents queued earlier so the check below sees only the start caused by the
        // tap.
        shadowOf(goods).clearNextStartedActivities();
        rv.getChildAt(0).performClick();
        assertEquals(MonthCardDetailActivity.class.getName(), shadowOf(goods).getNextStartedActivity().getComponent().getClassName());
    }

    /** Find 11: with no car list (offline), 确认支付 says no car is chosen. */
    @Test
    public void j47_payWithoutCarListSaysNoCarChosen() throws Exception {
        MonthCardGoodsActivity goods = goods();
        row(goods.findViewById(R.id.rv_month_card_goods), 10, 0).performClick();
        MonthCardDetailActivity detail = open(MonthCardDetailActivity.class, shadowOf(goods).getNextStartedActivity());
        detail.findViewById(R.id.btn_buy).performClick();
        // The network is cut after 购买 but before the order screen is built, so its car-list
        // request finds no network and the list stays empty.
        shadowOf((ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pay(open(MonthCardBuyOrderActivity.class, shadowOf(detail).getNextStartedActivity()), R.id.rl_QB_money);
        assertEquals("未选择车辆", ShadowToast.getTextOfLatestToast());
    }
}
