/*
 * Robolectric tests for the invoice flow: the billable records screen with its quota and ticked
 * total, the request form with its optional extra details, the history list and an invoice's
 * details, each run against a fresh backend with a signed-in session. The helpers chain screens
 * the way a user does: records waits for the quota and rows, submit ticks all of them and sends a
 * company request, and openFirstInvoice follows that into the history and taps the newest entry.
 * Each started Intent is popped from the shadow activity and used to build the next screen, so the
 * calls must follow the flow's order. Error tests cover empty input, an expired session, no
 * network and a stopped backend.
 */
package cn.privoria.parking.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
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
import cn.privoria.parking.activity.FaPiaoActivity;
import cn.privoria.parking.activity.FaPiaoAddActivity;
import cn.privoria.parking.activity.FaPiaoHistoryActivity;
import cn.privoria.parking.activity.FaPiaoMoreMessageActivity;
import cn.privoria.parking.activity.FaPiaoNoticeActivty;
import cn.privoria.parking.activity.LoginActivity;
import cn.privoria.parking.activity.ValueAddedInvoiceDetailsActivity;

/** J48-J52: invoices from the wallet's 发票 entry; user 1 has a WeChat and an Alipay parking payment (15 + 4 元). */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {
    /**
     * Started fresh in setUp and stopped in tearDown; two tests stop it early or replace it.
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
     * peek waits without consuming, and get then pops the Intent so the next call sees a later
     * start.
     */
    private static Intent next(Activity activity) throws InterruptedException {
        TestBackend.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Casts to TextView, so the id must name a TextView or a subclass such as EditText.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * setText notifies the field's TextWatchers, as typing would.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The wallet's 发票 entry, once the quota and n billable rows have arrived. */
    private static FaPiaoActivity records(int n) throws InterruptedException {
        // Built without an Intent, so the activity gets a default one.
        FaPiaoActivity activity = Robolectric.buildActivity(FaPiaoActivity.class).setup().get();
        ListView lv = ((PullToRefreshListView) activity.findViewById(R.id.lv_Bill_Record)).getRefreshableView();
        // Loaded means the quota text ends with 元 and the list holds n data rows with headers and
        // footers excluded; a count of 4 with one header and one footer is 2 rows. getChildCount
        // >= n also waits until those rows are laid out, which callers need in order to click
        // them.
        TestBackend.idleUntil(() -> text(activity, R.id.tv_money).endsWith("元")
                && lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == n && lv.getChildCount() >= n);
        return activity;
    }

    /** J48 全选 → 申请开具 → J49 filled as a company → 提交. */
    private static FaPiaoAddActivity submit(String title) throws InterruptedException {
        FaPiaoActivity records = records(2);
        // Ticks every row, then submits; the form is built from the popped Intent, which carries
        // the total and the order ids.
        records.findViewById(R.id.btn_all_select).performClick();
        records.findViewById(R.id.btn_submit).performClick();
        FaPiaoAddActivity add = Robolectric.buildActivity(FaPiaoAddActivity.class, shadowOf(records).getNextStartedActivity()).setup().get();
        fillAndGo(add, title);
        return add;
    }

    /** Fills a company invoice's title, tax number, phone and mail, and taps 提交. */
    private static void fillAndGo(FaPiaoAddActivity add, String title) {
        // A company request needs both title and tax number; the tax number, phone and mail are
        // fixed sample values.
        type(add, R.id.et_fapiao_taitou, title);
        type(add, R.id.et_fapiao_shuihao, "91330100MA2B3C4D5E");
        type(add, R.id.et_fapiao_mobile, "13800000000");
        type(add, R.id.et_fapiao_youjian, "a@b.cn");
        // btn_go sends the request; a success starts the history screen, which callers wait for
        // with next.
        add.findViewById(R.id.btn_go).performClick();
    }

    /** J51 after a submitted invoice: the history list, tapped on its first row. */
    private static Intent openFirstInvoice(String title) throws InterruptedException {
        // next waits for the submit to succeed before the history screen is built.
        FaPiaoHistoryActivity history = Robolectric.buildActivity(FaPiaoHistoryActivity.class, next(submit(title))).setup().get();
        ListView lv = ((PullToRefreshListView) history.findViewById(R.id.mScrollView)).getRefreshableView();
        // The newest invoice is read at child 1 and clicked at position 1, so the list must show
        // more than one child first.
        TestBackend.idleUntil(() -> lv.getChildCount() > 1);
        assertEquals(title, ((TextView) lv.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        // Both payments together, 15 + 4 = 19, shown as ￥19.00.
        assertEquals("￥19.00", ((TextView) lv.getChildAt(1).findViewById(R.id.tv_je)).getText().toString());
        lv.performItemClick(lv.getChildAt(1), 1, 0);
        return shadowOf(history).getNextStartedActivity();
    }

    @Test
    public void j48_quotaAndTickedRecordsGoToTheRequest() throws Exception {
        FaPiaoActivity activity = records(2);
        // The quota sums both payments: 15 + 4 gives 19.00元.
        assertEquals("19.00元", text(activity, R.id.tv_money));
        ListView lv = ((PullToRefreshListView) activity.findViewById(R.id.lv_Bill_Record)).getRefreshableView();
        // Ticks the first data row, skipping headers; the running total then reads 4.0, and that
        // total and the ticked order's id go into the request Intent.
        lv.getChildAt(lv.getHeaderViewsCount()).findViewById(R.id.cb_select).performClick();
        assertEquals("4.0", text(activity, R.id.tv_je));
        activity.findViewById(R.id.btn_submit).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(FaPiaoAddActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("4.0", add.getStringExtra("fapiao_zje"));
        // orderIds is comma-terminated: one ticked row gives a single id and a trailing comma,
        // such as 1,.
        assertTrue(add.getStringExtra("orderIds").matches("\\d+,"));
    }

    @Test
    public void j49_companyInvoiceWithMoreDetailsIsRequested() throws Exception {
        FaPiaoActivity records = records(2);
        records.findViewById(R.id.btn_all_select).performClick();
        records.findViewById(R.id.btn_submit).performClick();
        ActivityController<FaPiaoAddActivity> c = Robolectric.buildActivity(FaPiaoAddActivity.class, shadowOf(records).getNextStartedActivity()).setup();
        FaPiaoAddActivity add = c.get();
        // With all rows ticked, the form's total is 19.0, the 15 + 4 written as a double.
        assertEquals("19.0", text(add, R.id.et_fapiao_zje));
        // The extra-details screen is built from the form's Intent; after saving there, the pause,
        // stop, restart, start and resume cycle brings the form back to the front before it is
        // filled and sent.
        add.findViewById(R.id.ll_fapiao_more).performClick();
        FaPiaoMoreMessageActivity more = Robolectric.buildActivity(FaPiaoMoreMessageActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        type(more, R.id.et_ghfDz, "杭州市西湖区文三路1号");
        type(more, R.id.et_ghfYhzh, "6222000011112222");
        more.findViewById(R.id.btn_save).performClick();
        c.pause().stop().restart().start().resume();
        fillAndGo(add, "杭州某某科技有限公司");
        assertEquals(FaPiaoHistoryActivity.class.getName(), next(add).getComponent().getClassName());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // the details were sent (and cleared), the records are invoiced
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("parking", Context.MODE_PRIVATE).getString("ghfDz", null));
        assertEquals("0.00元", text(records(0), R.id.tv_money));
    }

    @Test
    public void j50_rulesOpenFromQuestionMark() throws Exception {
        FaPiaoActivity activity = records(2);
        // The question mark opens the rules screen, whose back button must finish it.
        activity.findViewById(R.id.iv_question).performClick();
        Intent notice = shadowOf(activity).getNextStartedActivity();
        assertEquals(FaPiaoNoticeActivty.class.getName(), notice.getComponent().getClassName());
        FaPiaoNoticeActivty rules = Robolectric.buildActivity(FaPiaoNoticeActivty.class, notice).setup().get();
        rules.findViewById(R.id.back).performClick();
        assertTrue(rules.isFinishing());
    }

    @Test
    public void j51_historyListsTheInvoice() throws Exception {
        Intent details = openFirstInvoice("杭州某某科技有限公司");
        assertEquals(ValueAddedInvoiceDetailsActivity.class.getName(), details.getComponent().getClassName());
        // A default of -1 makes a missing id extra fail the > 0 check.
        assertTrue(details.getLongExtra("id", -1) > 0);
    }

    @Test
    public void j52_invoiceDetails() throws Exception {
        ValueAddedInvoiceDetailsActivity details = Robolectric.buildActivity(ValueAddedInvoiceDetailsActivity.class,
                openFirstInvoice("杭州某某科技有限公司")).setup().get();
        // Waits for the amount before reading the other fields, which arrive in the same load; 共2笔
        // counts the two invoiced payments.
        TestBackend.idleUntil(() -> !text(details, R.id.tv_fapiao_je).isEmpty());
        assertEquals("杭州某某科技有限公司", text(details, R.id.tv_fapiao_tt));
        assertEquals("杭州市路内停车管理有限公司", text(details, R.id.tv_fapiao_skf));
        assertEquals("￥19.00", text(details, R.id.tv_fapiao_je));
        assertEquals("停车费 共2笔", text(details, R.id.tv_fapiao_nr));
    }

    @Test
    public void nothingTickedIsRefused() throws Exception {
        FaPiaoActivity activity = records(2);
        // Submitting with no row ticked must show a toast.
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择要开具的发票", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyTitleOrTaxNumberIsRefused() throws Exception {
        // The form is started directly with a total and one order id, skipping the records screen;
        // the checks run in order, title first, then tax number, one toast per tap.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FaPiaoAddActivity.class)
                .putExtra("fapiao_zje", "4.0").putExtra("orderIds", "1,");
        FaPiaoAddActivity add = Robolectric.buildActivity(FaPiaoAddActivity.class, start).setup().get();
        add.findViewById(R.id.btn_go).performClick();
        assertEquals("发票抬头不能为空", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_fapiao_taitou, "杭州某某科技有限公司");
        add.findViewById(R.id.btn_go).performClick();
        assertEquals("税号不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedSessionAsksToLogIn() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("parking", Context.MODE_PRIVATE).edit().putString("authkey", "expired").commit();
        FaPiaoActivity activity = Robolectric.buildActivity(FaPiaoActivity.class).setup().get();
        // Only the message view is awaited, not whether the dialog is showing.
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.mobile_tv) != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("登录已失效，请重新登录", ((TextView) prompt.findViewById(R.id.mobile_tv)).getText().toString());
        prompt.findViewById(R.id.btn_know).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineScreensCloseTheirSpinners() throws Exception {
        // No network from the start: each screen's first load, pull and submit must end with the
        // spinner and refresh indicator off. The checks run without idling, so each offline path
        // must close them right away.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FaPiaoActivity records = Robolectric.buildActivity(FaPiaoActivity.class).setup().get();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        PullToRefreshListView list = records.findViewById(R.id.lv_Bill_Record);
        // setRefreshing(false) enters the refreshing state without scrolling, and the handler is
        // then called directly as a pull would.
        list.setRefreshing(false);
        records.onPullDownToRefresh(list);
        assertFalse(list.isRefreshing());

        FaPiaoHistoryActivity history = Robolectric.buildActivity(FaPiaoHistoryActivity.class).setup().get();
        assertFalse(history.mDialog.isShowing());
        PullToRefreshListView historyList = history.findViewById(R.id.mScrollView);
        historyList.setRefreshing(false);
        history.onPullDownToRefresh(historyList);
        assertFalse(historyList.isRefreshing());

        Intent start = new Intent(RuntimeEnvironment.getApplication(), FaPiaoAddActivity.class)
                .putExtra("fapiao_zje", "4.0").putExtra("orderIds", "1,");
        FaPiaoAddActivity add = Robolectric.buildActivity(FaPiaoAddActivity.class, start).setup().get();
        // A full company request sent offline must not leave a spinner showing.
        fillAndGo(add, "杭州某某科技有限公司");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failedHistoryRefreshStopsTheIndicator() throws Exception {
        // With the backend stopped, requests fail instead of finding no network; both the first
        // load and a pull must close the spinner and reset the indicator.
        server.stop();
        FaPiaoHistoryActivity history = Robolectric.buildActivity(FaPiaoHistoryActivity.class).setup().get();
        TestBackend.idleUntil(() -> !history.mDialog.isShowing());
        PullToRefreshListView list = history.findViewById(R.id.mScrollView);
        list.setRefreshing(false);
        history.onPullDownToRefresh(list);
        TestBackend.idleUntil(() -> !history.mDialog.isShowing());
        assertFalse(list.isRefreshing());
    }

    @Test
    public void noTotalIsRefusedNotCrashed() throws Exception {
        // The Intent lacks fapiao_zje, so there is no total; both the company and the personal
        // (btn_fapiao_geren) submit must show the empty-amount toast rather than crash.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FaPiaoAddActivity.class).putExtra("orderIds", "1,");
        FaPiaoAddActivity add = Robolectric.buildActivity(FaPiaoAddActivity.class, start).setup().get();
        fillAndGo(add, "杭州某某科技有限公司");
        assertEquals("金额不能为空", ShadowToast.getTextOfLatestToast());
        // Clears the recorded toasts, so the second assertion sees a new toast, not the first one.
        ShadowToast.reset();
        add.findViewById(R.id.btn_fapiao_geren).performClick();
        add.findViewById(R.id.btn_go).performClick();
        assertEquals("金额不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void amountIsSentInWholeCents() throws Exception {
        FaPiaoActivity records = records(2);
        records.findViewById(R.id.btn_all_select).performClick();
        records.findViewById(R.id.btn_submit).performClick();
        // The ticked total is replaced with 0.29 before the form is built. In double arithmetic
        // 0.29 * 100 is 28.999999999999996, so a truncating conversion would give 28 cents; the
        // history must show ￥0.29.
        Intent start = shadowOf(records).getNextStartedActivity().putExtra("fapiao_zje", "0.29");
        FaPiaoAddActivity add = Robolectric.buildActivity(FaPiaoAddActivity.class, start).setup().get();
        type(add, R.id.et_fapiao_taitou, "张三");
        // The personal option needs only a title and a mail, so no tax number is typed.
        add.findViewById(R.id.btn_fapiao_geren).performClick();
        type(add, R.id.et_fapiao_youjian, "a@b.cn");
        add.findViewById(R.id.btn_go).performClick();
        FaPiaoHistoryActivity history = Robolectric.buildActivity(FaPiaoHistoryActivity.class, next(add)).setup().get();
        ListView lv = ((PullToRefreshListView) history.findViewById(R.id.mScrollView)).getRefreshableView();
        TestBackend.idleUntil(() -> lv.getChildCount() > 1);
        assertEquals("￥0.29", ((TextView) lv.getChildAt(1).findViewById(R.id.tv_je)).getText().toString());
    }

    @Test
    public void nextPageIsAddedToTheRecords() throws Exception {
        // Replaces the default backend with one whose data has nine more orders; with the two
        // payments that makes 11 billable orders, so the first page shows 10 and a pull-up adds
        // the 11th.
        server.stop();
        JSONObject data = new JSONObject(new String(getClass().getResourceAsStream("/test-data.json").readAllBytes(), StandardCharsets.UTF_8));
        JSONArray orders = data.getJSONArray("orders");
        for (int i = 0; i < 9; i++) {
            // Ids run from 2900; each order moves its entry and leaving times back by i + 1 days
            // of 86400 s and keeps a 9000 s stay, so all nine have distinct, earlier times.
            orders.put(new JSONObject().put("id", 2900 + i).put("ddbh", "DC20261201290" + i).put("hphm", "浙A12345").put("cpys", 1)
                    .put("ccid", 1).put("ddcjlx", 1).put("rwsj", 1796090400 - 86400 * (i + 1)).put("lwsj", 1796099400 - 86400 * (i + 1)).put("zfqd", 1));
        }
        server = Server.start(0, data.toString());
        // The parking.server property is set to the new base URL before any screen is built.
        System.setProperty("parking.server", server.baseUrl());
        FaPiaoActivity activity = Robolectric.buildActivity(FaPiaoActivity.class).setup().get();
        ListView lv = ((PullToRefreshListView) activity.findViewById(R.id.lv_Bill_Record)).getRefreshableView();
        TestBackend.idleUntil(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 10);
        // The pull-up handler is called directly with a null view; the wait ends on any change to
        // the row count, which must then be exactly 11.
        activity.onPullUpToRefresh(null);
        TestBackend.idleUntil(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() != 10);
        assertEquals(11, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
    }
}
