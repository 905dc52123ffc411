/*
 * Receipt screen after a payment: the amount, time and method come as the string extras
 * TotalMoney, PayTime and PayType. The back area, the complete button and the system back key all
 * go through onBackPressed. So each way out posts the same EventBus event before the page closes.
 */
package cn.privoria.parking.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.privoria.parking.R;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.bean.FirstEvent;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付完成：金额（元）、支付时间、支付方式（1 钱包 2 微信 3 支付宝）；离开时首页切到停车记录
 */
public class PayCompleteActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout back;
    private TextView tv_pay_money, tv_pay_time, tv_pay_type;
    private Button btn_complete;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_complete;
    }

    @Override
    public void initWindow() {
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initView() {
        back = (RelativeLayout) findViewById(R.id.back);
        tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
        tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
        tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
        btn_complete = (Button) findViewById(R.id.btn_complete);
    }

    @Override
    public void initData() {
        String payType = getIntent().getStringExtra("PayType");
        // TotalMoney is shown as given after the currency sign; if the extra is missing, string
        // joining prints "null".
        tv_pay_money.setText("￥" + getIntent().getStringExtra("TotalMoney"));
        tv_pay_time.setText(getIntent().getStringExtra("PayTime"));
        // Calling equals on the literal keeps a missing PayType from throwing. Any value other
        // than 1, 2 or 3 leaves the layout's own text in place.
        if ("1".equals(payType)) {
            tv_pay_type.setText("钱包支付");
        } else if ("2".equals(payType)) {
            tv_pay_type.setText("微信支付");
        } else if ("3".equals(payType)) {
            tv_pay_type.setText("支付宝支付");
        }
    }

    @Override
    public void setListener() {
        back.setOnClickListener(this);
        btn_complete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only back and btn_complete have this listener, and both leave through the same path as
        // the back key.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // MainActivity 收到 "tcjf" 切到停车记录页
        EventBus.getDefault().post(new FirstEvent("tcjf"));
        // The event is posted before finishing, so the home screen gets it while this page is
        // still on the stack.
        ActivityStack.getInstance().finishActivity(this);
    }
}
