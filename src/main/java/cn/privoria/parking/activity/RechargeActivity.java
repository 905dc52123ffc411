/*
 * Wallet top-up screen: it loads preset amounts from the server into a grid, lets the user pick
 * one or type an amount in yuan, and pays that amount through WeChat or Alipay. Grid taps and the
 * amount field stay in step through the check flags on the list items and through czje, which
 * holds the amount text last chosen or typed. The pay button converts yuan to hundredths and posts
 * an order request. onSuccessHttp routes each server reply by request code: 16 fills the grid, 7
 * hands signed fields to the WeChat SDK, and 6 passes an order string to Alipay on a worker
 * thread, whose result comes back through the handler.
 */
package cn.privoria.parking.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.privoria.parking.R;
import cn.privoria.parking.adapter.RechargeAmountOptionAdapter;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.bean.CzfxListBean;
import cn.privoria.parking.customview.ExpandableGridView;
import cn.privoria.parking.customview.YWLoadingDialog;
import cn.privoria.parking.http.Constant;
import cn.privoria.parking.http.HttpMethod;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.JieKouDiaoYongUtils;
import cn.privoria.parking.utils.LogUtils;
import cn.privoria.parking.utils.NetWorkUtil;
import cn.privoria.parking.utils.SPUtil;
import cn.privoria.parking.utils.StatusBarUtil;
import cn.privoria.parking.utils.StringUtil;
import cn.privoria.parking.utils.ToastUtil;
import cn.privoria.parking.utils.alipayutils.PayResult;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the back arrow, the two payment rows, the custom amount field
 * and the agreement link; the pay button and the grid get their own listeners in setListener.
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back_Recharge;
    private RelativeLayout rl_WeChat, rl_AliPay;
    private EditText et_Recharge_Money;
    private TextView tv_recharge_guize;
    private CheckBox cb_WeChat_suer, cb_AliPay_suer;
    private RechargeAmountOptionAdapter adapter;
    private Button btn_Recharge1;
    /**
     * Read from preferences in initData, with 0 as the fallback when nothing is stored.
     */
    private long id;
    private ExpandableGridView gv_Recharge;
    String source , sourceTwo;
    private List<CzfxListBean.DataBean> mRecharges;
    /**
     * Never assigned in this class, so it stays 0 when the list reply seeds czje from it.
     */
    private int selectPosition;
    private TextView mTextViewTip;
    private EditText mEditextInputJE;
    /**
     * Amount as text; it is written by grid taps, the list reply and the pay button, cleared when
     * the custom field is tapped, and passed on by the Alipay success path.
     */
    private String czje = "";
    private IWXAPI api;//微信支付
    private YWLoadingDialog mDialog;
    /**
     * Message code that tags Alipay results posted from the worker thread, so the handler can pick
     * them out.
     */
    private static final int SDK_PAY_FLAG = 3;
    /**
     * Set to czje when the WeChat order reply arrives; being public static, it can be read without
     * a reference to this activity.
     */
    public static String rechargeMoney;
    private TextView tv_protocol;

    @Override
    public void initWindow() {
        // Keeps the keyboard closed when the screen opens, and pans the window instead of resizing
        // it when the keyboard does show.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // White status bar; light mode switches the status bar icons to dark so they stay visible
        // on white.
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initView() {

        // Sets the shared WeChat pay-back type to 2 as soon as the screen is built; the same value
        // is set again just before a WeChat request is sent.
        Constant.WX_PAY_BACK_TYPE = 2;
        iv_back_Recharge = (ImageView) findViewById(R.id.iv_back_Recharge);
        et_Recharge_Money = (EditText) findViewById(R.id.et_Recharge_Money);
        // The focus listener moves the hint into the view's tag on focus and back out on blur.
        et_Recharge_Money.setOnFocusChangeListener(onFocusChangeListener);
        cb_WeChat_suer = (CheckBox) findViewById(R.id.cb_WeChat_suer);
        cb_AliPay_suer = (CheckBox) findViewById(R.id.cb_AliPay_suer);
        btn_Recharge1 = (Button) findViewById(R.id.btn_Recharge1);
        tv_protocol = (TextView) findViewById(R.id.tv_protocol);
        tv_recharge_guize = (TextView) findViewById(R.id.tv_recharge_guize);
        rl_WeChat = (RelativeLayout) findViewById(R.id.rl_WeChat);
        rl_AliPay = (RelativeLayout) findViewById(R.id.rl_AliPay);
        gv_Recharge = (ExpandableGridView) findViewById(R.id.gv_Recharge);
        mEditextInputJE = (EditText) findViewById(R.id.edit_text_ye);
        mTextViewTip = (TextView) findViewById(R.id.textview_tip_1);

        // Every edit of the amount field re-syncs the grid's check marks through editclick.
        mEditextInputJE.addTextChangedListener(editclick);

        // HTML tip text, shown only when the list reply contains an option with a nonzero fxje.
        source = "温馨提示:<p>1.停车费优先从<font color='red'>充值金额</font>扣除,<font color='red'>赠送金额</font>不能购买停车卡,只能用于支付停车费</p><p>2.输入金额不等于有赠送金额数值,按照向下取<font color='red'>最接近</font>的充值金额赠送其对应金额</p>";

    }

    @Override
    public void initData() {

        id = SPUtil.getLongData("id", 0);
        getReChargeList();
    }

    @Override
    public void setListener() {

        rl_WeChat.setOnClickListener(this);
        rl_AliPay.setOnClickListener(this);
        et_Recharge_Money.setOnClickListener(this);
        iv_back_Recharge.setOnClickListener(this);
        tv_protocol.setOnClickListener(this);

        btn_Recharge1.setOnClickListener(new JieKouDiaoYongUtils.NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {

                // The typed field is what gets paid: any value the grid or the list reply left in
                // czje is replaced here.
                czje = mEditextInputJE.getText().toString();

                //设置输入的金额
                if (StringUtil.isEmpty(czje)) {
                    // With an empty field the user is asked for an amount and no request is sent.
                    if (StringUtil.isEmpty(mEditextInputJE.getText().toString())) {
                        ToastUtil.makeShortText(RechargeActivity.this, getString(R.string.str_qingshuruchongzhijine));
                        return;
                    } else {
                        czje = mEditextInputJE.getText().toString();
                    }
                }

                LogUtils.d("czje  is:"+czje);

                // Amounts of 10000 or more are refused before any request; Double.parseDouble
                // throws NumberFormatException on text that is not a number.
                if (Double.parseDouble(czje) >= 10000){
                    Toast.makeText(RechargeActivity.this, "缴费金额不能超过10000元", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Each box is tested on its own; if neither is checked, the tap sends nothing.
                if (cb_WeChat_suer.isChecked()) {
                    if (isWeixinAvilible(RechargeActivity.this)) {
                        // Converts yuan to hundredths for the request, so 12.5 becomes 1250.0;
                        // WeChat is only used if its app is installed.
                        WechatPaySubmit(Double.parseDouble(czje) * 100);
                    } else {
                        ToastUtil.makeShortText(RechargeActivity.this, getString(R.string.str_qingxiananzhuangweixin));
                        return;
                    }
                }
                if (cb_AliPay_suer.isChecked()) {
                    // Same yuan-to-hundredths conversion; no installed-app check is made for
                    // Alipay.
                    AliPaySubmit(Double.parseDouble(czje) * 100);
                }
            }
        });

        // Tapping an option toggles its check flag, and the grid is redrawn at the end so the
        // adapter shows the new state.
        gv_Recharge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Unchecking empties the amount field, which in turn runs editclick's empty branch
                // and clears every check.
                if (mRecharges.get(position).isCheck()) {
                    mRecharges.get(position).setCheck(false);
                    mEditextInputJE.setText("");

                } else {

                    // getCzje is in hundredths: 5000 becomes 50.0, is written as "50.0", and
                    // editclick then matches it back to this item.
                    mRecharges.get(position).setCheck(true);
                    czje = String.valueOf(mRecharges.get(position).getCzje());
                    Double vm = Double.parseDouble(czje) / 100;
                    // The custom field is emptied and made unfocusable, so the grid choice is the
                    // only amount shown; tapping the field restores focus in onClick.
                    et_Recharge_Money.setText("");
                    et_Recharge_Money.setHint(R.string.str_qingshuruzhishaoyiyuan);
                    et_Recharge_Money.setFocusable(false);
                    mEditextInputJE.setText(vm + "");

                }

                adapter.notifyDataSetChanged();

            }
        });
        // Watcher for the custom field: it hides the hint while typing, drops a lone leading 0,
        // and closes the keyboard at three characters.
        et_Recharge_Money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                et_Recharge_Money.setCursorVisible(true);
                et_Recharge_Money.setHint("");

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                et_Recharge_Money.setHint("");
                et_Recharge_Money.setCursorVisible(true);

                int first = et_Recharge_Money.getText().toString().trim().indexOf('0');
            }

            @Override
            public void afterTextChanged(Editable s) {

                String st = s.toString();
                // A lone "0" is cleared, so the field cannot start with a zero.
                if (s.toString().length() == 1 && st.equals("0")) {
                    s.clear();
                }
                // Once three characters are typed, the keyboard is closed.
                if (s.length() == 3) {
                    hideSoftInput(et_Recharge_Money);
                }
            }
        });
    }

   /**
    * On blur the hint is rebuilt from the tag, so this relies on an earlier focus having stored
    * the hint there.
    */
   public View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

        /**
         * 当EditText获得焦点时，清除hint
         * 当EditText焦点消失时，重置hint
         */
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText et = (EditText) v;
            if(!hasFocus) {
                et.setHint(et.getTag().toString());
            } else {
                et.setTag(et.getHint().toString());
                et.setHint("");
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Removes this screen through the shared ActivityStack.
            case R.id.iv_back_Recharge:
                ActivityStack.getInstance().finishActivity(RechargeActivity.this);
                break;

            // The two payment rows behave as a radio pair: choosing one unchecks the other and
            // swaps their backgrounds.
            case R.id.rl_WeChat:
                if (cb_AliPay_suer.isChecked()) {
                    cb_AliPay_suer.setChecked(false);
                }
                if (!cb_WeChat_suer.isChecked()) {
                    cb_WeChat_suer.setChecked(true);
                }

                cb_WeChat_suer.setBackgroundResource(R.mipmap.ic_radio_btn_checked_yellow);
                cb_AliPay_suer.setBackgroundResource(R.drawable.bg_oval);
                break;

            case R.id.rl_AliPay:
                if (cb_WeChat_suer.isChecked()) {
                    cb_WeChat_suer.setChecked(false);
                }
                if (!cb_AliPay_suer.isChecked()) {
                    cb_AliPay_suer.setChecked(true);
                }

                cb_WeChat_suer.setBackgroundResource(R.drawable.bg_oval);
                cb_AliPay_suer.setBackgroundResource(R.mipmap.ic_radio_btn_checked_yellow);
                break;

            // Tapping the custom field clears czje, makes the field focusable again after a grid
            // tap disabled it, and redraws the grid.
            case R.id.et_Recharge_Money:
                czje = "";
                et_Recharge_Money.setFocusable(true);
                et_Recharge_Money.setFocusableInTouchMode(true);
                et_Recharge_Money.requestFocus();

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                break;

            // Opens the recharge agreement in the in-app web view, passing the page address and
            // title as extras.
            case R.id.tv_protocol:

                Intent intent1 = new Intent(RechargeActivity.this, H5WebViewActivity.class);
                intent1.putExtra("H5_url", "https://admin.operator.example/agreement/recharge_agreement.html");
                intent1.putExtra("tv_title", getString(R.string.str_chongzhixieyi));
                startActivity(intent1);

                break;

            default:
                break;
        }
    }

    /**
     * Shows a loading dialog unless the activity is finishing, then posts a WeChat order under
     * request code 7; the reply arrives in onSuccessHttp. With no network only a toast is shown.
     */
    private void WechatPaySubmit(double money) {
        mDialog = new YWLoadingDialog(this);
        if (!isFinishing()) {
            mDialog.show();
        }
        if (NetWorkUtil.isNetworkConnected(this)) {
            // Body shape is {"parameter": {zfje, zffs, zfqd}}; zfqd is 1 here and 2 in
            // AliPaySubmit, and that is the only field that differs.
            JSONObject mObject = new JSONObject();
            try {
                JSONObject mObject1 = new JSONObject();
                mObject1.put("zfje", money);//金额
                mObject1.put("zffs", 1);//支付方式
                mObject1.put("zfqd", 1);//支付渠道
                mObject.put("parameter", mObject1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpMethod.AppUserWeChatPayReCharge(httpUtils, mObject, this, 7);

        } else {
            ToastUtil.makeShortText(this, getString(R.string.str_qingjianchawangluo));
        }
    }

    //查询钱包充值金额
    public void getReChargeList() {
        // Sends an empty JSON body; the reply is handled under request code 16 in onSuccessHttp.
        if (NetWorkUtil.isNetworkConnected(this)) {
            JSONObject mObject = new JSONObject();
            HttpMethod.AppUserBalancesReChargeList(httpUtils, mObject, this, 16);
        } else {
            ToastUtil.makeShortText(this, getString(R.string.str_qingjianchawangluo));
        }
    }

    /**
     * Same flow as WechatPaySubmit, but it posts the order under request code 6.
     */
    public void AliPaySubmit(double money) {
        mDialog = new YWLoadingDialog(this);

        if (!isFinishing()) {
            mDialog.show();
        }
        if (NetWorkUtil.isNetworkConnected(this)) {
            JSONObject mObject = new JSONObject();
            try {
                JSONObject mObject1 = new JSONObject();
                mObject1.put("zfje", money);//金额
                mObject1.put("zffs", 1);//支付方式
                mObject1.put("zfqd", 2);//支付渠道
                mObject.put("parameter", mObject1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpMethod.AppUserAliPayReCharge(httpUtils, mObject, this, 6);

        } else {
            ToastUtil.makeShortText(this, getString(R.string.str_qingjianchawangluo));
        }
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread; the result map
     * is posted to the handler so the UI work happens on the main thread.
     */
    private void AlipayV(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created during field initialisation on the thread that builds the activity, so it handles
     * messages on that thread's looper.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    LogUtils.d("resultInfo is:" + resultInfo);

                    // The status string decides the outcome here; resultInfo is only logged.
                    String resultStatus = payResult.getResultStatus();
                    LogUtils.d("resultStatus is:" + resultStatus);
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        RechargeActivity.this.startActivity(new Intent(RechargeActivity.this, RechargeSuccessActivity.class)
                                .putExtra("rechargeMoney",czje));
                        // The success screen receives czje, the amount text read when the pay
                        // button was pressed; this screen is then finished.
                        ActivityStack.getInstance().finishActivity(RechargeActivity.this);
                    } else {
                        // Any status other than 9000 only shows a payment-failure toast, and the
                        // screen stays open.
                        ToastUtil.makeShortText(RechargeActivity.this, getString(R.string.str_zhifushibai));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Any touch that reaches the activity unconsumed hides the keyboard on finger down, as long as
     * some view holds focus.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Called by the custom field's watcher to close the keyboard once three characters are
     * entered.
     */
    protected void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Scans every installed package, logs each name, and returns true at the first one that
     * matches the WeChat package; it returns false when the list is null or has no match.
     */
    public boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                Log.e("weixin--->", "--" + (pinfo.get(i).packageName == null ? "" : pinfo.get(i).packageName));
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge;
    }

    /**
     * Routes replies by the request code passed to HttpMethod: 7 is the WeChat order, 6 the Alipay
     * order and 16 the option list. Codes 1002 and 1003 open the login prompt; other nonzero codes
     * toast the server message if it is not empty.
     */
    @Override
    public void onSuccessHttp(String json, int requestCode) {
        super.onSuccessHttp(json, requestCode);
        int code;
        String message;
        switch (requestCode) {
            // AppUserWeChatPayReCharge
            case 7:
                // Stored before the reply is parsed, so it is set even when the reply carries an
                // error code.
                rechargeMoney = czje;
                LogUtils.d("微信充值成功：" + json);
                if (mDialog != null) {
                    mDialog.dismissLoading(mDialog);
                }

                try {
                    JSONObject wxObject = new JSONObject(json);
                    code = wxObject.optInt("code");
                    String result = wxObject.optString("result");
                    message = wxObject.optString("message");
                    if (code == 0) {
                        // Here result is an object; its appid, partnerid, prepayid, noncestr,
                        // timestamp, package and sign fill the PayReq field by field.
                        JSONObject resultObject = wxObject.optJSONObject("result");
                        Constant.WX_PAY_BACK_TYPE = 2;
                        api = WXAPIFactory.createWXAPI(this, resultObject.optString("appid"));
                        PayReq request = new PayReq();
                        request.appId = resultObject.optString("appid");
                        request.partnerId = resultObject.optString("partnerid");
                        request.prepayId = resultObject.optString("prepayid");
                        request.nonceStr = resultObject.optString("noncestr");
                        request.timeStamp = resultObject.optString("timestamp");
                        request.packageValue = resultObject.optString("package");
                        request.sign = resultObject.optString("sign");
                        // The app id is registered with the SDK before the request is sent.
                        api.registerApp(resultObject.optString("appid"));
                        api.sendReq(request);
                    } else if (code == 1002 || code == 1003) {
                        JieKouDiaoYongUtils.loginTanKuan(this);
                    } else if (!StringUtil.isEmpty(message)) {
                        ToastUtil.makeShortText(this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // AppUserAliPayReCharge
            case 6:
                LogUtils.d("支付宝充值成功：" + json);
                if (mDialog != null) {
                    mDialog.dismissLoading(mDialog);
                }
                try {
                    JSONObject aliObject = new JSONObject(json);
                    code = aliObject.optInt("code");
                    // For Alipay, result is a plain string: the signed order info that is passed
                    // straight to payV2.
                    String alirst = aliObject.optString("result");
                    message = aliObject.optString("message");
                    if (code == 0) {
                        AlipayV(alirst);
                    } else if (code == 1002 || code == 1003) {
                        JieKouDiaoYongUtils.loginTanKuan(this);
                    } else if (!StringUtil.isEmpty(message)) {
                        ToastUtil.makeShortText(this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 16:
                LogUtils.d("获取钱包充值金额列表：" + json);
                try {
                    JSONObject object = new JSONObject(json);
                    int code1 = object.optInt("code");
                    int type = object.optInt("type");
                    String message1 = object.optString("message");
                    final JSONArray arrays = object.optJSONArray("result");
                    if (code1 == 0) {
                        // An empty result array leaves the grid unset and czje untouched, but the
                        // rule-link handling below still runs.
                        if (arrays.length() != 0) {
                            // The whole reply is parsed again with Gson into typed items; all
                            // check flags start false, so no option appears chosen.
                            CzfxListBean bean = new Gson().fromJson(json, CzfxListBean.class);
                            mRecharges = bean.getResult();
                            for (int i = 0; i < mRecharges.size(); i++) {
                                mRecharges.get(i).setCheck(false);
                            }
                            adapter = new RechargeAmountOptionAdapter(this, mRecharges);
                            gv_Recharge.setAdapter(adapter);

                            // Shows the tip if any option has a nonzero fxje: zero items set it
                            // GONE, and the first nonzero one sets it VISIBLE and stops the loop.
                            // For example, 0, 500, 0 ends VISIBLE, while 0, 0 ends GONE.
                            for (int i = 0; i < mRecharges.size(); i++) {
                                if (String.valueOf(mRecharges.get(i).getFxje()) .equals("0")) {
                                    mTextViewTip.setVisibility(View.GONE);
                                } else {
                                    mTextViewTip.setVisibility(View.VISIBLE);
                                    mTextViewTip.setText(Html.fromHtml(source));
                                    break;
                                }
                            }

                            // Seeds czje from the option at selectPosition, which stays 0; the pay
                            // button later replaces it with the typed text.
                            czje = String.valueOf(mRecharges.get(selectPosition).getCzje());
                        }

                        // The activity-rule link opens the web view; type 1 hides it, types 2 and
                        // 3 set the same listener again, and any other type keeps the link visible
                        // with this listener.
                        tv_recharge_guize.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(RechargeActivity.this, H5WebViewActivity.class);
                                intent.putExtra("H5_url", "");
                                intent.putExtra("tv_title", getString(R.string.str_huodongguize));
                                startActivity(intent);
                            }
                        });

                        if (type == 1) {
                            tv_recharge_guize.setVisibility(View.GONE);
                        } else if (type == 2) {
                            tv_recharge_guize.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(RechargeActivity.this, H5WebViewActivity.class);
                                    intent.putExtra("H5_url", "");
                                    intent.putExtra("tv_title", getString(R.string.str_huodongguize));
                                    startActivity(intent);
                                }
                            });
                        } else if (type == 3) {
                            tv_recharge_guize.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(RechargeActivity.this, H5WebViewActivity.class);
                                    intent.putExtra("H5_url", "");
                                    intent.putExtra("tv_title", getString(R.string.str_huodongguize));
                                    startActivity(intent);
                                }
                            });
                        }
                    } else if (code1 == 1002 || code1 == 1003) {
                        JieKouDiaoYongUtils.loginTanKuan(this);
                    } else {
                        ToastUtil.makeShortText(this, message1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailureHttp(HttpException error, String msg, int requestCode) {
        // After the base handling, this only logs; the request code is not examined.
        super.onFailureHttp(error, msg, requestCode);
        LogUtils.d("充值失败！");
    }

    /**
     * Watcher for the amount field that checks the grid option whose amount equals the typed
     * value.
     */
    private TextWatcher editclick = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            String mStr = mEditextInputJE.getText().toString();
            if (!TextUtils.isEmpty(mStr)) {
                // Above 10000 only a toast is shown and the checks are left as they are; the pay
                // button applies its own limit, refusing 10000 and above.
                if (Double.parseDouble(mStr) > 10000){
                    Toast.makeText(RechargeActivity.this, "缴费金额不能超过10000元", Toast.LENGTH_SHORT).show();
                } else {
                    if (adapter != null) {


                        List<CzfxListBean.DataBean> list = adapter.getmList();

                        for (int i = 0; i < list.size(); i++) {

                            // Compares in yuan: an option of 2000 hundredths matches typed "20" or
                            // "20.0", since both parse to 20.0. Options that don't match are
                            // unchecked and the matching one is checked.
                            if (Double.valueOf(list.get(i).getCzje()) / 100 != Double.parseDouble(mStr)) {

                                if (list.get(i).isCheck()) {
                                    list.get(i).setCheck(false);
                                }
                                adapter.notifyDataSetChanged();

                            } else {
                                list.get(i).setCheck(true);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }

            } else {

                //设置金额为空时，清空充值金额选择
                if (adapter != null) {

                    // An empty field clears every check; this also runs when a grid tap unchecks
                    // an option and empties the field.
                    List<CzfxListBean.DataBean> list = adapter.getmList();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isCheck()) {
                            list.get(i).setCheck(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }

                // The toast appears whenever the field becomes empty, including after a grid
                // option is unchecked.
                Toast.makeText(RechargeActivity.this, "请输入正确的缴费金额", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
