/*
 * Shows the app version and lets the user dial customer service or check for an update. On Android
 * 6.0 and later, a click on the phone or version row first checks a runtime permission. If the
 * check fails, a MessageDialog explains why, its confirm button requests the permission, and
 * onRequestPermissionsResult resumes the same action once it is granted. The version check is sent
 * through HttpMethod with request code 263. onSuccessHttp then compares the server's version
 * number with the installed one to decide whether to show the update dialog.
 */
package cn.privoria.parking.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.privoria.parking.R;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.bean.VersionBean;
import cn.privoria.parking.customview.BaseDialog;
import cn.privoria.parking.customview.MessageDialog;
import cn.privoria.parking.http.HttpMethod;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.GsonUtil;
import cn.privoria.parking.utils.JieKouDiaoYongUtils;
import cn.privoria.parking.utils.LogUtils;
import cn.privoria.parking.utils.NetWorkUtil;
import cn.privoria.parking.utils.StatusBarUtil;
import cn.privoria.parking.utils.ToastUtil;
import cn.privoria.parking.utils.UpdateManager;

import org.json.JSONObject;

public class AboutActivity extends BaseActivity implements View.OnClickListener {


    RelativeLayout back;

    TextView tv_vercode;

    TextView mTextViewPhoneOne;

    RelativeLayout mRelativeLayoutCurrentVersion;
    /**
     * Request codes that tell the two permission requests apart in onRequestPermissionsResult, so
     * they must stay distinct.
     */
    private static final int OPEN_CALLPHONE_PERMISSIONS = 1;
    private static final int OPEN_INSTALL_PERMISSIONS = 2;

    @Override
    public void initWindow() {
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {
        back=(RelativeLayout) findViewById(R.id.back);
        tv_vercode = (TextView) findViewById(R.id.tv_vercode);
        mTextViewPhoneOne = (TextView) findViewById(R.id.tv_quanguokefu);
        mRelativeLayoutCurrentVersion = (RelativeLayout) findViewById(R.id.relative_current_version);
    }

    @Override
    public void initData() {
        // Shows the installed version name with a "V" prefix.
        tv_vercode.setText("V" + JieKouDiaoYongUtils.getVerName(this));
    }

    @Override
    public void setListener() {
        back.setOnClickListener(this);
        mTextViewPhoneOne.setOnClickListener(this);
        mRelativeLayoutCurrentVersion.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.tv_quanguokefu:
                // Below Android 6.0, permissions are granted at install time, so the dialer opens
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(AboutActivity.this,
                            Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        showPrermissionTargetDialog("需要电话权限来方便您联系客服");
                    } else {
                        goToCallPhone();
                    }
                } else {
                    goToCallPhone();
                }
                break;
            case (R.id.relative_current_version):
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The explanation dialog appears only when both WRITE_EXTERNAL_STORAGE and
                    // REQUEST_INSTALL_PACKAGES are not granted. If either one is granted,
                    // checkVersion runs directly.
                    if (ContextCompat.checkSelfPermission(AboutActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED&&ContextCompat.checkSelfPermission(AboutActivity.this,
                            Manifest.permission.REQUEST_INSTALL_PACKAGES)
                            != PackageManager.PERMISSION_GRANTED) {
                        // showMsg matches this exact text to decide which permission to request,
                        // so the two literals must stay identical.
                        showPrermissionTargetDialog("需要存储权限为您更新安装包");
                    } else {
                        checkVersion();
                    }
                }else{
                    checkVersion();
                }

                break;
        }
    }

    private void checkVersion() {
        if (NetWorkUtil.isNetworkConnected(this)) {
            JSONObject json = new JSONObject();
            // Sends an empty JSON body. The code 263 is the value onSuccessHttp checks to
            // recognise this response.
            HttpMethod.checkVersion(httpUtils, json, this, 263);
        } else {
            // With no network, only a toast is shown and no request is made.
            ToastUtil.makeShortText(AboutActivity.this, getString(R.string.str_qingjianchawangluo));
        }
    }

    private void showPrermissionTargetDialog(String s) {
        showMsg(AboutActivity.this, s);
    }

    public void showMsg(Context context, String msg) {
        MessageDialog dialog = new MessageDialog(context, msg);
        dialog.setNegativeButton(R.string.str_quxiao, new BaseDialog.OnDialogButtonClickListener() {
            @Override
            public void onClick(Dialog dialog, View button) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(R.string.str_queren, new BaseDialog.OnDialogButtonClickListener() {
            @Override
            public void onClick(Dialog dialog, View button) {
                // Picks the permission by comparing the message text. Any message other than the
                // storage one leads to the phone permission request.
                if ("需要存储权限为您更新安装包".equals(msg)) {
                    getCheckVersion();
                } else {
                    getCallPhone(msg);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void getCallPhone(String s) {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
                OPEN_CALLPHONE_PERMISSIONS);
    }

    private void getCheckVersion() {
        // Both permissions are requested in one call under one request code.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.REQUEST_INSTALL_PACKAGES},
                OPEN_INSTALL_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case OPEN_CALLPHONE_PERMISSIONS:
                // Only the first result is examined. For OPEN_INSTALL_PERMISSIONS that is
                // WRITE_EXTERNAL_STORAGE. An empty result array counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    goToCallPhone();
                } else {
                    ToastUtil.makeShortText(AboutActivity.this, "很遗憾你把电话权限禁用了。请务必开启电话权限享受我们提供的服务吧。");
                }
                break;
            case OPEN_INSTALL_PERMISSIONS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkVersion();
                } else {
                    ToastUtil.makeShortText(AboutActivity.this, "很遗憾你把存储权限禁用了。请务必开启存储权限享受我们提供的服务吧。");
                }

                break;
            default:
                // Codes not defined here go to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }

    @Override
    public void onSuccessHttp(String result, int requestCode) {
        if (requestCode == 263) {
            LogUtils.d("检测版本更新：" + result);
            try {
                VersionBean bean = GsonUtil.GsonToBean(result, VersionBean.class);
                // Code 0 marks a usable response. A server getBbh() of 12 against an installed
                // version code of 11 shows the dialog with getGxdz() and getQzgs(), while an equal
                // or lower number does nothing.
                if (bean.getCode() == 0) {
                    VersionBean.ResultBean resultBean = bean.getResult();
                    if (resultBean.getBbh() > JieKouDiaoYongUtils.getVersionCode(AboutActivity.this)) {
                        UpdateManager.showNoticeDialog(AboutActivity.this, resultBean.getGxdz(), resultBean.getQzgs());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void goToCallPhone() {
        // ACTION_DIAL opens the dialer with the str_tel URI filled in, and the user still starts
        // the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(getString(R.string.str_tel)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
