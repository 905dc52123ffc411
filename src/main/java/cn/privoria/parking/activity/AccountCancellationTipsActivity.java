/*
 * Tips page shown before account cancellation. The back view closes it through ActivityStack. The
 * next-step view opens a dialog with the transparent style whose text says cancellation is handled
 * by phone, and the dialog closes on its confirm view, a touch outside it or the back key.
 */
package cn.privoria.parking.activity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privoria.parking.R;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.StatusBarUtil;

/**
 * 账户注销提示
 */
public class AccountCancellationTipsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBackSettings;
    private TextView tvNextStep;

    @Override
    public void initWindow() {
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_cancellation_tips;
    }

    @Override
    public void initView() {
        tvNextStep = findViewById(R.id.tv_next_step);
        ivBackSettings = findViewById(R.id.iv_back_Settings);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        ivBackSettings.setOnClickListener(this);
        tvNextStep.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_Settings:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.tv_next_step:
                final AlertDialog dialog = new AlertDialog.Builder(this,R.style.dialogTransparent).create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);
                // Inflated with no parent, so the dialog_tips root's own layout parameters are not
                // applied.
                View view = getLayoutInflater().inflate(R.layout.dialog_tips, null);
                TextView tvTips = view.findViewById(R.id.tv_tips);
                tvTips.setText("注销模块升级中，如需注销，请拨打注销专员电话：010-55501234");
                TextView tvSure = view.findViewById(R.id.tv_sure);
                tvSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                // setContentView is called after show() because AlertDialog installs its own
                // layout when first shown, which would replace a view set earlier.
                dialog.setContentView(view);
                break;
        }

    }
}
