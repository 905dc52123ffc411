/*
 * Walks the profile features end to end: the personal center tab, the sex and age pickers, an
 * avatar picked from a folder of pictures, the nickname editor and the phone number change. Static
 * helpers, also imported by the other account tests, open screens from captured intents, search
 * view trees for text, wait for toasts and dialogs, and open the personal center or the profile
 * screen once their data has loaded. Main screens are kept in a static list so close can destroy
 * them before another opens and again at tearDown. Native graphics mode lets the avatar test write
 * a real PNG and read back the bitmap shown.
 */
package cn.privoria.parking.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Server;
import cn.privoria.parking.R;
import cn.privoria.parking.TestBackend;
import cn.privoria.parking.activity.EditNikeNameActivity;
import cn.privoria.parking.activity.LoginActivity;
import cn.privoria.parking.activity.MainActivity;
import cn.privoria.parking.activity.PersonnalInfoActivity;
import cn.privoria.parking.activity.UpdateUserNewPhoneNumActivity;
import cn.privoria.parking.activity.UpdateUserPhoneNumActivity;
import cn.privoria.parking.base.BaseApplication;
import cn.privoria.parking.fragment.PersonalCenterFragment;
import cn.privoria.parking.utils.SPUtil;

/** J8-J12: profile summary, sex and age, avatar, nickname, phone number. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {
    /**
     * Gives each test a fresh folder for picture files; tearDown clears the system property that
     * points the app at it.
     */
    @Rule
    public TemporaryFolder pictures = new TemporaryFolder();
    /**
     * Static so the static helpers, and the other test classes through them, can register main
     * screens and close them later.
     */
    private static final List<ActivityController<MainActivity>> mains = new ArrayList<>();
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        TestBackend.signIn();
        BaseApplication.init();
    }

    @After
    public void tearDown() {
        close();
        server.stop();
        System.clearProperty("parking.pictures");
    }

    /** The records tab keeps its pages in a static cache, so each MainActivity is destroyed before the next one opens. */
    static void close() {
        while (!mains.isEmpty()) mains.remove(0).pause().stop().destroy();
    }

    /**
     * Same wait-and-consume of the next started intent as in StartTest, here for the account
     * tests' static imports.
     */
    static Intent next(Activity activity) throws InterruptedException {
        TestBackend.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Fails if the intent targets another class, then builds the activity from it and runs it
     * through setup.
     */
    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the latest toast has exactly this text; an earlier toast with other text does
     * not end the wait.
     */
    static void toast(String expected) throws InterruptedException {
        TestBackend.idleUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Depth-first search for the first TextView whose text equals the string, checking a view
     * before its children; buttons match too since they extend TextView, and null comes back when
     * nothing matches.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The showing dialog with this text, once it shows. */
    static Dialog dialogWith(String text) throws InterruptedException {
        // One-slot array so the lambda can pass out the dialog it matched; the assignment sits
        // last in the condition and is always true since d is not null, so it only records the
        // match.
        Dialog[] found = new Dialog[1];
        TestBackend.idleUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && find(d.getWindow().getDecorView(), text) != null && (found[0] = d) != null));
        return found[0];
    }

    /** Personal center tab of the main screen, once the profile has arrived. */
    static PersonalCenterFragment personalCenter() throws InterruptedException {
        // Destroys any earlier main screen first, so at most one main screen is alive while the
        // new one loads.
        close();
        mains.add(Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup());
        MainActivity main = mains.get(0).get();
        main.findViewById(R.id.item_tab4).performClick();
        PersonalCenterFragment f = (PersonalCenterFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(k -> k instanceof PersonalCenterFragment).findFirst().get();
        // Ready when the fragment has a view, the account row shows the loaded ID prefix, and the
        // fragment's loading dialog exists and has closed.
        TestBackend.idleUntil(() -> f.getView() != null && text(main, R.id.tv_account).startsWith("账号ID:")
                && f.mDialog != null && !f.mDialog.isShowing());
        return f;
    }

    /** Profile screen as Personal center opens it, once its data has arrived. */
    static PersonnalInfoActivity profile() throws InterruptedException {
        PersonalCenterFragment f = personalCenter();
        // Taps the info row as a user would and opens the profile screen from the intent that tap
        // started.
        f.getView().findViewById(R.id.ll_info).performClick();
        PersonnalInfoActivity a = open(PersonnalInfoActivity.class, next(f.getActivity()));
        // The age row ends with the years suffix once the profile reply is shown.
        TestBackend.idleUntil(() -> text(a, R.id.tv_Age).endsWith("岁"));
        return a;
    }

    @Test
    public void j8_personalCenterShowsAccount() throws Exception {
        PersonalCenterFragment f = personalCenter();
        assertEquals("账号ID:停车用户", text(f.getActivity(), R.id.tv_account));
        assertEquals("13800000000", text(f.getActivity(), R.id.tv_UserName));
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.ll_yqhy).getVisibility());
    }

    @Test
    public void j9_setSexAndAge() throws Exception {
        PersonnalInfoActivity a = profile();
        // Seeded data: male, 30 years, and the number shown as its first three and last four
        // digits with stars between.
        assertEquals("男", text(a, R.id.tv_Sex));
        assertEquals("30岁", text(a, R.id.tv_Age));
        assertEquals("138****0000", text(a, R.id.tv_PhoneNUm));
        a.findViewById(R.id.rl_Sex).performClick();
        // Index 1 of the sex picker is shown afterwards as female.
        pick(1);
        toast("修改性别成功！");
        a.findViewById(R.id.rl_Age).performClick();
        // Picking index 40 shows as 41 years afterwards, so the age picker's values are one above
        // their index.
        pick(40);
        toast("修改年龄成功！");
        // Opening the profile again shows both changes were stored by the server, not only on the
        // screen.
        PersonnalInfoActivity again = profile();
        assertEquals("女", text(again, R.id.tv_Sex));
        assertEquals("41岁", text(again, R.id.tv_Age));
    }

    /**
     * Sets the first NumberPicker in the latest dialog and taps its confirm button; setValue does
     * not notify change listeners, so the confirm handler must read the picker's current value.
     */
    private static void pick(int index) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        picker(root).setValue(index);
        find(root, "确定").performClick();
    }

    /**
     * Same depth-first search as find, for the first NumberPicker.
     */
    private static NumberPicker picker(View v) {
        if (v instanceof NumberPicker) {
            return (NumberPicker) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            NumberPicker p = picker(((ViewGroup) v).getChildAt(i));
            if (p != null) {
                return p;
            }
        }
        return null;
    }

    @Test
    public void j10_avatarFromGalleryReachesPersonalCenter() throws Exception {
        // An 8 by 8 red PNG in the temporary folder; its width of 8 is what the personal center
        // avatar is checked against at the end.
        Bitmap png = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        png.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(pictures.newFile("head.png"))) {
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Points the app's picture source at the folder holding that one file.
        System.setProperty("parking.pictures", pictures.getRoot().getPath());
        PersonnalInfoActivity a = profile();
        a.findViewById(R.id.iv_MyHeadPhoto).performClick();
        find(dialogWith("从手机相册中选择").getWindow().getDecorView(), "从手机相册中选择").performClick();
        Dialog rationale = dialogWith("需要调用相册权限选择照片上传头像、证件照");
        find(rationale.getWindow().getDecorView(), "确认").performClick();
        // The rationale's confirm must request read access to external storage.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // Grants the permission on the shadow before delivering the granted result with request
        // code 2, so any later permission check passes too.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        a.onRequestPermissionsResult(2, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        toast("修改头像成功！");
        // A successful upload sets the reload flag to 1 for the personal center.
        assertEquals(1, SPUtil.getIntData("reloadHead", 0));

        PersonalCenterFragment f = personalCenter();
        // Reading with a default of 1 means only a stored 0 ends the wait, so the wait ends once
        // the flag has been reset to 0.
        TestBackend.idleUntil(() -> SPUtil.getIntData("reloadHead", 1) == 0);
        Bitmap shown = ((BitmapDrawable) ((ImageView) f.getView().findViewById(R.id.iv_circleHead)).getDrawable()).getBitmap();
        assertEquals(8, shown.getWidth());
    }

    @Test
    public void j11_changeNickname() throws Exception {
        PersonnalInfoActivity a = profile();
        a.findViewById(R.id.rl_nickName).performClick();
        Intent intent = next(a);
        // The current nickname reaches the editor through the nikeName extra.
        assertEquals("停车用户", intent.getStringExtra("nikeName"));
        EditNikeNameActivity edit = open(EditNikeNameActivity.class, intent);
        ((EditText) edit.findViewById(R.id.et_name)).setText("小王");
        edit.findViewById(R.id.tv_Save).performClick();
        TestBackend.idleUntil(edit::isFinishing);
        // The editor finishes with result code 100 and the new name in the name extra.
        assertEquals(100, shadowOf(edit).getResultCode());
        assertEquals("小王", shadowOf(edit).getResultIntent().getStringExtra("name"));
        // A freshly loaded profile shows the name saved on the server.
        assertEquals("小王", text(profile(), R.id.tv_UserName));
    }

    @Test
    public void j12_changePhoneNumberThenSignInAgain() throws Exception {
        PersonnalInfoActivity a = profile();
        a.findViewById(R.id.rl_PhoneNum).performClick();
        // The first screen shows the masked current number; its next button leads to the
        // new-number screen.
        UpdateUserPhoneNumActivity first = open(UpdateUserPhoneNumActivity.class, next(a));
        assertEquals("当前手机号：138****0000", text(first, R.id.tv_phoneNum));
        first.findViewById(R.id.btn_next).performClick();
        UpdateUserNewPhoneNumActivity b = newPhone(server, next(first), "13700000002");
        // Waits until the number field is disabled after the code request, and only then reads the
        // code the server issued for the new number.
        TestBackend.idleUntil(() -> !b.findViewById(R.id.et_mobile).isEnabled());
        ((EditText) b.findViewById(R.id.et_VerificationCode)).setText(server.lastSmsCode("13700000002"));
        b.findViewById(R.id.btn_save).performClick();
        Dialog done = dialogWith("修改成功，请重新登录");
        done.findViewById(R.id.btn_know).performClick();
        assertEquals(LoginActivity.class.getName(), next(b).getComponent().getClassName());
        // Confirming the done dialog opens login, and the session key reads back as the empty
        // default.
        assertEquals("", SPUtil.getStringData("authkey", ""));
    }

    /** The new-number screen with the number and the shown captcha typed, and the SMS code asked for. */
    static UpdateUserNewPhoneNumActivity newPhone(Server server, Intent intent, String phone) throws InterruptedException {
        // Waits for the captcha image, so the server's last captcha is the one shown here and
        // typed below.
        UpdateUserNewPhoneNumActivity b = open(UpdateUserNewPhoneNumActivity.class, intent);
        ImageView captcha = b.findViewById(R.id.img_tuxingyanzhengma);
        TestBackend.idleUntil(() -> captcha.getDrawable() != null);
        ((EditText) b.findViewById(R.id.et_mobile)).setText(phone);
        ((EditText) b.findViewById(R.id.et_tuxingyanzhengma)).setText(server.lastCaptcha());
        // With number and captcha filled, the send-code button must be enabled before it is
        // tapped.
        assertTrue(b.findViewById(R.id.btn_VerificationCode).isEnabled());
        b.findViewById(R.id.btn_VerificationCode).performClick();
        return b;
    }
}
