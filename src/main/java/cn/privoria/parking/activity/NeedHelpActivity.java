/*
 * Help page for one order. The order id and the entry time come from intent extras and are shown
 * as labelled text. Tapping the phone text opens the dialer with the number in R.string.str_tel.
 */
package cn.privoria.parking.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.privoria.parking.R;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.DateUtils;
import cn.privoria.parking.utils.StatusBarUtil;

/**
 * 订单求助：显示订单号与入场时间，拨打客服电话
 */
public class NeedHelpActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout back;
    private TextView tv_order_id, tv_rwsj, tv_phone;

    @Override
    public int getLayoutId() {
        return R.layout.activity_need_help;
    }

    @Override
    public void initWindow() {
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initView() {
        back = (RelativeLayout) findViewById(R.id.back);
        tv_order_id = (TextView) findViewById(R.id.tv_order_id);
        tv_rwsj = (TextView) findViewById(R.id.tv_rwsj);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // The id is read as a long extra, and a missing extra shows 0.
        tv_order_id.setText("订单编号：" + intent.getLongExtra("id", 0));
        // The entry time arrives as an int extra and is passed to DateUtils.timeStamp2Date as a
        // decimal string; a missing extra passes "0".
        tv_rwsj.setText("入场时间：" + DateUtils.timeStamp2Date(String.valueOf(intent.getIntExtra("rwsj", 0)), "yyyy-MM-dd HH:mm:ss"));
    }

    @Override
    public void setListener() {
        back.setOnClickListener(this);
        tv_phone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Only the back area closes the page; the phone text leaves it open under the
                // dialer.
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.tv_phone:
                // ACTION_DIAL 只打开拨号盘，不需要 CALL_PHONE 权限
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(getString(R.string.str_tel))));
                break;
        }
    }
}
