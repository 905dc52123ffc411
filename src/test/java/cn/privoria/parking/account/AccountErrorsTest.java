/*
 * Checks the failure paths of the account screens against a local backend seeded with a signed-in
 * user: input refused before any request, a wrong SMS code or captcha, denied or interrupted
 * permission results, an expired session, and no network. It reuses ProfileTest's static helpers
 * to wait for toasts, dialogs and started activities, and tearDown closes any main screens those
 * helpers opened before stopping the server. Several tests read only the latest toast or dialog,
 * so the order of steps inside a test decides which one is checked.
 */
package cn.privoria.parking.account;

import static cn.privoria.parking.account.ProfileTest.dialogWith;
import static cn.privoria.parking.account.ProfileTest.find;
import static cn.privoria.parking.account.ProfileTest.next;
import static cn.privoria.parking.account.ProfileTest.text;
import static cn.privoria.parking.account.ProfileTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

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
import cn.privoria.parking.activity.EditNikeNameActivity;
import cn.privoria.parking.activity.FeedbackActivity;
import cn.privoria.parking.activity.LoginActivity;
import cn.privoria.parking.activity.PersonnalInfoActivity;
import cn.privoria.parking.activity.SetupPasswordActivity;
import cn.privoria.parking.activity.UpdateUserNewPhoneNumActivity;
import cn.privoria.parking.utils.SPUtil;

/** Error paths of J10-J13 and J70: empty fields, wrong codes, refused permission, an expired session. */
@RunWith(RobolectricTestRunner.class)
public class AccountErrorsTest {
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        TestBackend.signIn();
    }

    @After
    public void tearDown() {
        // Destroys main screens opened through the shared helpers before the server goes away.
        ProfileTest.close();
        server.stop();
    }

    /**
     * Opens the nickname editor as the profile screen would, with the current name in the nikeName
     * extra, types the given name and taps save; returns the activity so callers can check whether
     * it finished or what it started.
     */
    private static EditNikeNameActivity editName(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditNikeNameActivity.class).putExtra("nikeName", "停车用户");
        EditNikeNameActivity a = Robolectric.buildActivity(EditNikeNameActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.et_name)).setText(name);
        a.findViewById(R.id.tv_Save).performClick();
        return a;
    }

    @Test
    public void emptyNicknameAndFeedbackAreRefusedOnTheScreen() throws Exception {
        // Whitespace only counts as empty: the editor must show the empty-name toast and stay
        // open.
        EditNikeNameActivity name = editName("   ");
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());
        // Saving feedback with nothing typed is refused the same way, on the screen and without
        // finishing.
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.btn_baocun).performClick();
        assertEquals("请填写信息", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void expiredSessionLeadsToLoginPrompt() throws Exception {
        // Replaces the seeded session key in preferences with one the backend does not accept, so
        // the save in editName gets an expired-session reply.
        SPUtil.saveStringData("authkey", "expired-session");
        EditNikeNameActivity a = editName("小王");
        Dialog prompt = dialogWith("登录已失效，请重新登录");
        prompt.findViewById(R.id.btn_know).performClick();
        // Confirming the prompt must open login and clear the stored phone number, which then
        // reads back as the empty default.
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
        assertEquals("", SPUtil.getStringData("sjh", ""));
    }

    @Test
    public void wrongSmsCodeKeepsTheOldNumber() throws Exception {
        UpdateUserNewPhoneNumActivity a = ProfileTest.newPhone(server,
                new Intent(RuntimeEnvironment.getApplication(), UpdateUserNewPhoneNumActivity.class), "13700000002");
        TestBackend.idleUntil(() -> !a.findViewById(R.id.et_mobile).isEnabled());
        // Picks a code that always differs from the one the server last issued for this number:
        // 2222 if that code was 1111, otherwise 1111.
        String wrong = server.lastSmsCode("13700000002").equals("1111") ? "2222" : "1111";
        ((EditText) a.findViewById(R.id.et_VerificationCode)).setText(wrong);
        a.findViewById(R.id.btn_save).performClick();
        toast("验证码错误或已过期");
        // Reopens the profile through the personal center to confirm the masked number is still
        // the seeded one.
        assertEquals("138****0000", text(ProfileTest.profile(), R.id.tv_PhoneNUm));
    }

    @Test
    public void passwordMismatchAndWrongCaptcha() throws Exception {
        SetupPasswordActivity a = Robolectric.buildActivity(SetupPasswordActivity.class).setup().get();
        // The screen asks for a captcha when it opens; the server having recorded one means that
        // request has been answered.
        TestBackend.idleUntil(() -> server.lastCaptcha() != null);
        String first = server.lastCaptcha();
        ((EditText) a.findViewById(R.id.et_password1)).setText("park2026");
        ((EditText) a.findViewById(R.id.et_password2)).setText("park2027");
        // The mismatch tip appears as the second field is typed, with no button tapped.
        assertEquals("两次输入密码不一致", text(a, R.id.tv_tips));
        ((EditText) a.findViewById(R.id.et_password2)).setText("park2026");
        ((EditText) a.findViewById(R.id.et_tuxingyanzhengma)).setText(first.equals("AAAA") ? "BBBB" : "AAAA");
        a.findViewById(R.id.btn_VerificationCode).performClick();
        toast("图形验证码错误");
        // After the rejection the last captcha the server issued must have changed, and no SMS
        // code may exist for the account's number.
        TestBackend.idleUntil(() -> server.lastCaptcha() != null);
        assertNotEquals(first, server.lastCaptcha());
        assertNull(server.lastSmsCode("13800000000"));
    }

    @Test
    public void refusedCameraOrCancelledPickSendsNoAvatar() throws Exception {
        PersonnalInfoActivity a = ProfileTest.profile();
        a.findViewById(R.id.iv_MyHeadPhoto).performClick();
        find(dialogWith("拍照").getWindow().getDecorView(), "拍照").performClick();
        // Confirms the camera rationale dialog; the permission result is then delivered by hand
        // with request code 1.
        find(dialogWith("需要调用相机权限拍照上传头像、证件照").getWindow().getDecorView(), "确认").performClick();
        String[] camera = {Manifest.permission.CAMERA};
        // A denied result must show the camera-refused toast.
        a.onRequestPermissionsResult(1, camera, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("很遗憾你把相机权限禁用了。请务必开启相机权限享受我们提供的服务吧。", ShadowToast.getTextOfLatestToast());
        // Clears toasts so the check below proves the granted result shows none of its own.
        ShadowToast.reset();
        a.onRequestPermissionsResult(1, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        // With the camera granted but no picture ever returned, no avatar is uploaded, so the
        // reload flag stays at its default of 0.
        assertEquals(0, SPUtil.getIntData("reloadHead", 0));
    }

    @Test
    public void offlineSavesLeaveNoSpinner() throws Exception {
        // Clearing the active network makes the app see itself as offline for every save that
        // follows.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        editName("小王");
        // After each offline save the latest dialog, the progress spinner if one was shown, must
        // not be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_yijian)).setText("出口道闸抬杆太慢");
        feedback.findViewById(R.id.btn_baocun).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        UpdateUserNewPhoneNumActivity phone = Robolectric.buildActivity(UpdateUserNewPhoneNumActivity.class).setup().get();
        ((EditText) phone.findViewById(R.id.et_mobile)).setText("13700000002");
        ((EditText) phone.findViewById(R.id.et_tuxingyanzhengma)).setText("AB12");
        phone.findViewById(R.id.btn_VerificationCode).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ((EditText) phone.findViewById(R.id.et_VerificationCode)).setText("1234");
        phone.findViewById(R.id.btn_save).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The last offline attempt, saving the new number, ends with the network toast.
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emojiTypedInTheMiddleIsTheOneRemoved() throws Exception {
        EditText yijian = Robolectric.buildActivity(FeedbackActivity.class).setup().get().findViewById(R.id.et_yijian);
        yijian.setText("出口道闸");
        // Inserts a two-unit surrogate pair at the cursor in the middle of the text; the field
        // must drop just that insertion and keep the original four characters.
        yijian.setSelection(2);
        yijian.getText().insert(2, "\uD83D\uDE00");
        assertEquals("出口道闸", yijian.getText().toString());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditNikeNameActivity.class).putExtra("nikeName", "停车用户");
        EditText name = Robolectric.buildActivity(EditNikeNameActivity.class, intent).setup().get().findViewById(R.id.et_name);
        // The nickname field starts filled from the extra, so the same check runs on prefilled
        // text.
        name.setSelection(2);
        name.getText().insert(2, "\uD83D\uDE00");
        assertEquals("停车用户", name.getText().toString());
    }

    @Test
    public void memberWithoutSexOrAgeShowsPleaseChoose() throws Exception {
        PersonnalInfoActivity a = ProfileTest.profile();
        // Feeds a profile reply without sex or age straight into the activity's success callback
        // with request code 0x102; both rows must fall back to the please-choose text.
        a.onSuccessHttp("{\"code\":0,\"result\":{\"yhxm\":\"停车用户\",\"sjh\":13800000000}}", 0x102);
        assertEquals("请选择", text(a, R.id.tv_Sex));
        assertEquals("请选择", text(a, R.id.tv_Age));
    }

    @Test
    public void interruptedPermissionRequestCountsAsRefused() throws Exception {
        PersonnalInfoActivity a = Robolectric.buildActivity(PersonnalInfoActivity.class).setup().get();
        // Empty permission and result arrays, as an interrupted request delivers them, must count
        // as a refusal for request code 2 and show the storage-refused toast.
        a.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertEquals("很遗憾你把存储权限禁用了。请务必开启存储权限享受我们提供的服务吧。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedSmsRequestLeavesNoSpinner() throws Exception {
        SetupPasswordActivity a = Robolectric.buildActivity(SetupPasswordActivity.class).setup().get();
        TestBackend.idleUntil(() -> server.lastCaptcha() != null);
        ((EditText) a.findViewById(R.id.et_password1)).setText("park2026");
        ((EditText) a.findViewById(R.id.et_password2)).setText("park2026");
        ((EditText) a.findViewById(R.id.et_tuxingyanzhengma)).setText(server.lastCaptcha());
        // Stopping the server before asking for the SMS code makes the request fail; the spinner
        // must still close, and idleUntil fails the test if it is showing after ten seconds.
        server.stop();
        a.findViewById(R.id.btn_VerificationCode).performClick();
        TestBackend.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
