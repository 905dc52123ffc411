/*
 * Shows and edits the signed-in user's profile: avatar, nickname, phone number, sex and age.
 * initData builds the age (1–100) and sex option lists and creates the two pickers from them. It
 * then requests the profile under request code 0x102 and shows a cached avatar keyed by the stored
 * sjh value. A confirmed picker choice updates its label at once and sends a sex or age update. An
 * avatar tap goes through an ActionSheet, a permission check and PictureSelector, and the decoded
 * bitmap is uploaded as Base64. Every server reply comes back to onSuccessHttp, which dispatches
 * on the request code each sender passed to HttpMethod.
 */
package cn.privoria.parking.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.privoria.parking.R;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.bean.UserMemberBean;
import cn.privoria.parking.customview.ActionSheet;
import cn.privoria.parking.customview.BaseDialog;
import cn.privoria.parking.customview.CircleImageView;
import cn.privoria.parking.customview.MessageDialog;
import cn.privoria.parking.http.AnsynHttpRequest;
import cn.privoria.parking.http.HttpMethod;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.GlideEngine;
import cn.privoria.parking.utils.ImageUtils;
import cn.privoria.parking.utils.JieKouDiaoYongUtils;
import cn.privoria.parking.utils.LogUtils;
import cn.privoria.parking.utils.NetWorkUtil;
import cn.privoria.parking.utils.SPUtil;
import cn.privoria.parking.utils.StatusBarUtil;
import cn.privoria.parking.utils.StringUtil;
import cn.privoria.parking.utils.ToastUtil;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.lidroid.xutils.exception.HttpException;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements View.OnClickListener for the six tappable views registered in setListener, and
 * ActionSheet.ActionSheetListener for the avatar photo-source sheet.
 */
public class PersonnalInfoActivity extends BaseActivity implements View.OnClickListener, ActionSheet.ActionSheetListener {
    private ImageView iv_back_Personal_Info;
    //个人基本信息
    private CircleImageView iv_MyHeadPhoto;
    private TextView tv_Sex;
    private TextView tv_Age;
    private TextView tv_UserName;
    private TextView tv_PhoneNUm;
    private RelativeLayout rl_nickName;
    private RelativeLayout rl_PhoneNum;
    private RelativeLayout rl_Sex;
    private RelativeLayout rl_Age;

    //选择器
    private OptionsPickerView pvNoLinkOptionsSex;
    private OptionsPickerView pvNoLinkOptionsAge;
    /**
     * Last picked option text, shared by both pickers' select callbacks; each callback overwrites
     * it before reading it, so it holds whatever the most recent picker produced.
     */
    private String picker;
    /**
     * Age options as strings "1" through "100"; picker index i maps to age i + 1.
     */
    private List<String> listYearData;
    /**
     * Order matters: index 0 is sent to the server as sex 1 and index 1 as sex 2.
     */
    private List<String> listSex;

    /**
     * Written by the camera and gallery result callbacks, read by uploadPic for encoding, and
     * recycled in onDestroy.
     */
    private Bitmap head;// 头像Bitmap

    private static final String TAG = "PersonnalInfoActivity";
    /**
     * Request codes passed through showMsg and getCamera to EasyPermissions and matched again in
     * onRequestPermissionsResult; the two must stay distinct.
     */
    private static final int OPEN_CAMERA_PERMISSIONS = 1;
    private static final int OPEN_GALLERY_PERMISSIONS = 2;

    @Override
    public void initWindow() {
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initView() {
        iv_back_Personal_Info = findViewById(R.id.iv_back_Personal_Info);
        iv_MyHeadPhoto = findViewById(R.id.iv_MyHeadPhoto);
        rl_Sex = findViewById(R.id.rl_Sex);
        rl_Age = findViewById(R.id.rl_Age);
        rl_nickName = findViewById(R.id.rl_nickName);
        rl_PhoneNum = findViewById(R.id.rl_PhoneNum);
        tv_Sex = findViewById(R.id.tv_Sex);
        tv_Age = findViewById(R.id.tv_Age);
        tv_UserName = findViewById(R.id.tv_UserName);
        tv_PhoneNUm = findViewById(R.id.tv_PhoneNUm);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personalinfo;
    }

    @Override
    public void initData() {
        // Fills ages 1 to 100 as text, e.g. list index 29 holds "30".
        listYearData = new ArrayList<>();
        for (int i = 1; i <= 100; i++) {
            listYearData.add(String.valueOf(i));
        }

        listSex = new ArrayList<>();
        listSex.add("男");
        listSex.add("女");

        // Both pickers capture listSex and listYearData, so the lists are filled first; both
        // pickers exist before any tap can show them.
        selectSex();

        selectAge();

        // Asynchronous: the reply arrives later in onSuccessHttp under 0x102 and overwrites the
        // name, phone, age and sex labels.
        getUserInfo();
        // Shows the avatar cached under the phone-number key, with the decoded default head image
        // passed as the fallback; this runs right after the profile request is sent, so the cached
        // image shows while the profile loads.
        String sjh = SPUtil.getStringData("sjh", "");
        if (sjh != null) {
            iv_MyHeadPhoto.setImageBitmap(SPUtil.getBitmap(sjh, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_default_head_portrait, null)));
        }
    }

    @Override
    public void setListener() {
        // Every view goes to the same onClick, which dispatches on the view id.
        iv_back_Personal_Info.setOnClickListener(this);
        iv_MyHeadPhoto.setOnClickListener(this);
        rl_Sex.setOnClickListener(this);
        rl_Age.setOnClickListener(this);
        rl_nickName.setOnClickListener(this);
        rl_PhoneNum.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_Personal_Info:
                // Closes the page through ActivityStack.
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.iv_MyHeadPhoto:
                // The two button titles set here are matched by exact text in onOtherButtonClick,
                // so renaming one means changing both places.
                ActionSheet
                        .createBuilder(this, getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("拍照", "从手机相册中选择")
                        .setCancelableOnTouchOutside(true)
                        .setListener(this).show();
                break;
            case R.id.rl_Sex://选择性别
                pvNoLinkOptionsSex.show();
                break;
            case R.id.rl_Age://选择年龄
                pvNoLinkOptionsAge.show();
                break;
            case R.id.rl_nickName://修改昵称
                // Request code 1 is passed, but onActivityResult reads the new name only by
                // checking for result code 100; the request code is not consulted.
                Intent intent1 = new Intent(PersonnalInfoActivity.this, EditNikeNameActivity.class);
                //把昵称传给下一个
                intent1.putExtra("nikeName", tv_UserName.getText().toString());
                startActivityForResult(intent1, 1);
                break;
            case R.id.rl_PhoneNum://修改手机号
                // Started without a result, so nothing on this page reads a changed phone number
                // back from it.
                Intent intent2 = new Intent(PersonnalInfoActivity.this, UpdateUserPhoneNumActivity.class);
                //把手机号传给下一个
                intent2.putExtra("phoneNum", tv_PhoneNUm.getText().toString());
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, String text) {
        // Dispatches on the button label rather than an index, so it depends on the exact titles
        // given in onClick.
        switch (text) {
            case "拍照":
                // Runtime permissions exist only from API 23 (M); below that the camera opens
                // directly. When the permission is missing, a rationale dialog comes first, and
                // the camera opens later from onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(PersonnalInfoActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        showPrermissionTargetDialog("需要调用相机权限拍照上传头像、证件照", Manifest.permission.CAMERA, OPEN_CAMERA_PERMISSIONS);
                    } else {
                        startChooser();
                    }
                } else {
                    startChooser();
                }
                break;
            case "从手机相册中选择":
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // READ_EXTERNAL_STORAGE gates the gallery path in the same way the camera
                    // permission gates the camera path.
                    if (ContextCompat.checkSelfPermission(PersonnalInfoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        showPrermissionTargetDialog("需要调用相册权限选择照片上传头像、证件照", Manifest.permission.READ_EXTERNAL_STORAGE, OPEN_GALLERY_PERMISSIONS);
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
     * 自定义弹框 申请权限
     */
    private void showPrermissionTargetDialog(String msg, final String permission, int requestCode) {
        showMsg(PersonnalInfoActivity.this, msg, permission, requestCode);
    }


    /**
     * Shows the rationale dialog. Cancel only dismisses it, so the photo flow ends there; confirm
     * starts the system request through getCamera, then dismisses.
     */
    public void showMsg(Context context,
                        final String msg, final String permission, final int requestCode) {
        final MessageDialog dialog = new MessageDialog(context, msg);
        dialog.setNegativeButton(R.string.str_quxiao,
                new BaseDialog.OnDialogButtonClickListener() {
                    public void onClick(Dialog dialog, View view) {
                        // 关闭对话框
                        dialog.dismiss();
                    }
                });
        dialog.setPositiveButton(R.string.str_queren, new BaseDialog.OnDialogButtonClickListener() {
            public void onClick(Dialog dialog, View view) {
                // msg becomes the EasyPermissions rationale and requestCode is passed through
                // unchanged, so the answer returns to onRequestPermissionsResult as 1 or 2.
                getCamera(msg, permission, requestCode);
                dialog.dismiss();
            }
        });
        // 显示
        dialog.show();
    }

    /**
     * 申请权限
     */
    public void getCamera(String msg, String permission, int requestCode) {
        // Wraps the single permission in an array; if it is already held, EasyPermissions is not
        // called and no result callback follows.
        String permissions[] = {permission};
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            // 没有权限，现在去申请

            EasyPermissions.requestPermissions(this, msg, requestCode, permissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Codes 1 and 2 belong to this page; any other code falls through to the superclass.
        switch (requestCode) {
            case OPEN_CAMERA_PERMISSIONS:
                // getCamera always asks for a single permission; an empty grantResults means the
                // request was interrupted and is treated as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Granted: opens the camera exactly as if the permission had been held from
                    // the start.
                    startChooser();
                } else {
                    ToastUtil.makeShortText(PersonnalInfoActivity.this, "很遗憾你把相机权限禁用了。请务必开启相机权限享受我们提供的服务吧。");

                }
                break;
            case OPEN_GALLERY_PERMISSIONS:
                // Same check as the camera case, but a grant opens the gallery.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startGallery();
                } else {
                    ToastUtil.makeShortText(PersonnalInfoActivity.this, "很遗憾你把存储权限禁用了。请务必开启存储权限享受我们提供的服务吧。");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * 选择性别
     */
    private void selectSex() {
        //条件选择器初始化
        pvNoLinkOptionsSex = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                picker = listSex.get(options1);
                // The label changes before the server answers, so the new value stays shown even
                // when the update reply reports failure.
                tv_Sex.setText(picker);
                // Maps the picked label to the server code, e.g. options1 = 1 gives "女" and sends
                // 2, while options1 = 0 gives "男" and sends 1.
                UpdateUserInfoSex(picker.equals("男") ? 1 : 2);
            }
        })
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    // Scrolling the wheel does nothing; only a confirmed selection triggers the
                    // listener above.
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                    }
                })
                .build();
        // Single-column picker: only the first-level list is given and the other two levels are
        // null.
        pvNoLinkOptionsSex.setNPicker(listSex, null, null);
        // The wheel starts at the first entry ("男") regardless of the sex loaded from the server.
        pvNoLinkOptionsSex.setSelectOptions(0, 0, 0);

    }

    /**
     * 选择年龄
     */
    private void selectAge() {
        //条件选择器初始化
        pvNoLinkOptionsAge = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                picker = listYearData.get(options1);
                tv_Age.setText(picker + "岁");
                // options1 indexes listYearData, e.g. options1 = 24 gives "25", shown as "25岁" and
                // sent as "25".
                UpdateUserInfoAge(picker);
            }
        })
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                    }
                })
                .build();
        // One column of the 100 age strings; the other levels are null.
        pvNoLinkOptionsAge.setNPicker(listYearData, null, null);
        // Starts at index 0, age "1", regardless of the loaded profile.
        pvNoLinkOptionsAge.setSelectOptions(0, 0, 0);

    }


    /**
     * Sends {"parameter":{"sjh": stored phone}}; the reply arrives in onSuccessHttp under 0x102.
     * When offline, only a toast is shown and the labels keep their layout text.
     */
    private void getUserInfo() {
        if (NetWorkUtil.isNetworkConnected(PersonnalInfoActivity.this)) {
            JSONObject param = new JSONObject();
            JSONObject object = new JSONObject();
            try {
                object.put("sjh", SPUtil.getStringData("sjh", ""));
                param.put("parameter", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpMethod.GetUserMember(httpUtils, param, this, 0x102);
        } else {
            ToastUtil.makeShortText(this, this.getString(R.string.str_qingjianchawangluo));
        }
    }

    /*     * 修改性别*/
    private void UpdateUserInfoSex(int sex) {
        if (NetWorkUtil.isNetworkConnected(PersonnalInfoActivity.this)) {
            JSONObject param = new JSONObject();
            try {
                JSONObject json = new JSONObject();

                json.put("sex", sex);

                param.put("parameter", json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpMethod.AppUserUpdateSex(httpUtils, param, this, 0x17);
        } else {
            ToastUtil.makeShortText(this, this.getString(R.string.str_qingjianchawangluo));
        }
    }

    /**
     * 修改年龄
     */
    private void UpdateUserInfoAge(String age) {
        if (NetWorkUtil.isNetworkConnected(PersonnalInfoActivity.this)) {
            JSONObject param = new JSONObject();
            try {
                JSONObject json = new JSONObject();
                json.put("age", age.replace("后", ""));
                param.put("parameter", json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpMethod.AppUserUpdateAge(httpUtils, param, this, 0x18);
        } else {
            ToastUtil.makeShortText(this, this.getString(R.string.str_qingjianchawangluo));
        }
    }


    @Override
    public void onSuccessHttp(String response, int RequrestCode) {
        super.onSuccessHttp(response, RequrestCode);
        switch (RequrestCode) {
            case 0x17:
                LogUtils.d("修改性别成功：" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt yields 0 when "code" is missing, which takes the code-0 branch;
                    // optBoolean yields false for a missing "result", so that case shows the
                    // failure toast.
                    int code = jsonObject.optInt("code");
                    Boolean result = jsonObject.optBoolean("result");
                    String message = jsonObject.optString("message");
                    if (code == 0) {
                        if (result) {
                            ToastUtil.makeShortText(PersonnalInfoActivity.this, "修改性别成功！");
                        } else {
                            ToastUtil.makeShortText(PersonnalInfoActivity.this, "修改性别失败！");
                        }
                    } else if (code == 1002 || code == 1003) {
                        // Codes 1002 and 1003 go to JieKouDiaoYongUtils.loginTanKuan instead of a
                        // toast.
                        JieKouDiaoYongUtils.loginTanKuan(this);
                    } else {
                        ToastUtil.makeShortText(PersonnalInfoActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 0x18:
                LogUtils.d("修改年龄成功：" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Same reply handling as the sex update, with age-specific toasts.
                    int code = jsonObject.optInt("code");
                    Boolean result = jsonObject.optBoolean("result");
                    String message = jsonObject.optString("message");
                    if (code == 0) {
                        if (result) {
                            ToastUtil.makeShortText(PersonnalInfoActivity.this, "修改年龄成功！");
                        } else {
                            ToastUtil.makeShortText(PersonnalInfoActivity.this, "修改年龄失败！");
                        }
                    } else if (code == 1002 || code == 1003) {
                        JieKouDiaoYongUtils.loginTanKuan(this);
                    } else {
                        ToastUtil.makeShortText(PersonnalInfoActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 0x102:
                LogUtils.d("获取用户头像：" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    // The result object is read back as text and handed to AnsynHttpRequest.parser
                    // to build a UserMemberBean; a non-zero code leaves every label untouched.
                    String result = jsonObject.optString("result");
                    if (code == 0) {
                        UserMemberBean userMemberBean = AnsynHttpRequest.parser.fromJson(result, UserMemberBean.class);
                        tv_UserName.setText(userMemberBean.getYhxm());
                        // getSjh is turned into text with String.valueOf before
                        // StringUtil.settingphone formats it for display.
                        tv_PhoneNUm.setText(StringUtil.settingphone(String.valueOf(userMemberBean.getSjh())));
                        // The suffix is appended after the emptiness check, so a missing age
                        // shows "请选择".
                        String age = userMemberBean.getAge();
                        tv_Age.setText(StringUtil.isEmpty(age) ? "请选择" : age + "岁");

                        // Sex arrives as text and is compared with "1" and "2", the same codes
                        // UpdateUserInfoSex sends for 男 and 女.
                        String sex = userMemberBean.getSex();
                        String s = "";
                        // A response without a sex value shows "请选择".
                        if ("1".equals(sex)) {
                            s = "男";
                        } else if ("2".equals(sex)) {
                            s = "女";
                        } else {
                            s = "请选择";
                        }
                        tv_Sex.setText(s);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 38:
                LogUtils.d("上传头像成功：" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    // Avatar upload reply, same code and result rules as the sex and age updates.
                    Boolean result = jsonObject.optBoolean("result");
                    String message = jsonObject.optString("message");
                    if (code == 0) {
                        if (result) {
                            // Only a confirmed upload (code 0, result true) sets the reloadHead
                            // flag; the bitmap cached under the sjh key and read in initData is
                            // not written here.
                            SPUtil.saveIntData("reloadHead", 1);
                            ToastUtil.makeShortText(PersonnalInfoActivity.this, "修改头像成功！");
                        } else {
                            ToastUtil.makeShortText(PersonnalInfoActivity.this, "修改头像失败！");
                        }
                    } else if (code == 1002 || code == 1003) {
                        JieKouDiaoYongUtils.loginTanKuan(this);
                    } else {
                        ToastUtil.makeShortText(PersonnalInfoActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailureHttp(HttpException error, String msg, int RequrestCode) {
        // Failures only reach the base handler, with no page-specific branch, so labels changed by
        // the pickers stay as picked.
        super.onFailureHttp(error, msg, RequrestCode);
    }


    /*     * 开启相机*/
    private void startChooser() {
        PictureSelector.create(PersonnalInfoActivity.this)
                .openCamera(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(false)
                .isCamera(false)
                .enableCrop(true)
                .compress(true)
                .cropCompressQuality(90)
                .minimumCompressSize(0)
                .synOrAsy(true)
                .isGif(false)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .imageFormat(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? "image/png" : PictureMimeType.PNG)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        for (LocalMedia media : result) {
                            // A cropped image is decoded from the compressed path, any other from
                            // the original path; with several results, the last one decoded is
                            // kept in head.
                            if (media.isCut()) {
                                head = BitmapFactory.decodeFile(media.getCompressPath());
                            } else {
                                head = BitmapFactory.decodeFile(media.getPath());
                            }
                        }
                        // Shown before uploading, so the new avatar appears whatever the upload
                        // reply turns out to be.
                        iv_MyHeadPhoto.setImageBitmap(head);
                        // uploadPic reads head, so the decode above must come first.
                        uploadPic();
                        // 结果回调
                        for (LocalMedia media : result) {
                            Log.i(TAG, "是否压缩:" + media.isCompressed());
                            Log.i(TAG, "压缩:" + media.getCompressPath());
                            Log.i(TAG, "原图:" + media.getPath());
                            Log.i(TAG, "是否裁剪:" + media.isCut());
                            Log.i(TAG, "裁剪:" + media.getCutPath());
                            Log.i(TAG, "是否开启原图:" + media.isOriginal());
                            Log.i(TAG, "原图路径:" + media.getOriginalPath());
                            Log.i(TAG, "Android Q 特有Path:" + media.getAndroidQToPath());
                        }
                    }

                    @Override
                    public void onCancel() {
                        // 取消
                    }
                });
    }

    /*     * 相册获取*/
    private void startGallery() {
        PictureSelector.create(PersonnalInfoActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(false)
                .isCamera(false)
                .enableCrop(true)
                .compress(true)
                .cropCompressQuality(90)
                .minimumCompressSize(0)
                .synOrAsy(true)
                .isGif(false)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .imageFormat(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? "image/png" : PictureMimeType.PNG)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // 结果回调
                        for (LocalMedia media : result) {
                            // Same path rule as the camera callback: the compressed path after a
                            // crop, otherwise the original path.
                            if (media.isCut()) {
                                head = BitmapFactory.decodeFile(media.getCompressPath());
                            } else {
                                head = BitmapFactory.decodeFile(media.getPath());
                            }
                        }
                        iv_MyHeadPhoto.setImageBitmap(head);
                        // Upload follows the display, with head already set by the loop above.
                        uploadPic();
                    }

                    @Override
                    public void onCancel() {
                        // 取消
                    }
                });
    }


    /*     * 上传头像*/
    private void uploadPic() {
        if (NetWorkUtil.isNetworkConnected(PersonnalInfoActivity.this)) {
            JSONObject param = new JSONObject();
            try {
                JSONObject json = new JSONObject();
                String photo = ImageUtils.bitmapToBase64(head);
                json.put("yhtx", photo);
                param.put("parameter", json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpMethod.AppUserUpdateHead(httpUtils, param, this, 38);
        } else {
            ToastUtil.makeShortText(this, this.getString(R.string.str_qingjianchawangluo));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EditNikeNameActivity界面跳转过来的值
        if (resultCode == 100) {
            String name = data.getStringExtra("name");
            tv_UserName.setText(name);
        }
    }


    // 资源回收
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (head != null) {
            head.recycle();
        }
    }
}
