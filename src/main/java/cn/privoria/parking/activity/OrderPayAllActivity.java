/*
 * Lets the user pay a combined order total by wallet, WeChat or Alipay. initData reads the amount
 * in hundredths and a JSON record list from the launching intent, the three rows act as a radio
 * group over three checkboxes, and the confirm button posts the chosen channel through
 * HttpMethod.MonyPay with a tag that routes the reply to onSuccessHttp. An Alipay reply goes on to
 * PayTask on a worker thread and returns through handler, a WeChat reply becomes a PayReq, and a
 * wallet reply opens the completion screen or a recharge prompt. The spinner and the disabled
 * confirm button are shared state that the response paths reset.
 */
package cn.privoria.parking.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.privoria.parking.R;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.http.Constant;
import cn.privoria.parking.http.HttpMethod;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.LogUtils;
import cn.privoria.parking.utils.NetWorkUtil;
import cn.privoria.parking.utils.StatusBarUtil;
import cn.privoria.parking.utils.ToastUtil;
import cn.privoria.parking.utils.alipayutils.PayResult;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.exception.HttpException;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderPayAllActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back_order_pay_all;//返回
    /**
     * Spinner shown while a payment request or the Alipay call is pending; it is hidden again by
     * the response paths.
     */
    private ImageView iv_Pay_Rotate;
    private RelativeLayout rl_QB_money;//钱包支付
    private RelativeLayout rl_WeChat;//微信支付
    private RelativeLayout rl_AliPay;//支付宝
    private Button btn_Pay_Sure;//确认支付
    private CheckBox cb_QB_money_suer;
    private CheckBox cb_WeChat_suer;
    private CheckBox cb_AliPay_suer;
    private Animation animation;
    private TextView tv_yizhifu;//已支付金额
    /**
     * Raw JSON array text from the intent; each submit method parses it again and sends it as
     * "recordList".
     */
    private String recordList;
    /**
     * Formatted amount set by initData and passed as the "TotalMoney" extra to
     * PayCompleteActivity; being static, it holds the value set by the most recently initialized
     * instance.
     */
    public static String TotalMoney;



    @Override
    public void initWindow() {
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initView() {

        iv_back_order_pay_all = (ImageView) findViewById(R.id.iv_back_order_pay_all);
        iv_Pay_Rotate = (ImageView) findViewById(R.id.iv_Pay_Rotate);
        rl_QB_money = (RelativeLayout) findViewById(R.id.rl_QB_money);
        rl_WeChat = (RelativeLayout) findViewById(R.id.rl_WeChat);
        rl_AliPay = (RelativeLayout) findViewById(R.id.rl_AliPay);
        btn_Pay_Sure = (Button) findViewById(R.id.btn_Pay_Sure);
        cb_QB_money_suer = (CheckBox) findViewById(R.id.cb_QB_money_suer);
        cb_WeChat_suer = (CheckBox) findViewById(R.id.cb_WeChat_suer);
        cb_AliPay_suer = (CheckBox) findViewById(R.id.cb_AliPay_suer);
        tv_yizhifu = (TextView) findViewById(R.id.tv_yizhifu);

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // A missing extra defaults to 0, which is shown as "0.00".
        int AllMoney = intent.getIntExtra("AllMoney", 0);
        recordList = intent.getStringExtra("recordList");
        // The cast comes before the division so fractions survive: 1234 becomes 12.34 and then
        // "12.34", where integer division would give 12.
        double d = (double) AllMoney / 100;
        TotalMoney = String.format("%.2f", d);
        tv_yizhifu.setText(TotalMoney);
    }

    @Override
    public void setListener() {

        iv_back_order_pay_all.setOnClickListener(this);
        rl_QB_money.setOnClickListener(this);
        rl_WeChat.setOnClickListener(this);
        rl_AliPay.setOnClickListener(this);
        btn_Pay_Sure.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_order_pay_all:
                ActivityStack.getInstance().finishActivity(this);
                break;
            // Each row case checks its own box, clears the other two and swaps the backgrounds, so
            // the chosen box shows the green checked image and the others the plain oval; after
            // any row click exactly one box is checked.
            case R.id.rl_QB_money: {
                if (!cb_QB_money_suer.isChecked()) {
                    cb_QB_money_suer.setChecked(true);
                }
                if (cb_AliPay_suer.isChecked()) {
                    cb_AliPay_suer.setChecked(false);
                }
                if (cb_WeChat_suer.isChecked()) {
                    cb_WeChat_suer.setChecked(false);
                }

                cb_WeChat_suer.setBackgroundResource(R.drawable.bg_oval);
                cb_QB_money_suer.setBackgroundResource(R.mipmap.ic_radio_btn_checked_green);
                cb_AliPay_suer.setBackgroundResource(R.drawable.bg_oval);
            }
            break;
            case R.id.rl_WeChat:
                if (cb_QB_money_suer.isChecked()) {
                    cb_QB_money_suer.setChecked(false);
                }
                if (cb_AliPay_suer.isChecked()) {
                    cb_AliPay_suer.setChecked(false);
                }
                if (!cb_WeChat_suer.isChecked()) {
                    cb_WeChat_suer.setChecked(true);
                }

                cb_QB_money_suer.setBackgroundResource(R.drawable.bg_oval);
                cb_WeChat_suer.setBackgroundResource(R.mipmap.ic_radio_btn_checked_green);
                cb_AliPay_suer.setBackgroundResource(R.drawable.bg_oval);

                break;
            case R.id.rl_AliPay:
                if (cb_QB_money_suer.isChecked()) {
                    cb_QB_money_suer.setChecked(false);
                }
                if (cb_WeChat_suer.isChecked()) {
                    cb_WeChat_suer.setChecked(false);
                }
                if (!cb_AliPay_suer.isChecked()) {
                    cb_AliPay_suer.setChecked(true);
                }
                cb_QB_money_suer.setBackgroundResource(R.drawable.bg_oval);
                cb_WeChat_suer.setBackgroundResource(R.drawable.bg_oval);
                cb_AliPay_suer.setBackgroundResource(R.mipmap.ic_radio_btn_checked_green);
                break;
            case R.id.btn_Pay_Sure:
               // The WeChat path returns early when WeChat is missing, and the check below returns
               // when no method is checked or there is no network, so the button is only disabled
               // while a request is in flight.
               if (cb_WeChat_suer.isChecked()) {
                    if (!isWeixinAvilible(OrderPayAllActivity.this)) {
                        ToastUtil.makeShortText(this, "请先安装微信或者选择其他支付方式");
                        return;
                    }
                    WechatPaySubmit();
                }
                // Because the row cases keep a single box checked, a normal tap runs just one of
                // these three submit methods.
                if (cb_AliPay_suer.isChecked()) {
                    AliPaySubmit();
                }
                if (cb_QB_money_suer.isChecked()) {
                    singlePayconfig();
                }
                // The submit methods already toast when offline; this check stops the spinner from
                // starting in that case, and also when no box has been checked yet.
                if (!NetWorkUtil.isNetworkConnected(this) || !cb_QB_money_suer.isChecked() && !cb_WeChat_suer.isChecked() && !cb_AliPay_suer.isChecked()) {
                    return;
                }
                // The button stays disabled until a response handler, the failure callback or the
                // Alipay result restores the "确认支付" text and enables it again, which blocks a
                // second submit while one is pending.
                animation = AnimationUtils.loadAnimation(this, R.anim.loading);
                LinearInterpolator interpolator = new LinearInterpolator();
                animation.setInterpolator(interpolator);
                iv_Pay_Rotate.startAnimation(animation);
                iv_Pay_Rotate.setVisibility(View.VISIBLE);
                btn_Pay_Sure.setText("");
                btn_Pay_Sure.setEnabled(false);

                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_pay_all;
    }

    /**
     * Wraps zffs, zflx, zfqd, zfzt and the parsed record list under "parameter"; the three submit
     * methods differ only in the zfqd value and the tag that routes the reply.
     */
    private void WechatPaySubmit() {
        if (NetWorkUtil.isNetworkConnected(this)) {
            JSONObject json = new JSONObject();
            try {
                JSONObject params = new JSONObject();
                JSONArray recordListjsonArray = new JSONArray(recordList);
                params.put("zffs", 1);
                params.put("zflx", 1);
                params.put("zfzt", 4);
                params.put("zfqd", 1);//1微信
                params.put("recordList", recordListjsonArray);
                json.put("parameter", params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Tag 7 sends the reply to the WeChat branch of onSuccessHttp.
            HttpMethod.MonyPay(httpUtils, json, this, 7);
        } else {
            // With no network only the toast shows; onClick then returns before the spinner starts.
            ToastUtil.makeShortText(this, this.getString(R.string.str_qingjianchawangluo));
        }

    }

    /**
     * Same request body as the WeChat submit but with zfqd 2, and tag 6 routes the reply to the
     * Alipay branch.
     */
    public void AliPaySubmit() {
        if (NetWorkUtil.isNetworkConnected(this)) {
            JSONObject json = new JSONObject();
            try {
                JSONObject params = new JSONObject();
                JSONArray recordListjsonArray = new JSONArray(recordList);
                params.put("zffs", 1);
                params.put("zflx", 1);
                params.put("zfzt", 4);
                params.put("zfqd", 2);//2支付宝
                params.put("recordList", recordListjsonArray);
                json.put("parameter", params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpMethod.MonyPay(httpUtils, json, this, 6);
        } else {
            ToastUtil.makeShortText(this, this.getString(R.string.str_qingjianchawangluo));
        }
    }

    /**
     * Wallet variant with zfqd 5; tag 17 routes the reply to the wallet branch.
     */
    public void singlePayconfig() {
        if (NetWorkUtil.isNetworkConnected(this)) {
            JSONObject json = new JSONObject();
            try {
                JSONObject params = new JSONObject();
                JSONArray recordListjsonArray = new JSONArray(recordList);
                params.put("zffs", 1);
                params.put("zflx", 1);
                params.put("zfzt", 4);
                params.put("zfqd", 5);//5钱包
                params.put("recordList", recordListjsonArray);
                json.put("parameter", params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpMethod.MonyPay(httpUtils, json, this, 17);
        } else {
            ToastUtil.makeShortText(this, this.getString(R.string.str_qingjianchawangluo));
        }
    }

    /**
     * 判断是否已安装微信
     */
    public boolean isWeixinAvilible(Context context) {
        // Scans the installed packages one by one for WeChat's package name, returning true at the
        // first match and false when none matches or the list is null; each name checked is also
        // printed to standard output.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                System.out.println(pinfo.get(i).packageName);
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Created anew for each successful WeChat reply, using the appid that the server returns.
     */
    private IWXAPI api;

    /**
     * Built with the no-argument constructor while the activity is constructed on the main thread,
     * so handleMessage runs there; this lets the Alipay worker thread hand its result back to code
     * that touches views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SDK_PAY_FLAG) {
                // msg.obj is the result map that payV2 returned on the worker thread.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                LogUtils.d("resultInfo is:" + payResult.getResult());
                String resultStatus = payResult.getResultStatus();
                LogUtils.d("resultStatus is:" + resultStatus);
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtil.makeShortText(OrderPayAllActivity.this, "支付成功");
                    // On success the completion screen gets PayType "3" and a PayTime taken from
                    // the device clock at this moment; the activity is finished before the views
                    // are reset.
                    Intent intent = new Intent(OrderPayAllActivity.this,PayCompleteActivity.class);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String PayTime = sdf.format(new Date(System.currentTimeMillis()));
                    intent.putExtra("TotalMoney",TotalMoney);
                    intent.putExtra("PayTime",PayTime);
                    intent.putExtra("PayType","3");
                    startActivity(intent);
                    ActivityStack.getInstance().finishActivity(OrderPayAllActivity.this);
                    iv_Pay_Rotate.clearAnimation();
                    iv_Pay_Rotate.setVisibility(View.GONE);
                    btn_Pay_Sure.setText("确认支付");
                    btn_Pay_Sure.setEnabled(true);
                } else {
                    // Any status other than "9000" lands here: the spinner is cleared and the
                    // button re-enabled so the user can try again.
                    iv_Pay_Rotate.clearAnimation();
                    iv_Pay_Rotate.setVisibility(View.GONE);
                    btn_Pay_Sure.setText("确认支付");
                    btn_Pay_Sure.setEnabled(true);
                    ToastUtil.makeShortText(OrderPayAllActivity.this, "支付失败");
                }
            }
        }
    };

    /**
     * 支付宝支付
     *
     * @param orderInfo
     */
    private void AlipayV(final String orderInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread; the true argument
        // asks the SDK to show its own loading UI.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderPayAllActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Posting to handler rather than touching views here keeps all view updates on the
                // main thread.
                handler.sendMessage(msg);
            }
        };

        // 在子线程中调用支付接口
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The what value that handler matches to recognize an Alipay result message.
     */
    private static final int SDK_PAY_FLAG = 3;

    @Override
    public void onSuccessHttp(String response, int tag) {
        super.onSuccessHttp(response, tag);
        // The tag passed to MonyPay picks the branch: 6 for Alipay, 7 for WeChat and 17 for
        // wallet.
        switch (tag) {
            case 6: {
                LogUtils.d("支付宝支付成功：" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int resCode = jsonObject.optInt("code");
                    String result = jsonObject.optString("result");
                    String Message = jsonObject.optString("message");
                    // Code 0 hands the result string to AlipayV as the order info; the spinner
                    // stays up until handler receives the SDK result.
                    if (resCode == 0) {
                        AlipayV(result);
                    } else {
                        iv_Pay_Rotate.clearAnimation();
                        iv_Pay_Rotate.setVisibility(View.GONE);
                        btn_Pay_Sure.setText("确认支付");
                        btn_Pay_Sure.setEnabled(true);
                        ToastUtil.show(this, Message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
            case 7: {
                LogUtils.d("微信支付成功：" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Writes 4 into the shared Constant.WX_PAY_BACK_TYPE before WeChat is
                    // launched.
                    Constant.WX_PAY_BACK_TYPE = 4;
                    int resCode = jsonObject.optInt("code");
                    String result = jsonObject.optString("result");
                    String Message = jsonObject.optString("message");
                    // Unlike the Alipay branch, the spinner is cleared as soon as the reply
                    // arrives, before control passes to WeChat.
                    iv_Pay_Rotate.clearAnimation();
                    iv_Pay_Rotate.setVisibility(View.GONE);
                    btn_Pay_Sure.setText("确认支付");
                    btn_Pay_Sure.setEnabled(true);
                    if (resCode == 0) {
                        // Here "result" is read as an object; its appid is used three times: to
                        // create the API, to fill the request and to register the app before
                        // sendReq.
                        JSONObject jsonObject1 = jsonObject.optJSONObject("result");
                        api = WXAPIFactory.createWXAPI(this, (String) jsonObject1.optString("appid"));
                        PayReq request = new PayReq();
                        request.appId = jsonObject1.optString("appid");
                        request.partnerId = jsonObject1.optString("partnerid");
                        request.prepayId = jsonObject1.optString("prepayid");
                        request.nonceStr = jsonObject1.optString("noncestr");
                        request.timeStamp = jsonObject1.optString("timestamp");
                        request.packageValue = jsonObject1.optString("package");
                        request.sign = jsonObject1.optString("sign");
                        api.registerApp(jsonObject1.optString("appid"));
                        api.sendReq(request);
                    } else {
                        ToastUtil.show(this, Message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
            case 17: {
                LogUtils.d("钱包支付成功：" + response);
                // The wallet reply is final, so the spinner and button are reset before the result
                // is examined.
                iv_Pay_Rotate.clearAnimation();
                iv_Pay_Rotate.setVisibility(View.GONE);
                btn_Pay_Sure.setText("确认支付");
                btn_Pay_Sure.setEnabled(true);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code_num = jsonObject.optInt("code");
                    String result = jsonObject.optString("result");
                    String message_str = jsonObject.optString("message");
                    if (code_num == 0) {
                        Intent intent = new Intent(this, PayCompleteActivity.class);
                        intent.putExtra("TotalMoney",TotalMoney);
                        // PayTime comes from the server's "result" string, not from the device
                        // clock as in the Alipay path; PayType is "1".
                        intent.putExtra("PayTime",jsonObject.optString("result"));
                        intent.putExtra("PayType","1");
                        startActivity(intent);
                        ActivityStack.getInstance().finishActivity(this);
                    } else if (code_num == 8005) {
                        showAlertDialog();
                    } else {
                        ToastUtil.show(OrderPayAllActivity.this, message_str);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public void onFailureHttp(HttpException error, String msg, int tag) {
        super.onFailureHttp(error, msg, tag);
        iv_Pay_Rotate.clearAnimation();
        iv_Pay_Rotate.setVisibility(View.GONE);
        btn_Pay_Sure.setText("确认支付");
        btn_Pay_Sure.setEnabled(true);
    }

    /**
     * Asks the user whether to go to the recharge screen, using the dialog_myorder layout.
     */
    public void showAlertDialog() {

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        //加载布局
        View view = getLayoutInflater().inflate(R.layout.dialog_myorder, null);
        // show() runs before setContentView so the custom layout replaces the dialog's default
        // content instead of being replaced when the dialog is first created.
        dialog.show();
        dialog.setContentView(view);
        TextView tv_Cancle = view.findViewById(R.id.tv_Cancle);
        TextView tv_Sure = view.findViewById(R.id.tv_Sure);

        tv_Cancle.setOnClickListener(new View.OnClickListener() {//取消

            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and leaves the payment page as it is.
                dialog.dismiss();
            }
        });

        tv_Sure.setOnClickListener(new View.OnClickListener() {//确认

            @Override
            public void onClick(View v) {
                // Confirm opens RechargeActivity without finishing this activity, so the user can
                // come back and pay after recharging.
                Intent intent = new Intent(OrderPayAllActivity.this,RechargeActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });

    }
}
