/*
 * Shows a recharge amount passed in by the caller and closes the recharge flow when the user
 * leaves. initData reads the "rechargeMoney" extra, a decimal string, converts it to a whole
 * number of fen and formats it back through StringUtil for display. Both the on-screen back
 * control and the hardware back key finish this screen and RechargeActivity, so the user does not
 * return to the recharge form.
 */
package cn.privoria.parking.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.privoria.parking.R;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.StatusBarUtil;
import cn.privoria.parking.utils.StringUtil;

public class RechargeSuccessActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvRechargeMoney;
    private RelativeLayout back;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge_success;
    }

    @Override
    public void initWindow() {
        StatusBarUtil.setColor(this, Color.WHITE,0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initView() {
        tvRechargeMoney = (TextView)findViewById(R.id.tv_recharge_money);
        back = (RelativeLayout)findViewById(R.id.back);
    }

    @Override
    public void initData() {
        String rechargeMoney = getIntent().getStringExtra("rechargeMoney");

        // A missing or empty extra leaves the amount view as laid out. A non-numeric string makes
        // Double.parseDouble throw NumberFormatException.
        if (rechargeMoney !=null && !TextUtils.isEmpty(rechargeMoney)){
            // Rounding instead of a plain cast absorbs binary floating-point error: "0.29" times
            // 100 is 28.999999999999996, which a cast would truncate to 28, while Math.round gives
            // 29.
            int rechargeFen = (int) Math.round(Double.parseDouble(rechargeMoney)*100);
            tvRechargeMoney.setText(StringUtil.convertFentoYuan(rechargeFen));
        }
    }

    @Override
    public void setListener() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            ActivityStack.getInstance().finishActivity(this);
            ActivityStack.getInstance().finishActivity(RechargeActivity.class);
        }
    }

    /**
     * 监听手机的返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            ActivityStack.getInstance().finishActivity(this);
            ActivityStack.getInstance().finishActivity(RechargeActivity.class);
            // Returning true consumes the key-down so the default back handling does not run as
            // well. Every other key, and other actions of the back key, go to super.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
