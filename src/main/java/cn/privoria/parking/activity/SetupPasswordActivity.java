/*
 * Lets a user whose phone number is already stored set a new login password, in three network
 * steps: a captcha image loads on start, an SMS code is requested, then the password and SMS code
 * are submitted. Text watchers on the four inputs show and hide the clear icons. They also enable
 * the code button once a password field reaches 6 characters, and enable the submit button only
 * while the SMS code is exactly 4 characters. Each request passes a request id to HttpMethod (278
 * captcha, 1 send code, 259 update), and onSuccessHttp branches on that id. A 60-second
 * CountDownTimer relabels the code button after a code is sent and is cancelled in onDestroy.
 */
package cn.privoria.parking.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.privoria.parking.R;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.customview.YWLoadingDialog;
import cn.privoria.parking.http.HttpMethod;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.LogUtils;
import cn.privoria.parking.utils.NetWorkUtil;
import cn.privoria.parking.utils.SPUtil;
import cn.privoria.parking.utils.StatusBarUtil;
import cn.privoria.parking.utils.StringUtil;
import cn.privoria.parking.utils.ToastUtil;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置登录密码
 */

public class SetupPasswordActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout back;
    private TextView tv_user_phone;
    private EditText et_password1, et_password2, et_verificationCode, et_tuxingyanzhengma;
    /**
     * pass1 and pass2 are trimmed copies read when a button is clicked. pwd1 and pwd2 hold the
     * untrimmed live text kept by the watchers. sjh is the phone number loaded in initData, and
     * tuxingyanzhengma holds the image code that SendLoginPassCode sends as imageCode.
     */
    private String pass1, pass2, tuxingyanzhengma, pwd1, pwd2, sjh;
    private TextView tv_tips;
    private ImageView login_pass_close1, login_pass_close2, login_close2, login_tuxing_close, img_tuxingyanzhengma;
    private Button btn_verificationCode;
    /**
     * A new dialog is created on every send-code call; it is dismissed on reply 1 or on any failed
     * request.
     */
    private YWLoadingDialog mDialog;
    /**
     * A RadioButton used as the submit button; its checked state is always set together with its
     * enabled state.
     */
    private RadioButton btn_login;
    private LinearLayout ll_tuxingyanzhengma;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setup_password;
    }

    @Override
    public void initWindow() {
        StatusBarUtil.setColor(SetupPasswordActivity.this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(SetupPasswordActivity.this);
    }

    @Override
    public void initView() {
        back = (RelativeLayout) findViewById(R.id.back);
        tv_user_phone = (TextView) findViewById(R.id.tv_user_phone);
        et_password1 = (EditText) findViewById(R.id.et_password1);
        et_password2 = (EditText) findViewById(R.id.et_password2);
        login_pass_close1 = (ImageView) findViewById(R.id.login_pass_close1);
        login_pass_close2 = (ImageView) findViewById(R.id.login_pass_close2);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        et_verificationCode = (EditText) findViewById(R.id.et_VerificationCode);
        btn_verificationCode = (Button) findViewById(R.id.btn_VerificationCode);
        login_close2 = (ImageView) findViewById(R.id.login_close2);
        btn_login = (RadioButton) findViewById(R.id.btn_login);
        ll_tuxingyanzhengma = (LinearLayout) findViewById(R.id.ll_tuxingyanzhengma);
        et_tuxingyanzhengma = (EditText) findViewById(R.id.et_tuxingyanzhengma);
        login_tuxing_close = (ImageView) findViewById(R.id.login_tuxing_close);
        img_tuxingyanzhengma = (ImageView) findViewById(R.id.img_tuxingyanzhengma);

    }

    @Override
    public void initData() {
        // The phone number comes from the "sjh" preference; when it is empty the label keeps its
        // layout text, but the requests still send the empty value.
        sjh = SPUtil.getStringData("sjh", "");
        if (!TextUtils.isEmpty(sjh)) {
            tv_user_phone.setText(sjh);
        }
        // The captcha is requested as soon as the screen loads, so an image is ready before the
        // user can ask for an SMS code.
        getTuXingYanZhengMa();
    }

    @Override
    public void setListener() {
        back.setOnClickListener(this);
        login_pass_close1.setOnClickListener(this);
        login_pass_close2.setOnClickListener(this);
        login_close2.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        // Submit starts disabled and is enabled only by the SMS-code watcher.
        btn_login.setEnabled(false);
        btn_login.setChecked(false);
        btn_verificationCode.setOnClickListener(this);
        login_tuxing_close.setOnClickListener(this);
        img_tuxingyanzhengma.setOnClickListener(this);
        /**图形验证码**/
        et_tuxingyanzhengma.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any change shows the clear icon, including a deletion; afterTextChanged never
                // hides this one.
                login_tuxing_close.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        /**密码**/
        et_password1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                login_pass_close1.setVisibility(View.VISIBLE);
                // Untrimmed text, used only by the live mismatch check; the click handlers read
                // the fields again and trim them.
                pwd1 = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only this field's length is checked. If field 1 reaches "abcdef" while field 2
                // holds "ab", the code button becomes enabled, because field 2's watcher runs only
                // when field 2 changes. A length of 0 hides the icon but leaves the button state
                // as it was.
                if (editable.length() >= 6) {
                    login_pass_close1.setVisibility(View.GONE);
                    btn_verificationCode.setEnabled(true);
                    /**按钮文字颜色变色**/
                    btn_verificationCode.setTextColor(Color.parseColor(getResString(R.color.login_verification_code_text)));
                } else if (editable.length() == 0) {
                    login_pass_close1.setVisibility(View.GONE);
                } else {
                    /**验证码按钮**/
                    btn_verificationCode.setEnabled(false);
                    /**按钮文字颜色变色**/
                    btn_verificationCode.setTextColor(Color.parseColor(getResString(R.color.login_hint_text)));
                }
                // The tip is updated only while both fields are non-empty, so clearing one field
                // leaves an earlier mismatch message on screen.
                if (!TextUtils.isEmpty(pwd1) && !TextUtils.isEmpty(pwd2)) {
                    if (!pwd1.equals(pwd2)) {
                        tv_tips.setText("两次输入密码不一致");
                    } else {
                        tv_tips.setText("");
                    }
                }
            }
        });
        // Same logic as the first password watcher, applied to the second field; both drive the
        // same code button.
        et_password2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                login_pass_close2.setVisibility(View.VISIBLE);
                pwd2 = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() >= 6) {
                    login_pass_close2.setVisibility(View.GONE);
                    btn_verificationCode.setEnabled(true);
                    /**按钮文字颜色变色**/
                    btn_verificationCode.setTextColor(Color.parseColor(getResString(R.color.login_verification_code_text)));
                } else if (editable.length() == 0) {
                    login_pass_close2.setVisibility(View.GONE);
                } else {
                    /**验证码按钮**/
                    btn_verificationCode.setEnabled(false);
                    /**按钮文字颜色变色**/
                    btn_verificationCode.setTextColor(Color.parseColor(getResString(R.color.login_hint_text)));
                }
                if (!TextUtils.isEmpty(pwd1) && !TextUtils.isEmpty(pwd2)) {
                    if (!pwd1.equals(pwd2)) {
                        tv_tips.setText("两次输入密码不一致");
                    } else {
                        tv_tips.setText("");
                    }
                }
            }
        });
        /**验证码**/
        et_verificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                login_close2.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Exactly 4 characters enables submit. A fifth character falls to the else branch
                // and disables it again, and an empty field also disables it.
                if (editable.length() == 4) {
                    login_close2.setVisibility(View.GONE);
                    btn_login.setEnabled(true);
                    btn_login.setChecked(true);
                    // The text stays white whether submit is enabled or not; only the checked
                    // state changes the button's look.
                    btn_login.setTextColor(Color.parseColor("#ffffff"));
                } else if (editable.length() == 0) {
                    login_close2.setVisibility(View.GONE);
                    btn_login.setEnabled(false);
                    btn_login.setChecked(false);
                    btn_login.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    btn_login.setEnabled(false);
                    btn_login.setChecked(false);
                }
            }
        });
    }

    /**
     * 获取图形验证码
     */
    private void getTuXingYanZhengMa() {
        // Id 278 sends the reply to the captcha branch of onSuccessHttp; no loading dialog is
        // shown for this request.
        if (NetWorkUtil.isNetworkConnected(this)) {
            JSONObject camera = new JSONObject();
            HttpMethod.getTuXingYanZhengMa(httpUtils, camera, this, 278);
        } else {
            ToastUtil.makeShortText(this, getString(R.string.str_qingjianchawangluo));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back: //返回键
                ActivityStack.getInstance().finishActivity(SetupPasswordActivity.this);
                break;
            // setText("") fires the watcher, whose afterTextChanged with length 0 hides the icon;
            // the password watchers also leave the code button unchanged in that case.
            case R.id.login_pass_close1:
                et_password1.setText("");
                login_pass_close1.setVisibility(View.GONE);
                btn_login.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.login_pass_close2:
                et_password2.setText("");
                login_pass_close2.setVisibility(View.GONE);
                btn_login.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.login_close2:
                et_verificationCode.setText("");
                login_close2.setVisibility(View.GONE);
                btn_login.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.login_tuxing_close:
                et_tuxingyanzhengma.setText("");
                login_tuxing_close.setVisibility(View.GONE);
                break;
            // Checks that both passwords are non-empty and equal, then that an image code was
            // typed. Length is not checked here; the watchers enable this button only at 6 or more
            // characters.
            case R.id.btn_VerificationCode: //获取验证码
                pass1 = et_password1.getText().toString().trim();
                pass2 = et_password2.getText().toString().trim();
                if (StringUtil.isEmpty(pass1)) {
                    ToastUtil.makeShortText(this, "请输入密码");
                    return;
                }
                if (StringUtil.isEmpty(pass2)) {
                    ToastUtil.makeShortText(this, "请输入密码");
                    return;
                }
                if (!pass1.equals(pass2)) {
                    tv_tips.setText("两次输入密码不一致");
                    return;
                }
                // Stored in a field because SendLoginPassCode reads it from there instead of
                // taking a parameter.
                tuxingyanzhengma = et_tuxingyanzhengma.getText().toString().trim();
                if (StringUtil.isEmpty(tuxingyanzhengma)) {
                    ToastUtil.makeShortText(this, "请输入图形验证码");
                } else {
                    SendLoginPassCode();
                }
                break;
            // Tapping the image requests a new captcha, which replaces the bitmap in the 278
            // branch.
            case R.id.img_tuxingyanzhengma:
                getTuXingYanZhengMa();
                break;
            // Checks run in order (empty, shorter than 6, equal), and the first failure returns
            // with a toast or tip. The SMS code is not checked here because submit is enabled only
            // at 4 characters.
            case R.id.btn_login: //登录
                pass1 = et_password1.getText().toString().trim();
                pass2 = et_password2.getText().toString().trim();
                if (StringUtil.isEmpty(pass1)) {
                    ToastUtil.makeShortText(this, "请输入密码");
                    return;
                }
                if (StringUtil.isEmpty(pass2)) {
                    ToastUtil.makeShortText(this, "请输入密码");
                    return;
                }
                if (pass1.length() < 6) {
                    ToastUtil.makeShortText(this, "输入密码至少为6位");
                    return;
                }
                if (pass2.length() < 6) {
                    ToastUtil.makeShortText(this, "输入密码至少为6位");
                    return;
                }
                if (!pass1.equals(pass2)) {
                    tv_tips.setText("两次输入密码不一致");
                    return;
                }
                updatePassword();
                break;
        }
    }

    /**
     * 修改密码
     */
    private void updatePassword() {
        // Builds {"parameter": {dlmm, dlmc, mmyz}}: the trimmed first password, the phone number
        // read again from preferences, and the trimmed SMS code. The reply arrives as id 259.
        if (NetWorkUtil.isNetworkConnected(this)) {
            JSONObject app = new JSONObject();
            try {
                JSONObject object = new JSONObject();
                object.put("dlmm", et_password1.getText().toString().trim());
                String dlmc = SPUtil.getStringData("sjh", "");
                object.put("dlmc", dlmc);
                object.put("mmyz", et_verificationCode.getText().toString().trim());
                app.put("parameter", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpMethod.UpdateLoginPassword(httpUtils, app, this, 259);
        } else {
            ToastUtil.makeShortText(this, getString(R.string.str_qingjianchawangluo));
        }
    }

    /**
     * 发送验证码
     */
    private void SendLoginPassCode() {
        // The dialog is shown before the network check, so the no-network branch must dismiss it.
        // Showing is skipped while the activity is finishing.
        mDialog = new YWLoadingDialog(SetupPasswordActivity.this);
        if (!this.isFinishing()) {
            mDialog.show();
        }
        if (NetWorkUtil.isNetworkConnected(this)) {

            JSONObject app = new JSONObject();
            try {
                JSONObject object = new JSONObject();
                object.put("sjh", sjh);
                String app_secret = "APP_SECRET_PLACEHOLDER";
                // mmyz carries the value StringUtil.getMD5 computes from the phone number and the
                // app secret string, sent alongside the phone number and image code.
                String sign = StringUtil.getMD5(sjh, app_secret);
                object.put("mmyz", sign);
                object.put("imageCode", tuxingyanzhengma);
                app.put("parameter", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Id 1 routes the reply to the send-code branch, which dismisses the dialog.
            HttpMethod.GainLoginPassCodes(httpUtils, app, this, 1);
        } else {
            mDialog.dismissLoading(mDialog);
            ToastUtil.makeShortText(this, getString(R.string.str_qingjianchawangluo));
        }
    }

    @Override
    public void onSuccessHttp(String s, int reqId) {
        // The base class handles the reply first; then the request id selects how the body is
        // parsed.
        super.onSuccessHttp(s, reqId);
        switch (reqId) {
            case 1: //发送验证码
                // The dialog is dismissed before parsing, so it also closes when the code is
                // non-zero or the JSON is malformed.
                if (null != mDialog) {
                    mDialog.dismissLoading(mDialog);
                }
                LogUtils.d("发送验证码成功：" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int resultCode = jsonObject.optInt("code");
                    String result = jsonObject.optString("result");
                    String message = jsonObject.optString("message");
                    // Code 0 starts the 60-second countdown and shows the server message. Any
                    // other code loads a new captcha image and shows the message if there is one.
                    if (resultCode == 0) {
                        /**验证码获取成功**/
                        /**开始计时**/
                        timer.start();
                        /** Toast提示 **/
                        ToastUtil.makeShortText(this, message);
                    } else {
                        getTuXingYanZhengMa();
                        if (!StringUtil.isEmpty(message)) {
                            ToastUtil.makeShortText(this, message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 259: //设置登录密码
                LogUtils.d("修改登录密码成功：" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.optInt("code");
                    // optBoolean returns false when "result" is missing or not a boolean, so only
                    // a literal true closes the screen. With code 0 the message is shown either
                    // way.
                    Boolean result = jsonObject.optBoolean("result");
                    String message = jsonObject.optString("message");
                    if (code == 0) {
                        if (result.equals(true)) {
                            ActivityStack.getInstance().finishActivity(SetupPasswordActivity.this);
                        }
                        ToastUtil.makeShortText(SetupPasswordActivity.this, message);
                    } else {
                        if (!StringUtil.isEmpty(message)) {
                            ToastUtil.makeShortText(SetupPasswordActivity.this, message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 278:
                LogUtils.d("图形验证码获取成功：" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.optInt("code");
                    String result = jsonObject.optString("result");
                    String message = jsonObject.optString("message");
                    // On code 0, "result" is turned into an image by StringUtil.stringtoBitmap;
                    // other codes leave the old image in place.
                    if (code == 0) {
                        /**验证码获取成功**/
                        Bitmap bitmap = StringUtil.stringtoBitmap(result);
                        img_tuxingyanzhengma.setImageBitmap(bitmap);
                    } else {
                        if (!StringUtil.isEmpty(message)) {
                            ToastUtil.makeShortText(this, message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Runs for every failed request id; the null check covers failures that arrive before any
     * send-code dialog was created.
     */
    @Override
    public void onFailureHttp(HttpException error, String msg, int reqId) {
        super.onFailureHttp(error, msg, reqId);
        if (null != mDialog) {
            mDialog.dismissLoading(mDialog);
        }
    }

    /**
     * Counts down 60000 ms and ticks every 1000 ms. For l = 42000 the button shows "42秒", and it
     * stays disabled until onFinish restores its label and enables it.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {//60秒的倒计时
        @Override
        public void onTick(long l) {
            btn_verificationCode.setEnabled(false);
            btn_verificationCode.setText((l / 1000) + "秒");
        }

        @Override
        public void onFinish() {
            btn_verificationCode.setEnabled(true);
            btn_verificationCode.setText(R.string.str_huoquyanzhengma);
        }
    };

    /**
     * 页面销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled here so that no onTick or onFinish touches the views after the activity is
        // destroyed.
        timer.cancel();
    }

}
