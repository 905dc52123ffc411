/*
 * Shows a parking order's charges, lets the user apply one coupon, and pays the amount due through
 * the wallet, WeChat or Alipay. initData reads the order from the Intent extras and computes
 * new_bubian_je, the amount due as a two-decimal yuan string; the coupon dialog recomputes it, and
 * the button labels, result screens and TotalMoney all reuse it. Pressing pay opens a channel
 * dialog, and confirming sends HttpMethod.parkingOrderPay tagged with flag 6, 7 or 17, which
 * onSuccessHttp switches on. Alipay replies go to the SDK on a worker thread and come back through
 * handler, WeChat replies launch a PayReq, and wallet replies finish here. iv_Pay_Rotate and
 * btn_Pay_Sure are only assigned when the pay dialog is built, so every response path relies on
 * that dialog having been opened first.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.privoria.parking.R;
import cn.privoria.parking.adapter.LVxzyhqAdapter;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.bean.CouponReceive;
import cn.privoria.parking.customview.OrderPayDialog;
import cn.privoria.parking.http.Constant;
import cn.privoria.parking.http.HttpMethod;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.JieKouDiaoYongUtils;
import cn.privoria.parking.utils.LogUtils;
import cn.privoria.parking.utils.NetWorkUtil;
import cn.privoria.parking.utils.StatusBarUtil;
import cn.privoria.parking.utils.StringUtil;
import cn.privoria.parking.utils.ToastUtil;
import cn.privoria.parking.utils.alipayutils.PayResult;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.exception.HttpException;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderPayActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back_order_pay;
    private TextView tv_ParkingName;
    private TextView tv_CarNum;
    private TextView tv_tcsc;
    private TextView tv_zje;
    private TextView tv_havePay;
    private TextView tv_yizhifu;
    private CheckBox cb_QB_money_suer;
    private CheckBox cb_WeChat_suer;
    private CheckBox cb_AliPay_suer;
    private Button btn_goPay;//去支付
    /**
     * Order id from the "id" extra (0 when absent), sent as ddid in every pay record.
     */
    private long jlid;
    /**
     * Read from the "rwsj" extra (0 when absent) and sent unchanged as rwsj in every pay record.
     */
    private int rwsj;
    /**
     * A value of 3 makes each pay request carry zfzt 3; any other value, including the default 0,
     * sends zfzt 4.
     */
    private int type;
    /**
     * Amount due in yuan with two decimals, for example "10.00". It is written by initData, by the
     * coupon dialog and by its no-coupon button, and read by every pay label, result Intent and
     * TotalMoney.
     */
    private String new_bubian_je;
    /**
     * Set to new_bubian_je when a WeChat response arrives. Being public static, other classes can
     * read it without a reference to this activity.
     */
    public static String TotalMoney;
    /**
     * Set in initData to the running activity, so it points at the most recently initialised
     * instance.
     */
    public static OrderPayActivity instance;
    private String qkje;
    /**
     * 动画Animation
     */
    private Animation animation;
    /**
     * Reassigned every time showPayPopwindow builds a dialog, so the response handlers always stop
     * the spinner of the newest dialog.
     */
    private ImageView iv_Pay_Rotate;
    /**
     * Confirm button of the newest pay dialog. Disabled while a request is in flight and
     * re-enabled with the amount label by the response, failure and handler paths.
     */
    private Button btn_Pay_Sure;
    private TextView tv_yhq_je;
    private TextView tv_yhq_tishi;
    private RelativeLayout rl_youhuijuan;
    /**
     * Empty string when no coupon is chosen. It stays null only when no qkje extra was passed;
     * org.json's put with a null value then leaves yhjid out of the record.
     */
    private String str_yhjid;//优惠券id
    /**
     * what value used to tag the Alipay result message; it is the only case handleMessage acts on.
     */
    private static final int SDK_PAY_FLAG = 2;
    /**
     * Built again on each WeChat response, using the appid the server returned.
     */
    private IWXAPI api;
    /**
     * A Handler built with no arguments binds to the looper of the thread that creates the
     * activity, the main thread. That lets handleMessage touch views even though the Alipay result
     * is produced on a worker thread.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map returned by PayTask.payV2 in AlipayV.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					/**
					 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
					 */
                    LogUtils.d("resultInfo is:" + payResult.getResult());
                    String resultStatus = payResult.getResultStatus();
                    LogUtils.d("resultStatus is:" + resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Intent intent = new Intent(OrderPayActivity.this, PayCompleteActivity.class);
                        // The result screen gets the local clock time formatted as yyyy-MM-dd
                        // HH:mm:ss. PayType "3" marks Alipay; WeChat uses "2" and the wallet uses
                        // "1".
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        long curentTime = System.currentTimeMillis();
                        final String currentTime = simpleDateFormat.format(new Date(curentTime));
                        intent.putExtra("TotalMoney", new_bubian_je);
                        intent.putExtra("PayTime", currentTime);
                        intent.putExtra("PayType", "3");
                        startActivity(intent);
                        // Closes this activity through ActivityStack right after the result screen
                        // starts.
                        ActivityStack.getInstance().finishActivity(OrderPayActivity.this);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        iv_Pay_Rotate.clearAnimation();
                        iv_Pay_Rotate.setVisibility(View.GONE);
                        btn_Pay_Sure.setText(getString(R.string.str_lijizhifus) + new_bubian_je);
                        btn_Pay_Sure.setEnabled(true);
                        ToastUtil.makeShortText(OrderPayActivity.this, getString(R.string.str_zhifushibai));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_pay;
    }

    @Override
    public void initWindow() {
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initView() {
        // Only the page views are bound here; the pay dialog's views are bound later, in
        // showPayPopwindow.
        iv_back_order_pay = (ImageView) findViewById(R.id.iv_back_order_pay);
        tv_ParkingName = (TextView) findViewById(R.id.tv_ParkingName);
        tv_CarNum = (TextView) findViewById(R.id.tv_CarNum);
        tv_tcsc = (TextView) findViewById(R.id.tv_tcsc);
        tv_zje = (TextView) findViewById(R.id.tv_zje);
        tv_havePay = (TextView) findViewById(R.id.tv_havePay);
        tv_yizhifu = (TextView) findViewById(R.id.tv_yizhifu);
        tv_yhq_je = (TextView) findViewById(R.id.tv_yhq_je);
        tv_yhq_tishi = (TextView) findViewById(R.id.tv_yhq_tishi);
        btn_goPay = (Button) findViewById(R.id.btn_goPay);
        rl_youhuijuan = (RelativeLayout) findViewById(R.id.rl_youhuijuan);
    }

    @Override
    public void initData() {
        // Assigned before the extras are read, so instance is set even when an extra is missing.
        instance = this;
        //接收传递过来的数据
        Intent intent = getIntent();
        // Missing extras fall back to 0 for jlid, rwsj and type.
        jlid = intent.getLongExtra("id", 0);
        rwsj = intent.getIntExtra("rwsj", 0);
        type = intent.getIntExtra("type", 0);
        /*************
         * 车场名称
         *************/
        String ccmc = intent.getStringExtra("ccmc");
        tv_ParkingName.setText(ccmc);
        /*************
         * 车牌号码
         *************/
        String hphm = intent.getStringExtra("hphm");
        tv_CarNum.setText(hphm);
        /*************
         * 停车时长
         *************/
        String tcsc = intent.getStringExtra("tcsc");
        if (tcsc != null) {
            tv_tcsc.setText(tcsc);
        }
        /*************
         * 已支付金额
         *************/
        String zfje = intent.getStringExtra("zfje");
        if (zfje != null) {
            // zfje is in fen, and parseInt throws NumberFormatException on a non-integer string.
            // For example, "300" becomes 3.00 and shows as "￥-3.00"; zero or a negative value
            // leaves tv_havePay unchanged.
            int intZfje = Integer.parseInt(zfje);
            double doubleZfje = intZfje / 100.00d;
            if (doubleZfje > 0) {
                tv_havePay.setText("￥" + "-" + String.format("%.2f", doubleZfje));
            }
        }
        /*************
         * 欠款金额
         *************/
        String qkje = intent.getStringExtra("qkje");
        if (qkje != null) {
            // qkje, the debt in fen, is the base for all coupon arithmetic. For example, "1500"
            // becomes 15.00.
            int intQkje = Integer.parseInt(qkje);
            double doubleQkje = intQkje / 100.00d;

            // The first coupon in the list is preselected, so its id and discount apply until the
            // user picks another one in the dialog.
            final ArrayList<CouponReceive> list = (ArrayList<CouponReceive>) intent.getSerializableExtra("CouponList");
            if (list != null && list.size() > 0) {
                str_yhjid = list.get(0).getId() + "";
                tv_yhq_tishi.setText("（" + list.size() + getString(R.string.str_zhangyouhuiquan));
                tv_yhq_je.setText("￥" + "-" + StringUtil.convertFentoYuanWithout(list.get(0).getYhjje().intValue()));
                // Worked example: a debt of 15.00 with yhjje 500 (5.00) gives fj 10.00 and
                // "10.00". With yhjje 2000, fj is -5.00, which is clamped to 0 and gives "0.00".
                double dobleSingleyhje = list.get(0).getYhjje().intValue() / 100.00d;
                double fj = doubleQkje - dobleSingleyhje;
                if (fj < 0) {
                    fj = 0;
                }
                new_bubian_je = String.format("%.2f", fj);//优惠券优惠之后的金额
                btn_goPay.setText(getString(R.string.str_lijizhifus) + new_bubian_je);
                tv_yizhifu.setText(new_bubian_je);
                rl_youhuijuan.setEnabled(true);
                // The listener captures the original list and undiscounted debt. Each later pick
                // is therefore subtracted from the full debt, so coupons never stack.
                rl_youhuijuan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTWOdialog(list, doubleQkje);
                    }
                });
            } else {
                // With no coupons the row is disabled, no coupon id is sent, and the full debt
                // becomes the amount due.
                tv_yhq_tishi.setText(R.string.str_zanwukeyongyouhuiquan);
                rl_youhuijuan.setEnabled(false);
                str_yhjid = "";
                new_bubian_je = String.format("%.2f", doubleQkje);
                btn_goPay.setText(getString(R.string.str_lijizhifus) + new_bubian_je);
                tv_yizhifu.setText(new_bubian_je);
            }


        }


        /*************
         * 总金额
         *************/
        String zje = intent.getStringExtra("zje");
        if (zje != null) {
            // zje is in fen and is only displayed, for example "2000" as "￥20.00". It becomes the
            // amount due only when qkje was absent.
            int intZje = Integer.parseInt(zje);
            double doubleZje = intZje / 100.00d;

            tv_zje.setText("￥" + String.format("%.2f", doubleZje));
            if (qkje == null) {
                new_bubian_je = String.format("%.2f", doubleZje);
            }
        }
        // The amount to pay is the coupon-adjusted debt from the qkje block; zje stands in for it
        // only when no qkje was passed.
        tv_yizhifu.setText(new_bubian_je);
        btn_goPay.setText(getString(R.string.str_lijizhifus) + new_bubian_je);
    }

    /**
     * Coupon picker. Choosing an item replaces any earlier choice, and the no-coupon button
     * restores the full debt; both paths refresh the same three views.
     */
    private void showTWOdialog(final List<CouponReceive> list, final double doubleQkje) {
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this)
                .create();
        View view = getLayoutInflater().inflate(R.layout.dialog_gopay_choiseyhq, null);
        // show() comes before setContentView because AlertDialog installs its own content when
        // shown; setting the view afterwards replaces it.
        dialog.show();
        dialog.setContentView(view);

        ImageView iv_dialog_close = (ImageView) view.findViewById(R.id.iv_dialog_close);
        iv_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ListView lv_dialog_xzyhq = (ListView) view.findViewById(R.id.lv_dialog_xzyhq);
        LVxzyhqAdapter lvXzyhqAdapter = new LVxzyhqAdapter(this, list);
        lv_dialog_xzyhq.setAdapter(lvXzyhqAdapter);
        lv_dialog_xzyhq.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed first; the fields and labels are then updated from the
                // tapped position.
                dialog.dismiss();
                // str_yhjid holds the chosen coupon id; each pay request sends it with the order
                // record as yhjid.
                str_yhjid = list.get(position).getId() + "";
                // Same arithmetic as initData: a 5.00 coupon on 15.00 gives "10.00", and any
                // coupon worth more than the debt gives "0.00".
                double singleyhje = list.get(position).getYhjje().intValue() / 100.00d;
                double fj = doubleQkje - singleyhje;//优惠券优惠之后的金额
                if (fj < 0) {
                    fj = 0;
                }
                new_bubian_je = String.format("%.2f", fj);//优惠券优惠之后的金额
                tv_yizhifu.setText(new_bubian_je);
                btn_goPay.setText(getString(R.string.str_lijizhifus) + new_bubian_je);
                tv_yhq_tishi.setText("（" + list.size() + getString(R.string.str_zhangyouhuiquan));
                // The coupon count in the hint stays the full list size; only the discount line
                // changes to the chosen coupon.
                tv_yhq_je.setText("￥" + "-" + StringUtil.convertFentoYuanWithout(list.get(position).getYhjje().intValue()));
            }
        });

        // Opting out of coupons clears the id and shows a 0.00 discount, while the hint still
        // shows how many coupons are available.
        Button btn_dialog_no = (Button) view.findViewById(R.id.btn_dialog_no);
        btn_dialog_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                tv_yhq_tishi.setText("（" + list.size() + getString(R.string.str_zhangyouhuiquan));
                tv_yhq_je.setText("￥" + "0" + ".00");
                str_yhjid = "";
                // Recomputed from the undiscounted debt passed in, not from the current
                // new_bubian_je.
                new_bubian_je = String.format("%.2f", doubleQkje);
                tv_yizhifu.setText(new_bubian_je);
                btn_goPay.setText(getString(R.string.str_lijizhifus) + new_bubian_je);
            }
        });
    }

    @Override
    public void setListener() {
        //点击监听
        iv_back_order_pay.setOnClickListener(this);
        btn_goPay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_order_pay:
                // Closes the page through ActivityStack without sending anything.
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.btn_goPay://支付
                // The amount passed is whatever new_bubian_je holds at click time, so it reflects
                // the last coupon choice, or zje when no qkje was passed. It is null if neither qkje
                // nor zje was supplied.
                showPayPopwindow(new_bubian_je);
                break;
        }
    }

    /**
     * 支付窗口
     *
     * @param bubian_je
     */
    private void showPayPopwindow(final String bubian_je) {
        // A new OrderPayDialog is built on every click, and the shared view fields below are
        // rebound to it.
        final OrderPayDialog dialog = new OrderPayDialog(this);
        View view = getLayoutInflater().inflate(
                R.layout.dialog_gopay_layout, null);
        dialog.show();
        dialog.setContentView(view);
        /*************
         * 动画ImageView
         *************/
        iv_Pay_Rotate = (ImageView) view.findViewById(R.id.iv_Pay_Rotate);
        /*************
         * 需要支付的金额
         *************/
        TextView tv_gopay_money = (TextView) view.findViewById(R.id.tv_gopay_money);
        /*************
         * 确认支付
         *************/
        btn_Pay_Sure = (Button) view.findViewById(R.id.btn_Pay_Sure);
        /*************
         * 钱包支付
         *************/
        RelativeLayout rl_QB_money = (RelativeLayout) view.findViewById(R.id.rl_QB_money);
        /*************
         * 微信支付
         *************/
        RelativeLayout rl_WeChat = (RelativeLayout) view.findViewById(R.id.rl_WeChat);
        /*************
         * 支付宝支付
         *************/
        RelativeLayout rl_AliPay = (RelativeLayout) view.findViewById(R.id.rl_AliPay);
        /*************
         * 扣款
         *************/
        cb_QB_money_suer = (CheckBox) view.findViewById(R.id.cb_QB_money_suer);
        /*************
         * 微信支付
         *************/
        cb_WeChat_suer = (CheckBox) view.findViewById(R.id.cb_WeChat_suer);
        /*************
         * 支付宝支付
         *************/
        cb_AliPay_suer = (CheckBox) view.findViewById(R.id.cb_AliPay_suer);
        /*************
         * 设置数据
         *************/
        tv_gopay_money.setText(bubian_je);
        // The label is fixed when the dialog opens. A coupon change afterwards only reaches the
        // response paths, which rebuild the label from new_bubian_je.
        btn_Pay_Sure.setText(getString(R.string.str_lijizhifus) + bubian_je);


        // Each of the three rows behaves like a radio button: after any tap exactly one box is
        // checked. The boxes are drawn through their backgrounds, so the checked one gets the
        // green icon and the others get bg_oval.
        rl_QB_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        });
        //************微信支付*************************************
        rl_WeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            }
        });
        //***************支付宝支付*********************************************************
        rl_AliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            }
        });
        //***************确认支付*********************************************************
        btn_Pay_Sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If WeChat is chosen but not installed, no channel is checked or there is no
                // network, the method returns before the spinner starts, so the button stays usable.
                if (cb_WeChat_suer.isChecked()) {
                    if (isWeixinAvilible(OrderPayActivity.this)) {
                        WechatPaySubmit();
                    } else {
                        ToastUtil.makeShortText(OrderPayActivity.this, getString(R.string.str_qingxiananzhuangweixin));
                        return;
                    }
                }
                // Each submit method checks the network itself and shows a toast when offline. The
                // request is sent before the check below decides whether to show the spinner.
                if (cb_AliPay_suer.isChecked()) {
                    AliPaySubmit();
                }
                if (cb_QB_money_suer.isChecked()) {
                    singlePayconfig();//钱包支付
                }
                if (!NetWorkUtil.isNetworkConnected(OrderPayActivity.this) || !cb_QB_money_suer.isChecked() && !cb_WeChat_suer.isChecked() && !cb_AliPay_suer.isChecked()) {
                    return;
                }
                //**********动画************************************************
                animation = AnimationUtils.loadAnimation(OrderPayActivity.this, R.anim.loading);
                LinearInterpolator interpolator = new LinearInterpolator();  //设置匀速运动
                animation.setInterpolator(interpolator);
                iv_Pay_Rotate.startAnimation(animation);
                iv_Pay_Rotate.setVisibility(View.VISIBLE);
                // Emptying and disabling the button blocks a second submit while the request is in
                // flight.
                btn_Pay_Sure.setText("");
                btn_Pay_Sure.setEnabled(false);
            }
        });
    }

    //微信支付
    private void WechatPaySubmit() {
        if (NetWorkUtil.isNetworkConnected(this)) {
            JSONObject jsonObject = new JSONObject();
            try {
                JSONObject p = new JSONObject();

                JSONArray recordList = new JSONArray();
                JSONObject record1 = new JSONObject();
                // A single record describes this order; the coupon id goes with it rather than at
                // the top level.
                record1.put("ddid", jlid);
                record1.put("rwsj", rwsj);
                record1.put("yhjid", str_yhjid);//优惠券id
                recordList.put(record1);

                if (type == 3) {//创建订单未完成
                    p.put("zfzt", 3);
                } else {
                    p.put("zfzt", 4);//待支付订单
                }
                p.put("zfqd", 1);//支付渠道，1 微信，2 支付宝 5钱包支付
                p.put("recordList", recordList);
                p.put("zffs", 1);//支付方式，1 在线支付
                p.put("zflx", 1);//支付类型，1 汽车停车费
                jsonObject.put("parameter", p);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpMethod.parkingOrderPay(httpUtils, jsonObject, this, 7);
        } else {
            ToastUtil.makeShortText(this, getString(R.string.str_qingjianchawangluo));
        }
    }

    //支付宝支付
    public void AliPaySubmit() {
        if (NetWorkUtil.isNetworkConnected(this)) {
            JSONObject jsonObject = new JSONObject();
            try {
                JSONObject p = new JSONObject();

                JSONArray recordList = new JSONArray();
                JSONObject record1 = new JSONObject();
                record1.put("ddid", jlid);//停车订单号
                record1.put("rwsj", rwsj);//任务时间戳
                record1.put("yhjid", str_yhjid);//优惠券id
                recordList.put(record1);

                if (type == 3) {//创建订单未完成
                    p.put("zfzt", 3);
                } else {
                    p.put("zfzt", 4);//待支付订单
                }
                p.put("zfqd", 2);//支付渠道，1 微信，2 支付宝 5钱包支付
                p.put("recordList", recordList);
                p.put("zffs", 1);//支付方式，1 在线支付
                p.put("zflx", 1);//支付类型，1 汽车停车费
                jsonObject.put("parameter", p);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Flag 6 routes the reply to the branch that hands the server's result string to
            // AlipayV.
            HttpMethod.parkingOrderPay(httpUtils, jsonObject, this, 6);
        } else {
            ToastUtil.makeShortText(this, getString(R.string.str_qingjianchawangluo));
        }
    }


    //******************钱包支付**************************
    public void singlePayconfig() {
        if (NetWorkUtil.isNetworkConnected(this)) {
            JSONObject jsonObject = new JSONObject();
            try {
                JSONObject p = new JSONObject();

                JSONArray recordList = new JSONArray();
                JSONObject record1 = new JSONObject();
                record1.put("ddid", jlid);
                record1.put("rwsj", rwsj);
                record1.put("yhjid", str_yhjid);//优惠券id
                recordList.put(record1);

                if (type == 3) {//创建订单未完成
                    p.put("zfzt", 3);
                } else {
                    p.put("zfzt", 4);//待支付订单
                }
                p.put("zfqd", 5);//支付渠道，1 微信，2 支付宝  5 钱包支付
                p.put("recordList", recordList);
                p.put("zffs", 1);//支付方式，1 在线支付
                p.put("zflx", 1);//支付类型，1 汽车停车费
                jsonObject.put("parameter", p);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpMethod.parkingOrderPay(httpUtils, jsonObject, this, 17);
        } else {
            ToastUtil.makeShortText(this, getString(R.string.str_qingjianchawangluo));
        }
    }

    /***************************************************************************************************************
     * 判断是否安装微信
     *************************************************************************************************************/
    public boolean isWeixinAvilible(Context context) {
        // getInstalledPackages(0) returns basic info for each installed package; the loop stops at
        // the first name equal to com.tencent.mm.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                // Prints every package name scanned until the match, to standard output.
                System.out.println(pinfo.get(i).packageName);
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        // Also returned when the package list is null.
        return false;
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result Map
     * is then posted to handler on the main thread, tagged with SDK_PAY_FLAG.
     */
    private void AlipayV(final String resultStr) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderPayActivity.this);
                // resultStr is the server's result field, passed through unchanged as the order
                // info.
                Map<String, String> result = alipay.payV2(resultStr, true);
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

    /*********************************************************************
     * 充值
     ********************************************************************/
    public void showAlertDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .create();
        View view = getLayoutInflater().inflate(R.layout.dialog_myorder, null);
        dialog.show();
        dialog.setContentView(view);
        TextView tv_Sure = (TextView) view.findViewById(R.id.tv_Sure);
        TextView tv_Cancle = (TextView) view.findViewById(R.id.tv_Cancle);
        tv_Cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_Sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderPayActivity.this, RechargeActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    /**************************************************************************************
     * 数据返回
     *************************************************************************************/
    @Override
    public void onSuccessHttp(String response, int flag) {
        // The base class is called before dispatching on the flag that the submit method passed to
        // parkingOrderPay.
        super.onSuccessHttp(response, flag);
        switch (flag) {
            case 6://支付宝支付
                LogUtils.d("支付宝支付成功：" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    String result = jsonObject.optString("result");
                    String msg = jsonObject.optString("message");
                    // On code 0 the spinner keeps running, because the Alipay SDK takes over and
                    // handler resets the button if payment fails.
                    if (code == 0) {
                        ///*******************支付宝*********************
                        AlipayV(result);
                    } else if (code == 1002 || code == 1003) {//失败状态码
                        JieKouDiaoYongUtils.loginTanKuan(this);
                    } else if (code == 6008) {//该订单已完成支付
                        Intent intent = new Intent(OrderPayActivity.this, PayCompleteActivity.class);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        long curentTime = System.currentTimeMillis();
                        final String currentTime = simpleDateFormat.format(new Date(curentTime));
                        intent.putExtra("TotalMoney", new_bubian_je);
                        intent.putExtra("PayTime", currentTime);
                        intent.putExtra("PayType", "3");
                        startActivity(intent);
                        ActivityStack.getInstance().finishActivity(OrderPayActivity.this);
                    } else {
                        // Any other code stops the spinner and re-enables the button. The server
                        // message is shown only when it is not empty.
                        iv_Pay_Rotate.clearAnimation();
                        iv_Pay_Rotate.setVisibility(View.GONE);
                        btn_Pay_Sure.setText(getString(R.string.str_lijizhifus) + new_bubian_je);
                        btn_Pay_Sure.setEnabled(true);
                        if (!StringUtil.isEmpty(msg)) {
                            ToastUtil.makeShortText(this, msg);
                        }
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON also restores the button so the user can
                    // retry.
                    iv_Pay_Rotate.clearAnimation();
                    iv_Pay_Rotate.setVisibility(View.GONE);
                    btn_Pay_Sure.setText(getString(R.string.str_lijizhifus) + new_bubian_je);
                    btn_Pay_Sure.setEnabled(true);
                    e.printStackTrace();
                }
                break;
            case 7://微信支付
                LogUtils.d("微信支付成功：" + response);
                // The WeChat branch resets the button before parsing, whatever the code.
                iv_Pay_Rotate.clearAnimation();
                iv_Pay_Rotate.setVisibility(View.GONE);
                btn_Pay_Sure.setText(getString(R.string.str_lijizhifus) + new_bubian_je);
                btn_Pay_Sure.setEnabled(true);

                // Stored before the reply is parsed, so it holds the amount even when the code is
                // not 0.
                TotalMoney = new_bubian_je;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("message");
                    if (code == 0) {
                        JSONObject body = jsonObject.optJSONObject("result");
                        // Set before the request is handed to WeChat.
                        Constant.WX_PAY_BACK_TYPE = 1;
                        // The API object is created and registered with the appid from the reply
                        // before sendReq. Each PayReq field is copied from the matching key of
                        // result, and optString gives "" for a missing key.
                        api = WXAPIFactory.createWXAPI(this, body.optString("appid"));
                        PayReq request = new PayReq();
                        request.appId = body.optString("appid");
                        request.partnerId = body.optString("partnerid");
                        request.prepayId = body.optString("prepayid");
                        request.nonceStr = body.optString("noncestr");
                        request.timeStamp = body.optString("timestamp");
                        request.packageValue = body.optString("package");
                        request.sign = body.optString("sign");
                        api.registerApp(body.optString("appid"));
                        api.sendReq(request);
                    } else if (code == 1002 || code == 1003) {//失败状态码
                        JieKouDiaoYongUtils.loginTanKuan(this);
                    } else if (code == 6008) {//该订单已完成支付
                        Intent intent = new Intent(OrderPayActivity.this, PayCompleteActivity.class);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        long curentTime = System.currentTimeMillis();
                        final String currentTime = simpleDateFormat.format(new Date(curentTime));
                        intent.putExtra("TotalMoney", new_bubian_je);
                        intent.putExtra("PayTime", currentTime);
                        // PayType "2" marks WeChat on the result screen.
                        intent.putExtra("PayType", "2");
                        startActivity(intent);
                        ActivityStack.getInstance().finishActivity(OrderPayActivity.this);
                    } else {
                        if (!StringUtil.isEmpty(msg)) {
                            ToastUtil.makeShortText(this, msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 17://钱包支付
                LogUtils.d("钱包支付成功：" + response);
                // The wallet branch also resets the button before parsing, whatever the code.
                iv_Pay_Rotate.clearAnimation();
                iv_Pay_Rotate.setVisibility(View.GONE);
                btn_Pay_Sure.setText(getString(R.string.str_lijizhifus) + new_bubian_je);
                btn_Pay_Sure.setEnabled(true);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    String data = jsonObject.optString("result");
                    String msg = jsonObject.optString("message");
                    // On success the server's result string is passed as PayTime, unlike the other
                    // success paths, which format the local clock.
                    if (code == 0) {
                        //跳转页面
                        Intent intent = new Intent(OrderPayActivity.this, PayCompleteActivity.class);
                        intent.putExtra("TotalMoney", new_bubian_je);
                        intent.putExtra("PayTime", data);
                        intent.putExtra("PayType", "1");
                        startActivity(intent);
                        ActivityStack.getInstance().finishActivity(OrderPayActivity.this);
                    } else if (code == 1002 || code == 1003) {//失败状态码
                        JieKouDiaoYongUtils.loginTanKuan(this);
                    } else if (code == 8005) {
                        showAlertDialog();
                    } else if (code == 6008) {//该订单已完成支付
                        Intent intent = new Intent(OrderPayActivity.this, PayCompleteActivity.class);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        long curentTime = System.currentTimeMillis();
                        final String currentTime = simpleDateFormat.format(new Date(curentTime));
                        intent.putExtra("TotalMoney", new_bubian_je);
                        intent.putExtra("PayTime", currentTime);
                        intent.putExtra("PayType", "1");
                        startActivity(intent);
                        ActivityStack.getInstance().finishActivity(OrderPayActivity.this);
                    } else {
                        if (!StringUtil.isEmpty(msg)) {
                            ToastUtil.makeShortText(this, msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailureHttp(HttpException error, String msg, int flag) {
        // A transport failure resets the spinner and button for any flag, leaving the chosen
        // channel and amount unchanged so the user can retry.
        super.onFailureHttp(error, msg, flag);
        iv_Pay_Rotate.clearAnimation();
        iv_Pay_Rotate.setVisibility(View.GONE);
        btn_Pay_Sure.setText(getString(R.string.str_lijizhifus) + new_bubian_je);
        btn_Pay_Sure.setEnabled(true);
    }
}
