/*
 * Drives registration with phone and SMS code, the visitor restrictions, sign-out, and the
 * refusals of bad input and bad sessions, each against a freshly started backend. It also provides
 * static helpers that MainScreenTest imports. sp reads the app's "parking" preferences, and next
 * and shownDialogWith idle until a started Intent or a matching dialog appears. openMain and close
 * track each MainActivity controller in a static list so each is destroyed after its test. Captcha
 * and SMS codes generated by the backend are read back from the Server object and typed into the
 * screens.
 */
package cn.privoria.parking.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Server;
import cn.privoria.parking.R;
import cn.privoria.parking.TestBackend;
import cn.privoria.parking.activity.CaptchaActivity;
import cn.privoria.parking.activity.LoginActivity;
import cn.privoria.parking.activity.MainActivity;
import cn.privoria.parking.activity.SettingsActivity;
import com.jyn.vcview.VerificationCodeView;

/** J4 sign in / register, J5 visitor gates, J7 sign out, and the checks and refusals they rest on. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Static so that MainScreenTest's tearDown can empty it through close. It holds controllers,
     * not activities, so close can drive each one through to destroy.
     */
    private static final List<ActivityController<MainActivity>> mains = new ArrayList<>();
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        close();
        server.stop();
    }

    /** The records tab keeps its pages in a static cache, so each MainActivity opened is destroyed after the test. */
    static void close() {
        while (!mains.isEmpty()) mains.remove(0).pause().stop().destroy();
    }

    /**
     * The preferences file the assertions check for the session fields (authkey, sjh, id,
     * isFirstRun).
     */
    static SharedPreferences sp() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("parking", Context.MODE_PRIVATE);
    }

    /**
     * Idles until the activity has started something, then consumes that Intent. peek leaves the
     * Intent in place, so the wait does not lose it, and a second call waits for the next start.
     */
    static Intent next(Activity activity) throws InterruptedException {
        TestBackend.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * A one-element array carries the match out of the lambda, which may capture only effectively
     * final locals. If several showing dialogs contain the id, the last one in ShadowDialog's list
     * wins.
     */
    static Dialog shownDialogWith(int id) throws InterruptedException {
        Dialog[] found = new Dialog[1];
        TestBackend.idleUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) found[0] = d;
            return found[0] != null;
        });
        return found[0];
    }

    private static LoginActivity openLogin() throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        ImageView image = login.findViewById(R.id.img_tuxingyanzhengma);
        // The captcha image comes from the backend. Waiting for its drawable ensures
        // server.lastCaptcha() refers to the image on screen.
        TestBackend.idleUntil(() -> image.getDrawable() != null);
        return login;
    }

    /**
     * Puts one digit into each child EditText of the code view, so the code must have no more
     * digits than the view has child fields.
     */
    private static void typeCode(Activity captcha, String code) {
        VerificationCodeView view = captcha.findViewById(R.id.verificationCodeView);
        for (int i = 0; i < code.length(); i++) ((EditText) view.getChildAt(i)).setText(code.substring(i, i + 1));
    }

    static MainActivity openMain() {
        mains.add(Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup());
        // Returns the activity of the controller just added; the controller itself stays in mains
        // for close.
        return mains.get(mains.size() - 1).get();
    }

    @Test
    public void j4_registerWithPhoneAndSmsCodeOpensMainSignedIn() throws Exception {
        LoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.et_mobile)).setText("13700000000");
        ((EditText) login.findViewById(R.id.et_yqm)).setText("PK8M2Q");
        ((EditText) login.findViewById(R.id.et_tuxingyanzhengma)).setText(server.lastCaptcha());
        // With a phone number, an invite code and the captcha the server last generated, the code
        // button opens CaptchaActivity and passes the invite code on as yqm.
        login.findViewById(R.id.btn_VerificationCode).performClick();
        Intent intent = next(login);
        assertEquals(CaptchaActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("PK8M2Q", intent.getStringExtra("yqm"));

        // The screen is built from the captured Intent, so the phone number it shows comes from
        // that Intent's extras.
        CaptchaActivity captcha = Robolectric.buildActivity(CaptchaActivity.class, intent).setup().get();
        assertEquals("13700000000", ((TextView) captcha.findViewById(R.id.tv_phoneNum)).getText().toString());
        assertFalse(captcha.findViewById(R.id.tv_countdown).isEnabled());
        // The SMS code the backend generated for this phone number is read back and typed in.
        typeCode(captcha, server.lastSmsCode("13700000000"));
        captcha.findViewById(R.id.btn_login).performClick();
        assertEquals(MainActivity.class.getName(), next(captcha).getComponent().getClassName());
        assertEquals("13700000000", sp().getString("sjh", ""));
        assertFalse(sp().getString("authkey", "").isEmpty());
        // The new account's id must be above 2, and the session and phone number are stored.
        assertTrue(sp().getLong("id", 0) > 2);
        // Completing the sign-in also finishes the login screen that started the flow.
        assertTrue(login.isFinishing());
    }

    @Test
    public void j5_visitorSeesMaskedAccountAndIsSentToSignIn() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.item_tab4).performClick();
        // The account tab's views are polled until ll_MyCar exists, because the page is built
        // after the tab click.
        TestBackend.idleUntil(() -> main.findViewById(R.id.ll_MyCar) != null);
        assertEquals("*****", ((TextView) main.findViewById(R.id.tv_UserName)).getText().toString());
        assertEquals("账号ID：*****", ((TextView) main.findViewById(R.id.tv_account)).getText().toString());
        // The car entry and the login text both send a visitor to LoginActivity. next consumes
        // each Intent, so the second check sees only the second start.
        main.findViewById(R.id.ll_MyCar).performClick();
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        main.findViewById(R.id.textview_bt_login).performClick();
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void j7_signOutClearsSessionAndReturnsToMain() throws Exception {
        TestBackend.signIn();
        MainActivity main = openMain();
        main.findViewById(R.id.item_tab4).performClick();
        TestBackend.idleUntil(() -> main.findViewById(R.id.ll_Setting) != null);
        main.findViewById(R.id.ll_Setting).performClick();
        Intent intent = next(main);
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        settings.findViewById(R.id.btn_SignOut).performClick();
        // Confirms sign-out through the tv_Sure button in the dialog that appears.
        shownDialogWith(R.id.tv_Sure).findViewById(R.id.tv_Sure).performClick();
        assertEquals(MainActivity.class.getName(), next(settings).getComponent().getClassName());
        // Sign-out empties authkey and sjh but leaves isFirstRun false.
        assertEquals("", sp().getString("authkey", ""));
        assertEquals("", sp().getString("sjh", ""));
        assertFalse(sp().getBoolean("isFirstRun", true));
        // The MainActivity opened at the start of the test is finished as well.
        assertTrue(main.isFinishing());
    }

    @Test
    public void signInChecksPhoneAndCaptcha() throws Exception {
        LoginActivity login = openLogin();
        // The code button starts disabled; entering a phone number enables it.
        assertFalse(login.findViewById(R.id.btn_VerificationCode).isEnabled());
        ((EditText) login.findViewById(R.id.et_mobile)).setText("13700000000");
        login.findViewById(R.id.btn_VerificationCode).performClick();
        // With a phone number but no captcha, the click is answered at once with the "enter
        // captcha" toast.
        assertEquals("请输入图形验证码", ShadowToast.getTextOfLatestToast());
        // Remembers the current captcha so that a refresh can be detected.
        String first = server.lastCaptcha();
        ((EditText) login.findViewById(R.id.et_tuxingyanzhengma)).setText("0000");
        login.findViewById(R.id.btn_VerificationCode).performClick();
        TestBackend.idleUntil(() -> "图形验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong captcha makes the screen fetch a new one and clear the field, and no screen is
        // started.
        TestBackend.idleUntil(() -> server.lastCaptcha() != null && !server.lastCaptcha().equals(first));
        assertEquals("", ((EditText) login.findViewById(R.id.et_tuxingyanzhengma)).getText().toString());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    /** The code screen as the login screen opens it for 13700000000 with no invite code. */
    private static CaptchaActivity captcha() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptchaActivity.class)
                .putExtra("phoneNum", "13700000000").putExtra("yqm", "");
        return Robolectric.buildActivity(CaptchaActivity.class, intent).setup().get();
    }

    @Test
    public void captchaScreenRefusesEmptyAndWrongCode() throws Exception {
        CaptchaActivity captcha = captcha();
        // An empty code is refused at once with a toast.
        captcha.findViewById(R.id.btn_login).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        // 1234 is not the code the backend sent, so the server refuses it and no session is
        // stored.
        typeCode(captcha, "1234");
        captcha.findViewById(R.id.btn_login).performClick();
        TestBackend.idleUntil(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", sp().getString("authkey", ""));
        assertEquals(null, shadowOf(captcha).getNextStartedActivity());
    }

    @Test
    public void captchaLoginSpinnerClosesOfflineAndWhenServerFails() throws Exception {
        CaptchaActivity captcha = captcha();
        typeCode(captcha, "1234");
        // Clearing the active network makes the screen see itself as offline. The saved
        // NetworkInfo is restored afterwards for the second half of the test.
        ConnectivityManager cm = (ConnectivityManager) captcha.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        captcha.findViewById(R.id.btn_login).performClick();
        // When offline, the spinner must not be left showing after the click.
        assertFalse(captcha.mDialog.isShowing());
        shadowOf(cm).setActiveNetworkInfo(online);
        // With the network restored but the server stopped, the request fails.
        server.stop();
        captcha.findViewById(R.id.btn_login).performClick();
        // Captured right after the click so the wait watches the same spinner the click showed.
        Dialog spinner = captcha.mDialog;
        TestBackend.idleUntil(() -> !spinner.isShowing());
        assertEquals(null, shadowOf(captcha).getNextStartedActivity());
    }

    @Test
    public void refusedSessionLeadsToLoginPrompt() throws Exception {
        TestBackend.signIn();
        // The backend refuses stale-session, so MainActivity's startup requests get a
        // session-expired answer.
        sp().edit().putString("authkey", "stale-session").commit();
        MainActivity main = openMain();
        Dialog prompt = shownDialogWith(R.id.btn_know);
        assertEquals("登录已失效，请重新登录", ((TextView) prompt.findViewById(R.id.mobile_tv)).getText().toString());
        // Idles for about 1.5 seconds of wall-clock time so every pending request can answer. The
        // next check then confirms that only one prompt is showing, even if several requests were
        // refused.
        long repliesIn = System.currentTimeMillis() + 1500;
        TestBackend.idleUntil(() -> System.currentTimeMillis() > repliesIn);
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.btn_know) != null).count());
        // Acknowledging the prompt clears the session, starts LoginActivity and finishes the main
        // screen.
        prompt.findViewById(R.id.btn_know).performClick();
        assertEquals("", sp().getString("authkey", ""));
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
