/*
 * Account-and-security menu. The back icon finishes the screen, the login-password row opens
 * SetupPasswordActivity, and the cancellation row opens AccountCancellationTipsActivity.
 */
package cn.privoria.parking.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.privoria.parking.R;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.utils.StatusBarUtil;

/**
 * 账户与安全页面
 */
public class AccountSecurityActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private RelativeLayout rlLoginPwdSetting;
    private RelativeLayout rlAccountCancellation;

    @Override
    public void initWindow() {
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_security;
    }

    @Override
    public void initView() {
        iv_back = findViewById(R.id.iv_back);
        rlLoginPwdSetting = findViewById(R.id.rl_login_pwd_setting);
        rlAccountCancellation = findViewById(R.id.rl_account_cancellation);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
        rlLoginPwdSetting.setOnClickListener(this);
        rlAccountCancellation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                // Closes with finish() directly, while the other screens shown here close through
                // ActivityStack.
                finish();
                break;
            case R.id.rl_login_pwd_setting:
                // Each row starts its screen on top of this one, so returning from it comes back
                // to this menu.
                startActivity(new Intent(this, SetupPasswordActivity.class));
                break;
            case R.id.rl_account_cancellation:
                startActivity(new Intent(this, AccountCancellationTipsActivity.class));
                break;
        }
    }
}
