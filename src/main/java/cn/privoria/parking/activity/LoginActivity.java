/*
 * First login step: the user types a phone number and the text of a captcha image sent by the
 * server, then asks for an SMS code. HttpMethod requests carry tag 278 for the captcha image and
 * tag 1 for sending the code, and onSuccessHttp branches on that tag. On success it opens
 * CaptchaActivity with the phone number and the invite text. On a rejection it clears the captcha
 * field and fetches a new image. The button click sets phoneNum, and both the request and the
 * success branch read it.
 */
package cn.privoria.parking.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.privoria.parking.R;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.customview.YWLoadingDialog;
import cn.privoria.parking.http.HttpMethod;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.LogUtils;
import cn.privoria.parking.utils.NetWorkUtil;
import cn.privoria.parking.utils.StatusBarUtil;
import cn.privoria.parking.utils.StringUtil;
import cn.privoria.parking.utils.ToastUtil;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录：手机号 + 图形验证码发送短信验证码，验证码输入与登录在 CaptchaActivity
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout back;
    private EditText et_mobile, et_yqm, et_tuxingyanzhengma;
    private ImageView img_tuxingyanzhengma;
    private Button btn_VerificationCode;
    private YWLoadingDialog mDialog;
    /**
     * The number is captured at the click and reused when the reply arrives, so CaptchaActivity
     * gets the number that was sent even if the box changed meanwhile.
     */
    private String phoneNum;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initWindow() {
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initView() {
        back = (RelativeLayout) findViewById(R.id.back);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_yqm = (EditText) findViewById(R.id.et_yqm);
        et_tuxingyanzhengma = (EditText) findViewById(R.id.et_tuxingyanzhengma);
        img_tuxingyanzhengma = (ImageView) findViewById(R.id.img_tuxingyanzhengma);
        btn_VerificationCode = (Button) findViewById(R.id.btn_VerificationCode);
        // Starts disabled. The watcher below enables it only at exactly 11 characters, so an empty
        // or partial number can't reach SendLoginPassCode.
        btn_VerificationCode.setEnabled(false);
    }

    @Override
    public void initData() {
        // A captcha image is fetched as soon as the page opens; tapping the image fetches another.
        getTuXingYanZhengMa();
    }

    @Override
    public void setListener() {
        back.setOnClickListener(this);
        img_tuxingyanzhengma.setOnClickListener(this);
        btn_VerificationCode.setOnClickListener(this);
        et_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 手机号满 11 位才能发送验证码
                btn_VerificationCode.setEnabled(s.length() == 11);
            }
        });
    }

    /**
     * 获取图形验证码
     */
    private void getTuXingYanZhengMa() {
        if (NetWorkUtil.isNetworkConnected(this)) {
            HttpMethod.getTuXingYanZhengMa(httpUtils, new JSONObject(), this, 278);
        } else {
            ToastUtil.makeShortText(this, getString(R.string.str_qingjianchawangluo));
        }
    }

    /**
     * 发送登录验证码
     */
    private void SendLoginPassCode(String imageCode) {
        if (NetWorkUtil.isNetworkConnected(this)) {
            // Each send creates a new dialog in mDialog; the tag-1 success branch and
            // onFailureHttp dismiss the latest one.
            mDialog = new YWLoadingDialog(this);
            // show() is skipped while the activity is finishing, because its window may already be
            // gone.
            if (!isFinishing()) {
                mDialog.show();
            }
            JSONObject object = new JSONObject();
            try {
                JSONObject params = new JSONObject();
                params.put("sjh", phoneNum);
                // mmyz is the result of StringUtil.getMD5 on the phone number and a fixed second
                // argument, sent along with the plain number.
                params.put("mmyz", StringUtil.getMD5(phoneNum, "YOUR_PASSCODE_SALT"));
                params.put("imageCode", imageCode);
                object.put("parameter", params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Tag 1 sends the reply to the send-code branch of onSuccessHttp.
            HttpMethod.GainLoginPassCodes(httpUtils, object, this, 1);
        } else {
            ToastUtil.makeShortText(this, getString(R.string.str_qingjianchawangluo));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.img_tuxingyanzhengma:
                getTuXingYanZhengMa();
                break;
            case R.id.btn_VerificationCode:
                phoneNum = et_mobile.getText().toString().trim();
                String imageCode = et_tuxingyanzhengma.getText().toString().trim();
                // The phone length is already enforced by the button state, so only the captcha
                // text is checked here; if it is empty, no request is sent.
                if (StringUtil.isEmpty(imageCode)) {
                    ToastUtil.makeShortText(this, "请输入图形验证码");
                    return;
                }
                SendLoginPassCode(imageCode);
                break;
        }
    }

    @Override
    public void onSuccessHttp(String result, int code) {
        super.onSuccessHttp(result, code);
        try {
            JSONObject object = new JSONObject(result);
            // cord is the server's code from the body, while code is the request tag that chooses
            // the branch.
            int cord = object.optInt("code");
            String message = object.optString("message");
            switch (code) {
                case 1://发送登录验证码
                    if (mDialog != null) {
                        mDialog.dismissLoading(mDialog);
                    }
                    LogUtils.d("发送验证码：" + result);
                    if (cord == 0) {
                        // 短信已发出，CaptchaActivity 一打开就开始 60 秒倒计时
                        Intent intent = new Intent(this, CaptchaActivity.class);
                        intent.putExtra("phoneNum", phoneNum);
                        intent.putExtra("yqm", et_yqm.getText().toString().trim());
                        startActivity(intent);
                    } else {
                        // After a rejection, the old captcha entry is cleared and a new image is
                        // fetched before the next try.
                        et_tuxingyanzhengma.setText("");
                        getTuXingYanZhengMa();
                        if (!StringUtil.isEmpty(message)) {
                            ToastUtil.makeShortText(this, message);
                        }
                    }
                    break;
                case 278://图形验证码
                    if (cord == 0) {
                        // The result field holds the image as a string, which
                        // StringUtil.stringtoBitmap turns into a Bitmap.
                        img_tuxingyanzhengma.setImageBitmap(StringUtil.stringtoBitmap(object.optString("result")));
                    } else if (!StringUtil.isEmpty(message)) {
                        ToastUtil.makeShortText(this, message);
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailureHttp(HttpException error, String msg, int code) {
        super.onFailureHttp(error, msg, code);
        // Failures arrive for either tag, so the dialog is dismissed if one was ever created.
        if (mDialog != null) {
            mDialog.dismissLoading(mDialog);
        }
    }

    @Override
    public void onBackPressed() {
        // 经 killAll() 到达登录页时（改手机号、登录失效），返回后以游客身份进入首页
        if (isTaskRoot()) {
            // Finishing the only activity in the task would leave no screen, so the home screen is
            // started first.
            startActivity(new Intent(this, MainActivity.class));
        }
        ActivityStack.getInstance().finishActivity(this);
    }
}
