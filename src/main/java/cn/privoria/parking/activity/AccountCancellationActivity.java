/*
 * Account-cancellation screen that binds the user name, head photo, captcha input, phone number
 * and action views, and listens for clicks on the back, captcha and confirm views. Only the back
 * view has a handler here, and it closes the screen through ActivityStack. A 60-second countdown
 * timer, cancelled in onDestroy, drives the captcha button's disabled state and label.
 */
package cn.privoria.parking.activity;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privoria.parking.R;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.customview.CircleImageView;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.StatusBarUtil;

/**
 * 账户注销
 */
public class AccountCancellationActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBackSettings;
    private CircleImageView ivHeadPhoto;
    private TextView tvUserName;
    private EditText etCaptcha;
    private TextView tvGetCaptcha;
    private TextView tvPhoneNum;
    private TextView tvConfirmCancellation;


    @Override
    public void initWindow() {
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_cancellation;
    }

    @Override
    public void initView() {
        tvUserName = findViewById(R.id.tv_user_name);
        tvGetCaptcha = findViewById(R.id.tv_get_captcha);
        tvPhoneNum = findViewById(R.id.tv_phone_num);
        tvConfirmCancellation = findViewById(R.id.tv_confirm_cancellation);
        etCaptcha = findViewById(R.id.et_captcha);
        ivHeadPhoto = findViewById(R.id.iv_head_photo);
        ivBackSettings = findViewById(R.id.iv_back_Settings);
        // INVISIBLE hides the number but keeps its space in the layout.
        tvPhoneNum.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        ivBackSettings.setOnClickListener(this);
        tvGetCaptcha.setOnClickListener(this);
        tvConfirmCancellation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back_Settings) {
            ActivityStack.getInstance().finishActivity(this);
        }

    }

    //60s倒计时处理
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long l) {
            // Ticks arrive about every 1000 ms over 60000 ms. l is the milliseconds left, so 59000
            // shows "59s后重新获取", with integer division dropping any remainder.
            tvGetCaptcha.setEnabled(false);
            tvGetCaptcha.setText(l / 1000 + "s" + "后重新获取");
        }

        @Override
        public void onFinish() {
            // Re-enables the button and restores its original label once the countdown ends.
            tvGetCaptcha.setEnabled(true);
            tvGetCaptcha.setText("获取验证码");
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they don't update views of a destroyed activity.
        timer.cancel();
    }
}
