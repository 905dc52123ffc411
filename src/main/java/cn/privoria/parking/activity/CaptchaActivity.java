/*
 * Second step of login by SMS code: it receives the phone number and a yqm value, runs a 60-second
 * resend countdown, and logs in once a 4-character code is entered. A resend goes through an image
 * check: tapping the countdown fetches an image (0X116), the reply opens a dialog for its text,
 * and that text is sent with the phone number to request a new code (0X01). A successful 0X01
 * reply restarts the countdown. Login (0X02) saves the user id, phone and auth key through SPUtil
 * and opens MainActivity. All replies arrive in onSuccessHttp, told apart by request code, and
 * mDialog is shared by the two requests that show a spinner.
 */
package cn.privoria.parking.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.privoria.parking.R;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.bean.LoginInfoBean;
import cn.privoria.parking.customview.YWLoadingDialog;
import cn.privoria.parking.http.AnsynHttpRequest;
import cn.privoria.parking.http.Constant;
import cn.privoria.parking.http.HttpMethod;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.JieKouDiaoYongUtils;
import cn.privoria.parking.utils.LogUtils;
import cn.privoria.parking.utils.NetWorkUtil;
import cn.privoria.parking.utils.SPUtil;
import cn.privoria.parking.utils.StatusBarUtil;
import cn.privoria.parking.utils.StringUtil;
import cn.privoria.parking.utils.ToastUtil;

import com.jyn.vcview.VerificationCodeView;
import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：验证码
 */
public class CaptchaActivity extends BaseActivity implements View.OnClickListener, VerificationCodeView.OnCodeFinishListener {
    private TextView tv_countdown;
    private TextView tv_phoneNum;
    private VerificationCodeView verificationCodeView;
    /**
     * Set only by onComplete and read by the login click, so it stays null until the code view
     * reports a full entry.
     */
    private String verificationCodeStr;
    private String phoneNum;
    private RadioButton btn_login;
    /**
     * Passed through unchanged into the login request.
     */
    private String yqm;
    /**
     * A new instance is created for each spinner request. The reply and failure handlers dismiss
     * whichever instance is current.
     */
    public YWLoadingDialog mDialog;
    private LoginInfoBean logininfobean;
    /**
     * Holds the image from the latest successful 0X116 reply. A failed fetch keeps the previous
     * image, so the dialog may show an older image or none.
     */
    private Bitmap bitmap;
    private RelativeLayout back;

    @Override
    public int getLayoutId() {
        return R.layout.activity_captcha;
    }

    @Override
    public void initWindow() {
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
    }


    @Override
    public void initView() {
        // The countdown starts before the views are looked up. This works because CountDownTimer
        // delivers its ticks later through a Handler on the main thread, and by then tv_countdown
        // is assigned.
        timer.start();
        tv_phoneNum = (TextView) findViewById(R.id.tv_phoneNum);
        tv_countdown = (TextView) findViewById(R.id.tv_countdown);
        btn_login = (RadioButton) findViewById(R.id.btn_login);
        verificationCodeView = (VerificationCodeView) findViewById(R.id.verificationCodeView);
        back = (RelativeLayout) findViewById(R.id.back);
    }


    @Override
    public void initData() {
        Intent intent = getIntent();
        phoneNum = intent.getStringExtra("phoneNum");
        yqm = intent.getStringExtra("yqm");
        tv_phoneNum.setText(phoneNum);
        // The resend link starts disabled and is only enabled by the timer's onFinish.
        tv_countdown.setEnabled(false);
    }

    @Override
    public void setListener() {
        back.setOnClickListener(this);
        verificationCodeView.setOnCodeFinishListener(this);
        btn_login.setOnClickListener(this);
        tv_countdown.setOnClickListener(this);
    }

    /**
     * 获取图形验证码
     */
    private void getTuXingYanZhengMa() {
        if (NetWorkUtil.isNetworkConnected(this)) {
            JSONObject params = new JSONObject();
            // The request body is empty. The reply is handled under 0X116 and always leads to the
            // image dialog.
            HttpMethod.getTuXingYanZhengMa(httpUtils, params, this, 0X116);
        } else {
            ToastUtil.makeShortText(this, getString(R.string.str_qingjianchawangluo));
        }
    }

    /**
     * 获取登录验证码
     *
     * @param imageCode 图形验证码
     */
    private void SendLoginPassCode(String imageCode) {
        // The spinner is shown before the connectivity check, so the offline branch below has to
        // dismiss it itself.
        mDialog = new YWLoadingDialog(this);
        if (!this.isFinishing()) {
            mDialog.show();
        }
        if (NetWorkUtil.isNetworkConnected(this)) {
            JSONObject params = new JSONObject();
            try {
                JSONObject parameter = new JSONObject();
                parameter.put("sjh", phoneNum);
                // mmyz is the StringUtil.getMD5 result for the phone number and a fixed second
                // argument. It is sent with the typed image code.
                parameter.put("mmyz", StringUtil.getMD5(phoneNum, "YOUR_PASSCODE_SALT"));
                parameter.put("imageCode", imageCode);
                params.put("parameter", parameter);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The loading dialog shown above is dismissed in the 0X01 reply or in onFailureHttp.
            HttpMethod.GainLoginPassCodes(httpUtils, params, this, 0X01);
        } else {
            mDialog.dismissLoading(mDialog);
            ToastUtil.makeShortText(this, this.getString(R.string.str_qingjianchawangluo));
        }
    }

    /**
     * 图形验证码
     */
    public void showAlertDialog() {

        // The dialog is shown before setContentView because a Builder-created AlertDialog installs
        // its own layout when first shown, which would replace content set earlier.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View captcha_view = getLayoutInflater().inflate(R.layout.dialog_captcha_view, null);

        dialog.show();
        dialog.setContentView(captcha_view);
        final RadioButton btn_sure = (RadioButton) captcha_view.findViewById(R.id.btn_sure);
        final EditText input_captcha = (EditText) captcha_view.findViewById(R.id.input_captcha);
        ImageView img_captcha = (ImageView) captcha_view.findViewById(R.id.img_captcha);
        if (bitmap != null) {
            img_captcha.setImageBitmap(bitmap);
        }

        input_captcha.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the field
                    // inside this dialog.
                    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

                }
            }
        });

        input_captcha.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The confirm button is enabled and checked only when the length reaches exactly 4
                // and turned off below that. A longer entry keeps the state it had at length 4.
                if (editable.length() < 4) {
                    btn_sure.setEnabled(false);
                    btn_sure.setChecked(false);
                } else if (editable.length() == 4) {
                    btn_sure.setEnabled(true);
                    btn_sure.setChecked(true);
                }
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the check, so after an empty entry the user must tap
                // the resend link again to get a new image and dialog.
                dialog.dismiss();
                String captcha = input_captcha.getText().toString().trim();
                if (StringUtil.isEmpty(captcha)) {
                    ToastUtil.makeShortText(CaptchaActivity.this, getString(R.string.str_qingshuruyanzhengma));
                    return;
                }
                SendLoginPassCode(captcha);
            }
        });

    }


    /**
     * 验证码登录
     */
    private void Verificationcodelogin(String yanzhengma) {
        // Same spinner pattern as the code request: shown first, and dismissed in the offline
        // branch, the 0X02 reply or onFailureHttp.
        mDialog = new YWLoadingDialog(this);
        if (!this.isFinishing()) {
            mDialog.show();
        }
        if (NetWorkUtil.isNetworkConnected(this)) {
            JSONObject params = new JSONObject();
            try {
                JSONObject parameter = new JSONObject();
                // The phone number fills both sjh and dlmc. The typed code goes in mmyz, and shid
                // and sjxh come from Constant.KEY_TENANTID and
                // JieKouDiaoYongUtils.getSystemModel().
                parameter.put("sjh", phoneNum);
                parameter.put("dlmc", phoneNum);
                parameter.put("yqm", yqm);
                parameter.put("mmyz", yanzhengma);
                parameter.put("shid", Constant.KEY_TENANTID);
                parameter.put("sjxh", JieKouDiaoYongUtils.getSystemModel());
                params.put("parameter", parameter);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            HttpMethod.PassCodeLogins(httpUtils, params, this, 0X02);
        } else {
            mDialog.dismissLoading(mDialog);
            ToastUtil.makeShortText(this, this.getString(R.string.str_qingjianchawangluo));
        }
    }

    /**
     * 验证码倒计时
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tv_countdown.setEnabled(false);
            tv_countdown.setText("重新获取（" + millisUntilFinished / 1000 + "s）");
        }

        @Override
        public void onFinish() {
            tv_countdown.setEnabled(true);
            tv_countdown.setText(R.string.str_huoquyanzhengma);
        }
    };

    @Override
    public void onSuccessHttp(String result, int reqeustCode) {
        super.onSuccessHttp(result, reqeustCode);
        if (reqeustCode == 0X01) {
            // Dismissed before parsing so the spinner closes whatever the reply holds.
            if (mDialog != null) {
                mDialog.dismissLoading(mDialog);
            }
            LogUtils.d("发送验证码成功：" + result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.optInt("code");
                String rs = jsonObject.optString("result");
                String message = jsonObject.optString("message");
                // Only a 0 code restarts the countdown and blocks another resend for 60 s. The
                // message is toasted on success, and on failure only when it is non-empty.
                if (code == 0) {
                    timer.start();
                    ToastUtil.makeShortText(this, message);
                } else if (!StringUtil.isEmpty(message)) {
                    ToastUtil.makeShortText(this, message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (reqeustCode == 0X02) {
            if (mDialog != null) {
                mDialog.dismissLoading(mDialog);
            }
            // 响应中含有 authKey，不写入日志
            LogUtils.d("登录成功");
            try {
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.optInt("code");
                String message = jsonObject.optString("message");
                String rs = jsonObject.optString("result");

                // On success killAll runs before the login is parsed and saved. The stored sjh is
                // later read by BillDetailActivity to load the avatar. This activity finishes only
                // after MainActivity is started.
                if (code == 0) {
                    killAll();
                    logininfobean = AnsynHttpRequest.parser.fromJson(rs, LoginInfoBean.class);
                    SPUtil.saveLongData("id", logininfobean.getId());
                    SPUtil.saveStringData("sjh", String.valueOf(logininfobean.getSjh()));
                    SPUtil.saveStringData("authkey", logininfobean.getAuthKey());
                    startActivity(new Intent(this, MainActivity.class));
                    ActivityStack.getInstance().finishActivity(this);
                } else if (!StringUtil.isEmpty(message)) {
                    ToastUtil.makeShortText(this, message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (reqeustCode == 0X116) {
            LogUtils.d("图形验证码获取成功：" + result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.optInt("code");
                String rs = jsonObject.optString("result");
                String message = jsonObject.optString("message");

                if (code == 0) {
                    // The result string is converted to a bitmap only on code 0, and that bitmap
                    // replaces the previous one.
                    bitmap = StringUtil.stringtoBitmap(rs);
                } else if (!StringUtil.isEmpty(message)) {
                    ToastUtil.makeShortText(this, message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The dialog opens after every 0X116 reply, including an error code or a parse
            // failure, in which case it shows the previous bitmap or no image.
            showAlertDialog();
        }
    }


    @Override
    public void onFailureHttp(HttpException error, String msg, int reqeustCode) {
        super.onFailureHttp(error, msg, reqeustCode);
        // This runs for every request code. The image fetch shows no spinner, but mDialog may
        // still hold one from an earlier request.
        if (mDialog != null) {
            mDialog.dismissLoading(mDialog);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.btn_login:
                // Both checks guard the login request against a null or short code before any
                // network call is made.
                if (TextUtils.isEmpty(verificationCodeStr)) {
                    ToastUtil.show(this, "验证码不能为空");
                    return;
                }
                if (verificationCodeStr.length() < 4) {
                    ToastUtil.show(this, "请输入完整验证码");
                    return;
                }
                Verificationcodelogin(verificationCodeStr);
                break;
            case R.id.tv_countdown://重新发送验证码
                // A resend does not ask for an SMS code directly. It first fetches the image
                // check, and that reply opens the dialog.
                getTuXingYanZhengMa();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating the label after the activity is destroyed.
        timer.cancel();
    }

    @Override
    public void onTextChange(View view, String verificationCodeStr) {
        // Keeps the login button off while fewer than 4 characters are entered, and turns it on
        // when the length reaches exactly 4.
        if (verificationCodeStr.length() < 4) {
            btn_login.setEnabled(false);
            btn_login.setChecked(false);
        } else if (verificationCodeStr.length() == 4) {
            btn_login.setEnabled(true);
            btn_login.setChecked(true);
        }
    }

    @Override
    public void onComplete(View view, String verificationCodeStr) {
        // Stores the finished code for the login click and enables the button whatever the length.
        this.verificationCodeStr = verificationCodeStr;
        btn_login.setEnabled(true);
        btn_login.setChecked(true);
    }
}
