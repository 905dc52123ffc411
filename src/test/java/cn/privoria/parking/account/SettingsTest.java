/*
 * Checks the settings hub, the screens it leads to, and feedback, against a local backend with a
 * signed-in user. Most tests open the settings screen directly, tap one row and open the screen
 * from the captured intent, then follow that screen's rows. Each step checks the next started
 * intent, a dialog, a toast, or that nothing started at all. Waiting and screen opening come from
 * ProfileTest's helpers, and tearDown closes main screens they opened before stopping the server.
 */
package cn.privoria.parking.account;

import static cn.privoria.parking.account.ProfileTest.dialogWith;
import static cn.privoria.parking.account.ProfileTest.find;
import static cn.privoria.parking.account.ProfileTest.next;
import static cn.privoria.parking.account.ProfileTest.open;
import static cn.privoria.parking.account.ProfileTest.text;
import static cn.privoria.parking.account.ProfileTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Server;
import cn.privoria.parking.R;
import cn.privoria.parking.TestBackend;
import cn.privoria.parking.activity.AboutActivity;
import cn.privoria.parking.activity.AccountCancellationTipsActivity;
import cn.privoria.parking.activity.AccountSecurityActivity;
import cn.privoria.parking.activity.AgreementDocActivity;
import cn.privoria.parking.activity.FeedbackActivity;
import cn.privoria.parking.activity.H5WebViewActivity;
import cn.privoria.parking.activity.MainActivity;
import cn.privoria.parking.activity.PaySettingsActivity;
import cn.privoria.parking.activity.SettingsActivity;
import cn.privoria.parking.activity.SetupPasswordActivity;
import cn.privoria.parking.activity.UseHelpActivity;
import cn.privoria.parking.fragment.PersonalCenterFragment;
import cn.privoria.parking.utils.SPUtil;

/** J13, J14, J62, J65-J70: settings hub and what it leads to, and feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        TestBackend.signIn();
    }

    @After
    public void tearDown() {
        ProfileTest.close();
        server.stop();
    }

    /** Settings as Personal center opens it, with the row tapped: the screen it starts. */
    static Intent fromSettings(int row) throws InterruptedException {
        // Builds settings directly rather than through the personal center; the row tapped decides
        // which intent comes back.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
        settings.findViewById(row).performClick();
        return next(settings);
    }

    @Test
    public void j65_settingsHubRowsAsVisitor() throws Exception {
        // An empty session key makes the main screen show the user as a visitor, with the masked
        // account ID placeholder.
        SPUtil.saveStringData("authkey", "");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        MainActivity main = c.get();
        main.findViewById(R.id.item_tab4).performClick();
        assertEquals("账号ID：*****", text(main, R.id.tv_account));
        main.findViewById(R.id.ll_Setting).performClick();
        SettingsActivity s = open(SettingsActivity.class, next(main));
        // Rows and screens are parallel arrays: the row at index i must start the screen at index
        // i.
        int[] rows = {R.id.rl_Help, R.id.rl_AboutOurs, R.id.rl_account_security, R.id.rl_agreement_document, R.id.rl_pay_settings};
        Class<?>[] screens = {UseHelpActivity.class, AboutActivity.class, AccountSecurityActivity.class, AgreementDocActivity.class, PaySettingsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            s.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), next(s).getComponent().getClassName());
        }
        // The payment row only toasts the upgrade message and starts nothing.
        s.findViewById(R.id.rl_payment_setting).performClick();
        toast("功能升级中…");
        assertNull(shadowOf(s).getNextStartedActivity());
        // Destroys this main screen here, since it was never added to ProfileTest's list and close
        // would not reach it.
        c.pause().stop().destroy();
    }

    @Test
    public void j13_setLoginPassword() throws Exception {
        AccountSecurityActivity security = open(AccountSecurityActivity.class, fromSettings(R.id.rl_account_security));
        security.findViewById(R.id.rl_login_pwd_setting).performClick();
        SetupPasswordActivity a = open(SetupPasswordActivity.class, next(security));
        assertEquals("13800000000", text(a, R.id.tv_user_phone));
        // Waits for the captcha image, so the server's last captcha is the one shown.
        TestBackend.idleUntil(() -> ((ImageView) a.findViewById(R.id.img_tuxingyanzhengma)).getDrawable() != null);
        ((EditText) a.findViewById(R.id.et_password1)).setText("park2026");
        ((EditText) a.findViewById(R.id.et_password2)).setText("park2026");
        ((EditText) a.findViewById(R.id.et_tuxingyanzhengma)).setText(server.lastCaptcha());
        a.findViewById(R.id.btn_VerificationCode).performClick();
        toast("验证码已发送");
        ((EditText) a.findViewById(R.id.et_VerificationCode)).setText(server.lastSmsCode("13800000000"));
        a.findViewById(R.id.btn_login).performClick();
        toast("密码设置成功");
        // A successful password set finishes the screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void j14_cancellationShowsTheHotline() throws Exception {
        AccountSecurityActivity security = open(AccountSecurityActivity.class, fromSettings(R.id.rl_account_security));
        security.findViewById(R.id.rl_account_cancellation).performClick();
        AccountCancellationTipsActivity tips = open(AccountCancellationTipsActivity.class, next(security));
        tips.findViewById(R.id.tv_next_step).performClick();
        Dialog tip = dialogWith("注销模块升级中，如需注销，请拨打注销专员电话：010-55501234");
        tip.findViewById(R.id.tv_sure).performClick();
        assertFalse(tip.isShowing());
        // Confirming only closes the dialog; no dialer or other screen starts.
        assertNull(shadowOf(tips).getNextStartedActivity());
    }

    @Test
    public void j66_helpTopicsOpenBundledPages() throws Exception {
        UseHelpActivity help = open(UseHelpActivity.class, fromSettings(R.id.rl_Help));
        // Parallel arrays: each help row must open the bundled asset page at the same index,
        // titled with the row's label.
        String[] pages = {"help_add_car", "help_about_payment", "help_find_parking", "help_about_coupon"};
        int[] rows = {R.id.rl_car, R.id.rl_zhifu, R.id.rl_findplace, R.id.rl_youhuijuan};
        for (int i = 0; i < rows.length; i++) {
            help.findViewById(rows[i]).performClick();
            H5WebViewActivity page = open(H5WebViewActivity.class, next(help));
            String url = shadowOf((WebView) page.findViewById(R.id.webview_h5_banner)).getLastLoadedUrl();
            assertEquals("file:///android_asset/" + pages[i] + ".html", url);
            assertEquals(rowLabel(help, rows[i]), text(page, R.id.textView_title));
            // Reading one byte shows the page exists among the assets and is not empty.
            assertTrue(RuntimeEnvironment.getApplication().getAssets().open(pages[i] + ".html").read() > 0);
        }
    }

    /**
     * Takes the label from the first child of the row layout, so each row must keep its label as
     * its first child.
     */
    private static String rowLabel(Activity a, int row) {
        return ((TextView) ((ViewGroup) a.findViewById(row)).getChildAt(0)).getText().toString();
    }

    @Test
    public void j67_agreementRowsOpenTheirPages() throws Exception {
        AgreementDocActivity docs = open(AgreementDocActivity.class, fromSettings(R.id.rl_agreement_document));
        int[] rows = {R.id.rl_user_protocol, R.id.rl_recharge_protocol, R.id.rl_register_protocol, R.id.rl_privacy_protocol,
                R.id.rl_month_card, R.id.rl_charge_rules, R.id.rl_fee_scale, R.id.rl_parking_rules};
        for (int row : rows) {
            docs.findViewById(row).performClick();
            Intent page = next(docs);
            // Each agreement row passes its label as the title extra and a page address under the
            // expected host; only the extras are checked, no page is opened.
            assertEquals(rowLabel(docs, row), page.getStringExtra("tv_title"));
            assertTrue(page.getStringExtra("H5_url").startsWith("https://admin.lotservice.example/"));
        }
    }

    @Test
    public void j68_paySettingsRowsDoNothing() throws Exception {
        PaySettingsActivity pay = open(PaySettingsActivity.class, fromSettings(R.id.rl_pay_settings));
        // Both rows do nothing: no screen starts and the activity stays open until back is tapped.
        pay.findViewById(R.id.rl_deduction_order).performClick();
        pay.findViewById(R.id.rl_payment_channels).performClick();
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(pay.isFinishing());
        pay.findViewById(R.id.iv_back).performClick();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void j69_aboutShowsVersionAndDialsService() throws Exception {
        AboutActivity about = open(AboutActivity.class, fromSettings(R.id.rl_AboutOurs));
        assertEquals("V1.0", text(about, R.id.tv_vercode));
        about.findViewById(R.id.tv_quanguokefu).performClick();
        // Confirming the rationale must request the call permission; the granted result with
        // request code 1 is delivered by hand.
        find(dialogWith("需要电话权限来方便您联系客服").getWindow().getDecorView(), "确认").performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(about).getLastRequestedPermission().requestedPermissions[0]);
        about.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = next(about);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The intent only opens the dialer with the service number filled in; it does not place
        // the call.
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    @Test
    public void j62_checkForUpdateOffersDownload() throws Exception {
        // Grants write access beforehand, so no permission request sits between the download
        // button and the download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AboutActivity about = open(AboutActivity.class, fromSettings(R.id.rl_AboutOurs));
        about.findViewById(R.id.relative_current_version).performClick();
        View dialog = dialogWith("发现新版本，是否下载更新？").getWindow().getDecorView();
        find(dialog, "立即下载").performClick();
        toast("正在下载新版本，请在通知栏查看");
        DownloadManager dm = (DownloadManager) about.getSystemService(Context.DOWNLOAD_SERVICE);
        // The first download request must point at the app package under the server's base URL.
        assertEquals(server.baseUrl() + "files/parking-2.apk", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
    }

    @Test
    public void j70_sendFeedback() throws Exception {
        PersonalCenterFragment center = ProfileTest.personalCenter();
        center.getView().findViewById(R.id.ll_feedback).performClick();
        FeedbackActivity a = open(FeedbackActivity.class, next(center.getActivity()));
        ((EditText) a.findViewById(R.id.et_yijian)).setText("出口道闸抬杆太慢");
        // The counter shows the typed length: the sample text has eight characters.
        assertEquals("8", text(a, R.id.tv_yijian_count));
        a.findViewById(R.id.btn_baocun).performClick();
        // A successful submit shows its toast and closes the screen.
        toast("提交成功");
        assertTrue(a.isFinishing());
    }
}
