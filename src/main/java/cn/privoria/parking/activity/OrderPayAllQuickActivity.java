/*
 * Shows the payment screen for a batch of parking orders, fetches the discount and coupons that
 * apply to them, and submits payment by WeChat, Alipay, wallet balance or coupons alone. initData
 * turns the fen amount from the intent into the static TotalMoney and requests discount and coupon
 * data. That reply sets zkje and calls getYHQShow, which sums the checked coupons into yhqje,
 * computes the amount due mYFZE and shows or hides the payment options. Confirm then calls pay
 * with a channel number or YHQPaySubmit, and onSuccessHttp handles each reply by its task id. An
 * Alipay order runs the SDK on a worker thread and reports back through handler; the spinner and
 * disabled button set on confirm are restored by the replies, onFailureHttp or that handler.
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
import android.util.Log;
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
import cn.privoria.parking.activity.evevnt.UpdateYHQEvent;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.bean.PayCouponModel;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单支付界面
 */
public class OrderPayAllQuickActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back_order_pay_all;
    private ImageView iv_Pay_Rotate;
    private RelativeLayout rl_QB_money;
    private RelativeLayout rl_WeChat;
    private RelativeLayout rl_AliPay;
    private Button btn_Pay_Sure;
    private CheckBox cb_QB_money_suer;
    private CheckBox cb_WeChat_suer;
    private CheckBox cb_AliPay_suer;
    private TextView tv_yizhifu;//已支付金额

    /**
     * Loaded again on each confirm that actually sends a request, then cleared by whichever
     * callback ends the payment.
     */
    private Animation animation;
    /**
     * Raw JSON array text of the orders, taken from the intent; each request parses it into its
     * own JSONArray, so this string itself never changes.
     */
    private String recordList;
    /**
     * Total in yuan with two decimals, such as "12.34"; it is static, so the instance that last
     * ran initData sets it for every reader, including getYHQShow and the completion screen
     * extras.
     */
    public static String TotalMoney;

    /**
     * Created only when a WeChat order reply arrives, using the appid that the server returned.
     */
    private IWXAPI api;

    private RelativeLayout rl_yhq;//优惠券列表

    private ImageView mImageViewHaveYHQ;//优惠券图标

    private TextView mTextViewNoYHQTS;//优惠券提示

    private TextView mTextViewYHQJE;//优惠券金额

    private TextView mTextViewZKJE;//包月折扣金额

    private TextView mTextViewYFZE;//最终应付金额

    private RelativeLayout mRelativeLayoutZFFS;
    private RelativeLayout rl_zk;//分隔线

    /**
     * Amount due in yuan after coupons and discount, set only by getYHQShow; a value of 0 sends
     * confirm down the coupon-only path.
     */
    private Double mYFZE;
    /**
     * Holds the server's coupon reply, or the copy that arrives with an UpdateYHQEvent; the check
     * flags on its coupons drive both the displayed sum and the coupons that are submitted.
     */
    private PayCouponModel mPayCouponModel;
    /**
     * Both values are in yuan. yhqje is reset on every getYHQShow call; zkje is set only by a
     * discount reply above zero and otherwise keeps its value, which is 0.0 on the first load.
     */
    Double yhqje = 0.0, zkje = 0.0;
    /**
     * Set by getYHQShow. In pay it decides whether the records are rebuilt from the model or sent
     * from recordList, and in YHQPaySubmit whether any coupons are attached.
     */
    private Boolean isHaveYHQ = false;
    /**
     * Serialized model handed to the coupon list; it stays null, and so does the intent extra,
     * until getYHQShow sees at least one coupon.
     */
    private String mPayCouponResponse;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_pay_all_quick;
    }

    @Override
    public void initWindow() {
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy, so updateYHQ receives events for as long
        // as this screen exists.
        EventBus.getDefault().register(this);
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
        rl_yhq = (RelativeLayout) findViewById(R.id.rl_youhuijuan);
        mTextViewZKJE = (TextView) findViewById(R.id.tv_zkje);
        mImageViewHaveYHQ = (ImageView) findViewById(R.id.iv_youhuiquan);
        mTextViewNoYHQTS = (TextView) findViewById(R.id.tv_yhq_tishi);
        mTextViewYHQJE = (TextView) findViewById(R.id.tv_yhq_je);
        mTextViewYFZE = (TextView) findViewById(R.id.tv_yfje);
        mRelativeLayoutZFFS = (RelativeLayout) findViewById(R.id.relatvie_zffs);
        rl_zk = (RelativeLayout) findViewById(R.id.rl_zk);
        // Only the coupon row gets its listener here; the other click targets are wired in
        // setListener.
        rl_yhq.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Amount in fen; a missing extra gives 0, which shows "0.00".
        int allMoney = intent.getIntExtra("AllMoney", 0);
        recordList = intent.getStringExtra("recordList");

        double intMoney = allMoney;
        // Converts fen to yuan: 1234 becomes 12.34, and "%.2f" then gives "12.34".
        intMoney = intMoney / 100;
        String format = String.format("%.2f", intMoney);
        TotalMoney = format;

        tv_yizhifu.setText(format);
        // Runs after TotalMoney is set, because the reply handler reads TotalMoney through
        // getYHQShow.
        getPayCoupon();
    }

    private void getPayCoupon() {
        //获取折扣和可用优惠券
        if (NetWorkUtil.isNetworkConnected(this)) {
            // Request shape is {"parameter": {zffs, zflx, zfzt, zfqd, recordList}}, the same shape
            // that the pay requests use.
            JSONObject mJsonObject = new JSONObject();
            try {
                JSONObject mJasonObjectChild = new JSONObject();
                // Parsed first, so if recordList is not a valid array the exception skips every
                // put and the request is sent with an empty body.
                JSONArray jsonArray = new JSONArray(recordList);
                mJasonObjectChild.put("zffs", 1);
                mJasonObjectChild.put("zflx", 1);
                mJasonObjectChild.put("zfzt", 4);
                mJasonObjectChild.put("zfqd", 1);
                mJasonObjectChild.put("recordList", jsonArray);

                mJsonObject.put("parameter", mJasonObjectChild);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Task id 292 routes the reply to the first case of onSuccessHttp.
            HttpMethod.getDiscountPrice(httpUtils, mJsonObject, this, 292);
        } else {
            // Without a network no request is made, so the discount and coupon rows keep their
            // layout defaults.
            ToastUtil.makeShortText(this, getString(R.string.str_qingjianchawangluo));
        }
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_youhuijuan:
                // Opens the coupon list with the current model as JSON. A changed selection is
                // applied here only when an UpdateYHQEvent arrives in updateYHQ.
                Intent mIntent = new Intent();
                mIntent.setClass(this, PayCouponActivity.class);
                mIntent.putExtra("mPayCouponResponse", mPayCouponResponse);
                startActivity(mIntent);
                break;
            case R.id.iv_back_order_pay_all:
                // Closed through ActivityStack rather than finish() directly.
                ActivityStack.getInstance().finishActivity(this);
                break;
            // The three rows work as one radio group: the tapped row's box is checked and given
            // the green image, and the other two are unchecked with the oval background. Tapping a
            // row that is already selected keeps it selected.
            case R.id.rl_QB_money://钱包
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
                break;
            case R.id.rl_WeChat://微信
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
            case R.id.rl_AliPay://支付宝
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
                //有支付方式时按所选方式支付，应付为0时直接用优惠券提交
                if (mRelativeLayoutZFFS.getVisibility() == View.VISIBLE) {
                    if (cb_WeChat_suer.isChecked()) {
                        // Returns before the spinner starts, so the button stays usable when
                        // WeChat is missing.
                        if (!isWeixinAvilible(this)) {
                            ToastUtil.makeShortText(this, "请先安装微信或者选择其他支付方式");
                            return;
                        }
                        // Channel numbers 1, 2 and 5 become task ids 7, 6 and 17 inside pay. Row
                        // taps keep only one box checked, so normally only one request goes out.
                        pay(1);
                    }
                    if (cb_AliPay_suer.isChecked()) {
                        pay(2);
                    }
                    if (cb_QB_money_suer.isChecked()) {
                        pay(5);
                    }
                } else {
                    YHQPaySubmit(mPayCouponModel);
                }
                // No request goes out when no box is checked or there is no network, so the
                // spinner is not started then. The replies, the failure callback and the Alipay
                // handler restore the button.
                if (!NetWorkUtil.isNetworkConnected(this) || mRelativeLayoutZFFS.getVisibility() == View.VISIBLE && !cb_WeChat_suer.isChecked() && !cb_AliPay_suer.isChecked() && !cb_QB_money_suer.isChecked()) {
                    return;
                }
                // The spinner and the disabled button block a second submit while a request is
                // pending.
                animation = AnimationUtils.loadAnimation(OrderPayAllQuickActivity.this, R.anim.loading);
                LinearInterpolator lin = new LinearInterpolator();
                animation.setInterpolator(lin);
                iv_Pay_Rotate.startAnimation(animation);
                iv_Pay_Rotate.setVisibility(View.VISIBLE);
                btn_Pay_Sure.setText("");
                btn_Pay_Sure.setEnabled(false);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateYHQ(UpdateYHQEvent event) {
        mPayCouponModel = event.getmPayCouponModel();
        // false keeps the check flags that the user chose on the coupon list; zkje is left as it
        // is, because the discount is not fetched again.
        getYHQShow(event.getmPayCouponModel(), false);
    }

    @Override
    public void onSuccessHttp(String result, int taskId) {
        // The base class sees the reply before it is handled here.
        super.onSuccessHttp(result, taskId);
        switch (taskId) {
            case 292://优惠券初始化
                Log.e("coupon---->",result);
                try {
                    JSONObject mJsonObject = new JSONObject(result);
                    int code = mJsonObject.optInt("code");
                    String result1 = mJsonObject.optString("result");
                    String mesage = mJsonObject.optString("message");
                    if (code == 0) {
                        // Gson parses the whole reply, not only its result field, into the model.
                        PayCouponModel mPayCoupon = new Gson().fromJson(result, new TypeToken<PayCouponModel>() {
                        }.getType());
                        mPayCouponModel = mPayCoupon;
                        // The discount arrives in fen; only a value above zero shows the discount
                        // row.
                        if (mPayCouponModel != null && mPayCouponModel.getResult() != null && mPayCouponModel.getResult().getDiscountPrice() > 0) {
                            rl_zk.setVisibility(View.VISIBLE);
                            // The string round trips only convert to double; for example, 250 fen
                            // becomes zkje 2.5, shown as "￥2.50".
                            zkje = (Double.parseDouble("" + Double.valueOf(Double.parseDouble(""+ mPayCouponModel.getResult().getDiscountPrice()))/100));
                            String format = String.format("%.2f",zkje);
                            mTextViewZKJE.setText("￥" + format);
                        } else {
                            rl_zk.setVisibility(View.GONE);
                        }
                        // true checks every coupon, so the first view applies all available
                        // coupons.
                        getYHQShow(mPayCouponModel, true);
                    } else {
                        // On an error code only a toast appears; zkje, the coupon rows and the
                        // payment section keep their previous state.
                        ToastUtil.show(this, mesage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 6:
                LogUtils.d("支付宝支付成功：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    String result1 = jsonObject.optString("result");
                    String mesage = jsonObject.optString("message");
                    if (code == 0) {
                        // On success the result field is the order string for the Alipay SDK. The
                        // spinner stays on until handler receives the SDK result.
                        AlipayV(result1);
                    } else {
                        // Restores the button that the confirm click disabled, so the user can
                        // retry.
                        iv_Pay_Rotate.clearAnimation();
                        iv_Pay_Rotate.setVisibility(View.GONE);
                        btn_Pay_Sure.setText("确认支付");
                        btn_Pay_Sure.setEnabled(true);
                        ToastUtil.show(this, mesage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 7:
                LogUtils.d("微信支付成功：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Constant.WX_PAY_BACK_TYPE = 5;  //标记微信支付回调来自本界面
                    int code = jsonObject.optInt("code");
                    String result1 = jsonObject.optString("result");
                    String mesage = jsonObject.optString("message");
                    // Restored before WeChat is launched, because the payment outcome is reported
                    // elsewhere and never comes back through this case.
                    iv_Pay_Rotate.clearAnimation();
                    iv_Pay_Rotate.setVisibility(View.GONE);
                    btn_Pay_Sure.setText("确认支付");
                    btn_Pay_Sure.setEnabled(true);
                    if (code == 0) {
                        // Here the result field is read as an object of signing fields, unlike the
                        // Alipay case, where it is a plain string.
                        JSONObject jsonObject2 = jsonObject.optJSONObject("result");

                        api = WXAPIFactory.createWXAPI(this, jsonObject2.optString("appid"));
                        PayReq request = new PayReq();
                        request.appId = jsonObject2.optString("appid");
                        request.partnerId = jsonObject2.optString("partnerid");
                        request.prepayId = jsonObject2.optString("prepayid");
                        request.nonceStr = jsonObject2.optString("noncestr");
                        request.timeStamp = jsonObject2.optString("timestamp");
                        request.packageValue = jsonObject2.optString("package");
                        request.sign = jsonObject2.optString("sign");
                        // The app is registered under the returned appid before the request is
                        // sent to WeChat.
                        api.registerApp(jsonObject2.optString("appid"));
                        api.sendReq(request);
                    } else {
                        ToastUtil.show(this, mesage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 17:
                LogUtils.d("钱包支付成功：" + result);
                iv_Pay_Rotate.clearAnimation();
                iv_Pay_Rotate.setVisibility(View.GONE);
                btn_Pay_Sure.setText("确认支付");
                btn_Pay_Sure.setEnabled(true);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    String result1 = jsonObject.optString("result");
                    String mesage = jsonObject.optString("message");
                    if (code == 0) {
                        // The server's result field becomes PayTime, and TotalMoney is the amount
                        // before coupons and discount.
                        Intent intent = new Intent(this, PayCompleteActivity.class);
                        intent.putExtra("TotalMoney", TotalMoney);
                        intent.putExtra("PayTime", jsonObject.optString("result"));
                        intent.putExtra("PayType", "1");
                        startActivity(intent);
                        finish();
                    } else if (code == 8005) {
                        showAlertDialog();
                    } else {
                        ToastUtil.show(this, mesage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 293:
                iv_Pay_Rotate.clearAnimation();
                iv_Pay_Rotate.setVisibility(View.GONE);
                btn_Pay_Sure.setText("确认支付");
                btn_Pay_Sure.setEnabled(true);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    String result1 = jsonObject.optString("result");
                    String mesage = jsonObject.optString("message");
                    if (code == 0) {
                        Intent intent = new Intent(this, PayCompleteActivity.class);
                        // This reply only follows YHQPaySubmit, which is reached when mYFZE is 0,
                        // so the completion screen shows "0.00".
                        intent.putExtra("TotalMoney", String.format("%.2f",mYFZE));
                        intent.putExtra("PayTime", jsonObject.optString("result"));
                        intent.putExtra("PayType", "1");
                        startActivity(intent);
                        finish();
                    } else if (code == 8005) {
                        showAlertDialog();
                    } else {
                        ToastUtil.show(this, mesage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    //   scrren 为 true 时默认勾选全部优惠券，false 时按已勾选的优惠券计算
    public void getYHQShow(PayCouponModel mPayCoupon, boolean scrren) {
        /**
         * 优惠券 折扣 取值判断
         */
        yhqje = 0.0;
        // Also stores the model, so callers that pass in a new model update the shared state here.
        mPayCouponModel = mPayCoupon;
        // With no coupons, the amount label and mPayCouponResponse keep their earlier values, and
        // yhqje counts as 0 in the amount due.
        if (mPayCoupon == null || mPayCoupon.getResult().getCouponOrderRelation() == null || mPayCoupon.getResult().getCouponOrderRelation().size() <= 0) {
            isHaveYHQ = false;
            mImageViewHaveYHQ.setImageResource(R.mipmap.icon_coupon_empty);
            mTextViewNoYHQTS.setVisibility(View.VISIBLE);
        } else {
            isHaveYHQ = true;
            mImageViewHaveYHQ.setImageResource(R.mipmap.have_yhq);
            mTextViewNoYHQTS.setVisibility(View.GONE);
            // Coupon amounts are in fen. With scrren true, coupons of 500 and 300 are all checked
            // and sum to 8.00; with false, only the coupons already checked are counted.
            for (PayCouponModel.ResultBean.CouponOrderRelationBean info : mPayCoupon.getResult().getCouponOrderRelation()) {
                if (scrren) {
                    info.getParkingUserCouponVo().setCheck(true);
                    Double data = Double.parseDouble(""+ (Double.valueOf(Double.parseDouble(""+ info.getParkingUserCouponVo().getCouponAmount()))/ 100.0));
                    yhqje += data;
                } else {
                    if (info.getParkingUserCouponVo().isCheck()) {
                        Double data = Double.parseDouble(""+ (Double.valueOf(Double.parseDouble(""+ info.getParkingUserCouponVo().getCouponAmount()))/ 100.0));
                        yhqje += data;
                    }
                }
            }
            String format = String.format("%.2f",yhqje);
            mTextViewYHQJE.setText("￥" + format);
            Gson mGson = new Gson();
            // Serialized after the check flags are set, so the coupon list opens with the
            // selection shown here.
            mPayCouponResponse = mGson.toJson(mPayCoupon);
        }
        /**
         * 应付总金额
         */
        mYFZE = Double.valueOf(Math.max(0, Math.round((Double.parseDouble(TotalMoney) - yhqje - zkje) * 100) / 100.0));
        String format = String.format("%.2f",mYFZE);
        mTextViewYFZE.setText("￥" + format);
        // mYFZE is rounded to the fen and never below 0, so when coupons and discount cover the
        // total it is exactly 0, which hides the payment options and routes confirm to the
        // coupon-only submit.
        if (mYFZE == 0) {
            mRelativeLayoutZFFS.setVisibility(View.GONE);
        } else {
            mRelativeLayoutZFFS.setVisibility(View.VISIBLE);
        }
    }

    //1 微信支付 2 支付宝支付 5余额支付共用
    public void pay(int type_pay) {
        if (NetWorkUtil.isNetworkConnected(this)) {
            JSONArray jsonArray = null;
            JSONObject mJsonObject = new JSONObject();
            try {
                // With coupons, the records are rebuilt from the server model; otherwise the
                // original recordList is sent unchanged.
                if (isHaveYHQ) {
                    jsonArray = new JSONArray();
                    // For each record, the coupon relation with the same ddid sets the record's
                    // use flag from that coupon's check state. A record with no matching relation
                    // keeps whatever flag it already had.
                    for (int i = 0; i < mPayCouponModel.getResult().getRecordList().size(); i++) {
                        /**
                         * 判断是否使用优惠券
                         */
                        for (int j = 0; j < mPayCouponModel.getResult().getCouponOrderRelation().size(); j++) {
                            if (mPayCouponModel.getResult().getRecordList().get(i).getDdid().equals(mPayCouponModel.getResult().getCouponOrderRelation().get(j).getDdid())) {
                                if (mPayCouponModel.getResult().getCouponOrderRelation().get(j).getParkingUserCouponVo().isCheck()) {
                                    mPayCouponModel.getResult().getRecordList().get(i).setUseCopuon(true);
                                } else {
                                    mPayCouponModel.getResult().getRecordList().get(i).setUseCopuon(false);
                                }
                            }
                        }
                    }
                    for (int i = 0; i < mPayCouponModel.getResult().getRecordList().size(); i++) {
                        JSONObject mJsonObject2 = new JSONObject();
                        mJsonObject2.put("ddid", mPayCouponModel.getResult().getRecordList().get(i).getDdid());
                        mJsonObject2.put("rwsj", mPayCouponModel.getResult().getRecordList().get(i).getRwsj());
                        // The coupon money and number sent here come from the record itself, and a
                        // record that uses no coupon gets empty strings for both.
                        if (mPayCouponModel.getResult().getRecordList().get(i).isUseCopuon()) {
                            mJsonObject2.put("couponMoney", mPayCouponModel.getResult().getRecordList().get(i).getCouponMoney());
                            mJsonObject2.put("couponNumber", mPayCouponModel.getResult().getRecordList().get(i).getCouponNumber());
                        } else {
                            mJsonObject2.put("couponMoney", "");
                            mJsonObject2.put("couponNumber", "");
                        }
                        jsonArray.put(mJsonObject2);
                    }
                } else {
                    jsonArray = new JSONArray(recordList);
                }
                JSONObject mJsonObjectChild = new JSONObject();
                mJsonObjectChild.put("zffs", 1);
                mJsonObjectChild.put("zflx", 1);
                mJsonObjectChild.put("zfzt", 4);
                // The channel number chosen on confirm is sent as zfqd; the other three fields are
                // fixed.
                mJsonObjectChild.put("zfqd", type_pay);
                mJsonObjectChild.put("recordList", jsonArray);
                mJsonObject.put("parameter", mJsonObjectChild);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The task id lets onSuccessHttp tell the replies apart: 7 for WeChat, 6 for Alipay,
            // 17 for wallet. Any other type_pay builds the body but sends nothing.
            switch (type_pay) {
                case 1:
                    HttpMethod.MonyPay(httpUtils, mJsonObject, this, 7);
                    break;
                case 2:
                    HttpMethod.MonyPay(httpUtils, mJsonObject, this, 6);
                    break;
                case 5:
                    HttpMethod.MonyPay(httpUtils, mJsonObject, this, 17);
                    break;
            }
        } else {
            // Without a network no request goes out, and the confirm handler also skips the
            // spinner.
            ToastUtil.makeShortText(this, getString(R.string.str_qingjianchawangluo));
        }
    }

    //余额支付
    public void singlePayconfig() {
        // Sends the same wallet request as pay(5) but never attaches coupons; its reply is handled
        // under task id 17.
        if (NetWorkUtil.isNetworkConnected(this)) {
            JSONObject mJsonObject = new JSONObject();
            try {
                JSONObject mJsonObjectChild = new JSONObject();
                JSONArray jsonArray = new JSONArray(recordList);
                mJsonObjectChild.put("zffs", 1);
                mJsonObjectChild.put("zflx", 1);
                mJsonObjectChild.put("zfzt", 4);
                mJsonObjectChild.put("zfqd", 5);
                mJsonObjectChild.put("recordList", jsonArray);
                mJsonObject.put("parameter", mJsonObjectChild);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpMethod.MonyPay(httpUtils, mJsonObject, this, 17);
        } else {
            ToastUtil.makeShortText(this, getString(R.string.str_qingjianchawangluo));
        }
    }

    /**
     * 包月+优惠券 支付
     */
    private void YHQPaySubmit(PayCouponModel mPayCouponModel) {
        /**
         * 判断是否使用优惠券
         */
        if (NetWorkUtil.isNetworkConnected(this)) {
            JSONObject mJsonObject = new JSONObject();
            try {
                // A fresh parse, so putting coupon fields into it leaves recordList untouched.
                JSONArray mArray = new JSONArray(recordList);
                // Each checked coupon goes on the record of its own order (matched by ddid). With
                // no coupons (isHaveYHQ false) the records go out as they are.
                for (int i = 0; isHaveYHQ && i < mPayCouponModel.getResult().getCouponOrderRelation().size(); i++) {
                    for (int j = 0; j < mArray.length(); j++) {
                        JSONObject mJsonObject2 = mArray.getJSONObject(j);
                        // The record's ddid is read with optLong, which gives 0 when the field is
                        // absent, and it is compared with the relation's ddid through equals.
                        if (mPayCouponModel.getResult().getCouponOrderRelation().get(i).getParkingUserCouponVo().isCheck() && mPayCouponModel.getResult().getCouponOrderRelation().get(i).getDdid().equals(mJsonObject2.optLong("ddid"))) {
                            // Unlike pay, the amount and number here come from the coupon object,
                            // and the amount is passed through in fen.
                            mJsonObject2.put("couponMoney",mPayCouponModel.getResult().getCouponOrderRelation().get(i).getParkingUserCouponVo().getCouponAmount());
                            mJsonObject2.put("couponNumber", mPayCouponModel.getResult().getCouponOrderRelation().get(i).getParkingUserCouponVo().getCouponNo());
                        }
                    }
                }
                JSONObject mJsonObjectChild = new JSONObject();
                mJsonObjectChild.put("zffs", 1);
                mJsonObjectChild.put("zflx", 1);
                mJsonObjectChild.put("zfzt", 4);
                // The coupon-only channel sends 11 as zfqd, and its reply comes back under task id
                // 293.
                mJsonObjectChild.put("zfqd", 11);
                mJsonObjectChild.put("recordList", mArray);
                mJsonObject.put("parameter", mJsonObjectChild);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpMethod.MonyPay(httpUtils, mJsonObject, this, 293);
        } else {
            ToastUtil.makeShortText(this, getString(R.string.str_qingjianchawangluo));
        }
    }


    /*支付宝支付*/
    public void AliPaySubmit() {
    }

    @Override
    public void onFailureHttp(HttpException error, String msg, int taskId) {
        // Restores the button for every task id, including the coupon lookup, which never disabled
        // it.
        super.onFailureHttp(error, msg, taskId);
        iv_Pay_Rotate.clearAnimation();
        iv_Pay_Rotate.setVisibility(View.GONE);
        btn_Pay_Sure.setText("确认支付");
        btn_Pay_Sure.setEnabled(true);
    }


    // 判断是否安装了微信
    public boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Lists the installed packages and reports true as soon as one is named com.tencent.mm;
        // with a null list it returns false.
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

    //余额不足提示
    public void showAlertDialog() {
        //Builder后创建
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .create();
        //转换布局

        View view = getLayoutInflater().inflate(R.layout.dialog_myorder, null);

        dialog.show();
        //否则无法显示 布局
        dialog.setContentView(view);
        // Both views come from dialog_myorder. Cancel only closes the dialog.
        TextView tv_Cancle = (TextView) view.findViewById(R.id.tv_Cancle);
        TextView tv_Sure = (TextView) view.findViewById(R.id.tv_Sure);
        tv_Cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_Sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the recharge screen and leaves this one open, so the user can pay again
                // after topping up.
                Intent intent = new Intent(OrderPayAllQuickActivity.this, RechargeActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    /**
     * Created while the activity is constructed on the main thread, so it binds to the main
     * looper, and the Alipay result is handled on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 3 is the what value that AlipayV posts.
                case 3:
                    /** 获取交易状态码 */
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    LogUtils.d("resultInfo is:" + payResult.getResult());
                    String resultStatus = payResult.getResultStatus();
                    LogUtils.d("resultStatus is:" + resultStatus);
                    // Only status "9000" is treated as success; any other status restores the
                    // button and shows a failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.makeShortText(OrderPayAllQuickActivity.this, "支付成功");
                        Intent intent = new Intent(OrderPayAllQuickActivity.this, PayCompleteActivity.class);
                        // The Alipay path has no server payment time, so PayTime is the device's
                        // current time, and PayType is "3" where the other paths send "1".
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
                        String str = formatter.format(curDate);
                        intent.putExtra("TotalMoney", TotalMoney);
                        intent.putExtra("PayTime", str);
                        intent.putExtra("PayType", "3");
                        startActivity(intent);
                        // The screen is closed through ActivityStack before its button state is
                        // reset.
                        ActivityStack.getInstance().finishActivity(OrderPayAllQuickActivity.this);
                        iv_Pay_Rotate.clearAnimation();
                        iv_Pay_Rotate.setVisibility(View.GONE);
                        btn_Pay_Sure.setText("确认支付");
                        btn_Pay_Sure.setEnabled(true);
                    } else {
                        iv_Pay_Rotate.clearAnimation();
                        iv_Pay_Rotate.setVisibility(View.GONE);
                        btn_Pay_Sure.setText("确认支付");
                        btn_Pay_Sure.setEnabled(true);
                        ToastUtil.makeShortText(OrderPayAllQuickActivity.this, "支付失败");
                    }
                    break;
            }
        }
    };

    /**
     * 调起支付宝支付
     */
    private void AlipayV(final String orderInfo) {
        // payV2 blocks until the user finishes in the Alipay SDK, so it runs on a new thread
        // instead of the UI thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(OrderPayAllQuickActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 3;
                msg.obj = result;
                // The result map goes to handler, because views can only be touched on the main
                // thread.
                handler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in initView, so events stop reaching this screen once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
