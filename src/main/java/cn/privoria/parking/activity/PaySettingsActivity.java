/*
 * Shows a payment settings screen with a white status bar, a back button and two rows for
 * deduction order and payment channels.
 */
package cn.privoria.parking.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.privoria.parking.R;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.utils.StatusBarUtil;

public class PaySettingsActivity extends BaseActivity implements View.OnClickListener {


    private ImageView iv_back;
    private RelativeLayout rlDeductionOrder;
    private RelativeLayout rlPaymentChannels;

    @Override
    public void initWindow() {
        // Paints the status bar white, then switches to light mode so the status bar icons are
        // drawn dark and stay visible on it.
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initView() {
        iv_back = findViewById(R.id.iv_back);
        rlDeductionOrder = findViewById(R.id.rl_deduction_order);
        rlPaymentChannels = findViewById(R.id.rl_payment_channels);
    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
        rlDeductionOrder.setOnClickListener(this);
        rlPaymentChannels.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // Only the back button has a case; clicks on the two rows reach this method but match
        // nothing, so they have no effect.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_settings;
    }

    @Override
    public void initData() {

    }
}
