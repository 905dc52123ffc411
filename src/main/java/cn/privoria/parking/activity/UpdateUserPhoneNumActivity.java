/*
 * First step of changing the phone number. It shows the current number from the phoneNum extra,
 * the next button starts UpdateUserNewPhoneNumActivity, and back closes this page.
 */
package cn.privoria.parking.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.privoria.parking.R;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.StatusBarUtil;

/**
 * 修改手机号第一步：显示当前手机号，下一步填新手机号（UpdateUserNewPhoneNumActivity）
 */
public class UpdateUserPhoneNumActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout back;
    private TextView tv_phoneNum;
    private Button btn_next;

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_phone;
    }

    @Override
    public void initWindow() {
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initView() {
        back = (RelativeLayout) findViewById(R.id.back);
        tv_phoneNum = (TextView) findViewById(R.id.tv_phoneNum);
        btn_next = (Button) findViewById(R.id.btn_next);
    }

    @Override
    public void initData() {
        // A missing extra prints "null" after the label.
        tv_phoneNum.setText("当前手机号：" + getIntent().getStringExtra("phoneNum"));
    }

    @Override
    public void setListener() {
        back.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.btn_next:
                // This page is not finished, so it stays under the next step and pressing back
                // there returns here.
                startActivity(new Intent(this, UpdateUserNewPhoneNumActivity.class));
                break;
        }
    }
}
