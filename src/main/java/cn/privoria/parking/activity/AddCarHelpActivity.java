/*
 * Shows a static help layout whose only interaction is the back icon, which removes this screen
 * through ActivityStack.
 */
package cn.privoria.parking.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import cn.privoria.parking.R;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.StatusBarUtil;

public class AddCarHelpActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_car_help;
    }

    @Override
    public void initWindow() {
        StatusBarUtil.setColor(AddCarHelpActivity.this, Color.WHITE,0);
        StatusBarUtil.setLightMode(AddCarHelpActivity.this);
    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    /**
     * Only the back icon is registered with this listener, so every other id falls through to the
     * empty default.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Closing goes through ActivityStack, as on the other screens, rather than a
                // direct finish().
                ActivityStack.getInstance().finishActivity(AddCarHelpActivity.this);
                break;
            default:
                break;
        }
    }
}
