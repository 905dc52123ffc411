/*
 * Shows a vehicle's driving-licence screen and lets the user upload a photo of the licence.
 * initData reads the plate, colour, status and type from the launching Intent, formats the plate,
 * decides whether the upload button shows, and queries the server for the stored licence image
 * under request id 0x45. The upload button opens an action sheet. The camera or gallery choice
 * passes runtime permission checks and then PictureSelector, whose decoded Bitmap goes to `head`
 * and is sent as Base64 by one of two upload methods chosen by `type`, under id 0x43.
 * onSuccessHttp routes replies by request id, and every request shares `mDialog`, so only the
 * dialog created last is dismissed.
 */
package cn.privoria.parking.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.privoria.parking.R;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.bean.VehicleCardInfoBean;
import cn.privoria.parking.customview.ActionSheet;
import cn.privoria.parking.customview.YWLoadingDialog;
import cn.privoria.parking.http.HttpMethod;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.GlideEngine;
import cn.privoria.parking.utils.GsonUtil;
import cn.privoria.parking.utils.ImageUtils;
import cn.privoria.parking.utils.JieKouDiaoYongUtils;
import cn.privoria.parking.utils.LogUtils;
import cn.privoria.parking.utils.NetWorkUtil;
import cn.privoria.parking.utils.SPUtil;
import cn.privoria.parking.utils.StatusBarUtil;
import cn.privoria.parking.utils.StringUtil;
import cn.privoria.parking.utils.ToastUtil;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.exception.HttpException;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CarVehicleCardActivity extends BaseActivity implements View.OnClickListener, ActionSheet.ActionSheetListener {

    RelativeLayout back;
    TextView tv_car_num;
    Button btn_go;
    /**
     * Plate number from the "car_num" extra; it is sent as hphm in every request.
     */
    String str_num;
    /**
     * Status string from the "rzzt" extra; it decides whether the plate is masked and whether the
     * upload button shows.
     */
    String rzzt;
    String cpys;
    /**
     * "1" or "2" selects the upload endpoint; any other value means a picked image is decoded but
     * not uploaded.
     */
    String type;
    /**
     * Bitmap decoded from the most recent picker result; onDestroy recycles it.
     */
    private Bitmap head;
    /**
     * The two request codes differ so onRequestPermissionsResult knows whether to open the camera
     * or the gallery afterwards.
     */
    private static final int OPEN_CAMERA_PERMISSIONS = 1; //请求摄像头权限
    private static final int OPEN_GALLERY_PERMISSIONS = 2; //请求开启读写权限
    private ImageView ivDrivingLicense;
    /**
     * Each request method replaces this with a new dialog, and the response handlers dismiss
     * whichever one it holds at that moment.
     */
    private YWLoadingDialog mDialog;

    @Override
    public void initWindow() {
        StatusBarUtil.setColor(this, Color.WHITE,0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initView() {
        back = (RelativeLayout) findViewById(R.id.back);
        tv_car_num = (TextView) findViewById(R.id.tv_car_renzheng);
        btn_go = (Button) findViewById(R.id.btn_go);
        ivDrivingLicense = (ImageView) findViewById(R.id.iv_driving_license);

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // getStringExtra returns null for a missing key, so these fields can stay null; the rzzt
        // checks below treat null explicitly.
        try {
            str_num = intent.getStringExtra("car_num");
            cpys = intent.getStringExtra("cpys");
            rzzt = intent.getStringExtra("rzzt");
            type = intent.getStringExtra("type");
        } catch (Exception e) {
            e.printStackTrace();
        }
        JieKouDiaoYongUtils.verifyStoragePermissions(this);
        // Only status "3" shows the plate unchanged; any other value, null included, passes it
        // with 2 and 2 to replaceHphm2Star. Appending "" turns a null plate into the text "null".
        if (rzzt != null && rzzt.equals("3")) {
          tv_car_num.setText(str_num + "");
        } else {
            tv_car_num.setText(StringUtil.replaceHphm2Star(str_num + "", 2, 2));
        }

        // The button is hidden only for a non-null status other than "1" and "4": "2" or "3" hide
        // it, while null, "1" or "4" show it.
        if ((rzzt != null) && (!rzzt.equals("1")) && (!rzzt.equals("4"))) {
            btn_go.setVisibility(View.GONE);
        } else {
            btn_go.setVisibility(View.VISIBLE);
        }
        // Runs after the extras are read because the query sends str_num and cpys.
        vehicleCardInfo();
    }

    @Override
    public void setListener() {
        back.setOnClickListener(this);
        btn_go.setOnClickListener(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_carvehiclecard;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.back:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.btn_go:
                // The two button titles must match the case labels in onOtherButtonClick exactly,
                // since that method switches on the item text.
                ActionSheet.createBuilder(this, getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("拍照", "从手机相册中选择")
                        .setCancelableOnTouchOutside(true).setListener(this).show();
                break;

        }
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, String item) {
        switch (item) {
            case "拍照":
                // Below Android M, permissions are granted at install time, so the picker opens
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The camera opens at once only when CAMERA and READ_EXTERNAL_STORAGE are both
                    // granted. Otherwise CAMERA and WRITE_EXTERNAL_STORAGE are requested, and
                    // startChooser runs later from onRequestPermissionsResult if both are granted.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                OPEN_CAMERA_PERMISSIONS);
                    } else {
                        startChooser();
                    }
                } else {
                    startChooser();
                }
                break;
            case "从手机相册中选择":
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The gallery needs both storage permissions. If either is missing, the reply
                    // arrives under OPEN_GALLERY_PERMISSIONS, which decides whether startGallery
                    // runs.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE},
                                OPEN_GALLERY_PERMISSIONS);
                    } else {
                        startGallery();
                    }
                } else {
                    startGallery();
                }
                break;
        }
    }

    /**
     * Opens the gallery for one item with cropping and compression at quality 90. In the callback
     * the loop leaves the last item's bitmap in head, and one upload runs after the loop.
     */
    private void startGallery() {
        PictureSelector.create(CarVehicleCardActivity.this)
                .openGallery(PictureMimeType.ofAll())//全部.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .isSingleDirectReturn(false)//单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                .isCamera(false)
                .enableCrop(true)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .cropCompressQuality(90)
                .minimumCompressSize(0)
                .synOrAsy(true)
                .isGif(false)// 是否显示gif图片
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .imageFormat(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? "image/png" : ".png")// 拍照保存图片格式后缀
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        for (LocalMedia media : result) {
                            // A cropped item is read from its compressed path and any other item
                            // from its original path; BitmapFactory.decodeFile returns null when
                            // the file cannot be decoded.
                            if (media.isCut()) {
                                head = BitmapFactory.decodeFile(media.getCompressPath());
                            } else {
                                head = BitmapFactory.decodeFile(media.getPath());
                            }
                        }
                        // Type "1" posts to CarVehiclecard and "2" to CarVehiclecard2; no other
                        // value triggers an upload.
                        if (type.equals("1")) {
                            upIMGpostData(head);
                        } else if (type.equals("2")) {
                            upIMGpostData2(head);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });

    }

    /**
     * Uses the same settings as startGallery but opens the camera for images only. Here the upload
     * call sits inside the loop, so it runs once for each returned item.
     */
    private void startChooser() {
        PictureSelector.create(CarVehicleCardActivity.this)
                .openCamera(PictureMimeType.ofImage())//全部.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .isSingleDirectReturn(false)//单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                .isCamera(false)
                .enableCrop(true)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .cropCompressQuality(90)
                .minimumCompressSize(0)
                .synOrAsy(true)
                .isGif(false)// 是否显示gif图片
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .imageFormat(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? "image/png" : ".png")// 拍照保存图片格式后缀
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        for (LocalMedia media : result) {

                            if (media.isCut()) {
                                head = BitmapFactory.decodeFile(media.getCompressPath());
                            } else {
                                head = BitmapFactory.decodeFile(media.getPath());
                            }
                            if (type.equals("1")) {
                                upIMGpostData(head);
                            } else if (type.equals("2")) {
                                upIMGpostData2(head);
                            }

                        }

                    }

                    @Override
                    public void onCancel() {
                    }
                });



    }

    /**
     * Builds {"parameter":{"yhid","hphm","cpys"}} and sends it with id 0x45, where yhid is the
     * saved user id or 0 when none is stored. The dialog is shown only while the activity is not
     * finishing; without a network it is dismissed at once and a toast is shown.
     */
    private void vehicleCardInfo() {
        mDialog = new YWLoadingDialog(CarVehicleCardActivity.this);
        if (!isFinishing()) {
            mDialog.show();
        }
        if (NetWorkUtil.isNetworkConnected(this)) {

            JSONObject json = new JSONObject();
            JSONObject js_tzdjd = new JSONObject();

            // A JSONException is only printed, so the request still goes out with whatever fields
            // were added before it.
            try {
                js_tzdjd.put("yhid", SPUtil.getLongData("id", 0L));
                js_tzdjd.put("hphm", str_num);
                js_tzdjd.put("cpys", cpys);

                json.put("parameter", js_tzdjd);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            HttpMethod.vehicleCardInfo(httpUtils, json, this, 0x45);
        } else {
            mDialog.dismissLoading(mDialog);
            ToastUtil.makeShortText(this, getString(R.string.str_qingjianchawangluo));
        }
    }

    /**
     * Sends the plate, colour and Base64 image (as xsztp) under "parameter" to CarVehiclecard with
     * id 0x43; unlike the info query, no user id is included.
     */
    private void upIMGpostData(final Bitmap bitmap) {
        mDialog = new YWLoadingDialog(CarVehicleCardActivity.this);
        if (!isFinishing()) {
            mDialog.show();
        }
        if (NetWorkUtil.isNetworkConnected(this)) {

            JSONObject json = new JSONObject();
            JSONObject js_tzdjd = new JSONObject();

            try {
                js_tzdjd.put("hphm", str_num);
                js_tzdjd.put("cpys", cpys);

                String base64 = ImageUtils.bitmapToBase64(bitmap);
                js_tzdjd.put("xsztp", base64);

                json.put("parameter", js_tzdjd);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            HttpMethod.CarVehiclecard(httpUtils, json, this, 0x43);
        } else {
            mDialog.dismissLoading(mDialog);
            ToastUtil.makeShortText(this, getString(R.string.str_qingjianchawangluo));
        }
    }

    /**
     * Builds the same body as upIMGpostData and differs only in calling CarVehiclecard2. Both use
     * id 0x43, so onSuccessHttp handles their replies the same way.
     */
    private void upIMGpostData2(final Bitmap bitmap) {
        mDialog = new YWLoadingDialog(CarVehicleCardActivity.this);
        if (!isFinishing()) {
            mDialog.show();
        }
        if (NetWorkUtil.isNetworkConnected(this)) {

            JSONObject json = new JSONObject();
            JSONObject js_tzdjd = new JSONObject();

            try {
                js_tzdjd.put("hphm", str_num);
                js_tzdjd.put("cpys", cpys);

                String base64 = ImageUtils.bitmapToBase64(bitmap);
                js_tzdjd.put("xsztp", base64);

                json.put("parameter", js_tzdjd);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            HttpMethod.CarVehiclecard2(httpUtils, json, this, 0x43);
        } else {
            mDialog.dismissLoading(mDialog);
            ToastUtil.makeShortText(this, getString(R.string.str_qingjianchawangluo));
        }
    }


    @Override
    public void onSuccessHttp(String result, int id) {
        super.onSuccessHttp(result, id);
        // Upload reply: code 0 shows a toast, opens MyCarActivity and finishes this screen, and
        // code 1002 or 1003 opens the login dialog. Any other code shows the server message only
        // when it is non-empty.
        if (id == 0x43) {
            if (mDialog != null) {
                mDialog.dismissLoading(mDialog);
            }
            LogUtils.d("上传行驶证成功：" + result);
            int code;
            String message;
            try {
                JSONObject js_context = new JSONObject(result);
                code = js_context.optInt("code");
                message = js_context.optString("message");
                if (code == 0) {
                    ToastUtil.makeShortText(this, "上传成功");
                    startActivity(new Intent(this, MyCarActivity.class));
                    ActivityStack.getInstance().finishActivity(this);
                } else if (code == 1002 || code == 1003) {
                    //登录失效，提示重新登录
                    JieKouDiaoYongUtils.loginTanKuan(this);
                } else if (!StringUtil.isEmpty(message)) {
                    ToastUtil.makeShortText(this, message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (id == 0x45) {
            if (mDialog != null) {
                mDialog.dismissLoading(mDialog);
            }
            LogUtils.d("根据hphm和cpys查询车辆认证信息：" + result);
            try {
                VehicleCardInfoBean vehicle_cardInfo = GsonUtil.GsonToBean(result, VehicleCardInfoBean.class);
                if (vehicle_cardInfo.getCode() == 0) {
                    VehicleCardInfoBean.ResultBean result_model = vehicle_cardInfo.getResult();
                    Glide.with(this).load(result_model.getXsztp()).placeholder(R.mipmap.iv_shili_renzheng).error(R.mipmap.iv_shili_renzheng).into(ivDrivingLicense);
                } else {
                    ToastUtil.show(this, vehicle_cardInfo.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailureHttp(HttpException error, String msg, int id) {
        super.onFailureHttp(error, msg, id);
        // Runs for any request id and only dismisses the current dialog.
        if (mDialog != null) {
            mDialog.dismissLoading(mDialog);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both branches need at least two results, both granted. Index 0 and 1 follow the order of
        // the permission arrays passed to requestPermissions for that code.
        switch (requestCode) {
            case (OPEN_CAMERA_PERMISSIONS):
                // An empty grantResults, which Android can deliver when a request is interrupted,
                // counts as not granted.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    //用户同意使用相机和存储
                    startChooser();
                } else {
                    ToastUtil.makeShortText(this, "很遗憾你把相机权限禁用了。请务必开启相机权限享受我们提供的服务吧。");
                }
                break;
            case (OPEN_GALLERY_PERMISSIONS): {
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    //用户同意读写存储
                    startGallery();
                } else {
                    ToastUtil.makeShortText(this, "很遗憾你把获取存储禁用了。请务必开启存储权限享受我们提供的服务吧。");
                }
                break;
            }
            default:
                // Request codes not issued in this class go to BaseActivity.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no image was picked; otherwise the bitmap's memory is released as the screen
        // closes.
        if (head != null) {
            head.recycle();
        }
    }
}
