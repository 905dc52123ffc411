/*
 * Exercises adding a car through the on-screen plate keyboard and verifying a car by uploading a
 * licence picture, against a backend started for each test with a signed-in user. Helpers shared
 * from MyCarsTest find views by their text, read started intents and open the car list; this class
 * adds typing plate keys, confirming the add dialog, waiting for a dialog showing given text, and
 * the gallery upload flow. setUp writes a PNG into a temporary directory named by the
 * parking.pictures system property and grants storage permissions so the gallery pick finds a
 * file; tearDown undoes this. Tests check dialogs, toasts and car-list text, and server.reviewCar
 * approves a car on the backend side.
 */
package cn.privoria.parking.cars;

import static cn.privoria.parking.cars.MyCarsTest.app;
import static cn.privoria.parking.cars.MyCarsTest.find;
import static cn.privoria.parking.cars.MyCarsTest.myCars;
import static cn.privoria.parking.cars.MyCarsTest.next;
import static cn.privoria.parking.cars.MyCarsTest.tap;
import static cn.privoria.parking.cars.MyCarsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import backend.Server;
import cn.privoria.parking.R;
import cn.privoria.parking.TestBackend;
import cn.privoria.parking.activity.AddCarActivity;
import cn.privoria.parking.activity.CarVehicleCardActivity;
import cn.privoria.parking.activity.MyCarActivity;
import cn.privoria.parking.activity.MyCarInfoActivity;
import cn.privoria.parking.customview.YWLoadingDialog;

/** J17 with its confirm dialog (J79), the plate checks (C4), J20 and J21: adding a car and uploading its licence. */
@RunWith(RobolectricTestRunner.class)
public class AddAndVerifyCarTest {
    private Server server;
    /**
     * Temporary directory holding the one picture the gallery pick will return.
     */
    private File pictures;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        TestBackend.signIn();
        pictures = Files.createTempDirectory("pictures").toFile();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(pictures, "licence.png"));
        System.setProperty("parking.pictures", pictures.getPath());
        // Storage permissions are granted up front so picking from the gallery does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("parking.pictures");
        // The file is deleted before the directory, since File.delete does not remove a directory
        // that still has files in it.
        new File(pictures, "licence.png").delete();
        pictures.delete();
    }

    private static AddCarActivity addCar(String... keys) {
        AddCarActivity a = Robolectric.buildActivity(AddCarActivity.class, new Intent(app(), AddCarActivity.class)).setup().get();
        type(a, keys);
        return a;
    }

    /** Taps the plate keyboard's keys. */
    private static void type(AddCarActivity a, String... keys) {
        for (String key : keys) {
            // Each key is found by its label text inside the keyboard view; a label not on the
            // keyboard fails the test.
            find(a.findViewById(R.id.keyboard_view), key).performClick();
        }
    }

    private static void submit(AddCarActivity a) {
        a.findViewById(R.id.btn_sure).performClick();
        // The second click confirms the dialog that the first opens, which actually sends the
        // plate.
        ShadowDialog.getLatestDialog().findViewById(R.id.textview_ok_submit).performClick();
    }

    private static void idleUntilDialogShows(String text) throws InterruptedException {
        // The dialog must be the latest one, still showing, and contain the text somewhere in its
        // view tree.
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
    }

    /** Uploads the licence photo from the gallery; returns the screen it then opens. */
    private static Intent upload(Intent verify) throws InterruptedException {
        Activity v = Robolectric.buildActivity(CarVehicleCardActivity.class, verify).setup().get();
        v.findViewById(R.id.btn_go).performClick();
        idleUntilDialogShows("从手机相册中选择");
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从手机相册中选择").performClick();
        // Waits for the screen started after the upload reply; the success toast is checked only
        // then.
        Intent after = next(v);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        return after;
    }

    @Test
    public void j17_j79_addCarByPlateAndColourAfterConfirming() throws Exception {
        AddCarActivity a = addCar();
        a.findViewById(R.id.rb_yellow).performClick();
        type(a, "浙", "A", "6", "6", "6", "6", "6");
        a.findViewById(R.id.btn_sure).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog lists the chosen colour and then each plate character in order.
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("黄色|浙|A|6|6|6|6|6||"));
        confirm.findViewById(R.id.textview_ok_submit).performClick();
        idleUntilDialogShows("添加成功");
        // The activity is only expected to be finishing once the main looper has advanced two
        // seconds past the success dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(a.isFinishing());
        // A newly added, unverified car shows in the list with its plate masked.
        assertTrue(texts(myCars().findViewById(R.id.ls_MyCar)).contains("**666**|"));
    }

    @Test
    public void c4_emptyOrShortPlateIsRefused() {
        AddCarActivity a = addCar();
        a.findViewById(R.id.btn_sure).performClick();
        assertEquals("车牌号码不能为空", ShadowToast.getTextOfLatestToast());
        // Five characters are typed, too few for a plate, which gives a different toast from the
        // empty case.
        a = addCar("浙", "A", "1", "2", "3");
        a.findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入正确的车牌号码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addingMyOwnCarAgainShowsTheRefusal() throws Exception {
        // This plate is already bound to the signed-in user, so the add is refused.
        submit(addCar("浙", "A", "1", "2", "3", "4", "5"));
        idleUntilDialogShows("该车辆已添加");
        assertEquals("添加失败", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_AddCar_full)).getText().toString());
    }

    @Test
    public void j20_verifyCarByUploadingLicence() throws Exception {
        MyCarActivity list = myCars();
        tap(list, "**D123**");
        MyCarInfoActivity info = Robolectric.buildActivity(MyCarInfoActivity.class, next(list)).setup().get();
        assertEquals("未上传", ((TextView) info.findViewById(R.id.tv_mycar_info_shangchuan2)).getText().toString());
        info.findViewById(R.id.ll_mycar_shangchuan).performClick();
        Intent after = upload(next(info));
        assertEquals(MyCarActivity.class.getName(), after.getComponent().getClassName());

        list = myCars();
        tap(list, "**D123**");
        info = Robolectric.buildActivity(MyCarInfoActivity.class, next(list)).setup().get();
        // After upload the licence shows as uploaded, but the plate stays masked until the backend
        // approves it.
        assertEquals("已上传", ((TextView) info.findViewById(R.id.tv_mycar_info_shangchuan2)).getText().toString());
        server.reviewCar("浙AD12345", true);
        // Once reviewCar approves the car, the list shows the full plate.
        assertTrue(texts(myCars().findViewById(R.id.ls_MyCar)).contains("浙AD12345|"));
    }

    @Test
    public void j21_reclaimPlateBoundToAnotherAccount() throws Exception {
        AddCarActivity a = addCar("浙", "B", "8", "8", "8", "8", "8");
        submit(a);
        idleUntilDialogShows("绑定失败，该车辆已绑定其他用户");
        TextView reclaim = ShadowDialog.getLatestDialog().findViewById(R.id.tv_Sure);
        assertEquals("找回", reclaim.getText().toString());
        reclaim.performClick();
        Intent verify = next(a);
        // Reclaiming a plate bound to another account opens the licence screen with type "2",
        // whereas verifyD123 passes "1".
        assertEquals("2", verify.getStringExtra("type"));
        upload(verify);
        // The reclaimed car appears masked until the review below approves it.
        assertTrue(texts(myCars().findViewById(R.id.ls_MyCar)).contains("**888**|"));
        server.reviewCar("浙B88888", true);
        assertTrue(texts(myCars().findViewById(R.id.ls_MyCar)).contains("浙B88888|"));
    }

    private static Intent verifyD123() {
        // Opens the licence screen directly with the extras it reads, for the D123 car used in
        // j20.
        return new Intent(app(), CarVehicleCardActivity.class).putExtra("car_num", "浙AD12345").putExtra("cpys", "3")
                .putExtra("rzzt", "1").putExtra("type", "1");
    }

    @Test
    public void offlineAddingAndLicenceScreenCloseTheirSpinners() throws Exception {
        AddCarActivity a = addCar("浙", "A", "5", "5", "5", "5", "5");
        // The network is cut after typing but before submitting, so the add request finds no
        // network.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        submit(a);
        // No idling happens before this check, so the add spinner must be closed synchronously on
        // the offline path.
        assertFalse(a.mDialog.isShowing());
        Activity v = Robolectric.buildActivity(CarVehicleCardActivity.class, verifyD123()).setup().get();
        // The licence screen opened offline must not leave its startup loading dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        v.findViewById(R.id.btn_go).performClick();
        idleUntilDialogShows("从手机相册中选择");
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从手机相册中选择").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picture pick opens the loading dialog for the upload, which must close again with
        // the network message.
        assertTrue(ShadowDialog.getLatestDialog() instanceof YWLoadingDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void licenceScreenSurvivesServerFailureAndInterruptedPermissionRequest() throws Exception {
        // Stopping the backend first makes the licence screen's startup request fail; the wait
        // below looks for that failure in the parking log tag.
        server.stop();
        Activity v = Robolectric.buildActivity(CarVehicleCardActivity.class, verifyD123()).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        TestBackend.idleUntil(() -> ShadowLog.getLogsForTag("parking").stream().anyMatch(l -> l.msg.contains("请求失败")));
        assertFalse(loading.isShowing());
        // Empty results for request codes 1 and 2, as when a permission request is interrupted;
        // the test only needs these calls not to throw.
        v.onRequestPermissionsResult(1, new String[0], new int[0]);
        v.onRequestPermissionsResult(2, new String[0], new int[0]);
    }
}
