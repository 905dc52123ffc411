/*
 * Lets the user pay a parking bill with one of three methods picked through check boxes that act
 * as a radio group, then asks the server for a payment order through
 * HttpMethod.hphmkParkingOrderPay. The three submit methods send the same body except for zfqd,
 * and onSuccessHttp tells their replies apart by request code: 6 passes the order string to the
 * Alipay SDK on a worker thread whose result returns through the handler, 7 builds a WeChat
 * PayReq, and 17 completes from the reply itself. While a request is pending, the confirm button
 * is disabled and an image spins.
 */
package cn.privoria.parking.activity;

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

import androidx.appcompat.app.AlertDialog;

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

public class OrderPayQuickActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back_order_pay_all,iv_Pay_Rotate;
    private RelativeLayout rl_QB_money,rl_WeChat,rl_AliPay;
    private Button btn_Pay_Sure;
    private CheckBox cb_QB_money_suer,cb_WeChat_suer,cb_AliPay_suer;
    private TextView tv_yizhifu;
    /**
     * Amount with two decimals, set in initData and forwarded as the TotalMoney extra to
     * PayCompleteActivity. Because it is static, every instance shares it and it holds the last
     * value set.
     */
    public static String TotalMoney;
    private Animation animation;
    private IWXAPI api;//支付需要的api，跳转微信进行支付
    /**
     * JSON array text from the recordList extra. Each submit method parses it afresh into the
     * recordList field of its request body.
     */
    private String recordList;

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
        // The extra is in hundredths. For example, 1250 becomes "12.50", and a missing extra gives
        // 0 and "0.00".
        int totalFee = intent.getIntExtra("AllMoney",0);
        recordList = intent.getStringExtra("recordList");
        String TotalFee = String.format("%.2f",(double)totalFee / 100);
        TotalMoney = TotalFee;//支付成功后的总金额
        tv_yizhifu.setText(TotalFee);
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
    public int getLayoutId() {
        return R.layout.activity_order_pay_quick;
    }

    @Override
    public void onClick(View v) {
            switch (v.getId()){
                case R.id.iv_back_order_pay_all:
                    ActivityStack.getInstance().finishActivity(this);
                    break;
                // Each row case checks its own box and unchecks the other two. It also swaps the
                // backgrounds by hand between bg_oval and the green checked image, so after any
                // row tap exactly one box is checked and shown as selected.
                case R.id.rl_QB_money:
                    if (!cb_QB_money_suer.isChecked()){
                        cb_QB_money_suer.setChecked(true);
                    }
                    if (cb_AliPay_suer.isChecked()){
                        cb_AliPay_suer.setChecked(false);
                    }
                    if (cb_WeChat_suer.isChecked()){
                        cb_WeChat_suer.setChecked(false);
                    }
                    cb_WeChat_suer.setBackgroundResource(R.drawable.bg_oval);
                    cb_QB_money_suer.setBackgroundResource(R.mipmap.ic_radio_btn_checked_green);
                    cb_AliPay_suer.setBackgroundResource(R.drawable.bg_oval);
                    break;
                case R.id.rl_WeChat:
                    if (cb_QB_money_suer.isChecked()){
                        cb_QB_money_suer.setChecked(false);
                    }
                    if (cb_AliPay_suer.isChecked()){
                        cb_AliPay_suer.setChecked(false);
                    }
                    if (!cb_WeChat_suer.isChecked()){
                        cb_WeChat_suer.setChecked(true);
                    }
                    cb_QB_money_suer.setBackgroundResource(R.drawable.bg_oval);
                    cb_WeChat_suer.setBackgroundResource(R.mipmap.ic_radio_btn_checked_green);
                    cb_AliPay_suer.setBackgroundResource(R.drawable.bg_oval);
                    break;
                case R.id.rl_AliPay:
                    if (cb_QB_money_suer.isChecked()){
                        cb_QB_money_suer.setChecked(false);
                    }
                    if (cb_WeChat_suer.isChecked()){
                        cb_WeChat_suer.setChecked(false);
                    }
                    if (!cb_AliPay_suer.isChecked()){
                        cb_AliPay_suer.setChecked(true);
                    }
                    cb_QB_money_suer.setBackgroundResource(R.drawable.bg_oval);
                    cb_WeChat_suer.setBackgroundResource(R.drawable.bg_oval);
                    cb_AliPay_suer.setBackgroundResource(R.mipmap.ic_radio_btn_checked_green);
                    break;
                // The WeChat path returns early when WeChat is not installed, and the check below
                // returns when no method is checked or there is no network. Both come before the
                // spinner starts, so the button stays usable.
                case R.id.btn_Pay_Sure:
                    // Because the row handlers keep a single box checked, at most one of the three
                    // submit calls below runs per tap.
                    if (cb_WeChat_suer.isChecked()){
                        if (!isWeixinAvilible(OrderPayQuickActivity.this)){
                            ToastUtil.makeShortText(this,"请先安装微信或者选择其他支付方式");
                            return;
                        }
                        WechatPaySubmit();
                    }
                    if (cb_AliPay_suer.isChecked()){
                        AliPaySubmit();
                    }
                    if (cb_QB_money_suer.isChecked()){
                        singlePayconfig();//使用零钱支付
                    }
                    if (!NetWorkUtil.isNetworkConnected(this) || !cb_QB_money_suer.isChecked() && !cb_WeChat_suer.isChecked() && !cb_AliPay_suer.isChecked()) {
                        return;
                    }
                    // Each response handler and the failure callback re-enable the button.
                    animation = AnimationUtils.loadAnimation(this, R.anim.loading);
                    LinearInterpolator interpolator = new LinearInterpolator();
                    animation.setInterpolator(interpolator);
                    iv_Pay_Rotate.startAnimation(animation);
                    iv_Pay_Rotate.setVisibility(View.VISIBLE);
                    btn_Pay_Sure.setText("");
                    // Disabling the button stops a second tap from posting a duplicate order while
                    // one is pending.
                    btn_Pay_Sure.setEnabled(false);
                    break;
                    default:break;
            }

    }

    /**
     * Posts {"parameter":{zffs,zflx,zfzt,zfqd:1,recordList}} with request code 7, answered in
     * onSuccessHttp case 7 or in onFailureHttp. Without network it only shows a toast, and onClick
     * then returns before the spinner starts.
     */
    private void WechatPaySubmit() {
        if (NetWorkUtil.isNetworkConnected(this)){
            JSONObject object = new JSONObject();
            try {
                JSONObject parameter = new JSONObject();
                // If recordList does not parse as a JSON array, the remaining puts are skipped and
                // the catch only prints the trace. The request is then still posted, with an empty
                // object.
                JSONArray recordListJson = new JSONArray(recordList);
                parameter.put("zffs",1);
                parameter.put("zflx",1);
                parameter.put("zfzt",4);
                parameter.put("zfqd",1);
                parameter.put("recordList",recordListJson);
                object.put("parameter",parameter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpMethod.hphmkParkingOrderPay(httpUtils,object,this,7);
        }else {
            ToastUtil.makeShortText(this,getString(R.string.str_qingjianchawangluo));
        }
    }

    /**
     * @方法描述 判断是否安装微信客户端
     */
    public boolean isWeixinAvilible(Context context) {
        // Walks the installed packages and returns true on the first exact match of
        // com.tencent.mm. A null list or no match gives false, and every scanned name is printed
        // to standard output.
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

    /*支付宝支付*/
    public void AliPaySubmit() {
        // Same body as the WeChat submit except that zfqd is 2, sent with request code 6. A code-0
        // reply leads to AlipayV.
        if (NetWorkUtil.isNetworkConnected(this)){
            JSONObject object = new JSONObject();
            try {
                JSONObject parameter = new JSONObject();
                JSONArray recordListJson = new JSONArray(recordList);
                parameter.put("zffs",1);
                parameter.put("zflx",1);
                parameter.put("zfzt",4);
                parameter.put("zfqd",2);
                parameter.put("recordList",recordListJson);
                object.put("parameter",parameter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpMethod.hphmkParkingOrderPay(httpUtils,object,this,6);
        }else {
            ToastUtil.makeShortText(this,getString(R.string.str_qingjianchawangluo));
        }
    }

    /*零钱支付*/
    public void singlePayconfig() {
        // Same body with zfqd 5 and request code 17. The reply is handled in case 17, where code
        // 8005 opens the recharge dialog.
        if (NetWorkUtil.isNetworkConnected(this)){
            JSONObject object = new JSONObject();
            try {
                JSONObject parameter = new JSONObject();
                JSONArray recordListJson = new JSONArray(recordList);
                parameter.put("zffs",1);
                parameter.put("zflx",1);
                parameter.put("zfzt",4);
                parameter.put("zfqd",5);
                parameter.put("recordList",recordListJson);
                object.put("parameter",parameter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpMethod.hphmkParkingOrderPay(httpUtils,object,this,17);
        }else {
            ToastUtil.makeShortText(this,getString(R.string.str_qingjianchawangluo));
        }
    }

    /*调用支付宝*/
    private void AlipayV(final String orderInfo) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result
        // map is posted as what 3 to the handler, which moves the handling back to the handler's
        // thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderPayQuickActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 3;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * The field initializer runs while the activity is constructed on the main thread, so
     * handleMessage runs there and may update the views. Only what 3 is handled, and any other
     * message is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    //获取resultInfo，支付宝返回信息
                    String resultInfo = payResult.getResult();
                    LogUtils.d("resultInfo is:"+resultInfo);
                    //获取支付结果码
                    String resultStatus = payResult.getResultStatus();
                    LogUtils.d("resultStatus is:"+resultStatus);
                    //判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //表示支付成功，可进行支付成功后的操作
                        ToastUtil.makeShortText(OrderPayQuickActivity.this,"支付成功");
                        // On success, PayCompleteActivity receives the total, the local time
                        // formatted as yyyy-MM-dd HH:mm:ss, and PayType "3". This activity is then
                        // finished.
                        Intent intent = new Intent(OrderPayQuickActivity.this, PayCompleteActivity.class);
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String PayTime = format.format(new Date(System.currentTimeMillis()));
                        intent.putExtra("TotalMoney",TotalMoney);
                        intent.putExtra("PayTime",PayTime);
                        intent.putExtra("PayType","3");
                        startActivity(intent);
                        ActivityStack.getInstance().finishActivity(OrderPayQuickActivity.this);
                        iv_Pay_Rotate.clearAnimation();
                        iv_Pay_Rotate.setVisibility(View.GONE);
                        btn_Pay_Sure.setText("确认支付");
                        btn_Pay_Sure.setEnabled(true);
                    } else {
                        // Any status other than 9000 restores the button and spinner before the
                        // failure toast.
                        iv_Pay_Rotate.clearAnimation();
                        iv_Pay_Rotate.setVisibility(View.GONE);
                        btn_Pay_Sure.setText("确认支付");
                        btn_Pay_Sure.setEnabled(true);
                        //表示支付失败
                        ToastUtil.makeShortText(OrderPayQuickActivity.this,"支付失败");
                    }
                    break;
                }
            }
        }
    };
    @Override
    public void onSuccessHttp(String responseInfo, int requestCode) {
        super.onSuccessHttp(responseInfo, requestCode);
        switch (requestCode){
            case 6://支付宝支付
                LogUtils.d("支付宝支付成功："+responseInfo);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.optInt("code");
                    final String orderInfo = jsonObject.optString("result");
                    String message = jsonObject.optString("message");
                        // On code 0 the spinner keeps running, because the final result arrives
                        // later through the handler. Any other code restores the button and shows
                        // the server message. A parse error only prints the trace, and the button
                        // stays disabled.
                        if (code == 0){
                            AlipayV(orderInfo);
                        }else {
                            iv_Pay_Rotate.clearAnimation();
                            iv_Pay_Rotate.setVisibility(View.GONE);
                            btn_Pay_Sure.setText("确认支付");
                            btn_Pay_Sure.setEnabled(true);
                            ToastUtil.show(this, message);
                        }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case 7://微信支付
                LogUtils.d("微信支付成功："+responseInfo);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    // This shared static field is written before the reply code is read, so it is
                    // set to 5 whatever the outcome.
                    Constant.WX_PAY_BACK_TYPE = 5;
                    int code = jsonObject.optInt("code");
                    String result1 = jsonObject.optString("result");
                    String message = jsonObject.optString("message");
                    // The button is restored before the code check, so it is usable again both
                    // after an error and once the WeChat request has been sent.
                    iv_Pay_Rotate.clearAnimation();
                    iv_Pay_Rotate.setVisibility(View.GONE);
                    btn_Pay_Sure.setText("确认支付");
                    btn_Pay_Sure.setEnabled(true);
                    if (code == 0){
                        JSONObject result = jsonObject.optJSONObject("result");
                        // The client is created and registered with the appid from the reply, and
                        // every PayReq field comes from the same result object. sendReq opens
                        // WeChat.
                        api = WXAPIFactory.createWXAPI(OrderPayQuickActivity.this,result.optString("appid") );
                        PayReq request = new PayReq();
                        request.appId = result.optString("appid");
                        request.partnerId = result.optString("partnerid");
                        request.prepayId= result.optString("prepayid");
                        request.nonceStr= result.optString("noncestr");
                        request.timeStamp= result.optString("timestamp");
                        request.packageValue = result.optString("package");
                        request.sign= result.optString("sign");
                        api.registerApp(result.optString("appid"));
                        api.sendReq(request);//跳转微信支付
                    }else {
                        ToastUtil.show(this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 17://钱包零钱支付
                LogUtils.d("钱包支付成功："+responseInfo);
                // Restored first because this reply ends the wallet payment whatever the code. On
                // code 0 the result string itself is passed as PayTime, with PayType "1".
                iv_Pay_Rotate.clearAnimation();
                iv_Pay_Rotate.setVisibility(View.GONE);
                btn_Pay_Sure.setText("确认支付");
                btn_Pay_Sure.setEnabled(true);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.optInt("code");
                    String result1 = jsonObject.optString("result");
                    String message = jsonObject.optString("message");
                    if (code == 0) {
                        Intent intent = new Intent(this, PayCompleteActivity.class);
                        intent.putExtra("TotalMoney",TotalMoney);
                        intent.putExtra("PayTime",jsonObject.optString("result"));
                        intent.putExtra("PayType","1");
                        startActivity(intent);
                        finish();
                    }else if (code == 8005) {
                        showAlertDialog();
                    } else {
                        ToastUtil.show(this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:break;
        }
    }

    @Override
    public void onFailureHttp(HttpException error, String msg, int requestCode) {
        super.onFailureHttp(error, msg, requestCode);
        // Runs for every request code, so any failed order request stops the spinner and
        // re-enables the button.
        iv_Pay_Rotate.clearAnimation();
        iv_Pay_Rotate.setVisibility(View.GONE);
        btn_Pay_Sure.setText("确认支付");
        btn_Pay_Sure.setEnabled(true);
    }

    /*
     * @Description 提示对话框，确认后跳转充值页面
	 * */

    public void showAlertDialog(){
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = getLayoutInflater().inflate(R.layout.dialog_myorder, null);
        // show() comes before setContentView because an AlertDialog installs its own layout when
        // first shown, which would replace a view set earlier.
        dialog.show();
        dialog.setContentView(view);
        TextView tv_Cancle = (TextView) view.findViewById(R.id.tv_Cancle);
        TextView tv_Sure = (TextView) view.findViewById(R.id.tv_Sure);
        tv_Cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Cancel only dismisses the dialog. Confirm opens RechargeActivity and dismisses it,
        // leaving this activity on the stack.
        tv_Sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderPayQuickActivity.this, RechargeActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });

    }
}
