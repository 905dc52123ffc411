/*
 * Shows a help menu whose four rows each open H5WebViewActivity on a bundled HTML page, passing
 * the page URL under "H5_url" and a title string under "tv_title". initWindow sets a white status
 * bar in light mode, initView binds the rows and the back icon, and setListener routes every click
 * to onClick. The back icon closes the screen through ActivityStack.
 */
package cn.privoria.parking.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.privoria.parking.R;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.StatusBarUtil;

public class UseHelpActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout rl_car;
    RelativeLayout rl_zhifu;
    RelativeLayout rl_findplace;


    RelativeLayout rl_youhuijuan;

    private ImageView iv_back_help;

    @Override
    public void initWindow() {
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        // Light mode is applied after the white colour so that the status bar content stays
        // readable against white.
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_syhelp;
    }

    @Override
    public void initView() {
        rl_car = (RelativeLayout) findViewById(R.id.rl_car);
        rl_zhifu = (RelativeLayout) findViewById(R.id.rl_zhifu);
        rl_findplace = (RelativeLayout) findViewById(R.id.rl_findplace);
        rl_youhuijuan = (RelativeLayout) findViewById(R.id.rl_youhuijuan);
        iv_back_help = (ImageView) findViewById(R.id.iv_back_help);
    }

    /**
     * Nothing is loaded here; all help content comes from the asset pages.
     */
    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        iv_back_help.setOnClickListener(this);
        rl_car.setOnClickListener(this);
        rl_zhifu.setOnClickListener(this);
        rl_findplace.setOnClickListener(this);
        rl_youhuijuan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_back_help:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.rl_car: //如何添加和删除车牌？
                intent = new Intent(UseHelpActivity.this, H5WebViewActivity.class);
                intent.putExtra("H5_url", "file:///android_asset/help_add_car.html");
                intent.putExtra("tv_title", getString(R.string.str_tianjiashanchuchepai));
                startActivity(intent);
                break;
            case R.id.rl_zhifu://关于电子支付？
                intent = new Intent(UseHelpActivity.this, H5WebViewActivity.class);
                intent.putExtra("H5_url", "file:///android_asset/help_about_payment.html");
                intent.putExtra("tv_title", getString(R.string.str_guanyudianzizhifu));
                startActivity(intent);
                break;
            case R.id.rl_findplace://如何查找停车场？
                intent = new Intent(UseHelpActivity.this, H5WebViewActivity.class);
                intent.putExtra("H5_url", "file:///android_asset/help_find_parking.html");
                intent.putExtra("tv_title", getString(R.string.str_ruhechazhaotingchechang));
                startActivity(intent);
                break;
            case R.id.rl_youhuijuan:
                intent = new Intent(UseHelpActivity.this, H5WebViewActivity.class);
                intent.putExtra("H5_url", "file:///android_asset/help_about_coupon.html");
                intent.putExtra("tv_title", getString(R.string.str_guanyuyouhuiquan));
                startActivity(intent);
                break;
        }
    }
}
