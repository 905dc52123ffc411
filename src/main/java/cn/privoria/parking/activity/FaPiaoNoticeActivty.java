/*
 * Shows a static notice screen that loads no data: the status bar is painted white with light-mode
 * icons, and tapping the back view closes the activity.
 */
package cn.privoria.parking.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import cn.privoria.parking.R;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.utils.StatusBarUtil;

public class FaPiaoNoticeActivty extends BaseActivity {

    private RelativeLayout back;

    @Override
    public void initData() {

    }

    @Override
    public void initWindow() {
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initView() {
        back = (RelativeLayout) findViewById(R.id.back);
    }

    @Override
    public void setListener() {
        // back is assigned only in initView, so initView must have run before this call or it
        // fails on null.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FaPiaoNoticeActivty.this.finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fapiao_notice;
    }
}
