/*
 * Lets the user type feedback and send it to the server, and offers a customer-service number that
 * opens the dialer after a runtime phone permission check. BaseActivity calls the setup hooks:
 * layout id, window, views, data, then listeners. The submit path builds a JSON body and sends it
 * with request tag 53. The shared mDialog loading dialog is then dismissed in the success or
 * failure callback. The dial path runs through an explanation dialog, a permission request under
 * OPEN_CALLPHONE_PERMISSIONS and onRequestPermissionsResult before goToCallPhone opens the dialer.
 */
package cn.privoria.parking.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.privoria.parking.R;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.customview.BaseDialog;
import cn.privoria.parking.customview.MessageDialog;
import cn.privoria.parking.customview.YWLoadingDialog;
import cn.privoria.parking.http.HttpMethod;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.JieKouDiaoYongUtils;
import cn.privoria.parking.utils.LogUtils;
import cn.privoria.parking.utils.NetWorkUtil;
import cn.privoria.parking.utils.StatusBarUtil;
import cn.privoria.parking.utils.StringUtil;
import cn.privoria.parking.utils.ToastUtil;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    /**
     * Feedback input. Its cursor stays hidden until the field is tapped or its text changes (see
     * setListener and onClick).
     */
    EditText et_yijian;
    RelativeLayout back;
    /**
     * tv_count shows the live character count, tv_phone is the underlined dial link, and btnBaocun
     * submits.
     */
    TextView tv_count, tv_phone,btnBaocun;

    @Override
    public void initWindow() {
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initView() {
        back = findViewById(R.id.back);
        btnBaocun = findViewById(R.id.btn_baocun);
        et_yijian = findViewById(R.id.et_yijian);
        tv_count = findViewById(R.id.tv_yijian_count);
        tv_phone = findViewById(R.id.tv_yijian_phone);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        tv_phone.setOnClickListener(this);
        back.setOnClickListener(this);
        btnBaocun.setOnClickListener(this);
        // Registered only so that onClick can show the cursor when the field is tapped.
        et_yijian.setOnClickListener(this);
        //对TextView指定文字下划线
        tv_phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The cursor starts hidden. It is shown again by the text watcher and by the et_yijian
        // click case.
        et_yijian.setCursorVisible(false);
        et_yijian.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                et_yijian.setCursorVisible(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This only warns and does not cut the text, so while the length stays at 100 or
                // more, every further change shows the toast again.
                if (s.length() >= 100) {
                    ToastUtil.show(FeedbackActivity.this, "字数已到限制");
                }
                et_yijian.setCursorVisible(true);
                // The whole text length as UTF-16 chars, e.g. "ab" shows 2.
                tv_count.setText(s.length() + "");
                // Only the character just before the cursor is checked, which is the one just
                // typed: typing "c" after "ab" puts the cursor at 3 and checks index 2. A cursor
                // at 0, or no selection (-1), gives a negative index and skips the check.
                int index = et_yijian.getSelectionStart() - 1;
                if (index >= 0) {
                    char c = s.charAt(index);
                    if (StringUtil.isEmojiCharacter(c)) {
                        // The character before the cursor is deleted. The delete fires this
                        // watcher again, so the count and checks are redone on the shorter
                        // text.
                        et_yijian.getText().delete(index, index + 1);
                        ToastUtil.makeShortText(FeedbackActivity.this, getString(R.string.str_buzhichishurubiaoqing));
                    }
                }
            }
        });
        et_yijian.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for the four views registered in setListener.
        switch (v.getId()) {
            case R.id.back:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.btn_baocun:
                SubmiteYijian();
                break;
            case R.id.et_yijian:
                et_yijian.setCursorVisible(true);
                break;
            case R.id.tv_yijian_phone:
                // Runtime permissions exist only from API 23 (M). Below that, the dialer opens
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int checkCallPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
                    if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                        // Without the permission, an explanation is shown first. The system
                        // request is made only if the user confirms in showMsg.
                        showPrermissionTargetDialog("需要电话权限来方便您联系客服");
                        return;
                    } else {
                        goToCallPhone();
                    }
                } else {
                    goToCallPhone();
                }
                break;
        }
    }

    private void showPrermissionTargetDialog(String msg) {
        showMsg(this, msg);
    }

    /**
     * Confirm asks for CALL_PHONE and cancel just closes. msg is only displayed, and getCallPhone
     * does not read it.
     */
    public void showMsg(Context context, final String msg) {
        MessageDialog messageDialog = new MessageDialog(context, msg);
        messageDialog.setNegativeButton(R.string.str_quxiao, new BaseDialog.OnDialogButtonClickListener() {
            @Override
            public void onClick(Dialog dialog, View button) {
                dialog.dismiss();
            }
        });
        messageDialog.setPositiveButton(R.string.str_queren, new BaseDialog.OnDialogButtonClickListener() {
            @Override
            public void onClick(Dialog dialog, View button) {
                getCallPhone(msg);
                dialog.dismiss();
            }
        });
        messageDialog.show();
    }

    private void getCallPhone(final String msg) {
        // The result comes back in onRequestPermissionsResult under OPEN_CALLPHONE_PERMISSIONS.
        ActivityCompat.requestPermissions(FeedbackActivity.this, new String[]{Manifest.permission.CALL_PHONE}, OPEN_CALLPHONE_PERMISSIONS);

    }

    /**
     * Request code that ties getCallPhone to its result. Other codes are passed to the superclass.
     */
    private static final int OPEN_CALLPHONE_PERMISSIONS = 0x01;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case OPEN_CALLPHONE_PERMISSIONS:
                // An empty grantResults array, as when the request is interrupted, is treated as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    goToCallPhone();
                } else {
                    ToastUtil.makeShortText(this, "很遗憾你把电话权限禁用了。请务必开启电话权限享受我们提供的服务吧。");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void goToCallPhone() {
        // ACTION_DIAL opens the dialer with the number from str_tel, without placing the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(getString(R.string.str_tel)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Loading dialog shared between SubmiteYijian and the HTTP callbacks, which dismiss it. It
     * stays null until the first submit that passes the empty check.
     */
    public YWLoadingDialog mDialog;

    private void SubmiteYijian() {
        // The text is trimmed, so input of only spaces counts as empty and is rejected before any
        // dialog or request.
        String yijian = et_yijian.getText().toString().trim();
        if (StringUtil.isEmpty(yijian)) {
            ToastUtil.makeShortText(this, getString(R.string.str_qingtianxiexinxi));
            return;
        }
        mDialog = new YWLoadingDialog(FeedbackActivity.this);
        // The dialog is not shown while the activity is finishing, since it could not attach to a
        // closing window.
        if (!isFinishing()) {
            mDialog.show();
        }
        // With no network no HTTP callback will run, so the loading dialog shown above is
        // dismissed on this path.
        if (NetWorkUtil.isNetworkConnected(this)) {
            // Body shape: {"parameter": {"fknr": <feedback>}}.
            JSONObject json = new JSONObject();
            JSONObject parameterJson = new JSONObject();
            try {
                parameterJson.put("fknr", yijian);
                json.put("parameter", parameterJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Tag 53 is how onSuccessHttp recognises this response.
            HttpMethod.AppUserSubmite(httpUtils, json, this, 53);
        } else {
            mDialog.dismissLoading(mDialog);
            ToastUtil.makeShortText(this, getString(R.string.str_qingjianchawangluo));
        }
    }

    @Override
    public void onSuccessHttp(String responseInfo, int requestTag) {
        super.onSuccessHttp(responseInfo, requestTag);
        // Responses for other tags routed here are ignored.
        if (requestTag == 53) {
            if (mDialog != null) {
                mDialog.dismissLoading(mDialog);
            }
            LogUtils.d("提交成功：" + responseInfo);
            try {
                JSONObject infoJson = new JSONObject(responseInfo);
                // optInt returns 0 when "code" is missing or not numeric, so such a response takes
                // the success branch.
                int code = infoJson.optInt("code");
                if (code == 0) {
                    ToastUtil.makeShortText(FeedbackActivity.this, getString(R.string.str_tijiaochenggong));
                    // On success, the toast is shown and this screen is closed through
                    // ActivityStack.
                    ActivityStack.getInstance().finishActivity(this);
                } else if (code == 1002 || code == 1003) {
                    // Codes 1002 and 1003 go to the shared login prompt instead of the failure
                    // toast.
                    JieKouDiaoYongUtils.loginTanKuan(FeedbackActivity.this);
                } else {
                    ToastUtil.makeShortText(FeedbackActivity.this, getString(R.string.str_qingqiushibai));
                }
            } catch (JSONException e) {
                // A body that is not JSON only logs the stack trace. The dialog was already
                // dismissed above.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFailureHttp(HttpException error, String msg, int requestTag) {
        super.onFailureHttp(error, msg, requestTag);
        LogUtils.d("访问失败");
        // There is no tag check here, so any failed request on this screen dismisses the loading
        // dialog if one exists.
        if (mDialog != null) {
            mDialog.dismissLoading(mDialog);
        }
    }
}
