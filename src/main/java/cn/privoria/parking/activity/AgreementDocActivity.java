/*
 * Shows a menu of agreement and rules entries. Tapping a row opens H5WebViewActivity with a fixed
 * page address under the "H5_url" extra and a title under "tv_title". The back icon closes the
 * screen. setListener registers the views that initView looks up, so initView has to have run
 * first or those calls hit null fields. onClick tells the rows apart only by view id.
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
 * The activity is itself the click listener for the back icon and all eight rows, so one onClick
 * handles all nine views.
 */
public class AgreementDocActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One row per document. Each row is only read in initView and setListener, and onClick
     * identifies it by its id.
     */
    private RelativeLayout rl_user_protocol, rl_recharge_protocol, rl_register_protocol, rl_privacy_protocol,rl_month_card,rl_charge_rules,rl_fee_scale,rl_parking_rules;
    private ImageView iv_back;

    @Override
    public int getLayoutId() {
        return R.layout.activity_agreement_doc;
    }
    @Override
    public void initWindow() {
        // The status bar is painted white first, and setLightMode is then applied to the same
        // activity.
        StatusBarUtil.setColor(this, Color.WHITE,0);
        StatusBarUtil.setLightMode(this);
    }
    @Override
    public void initView() {
        iv_back = findViewById(R.id.iv_back);
        rl_user_protocol = findViewById(R.id.rl_user_protocol);
        rl_recharge_protocol = findViewById(R.id.rl_recharge_protocol);
        rl_privacy_protocol = findViewById(R.id.rl_privacy_protocol);
        rl_register_protocol = findViewById(R.id.rl_register_protocol);
        rl_charge_rules = findViewById(R.id.rl_charge_rules);
        rl_month_card = findViewById(R.id.rl_month_card);
        rl_fee_scale = findViewById(R.id.rl_fee_scale);
        rl_parking_rules = findViewById(R.id.rl_parking_rules);
    }

    @Override
    public void initData() {}

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
        rl_user_protocol.setOnClickListener(this);
        rl_recharge_protocol.setOnClickListener(this);
        rl_privacy_protocol.setOnClickListener(this);
        rl_register_protocol.setOnClickListener(this);
        rl_charge_rules.setOnClickListener(this);
        rl_month_card.setOnClickListener(this);
        rl_fee_scale.setOnClickListener(this);
        rl_parking_rules.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each case builds a fresh Intent for the same web view screen and differs only in the
        // address and title extras. An id with no case here, even if setListener registers it,
        // does nothing when tapped.
        switch (v.getId()) {
            case R.id.iv_back:
                // finish closes only this screen, and no result is handed back to the caller.
                finish();
                break;
            case R.id.rl_month_card:
                intent = new Intent(AgreementDocActivity.this, H5WebViewActivity.class);
                // The receiving screen can only find these values under the exact keys "H5_url"
                // and "tv_title", so every case must spell them the same way.
                intent.putExtra("H5_url", "https://admin.lotservice.example/agreement/monthly_card_agreement.html");
                intent.putExtra("tv_title", "月卡协议");
                startActivity(intent);
                break;
            case R.id.rl_user_protocol:
                intent = new Intent(AgreementDocActivity.this, H5WebViewActivity.class);
                intent.putExtra("H5_url", "https://admin.lotservice.example/agreement/user_agreement.html");
                intent.putExtra("tv_title", "用户协议");
                startActivity(intent);
                break;
            case R.id.rl_recharge_protocol:
                intent = new Intent(AgreementDocActivity.this, H5WebViewActivity.class);
                intent.putExtra("H5_url", "https://admin.lotservice.example/agreement/recharge_agreement.html");
                intent.putExtra("tv_title", "充值协议");
                startActivity(intent);
                break;
            case R.id.rl_privacy_protocol:
                intent = new Intent(AgreementDocActivity.this, H5WebViewActivity.class);
                intent.putExtra("H5_url", "https://admin.lotservice.example/policy/");
                intent.putExtra("tv_title", "隐私协议");
                startActivity(intent);
                break;
            case R.id.rl_register_protocol:
                intent = new Intent(AgreementDocActivity.this, H5WebViewActivity.class);
                intent.putExtra("H5_url", "https://admin.lotservice.example/register/");
                intent.putExtra("tv_title", "注册协议");
                startActivity(intent);
                break;
            case R.id.rl_charge_rules:
                intent = new Intent(AgreementDocActivity.this, H5WebViewActivity.class);
                intent.putExtra("H5_url", "https://admin.lotservice.example/feeScale/");
                // This title comes from a string resource while the other cases pass literal text.
                // Editing that resource therefore changes only this entry.
                intent.putExtra("tv_title", getString(R.string.str_shoufeibiaozhun));
                startActivity(intent);
                break;
            case R.id.rl_fee_scale:
                intent = new Intent(AgreementDocActivity.this, H5WebViewActivity.class);
                intent.putExtra("H5_url", "https://admin.lotservice.example/feeScale/charg.html");
                intent.putExtra("tv_title", "收费规则");
                startActivity(intent);
                break;
            case R.id.rl_parking_rules:
                intent = new Intent(AgreementDocActivity.this, H5WebViewActivity.class);
                intent.putExtra("H5_url", "https://admin.lotservice.example/feeScale/park.html");
                intent.putExtra("tv_title", "停车规则");
                startActivity(intent);
                break;
        }
    }

}
