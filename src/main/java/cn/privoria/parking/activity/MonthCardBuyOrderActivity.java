/*
 * Shows a parking card passed in the launching intent, loads the user's cars into a horizontal
 * single-choice list, and lets the user pay for the card for the selected car through a wallet,
 * WeChat or Alipay dialog. initData fills the card text and requests the car list. The dialog's
 * confirm button posts an order with a request code that matches the payment channel, and
 * onSuccessHttp routes each reply by that code. The dialog's spinner and pay button are kept in
 * fields so the reply, failure and Alipay result handlers can reset them. Payment success opens
 * PayCompleteActivity, and an intent later delivered with result 0 through onNewIntent is passed
 * to ActivityStack's finishActivity.
 */
package cn.privoria.parking.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.privoria.parking.R;
import cn.privoria.parking.adapter.MonthCardBindingCarAdapter;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.bean.MyCarBean;
import cn.privoria.parking.bean.ParkingCardBean;
import cn.privoria.parking.customview.CardPayDialog;
import cn.privoria.parking.http.Constant;
import cn.privoria.parking.http.HttpMethod;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.GsonUtil;
import cn.privoria.parking.utils.JieKouDiaoYongUtils;
import cn.privoria.parking.utils.LogUtils;
import cn.privoria.parking.utils.NetWorkUtil;
import cn.privoria.parking.utils.SPUtil;
import cn.privoria.parking.utils.StatusBarUtil;
import cn.privoria.parking.utils.StringUtil;
import cn.privoria.parking.utils.ToastUtil;
import cn.privoria.parking.utils.alipayutils.PayResult;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.lidroid.xutils.exception.HttpException;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 月卡购买订单页面
 */

public class MonthCardBuyOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Value of Message.what that tags the Alipay result posted from the payment thread to the
     * handler below; it is the only case the handler acts on.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Card being bought, read from the "cardRecord" extra in initData; its id, renewal flag and
     * actual price feed both the order body and the amounts shown.
     */
    private ParkingCardBean.ResultBean.RecordsBean cardRecord;
    /**
     * 返回的轿车的集合
     */
    private List<MyCarBean.ResultBean> carResults = new ArrayList<>();
    private MonthCardBindingCarAdapter cardBindingCarAdapter;
    private Button btnBuy;
    private TextView tvCardNameDetail;
    private TextView tvAvailableCarType;
    private TextView tvAvailableParkingLot;
    private TextView tvCardDuration;
    private TextView tvOriginalPrice;
    private TextView tvPrice;
    private TextView tvCardActivationTime;
    /**
     * 当前的报价
     */
    public static String TotalMoney;

    private RecyclerView rvBindingCar;
    /**
     * Loaded anew on each confirm tap that sends an order.
     */
    private Animation animation;
    /**
     * ivCardPayRotate and btnPay belong to the pay dialog's layout and are assigned only when
     * showGoPayDialog runs; the HTTP callbacks and the Alipay handler use them to stop the spinner
     * and re-enable paying.
     */
    private ImageView ivCardPayRotate;
    private Button btnPay;
    private RelativeLayout back;

    @Override
    public void initWindow() {
        StatusBarUtil.setColor(this, Color.WHITE, 0);
// 设置状态栏的文字颜色为灰色
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initView() {
        back = (RelativeLayout) findViewById(R.id.back);
        rvBindingCar = findViewById(R.id.rv_binding_car);
        tvCardNameDetail = findViewById(R.id.tv_card_name_detail);
        tvAvailableCarType = findViewById(R.id.tv_available_car_type);
        tvAvailableParkingLot = findViewById(R.id.tv_available_parking_lot);
        tvCardDuration = findViewById(R.id.tv_card_duration);
        tvCardActivationTime = findViewById(R.id.tv_card_activation_time);
        tvOriginalPrice = findViewById(R.id.tv_original_price);
        tvPrice = findViewById(R.id.tv_price);
        btnBuy = findViewById(R.id.btn_buy);
    }

    @Override
    public void initData() {
        // When the extra is missing this is null, the card labels keep their layout text, and the
        // list setup and car request below still run.
        cardRecord = (ParkingCardBean.ResultBean.RecordsBean) getIntent().getSerializableExtra("cardRecord");

        if (cardRecord != null) {
            // Uses convertFentoYuanWithout, the same conversion used for the dialog amount and the
            // PayCompleteActivity extra, while the two price labels use convertFentoYuan.
            TotalMoney = StringUtil.convertFentoYuanWithout(cardRecord.getActualPrice());
            //给原价添加一个中划线
            tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tvOriginalPrice.setText(StringUtil.convertFentoYuan(cardRecord.getPriceTag().intValue()));
            tvPrice.setText(StringUtil.convertFentoYuan(cardRecord.getActualPrice().intValue()));
            tvCardNameDetail.setText("停车卡名称：" + cardRecord.getCardName());
            // An activateWay of 1 shows the renewal label; any other value shows the scheduled
            // label.
            tvCardActivationTime.setText("停车卡激活方式：" + (cardRecord.getActivateWay().intValue() == 1 ? "续费激活" : "定时激活"));
            tvAvailableCarType.setText("可用车辆类型：" + StringUtil.convertVehicleType(cardRecord.getVehicleType().intValue()));
            tvCardDuration.setText("停车卡时长：" + cardRecord.getCardDuration() + "天");
            tvAvailableParkingLot.setText("可用车场：" + cardRecord.getAreaName());
        }
        //设置rv的适配器
        setAdapter();
        // The adapter must exist before this request, because the handler for reply code 25 fills
        // it.
        getCarList();
    }

    @Override
    public void setListener() {
        back.setOnClickListener(this);
        btnBuy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Buy builds a fresh pay dialog on each tap, which rebinds the spinner and pay button
        // fields to that dialog's views.
        switch (v.getId()) {
            case R.id.back:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.btn_buy:
                showGoPayDialog();
                break;
        }
    }

    /**
     * Builds the horizontal car list and makes a tap on an item's rl_month_card_bind_car view
     * select that car alone.
     */
    private void setAdapter() {
        //横向，列表
        LinearLayoutManager manager = new LinearLayoutManager(MonthCardBuyOrderActivity.this, RecyclerView.HORIZONTAL, false);
        cardBindingCarAdapter = new MonthCardBindingCarAdapter(R.layout.item_month_card_bind_car);
        rvBindingCar.setLayoutManager(manager);
        rvBindingCar.setAdapter(cardBindingCarAdapter);
        //添加点击事件相应者
        cardBindingCarAdapter.addChildClickViewIds(R.id.rl_month_card_bind_car);
        cardBindingCarAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rl_month_card_bind_car:
                        // Marks the tapped position and clears every other, so at most one car is
                        // selected. With three cars and a tap on position 1, the flags become
                        // false, true, false.
                        for (int i = 0; i < carResults.size(); i++) {
                            if (i == position) {
                                carResults.get(i).setSelect(true);
                            } else {
                                carResults.get(i).setSelect(false);
                            }
                        }
                        // Full refresh so every row redraws its selection state, not just the
                        // tapped one.
                        cardBindingCarAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    /**
     * 获取我的车辆列表
     */
    private void getCarList() {
        //联网判断
        if (NetWorkUtil.isNetworkConnected(MonthCardBuyOrderActivity.this)) {
            // Empty request body; request code 25 tags the reply so onSuccessHttp and
            // onFailureHttp can tell it apart from the payment replies.
            JSONObject jsonObject = new JSONObject();
            HttpMethod.AppUsergetCarLists(httpUtils, jsonObject, MonthCardBuyOrderActivity.this, 25);
        } else {
            // Offline, only a toast is shown; carResults stays empty, so a later payment finds no
            // selected car and shows the not-selected toast.
            ToastUtil.makeShortText(MonthCardBuyOrderActivity.this, getString(R.string.str_qingjianchawangluo));
        }
    }

    /**
     * 停车卡购买
     */
    private void postBuyMonthCardData(String hphm, String hpzl_mc, int payChannel, int code) {
        //联网判断
        if (NetWorkUtil.isNetworkConnected(MonthCardBuyOrderActivity.this)) {
            JSONObject jsonObject = new JSONObject();
            try {
                // A JSONException while filling the body is only printed, and the request below is
                // still sent with whatever was put so far.
                JSONObject parameter = new JSONObject();
                parameter.put("categoryId", cardRecord.getId());
                parameter.put("renewalBuy", cardRecord.getRenewalBuy());
                //获取用户的id
                parameter.put("userId", SPUtil.getLongData("id", 0L));
                // hpzl_mc is sent as carColor and hphm as plateNamber; the pay button passes the
                // selected car's getCpys and getHphm.
                parameter.put("carColor", hpzl_mc);
                parameter.put("plateNamber", hphm);
                //账户余额对应
                parameter.put("zffs", 1);
                // payChannel comes from the caller: 5 from the wallet branch, 1 from the WeChat
                // branch, 2 from the Alipay branch.
                parameter.put("zfqd", payChannel);
                //待支付订单
                parameter.put("zfzt", 6);
                //月卡类型、
                parameter.put("zflx", 1);
                jsonObject.put("parameter", parameter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // code is handed back to onSuccessHttp or onFailureHttp: 87 for the wallet, 89 for
            // WeChat and 96 for Alipay.
            HttpMethod.postMonthCardZhiFuData(httpUtils, jsonObject, MonthCardBuyOrderActivity.this, code);
        } else {
            ToastUtil.makeShortText(MonthCardBuyOrderActivity.this, getString(R.string.str_qingjianchawangluo));
        }
    }


    @Override
    public void onSuccessHttp(String result, int code) {
        super.onSuccessHttp(result, code);
        // Routes by request code; codes with no case here get only the superclass handling.
        switch (code) {
            case 25:
                //获取车辆列表成功
                LogUtils.d("我的车辆列表：" + result);
                MyCarBean myCarBean = null;
                try {
                    // Any exception while parsing or handling this reply is caught and only
                    // printed.
                    myCarBean = GsonUtil.GsonToBean(result, MyCarBean.class);
                    if (myCarBean.getCode() == 0) {
                        // Replaces the field's list with the server's, so later selection taps and
                        // the pay button read this list.
                        carResults = myCarBean.getResult();
                        if (carResults.size() != 0) {
                            for (int i = 0; i < carResults.size(); i++) {
                                // Preselects only the first car whose rzzt equals "3"; if none
                                // matches, nothing is selected and the user must tap a car before
                                // paying.
                                if (carResults.get(i).getRzzt().equals("3")) {
                                    carResults.get(i).setSelect(true);
                                    break;
                                }
                            }
                            cardBindingCarAdapter.setList(carResults);
                        } else {
                            // Clearing the list and then setting the empty view shows the
                            // empty-car layout.
                            cardBindingCarAdapter.setList(null);
                            //设置空布局
                            cardBindingCarAdapter.setEmptyView(R.layout.layout_empty_car);
                        }
                    } else if (myCarBean.getCode() == 3001) {
                        // Code 3001 is treated the same as an empty list.
                        cardBindingCarAdapter.setList(null);
                        //设置空布局
                        cardBindingCarAdapter.setEmptyView(R.layout.layout_empty_car);
                    } else if (myCarBean.getCode() == 1002 || myCarBean.getCode() == 1003) {
                        // Codes 1002 and 1003 go to loginTanKuan, here and in each payment case
                        // below.
                        JieKouDiaoYongUtils.loginTanKuan(MonthCardBuyOrderActivity.this);
                    } else {
                        ToastUtil.makeShortText(MonthCardBuyOrderActivity.this, myCarBean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 87:
                // Wallet reply: the spinner stops and the button is restored before parsing,
                // whatever the outcome.
                ivCardPayRotate.clearAnimation();
                ivCardPayRotate.setVisibility(View.GONE);
                btnPay.setText(R.string.str_lijigoumai);
                btnPay.setEnabled(true);
                //钱包支付
                LogUtils.d("钱包支付月卡成功：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code1 = jsonObject.optInt("code");
                    String result1 = jsonObject.optString("result");
                    String message = jsonObject.optString("message");
                    if (code1 == 0) {
                        //支付成功
                        Intent intent = new Intent(MonthCardBuyOrderActivity.this, PayCompleteActivity.class);
                        // Pay time is the device clock when the reply arrives; the amount is the
                        // card's actual price, and PayType "1" differs from the "3" that the
                        // Alipay handler sends.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        long time = System.currentTimeMillis();
                        String format = simpleDateFormat.format(new Date(time));
                        intent.putExtra("TotalMoney", StringUtil.convertFentoYuanWithout(cardRecord.getActualPrice().intValue()));
                        intent.putExtra("PayTime", format);
                        intent.putExtra("PayType", "1");
                        startActivity(intent);
                    } else if (code1 == 1002 || code1 == 1003) {
                        JieKouDiaoYongUtils.loginTanKuan(MonthCardBuyOrderActivity.this);
                    } else {
                        if (!StringUtil.isEmpty(message)) {
                            ToastUtil.makeShortText(MonthCardBuyOrderActivity.this, message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 89:
                //微信支付
                LogUtils.d("微信购买月卡成功：" + result);
                // WeChat reply: the UI is reset at once, since this screen only hands the request
                // to the WeChat SDK and does not wait for the payment here.
                ivCardPayRotate.clearAnimation();
                ivCardPayRotate.setVisibility(View.GONE);
                btnPay.setText(R.string.str_lijigoumai);
                btnPay.setEnabled(true);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code1 = jsonObject.optInt("code");
                    String message = jsonObject.optString("message");
                    if (code1 == 0) {
                        // result must be a JSON object holding a pay_result object, whose fields
                        // are copied one by one into the PayReq below.
                        JSONObject resultObj = jsonObject.optJSONObject("result");
                        JSONObject pay_result = resultObj.optJSONObject("pay_result");
                        //判断微信是否是调起的单次停车支付
                        Constant.WX_PAY_BACK_TYPE = 3;
                        //注册微信支付的变量
                        IWXAPI wxAPI = WXAPIFactory.createWXAPI(this, pay_result.optString("appid"));
                        PayReq request = new PayReq();
                        request.appId = pay_result.optString("appid");
                        request.partnerId = pay_result.optString("partnerid");
                        request.prepayId = pay_result.optString("prepayid");
                        request.nonceStr = pay_result.optString("noncestr");
                        request.timeStamp = pay_result.optString("timestamp");
                        request.packageValue = pay_result.optString("package");
                        request.sign = pay_result.optString("sign");
                        // The app is registered with the same appid taken from pay_result before
                        // sendReq.
                        wxAPI.registerApp(pay_result.optString("appid"));
                        wxAPI.sendReq(request);
                    } else if (code1 == 1002 || code1 == 1003) {
                        JieKouDiaoYongUtils.loginTanKuan(this);
                    } else {
                        if (!StringUtil.isEmpty(message)) {
                            ToastUtil.makeShortText(this, message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 96:
                //支付宝支付
                LogUtils.d("支付宝购买月卡成功：" + result);
                try {
                    // Alipay reply: unlike the other channels, the spinner keeps running on
                    // success until the Alipay handler reports; it is reset here only on a
                    // non-success, non-login code or a parse failure.
                    JSONObject jsonObject = new JSONObject(result);
                    int code1 = jsonObject.optInt("code");
                    String message = jsonObject.optString("message");
                    if (code1 == 0) {
                        // result is re-parsed from its string form, and its pay_result string is
                        // the order info passed to the Alipay SDK.
                        JSONObject results = new JSONObject(jsonObject.optString("result"));
                        String pay_result = results.optString("pay_result");
                        //调起支付宝
                        AlipayV(pay_result);
                    } else if (code1 == 1002 || code1 == 1003) {
                        JieKouDiaoYongUtils.loginTanKuan(MonthCardBuyOrderActivity.this);
                    } else {
                        if (!StringUtil.isEmpty(message)) {
                            ToastUtil.makeShortText(MonthCardBuyOrderActivity.this, message);
                        }
                        ivCardPayRotate.clearAnimation();
                        ivCardPayRotate.setVisibility(View.GONE);
                        btnPay.setText(R.string.str_lijigoumai);
                        btnPay.setEnabled(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ivCardPayRotate.clearAnimation();
                    ivCardPayRotate.setVisibility(View.GONE);
                    btnPay.setText(R.string.str_lijigoumai);
                    btnPay.setEnabled(true);
                }

                break;
        }
    }

    @Override
    public void onFailureHttp(HttpException error, String msg, int code) {
        super.onFailureHttp(error, msg, code);
        LogUtils.d("获取失败");
        // A failed car-list request (25) leaves the pay UI alone; any other failed request resets
        // the spinner and button.
        if (code != 25) {
            ivCardPayRotate.clearAnimation();
            ivCardPayRotate.setVisibility(View.GONE);
            btnPay.setText(R.string.str_lijigoumai);
            btnPay.setEnabled(true);
        }
    }


    /**
     * dialog弹框定义
     */
    private void showGoPayDialog() {
        // Each call creates a new dialog and points ivCardPayRotate and btnPay at its views,
        // replacing any earlier dialog's.
        CardPayDialog cardPayDialog = new CardPayDialog(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_gopay_layout_month_card, null);
        cardPayDialog.show();
        cardPayDialog.setContentView(dialogView);
        //需要用到的选择框，启动loading框，实时展示价钱
        RelativeLayout rlQbMoney, rlWechat, rlAlipay;
        CheckBox cbQbMoneySuer, cbWeChatSuer, cbAliPaySuer;
        //初始化控件
        rlQbMoney = (RelativeLayout) dialogView.findViewById(R.id.rl_QB_money);
        rlWechat = (RelativeLayout) dialogView.findViewById(R.id.rl_WeChat);
        rlAlipay = (RelativeLayout) dialogView.findViewById(R.id.rl_AliPay);
        //loading框
        ivCardPayRotate = (ImageView) dialogView.findViewById(R.id.iv_yueka_Pay_Rotate);
        cbQbMoneySuer = (CheckBox) dialogView.findViewById(R.id.cb_QB_money_suer);
        cbWeChatSuer = (CheckBox) dialogView.findViewById(R.id.cb_WeChat_suer);
        cbAliPaySuer = (CheckBox) dialogView.findViewById(R.id.cb_AliPay_suer);
        TextView tvGopayMoney = (TextView) dialogView.findViewById(R.id.tv_gopay_money);
        //金额
        tvGopayMoney.setText(StringUtil.convertFentoYuanWithout(cardRecord.getActualPrice().intValue()));
        //点击事件
        rlQbMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three row handlers act as a radio group: the tapped row's box is checked and
                // given the green checked background, and the other two are unchecked and given
                // bg_oval.
                if (!cbQbMoneySuer.isChecked()) {
                    cbQbMoneySuer.setChecked(true);
                }
                if (cbAliPaySuer.isChecked()) {
                    cbAliPaySuer.setChecked(false);
                }
                if (cbWeChatSuer.isChecked()) {
                    cbWeChatSuer.setChecked(false);
                }
                cbWeChatSuer.setBackgroundResource(R.drawable.bg_oval);
                cbQbMoneySuer.setBackgroundResource(R.mipmap.ic_radio_btn_checked_green);
                cbAliPaySuer.setBackgroundResource(R.drawable.bg_oval);
            }
        });
        rlWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbQbMoneySuer.isChecked()) {
                    cbQbMoneySuer.setChecked(false);
                }
                if (cbAliPaySuer.isChecked()) {
                    cbAliPaySuer.setChecked(false);
                }
                if (!cbWeChatSuer.isChecked()) {
                    cbWeChatSuer.setChecked(true);
                }
                cbQbMoneySuer.setBackgroundResource(R.drawable.bg_oval);
                cbWeChatSuer.setBackgroundResource(R.mipmap.ic_radio_btn_checked_green);
                cbAliPaySuer.setBackgroundResource(R.drawable.bg_oval);
            }
        });
        rlAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbQbMoneySuer.isChecked()) {
                    cbQbMoneySuer.setChecked(false);
                }
                if (cbWeChatSuer.isChecked()) {
                    cbWeChatSuer.setChecked(false);
                }
                if (!cbAliPaySuer.isChecked()) {
                    cbAliPaySuer.setChecked(true);
                }
                cbQbMoneySuer.setBackgroundResource(R.drawable.bg_oval);
                cbWeChatSuer.setBackgroundResource(R.drawable.bg_oval);
                cbAliPaySuer.setBackgroundResource(R.mipmap.ic_radio_btn_checked_green);
            }
        });
        btnPay = (Button) dialogView.findViewById(R.id.btn_Pay_Sure);//确认支付
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays true unless a request is sent, so the same not-selected toast appears both
                // when no car is selected and when no channel is checked.
                boolean isUnCheck = true;
                // Because the row handlers keep only one box checked, at most one of these three
                // branches sends a request, each using the first selected car in carResults.
                if (cbQbMoneySuer.isChecked()) {
                    for (MyCarBean.ResultBean resultBean : carResults) {
                        if (resultBean.isSelect()) {
                            postBuyMonthCardData(resultBean.getHphm(), resultBean.getCpys(), 5, 87);
                            isUnCheck = false;
                            break;
                        }
                    }
                }
                if (cbWeChatSuer.isChecked()) {
                    // Without WeChat installed this returns before any request is sent or the
                    // spinner starts.
                    if (!isWeixinAvilible(MonthCardBuyOrderActivity.this)) {
                        //判断微信是否安装，没有安装先安装微信，再进行充值
                        ToastUtil.makeShortText(MonthCardBuyOrderActivity.this, getString(R.string.str_qingxiananzhuangweixin));
                        return;
                    } else {
                        for (MyCarBean.ResultBean resultBean : carResults) {
                            if (resultBean.isSelect()) {
                                isUnCheck = false;
                                postBuyMonthCardData(resultBean.getHphm(), resultBean.getCpys(), 1, 89);
                                break;
                            }
                        }
                    }
                }
                if (cbAliPaySuer.isChecked()) {
                    for (MyCarBean.ResultBean resultBean : carResults) {
                        if (resultBean.isSelect()) {
                            isUnCheck = false;
                            postBuyMonthCardData(resultBean.getHphm(), resultBean.getCpys(), 2, 96);
                            break;
                        }
                    }
                }
                if (isUnCheck) {
                    ToastUtil.show(MonthCardBuyOrderActivity.this, "未选择车辆");
                } else {
                    //启动旋转loading框
                    animation = AnimationUtils.loadAnimation(MonthCardBuyOrderActivity.this, R.anim.loading);
                    // Linear interpolation keeps the spin speed even. The button is blanked and
                    // disabled so the order cannot be sent twice while waiting; the reply, failure
                    // and Alipay handlers undo this.
                    LinearInterpolator linearInterpolator = new LinearInterpolator();
                    animation.setInterpolator(linearInterpolator);
                    ivCardPayRotate.startAnimation(animation);
                    ivCardPayRotate.setVisibility(View.VISIBLE);
                    btnPay.setText("");
                    btnPay.setEnabled(false);
                }

            }
        });
    }

    /**
     * 判断微信是否安装
     */
    public boolean isWeixinAvilible(Context context) {
        // Scans every installed package for the exact name com.tencent.mm, returning true at the
        // first match and false when the list is null or holds no match.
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
     * 调用支付宝
     *
     * @param orderInfo
     */
    private void AlipayV(final String orderInfo) {
        // payV2 runs the Alipay flow and returns its result, so it runs on a new thread and the
        // result map is posted to handler for the view work.
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(MonthCardBuyOrderActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the activity, which lets handleMessage update views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    Map<String, String> resultInfo = (Map<String, String>) msg.obj;

                    // PayResult wraps the SDK's map; only its status string decides the branch
                    // below.
                    PayResult payResult = new PayResult(resultInfo);

                    LogUtils.d("resultInfo is:" + payResult.getResult());
                    String resultStatus = payResult.getResultStatus();
                    LogUtils.d("resultStatus is:" + resultStatus);

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Intent intent = new Intent(MonthCardBuyOrderActivity.this, PayCompleteActivity.class);
                        // Same extras as the wallet success path, with PayType "3".
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        long time = System.currentTimeMillis();
                        String format = simpleDateFormat.format(new Date(time));
                        intent.putExtra("TotalMoney", StringUtil.convertFentoYuanWithout(cardRecord.getActualPrice().intValue()));
                        intent.putExtra("PayTime", format);
                        intent.putExtra("PayType", "3");
                        startActivity(intent);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        ivCardPayRotate.clearAnimation();
                        // Any other status restores the pay button and shows the payment-failed
                        // toast.
                        ivCardPayRotate.setVisibility(View.GONE);
                        btnPay.setText(R.string.str_lijigoumai);
                        btnPay.setEnabled(true);
                        ToastUtil.makeShortText(MonthCardBuyOrderActivity.this, getString(R.string.str_zhifushibai));
                    }
                    break;
                }
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_month_card_buy_order;
    }

    /**
     * 启动界面的方法
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //接收支付的返回页
        int resultCode = intent.getIntExtra("result", 1);
        if (resultCode == 0) {
            //返回成功，退出界面
            ActivityStack.getInstance().finishActivity(this);
        }
    }
}
