/*
 * Lists the account settings rows and opens a separate screen for help, about, account security,
 * agreement documents and pay settings, while the payment-setting row only shows a toast. Sign-out
 * goes through a confirmation dialog. Its confirm button clears cached data, calls SPUtil.exit,
 * closes activities through killAll, and starts MainActivity before finishing this screen. No data
 * is loaded; the screen is driven entirely by the click listeners wired in setListener.
 */
package cn.privoria.parking.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.privoria.parking.R;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.DataCleanManager;
import cn.privoria.parking.utils.SPUtil;
import cn.privoria.parking.utils.StatusBarUtil;
import cn.privoria.parking.utils.ToastUtil;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back_Settings;
    private Button btn_SignOut;
    private RelativeLayout rl_Help,rl_AboutOurs,rl_account_security,rl_pay_settings,rl_agreement_document,rl_payment_setting;

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void initWindow() {
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initView() {
        iv_back_Settings= (ImageView) findViewById(R.id.iv_back_Settings);
        btn_SignOut= (Button) findViewById(R.id.btn_SignOut);
        rl_Help=findViewById(R.id.rl_Help);
        rl_AboutOurs=findViewById(R.id.rl_AboutOurs);
        rl_account_security=findViewById(R.id.rl_account_security);
        rl_pay_settings=findViewById(R.id.rl_pay_settings);
        rl_agreement_document=findViewById(R.id.rl_agreement_document);
        rl_payment_setting=findViewById(R.id.rl_payment_setting);
    }

    /**
     * Nothing to load, since every row leads elsewhere and the screen keeps no state of its own.
     */
    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        // All clickable views share this activity as their listener and are told apart by id in
        // onClick.
        iv_back_Settings.setOnClickListener(this);
        btn_SignOut.setOnClickListener(this);
        rl_Help.setOnClickListener(this);
        rl_AboutOurs.setOnClickListener(this);
        btn_SignOut.setOnClickListener(this);
        rl_account_security.setOnClickListener(this);
        rl_pay_settings.setOnClickListener(this);
        rl_agreement_document.setOnClickListener(this);
        rl_payment_setting.setOnClickListener(this);
    }


    /**
     * Built each time the sign-out button is pressed. Its title is replaced with str_shifouzhuxiao
     * so the dialog_personal_info layout can serve as the sign-out prompt.
     */
    public void showAlertDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = getLayoutInflater().inflate(R.layout.dialog_personal_info, null);
        // show() comes before setContentView because an AlertDialog sets up its own content when
        // first shown, which would replace a view set earlier.
        dialog.show();
        dialog.setContentView(view);
        TextView tv_Cancle = (TextView) view.findViewById(R.id.tv_Cancle);
        TextView  tv_Sure= (TextView) view.findViewById(R.id.tv_Sure);
        TextView tv_dialog_title= (TextView) view.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText(R.string.str_shifouzhuxiao);
        tv_Cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_Sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cache size is only logged before clearing. The try block keeps a failure
                // while measuring from stopping the sign-out.
                try {
                    Log.d("setactivity", DataCleanManager.getTotalCacheSize(SettingsActivity.this)+"");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cached files are cleared and SPUtil.exit runs before anything is torn down. The
                // dialog is dismissed before killAll so it is not left attached to a finishing
                // activity.
                DataCleanManager.clearAllCache(SettingsActivity.this);// 清除缓存
                SPUtil.exit();
                dialog.dismiss();
                killAll();
                // MainActivity is started fresh after killAll. This activity is then finished
                // through ActivityStack so it does not remain behind the new screen.
                Intent intent=new Intent(SettingsActivity.this,MainActivity.class);
                startActivity(intent);
                ActivityStack.getInstance().finishActivity(SettingsActivity.this);
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back_Settings:
                // Closes this screen through ActivityStack rather than starting anything.
                ActivityStack.getInstance().finishActivity(this);

                break;
            case R.id.btn_SignOut:
                // 退出登录
                showAlertDialog();
                break;
            case R.id.rl_Help:
                Intent intentHelp=new Intent(SettingsActivity.this,UseHelpActivity.class);
                startActivity(intentHelp);
                break;
            case R.id.rl_AboutOurs:
                Intent intentAbout=new Intent(SettingsActivity.this,AboutActivity.class);
                startActivity(intentAbout);
                break;
            case R.id.rl_account_security:
                Intent intentAccount=new Intent(SettingsActivity.this,AccountSecurityActivity.class);
                startActivity(intentAccount);
                break;
            case R.id.rl_agreement_document:
                Intent intentAgreement=new Intent(SettingsActivity.this,AgreementDocActivity.class);
                startActivity(intentAgreement);
                break;
            case R.id.rl_pay_settings:
                Intent intentPay=new Intent(SettingsActivity.this,PaySettingsActivity.class);
                startActivity(intentPay);
                break;
            case R.id.rl_payment_setting:
                // This row only shows a toast and opens no screen.
                ToastUtil.show(this,"功能升级中…");

                break;
            default:
                break;
        }
    }



}
