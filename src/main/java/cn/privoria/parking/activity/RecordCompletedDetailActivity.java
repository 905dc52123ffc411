/*
 * Shows the detail of a completed parking order and loads its payment records. initData takes
 * every order field from Intent extras, fills the header and amount views, then calls
 * getPayRecord. That method posts the order id with request code 272, and onSuccessHttp uses the
 * reply to fill in the payment time and method. With several payment records, it fills
 * paymentMethodList, which seePopupWindow displays in a list anchored to the "see" button. Other
 * buttons open related screens with the order id and entry time. A toggle shows or hides the
 * payment-info panel.
 */
package cn.privoria.parking.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.privoria.parking.R;
import cn.privoria.parking.adapter.OrderPaymentMethodAdapter;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.base.BasePopupWindow;
import cn.privoria.parking.bean.PayRecordBean;
import cn.privoria.parking.bean.PaymentMethodBean;
import cn.privoria.parking.http.HttpMethod;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.DateUtils;
import cn.privoria.parking.utils.GsonUtil;
import cn.privoria.parking.utils.LogUtils;
import cn.privoria.parking.utils.NetWorkUtil;
import cn.privoria.parking.utils.StatusBarUtil;
import cn.privoria.parking.utils.StringUtil;
import cn.privoria.parking.utils.ToastUtil;

import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordCompletedDetailActivity extends BaseActivity implements View.OnClickListener {
    // 车场对象
    private TextView tv_ccdz, tv_cwbh, tv_rwsj, tv_lwsj, tv_tcsc,
            tv_payment_time, tv_payment_method, tv_payment_method_see;
    // 拍照按钮
    private TextView tv_zp, tv_detailed;
    // 返回按钮
    private ImageView iv_back_parking_detail;
    // 分享，车牌号，订单编号
    private TextView tv_Share, tv_CarNum, tv_ddbh;
    // 查看完整信息切换按钮
    private TextView tv_switch;
    // 支付金额显示
    private TextView tv_discount, tv_preferential_deduction, tv_order_amount, tv_amount_actually_paid;
    // 是否显示支付信息设置值
    private boolean isShowPaymentInfo = false;

    /**
     * Starts hidden in initView. Its visibility is kept in step with isShowPaymentInfo by the
     * tv_switch branch of onClick.
     */
    private LinearLayout ll_payment_info;

    // 根据车位编号去查找与之匹配的记录，通过ID
    private long id, ccid;
    /**
     * The amount fields (ddje, zfje, zkje and the rest) hold fen, and initData divides them by 100
     * for display. rwsj and lwsj are timestamps handed to DateUtils. Any extra that is absent
     * reads as 0.
     */
    private int rwsj, lwsj, tcsc, ddje, zfje,ysje,qkje,cpys,zkje;
    private long gsid;
    private String ddbh, hphm, ccmc, cwbh;
    private int rzzt;

    /**
     * Holds one entry per payment record, but only after a reply with more than one record. It is
     * cleared before each rebuild, so repeated replies never duplicate entries.
     */
    private List<PaymentMethodBean> paymentMethodList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_completed_record_detail;
    }

    @Override
    public void initWindow() {
        StatusBarUtil.setColor(this, Color.WHITE,0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initView() {
        iv_back_parking_detail = (ImageView) findViewById(R.id.iv_back_parking_detail);
        tv_Share = (TextView) findViewById(R.id.tv_Share);
        tv_ccdz = (TextView) findViewById(R.id.tv_ccdz);
        tv_cwbh = (TextView) findViewById(R.id.tv_cwbh);
        tv_rwsj = (TextView) findViewById(R.id.tv_rwsj);
        tv_lwsj = (TextView) findViewById(R.id.tv_lwsj);
        tv_tcsc = (TextView) findViewById(R.id.tv_tcsc);
        tv_CarNum = (TextView) findViewById(R.id.tv_CarNum);
        tv_detailed = (TextView) findViewById(R.id.tv_detailed);
        tv_zp = (TextView) findViewById(R.id.tv_zp);
        tv_ddbh = (TextView) findViewById(R.id.tv_ddbh);
        tv_switch = (TextView) findViewById(R.id.tv_switch);

        tv_discount = (TextView) findViewById(R.id.tv_discount);
        tv_preferential_deduction = (TextView) findViewById(R.id.tv_preferential_deduction);
        tv_order_amount = (TextView) findViewById(R.id.tv_order_amount);
        tv_amount_actually_paid = (TextView) findViewById(R.id.tv_amount_actually_paid);

        tv_payment_time = (TextView) findViewById(R.id.tv_payment_time);
        tv_payment_method = (TextView) findViewById(R.id.tv_payment_method);
        tv_payment_method_see = (TextView) findViewById(R.id.tv_payment_method_see);

        ll_payment_info = (LinearLayout) findViewById(R.id.ll_payment_info);
        ll_payment_info.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // The Intent getters fall back to 0 for missing numeric extras and to null for missing
        // strings. An id of 0 is therefore still sent to the server by getPayRecord.
        id = intent.getLongExtra("id", 0);
        ccid = intent.getLongExtra("ccid", 0);
        rwsj = intent.getIntExtra("rwsj", 0);
        lwsj = intent.getIntExtra("lwsj", 0);
        ddbh = intent.getStringExtra("ddbh");
        hphm = intent.getStringExtra("hphm");
        ccmc = intent.getStringExtra("ccmc");
        cwbh = intent.getStringExtra("cwbh");
        tcsc = intent.getIntExtra("tcsc", 0);
        ddje = intent.getIntExtra("ddje", 0);
        zfje = intent.getIntExtra("zfje", 0);
        ysje = intent.getIntExtra("ysje", 0);
        qkje = intent.getIntExtra("qkje", 0);
        cpys = intent.getIntExtra("cpys", 0);
        gsid = intent.getLongExtra("gsid", 0);

        zkje = intent.getIntExtra("zkje",0);
        rzzt = intent.getIntExtra("rzzt", 0);
        // Only when rzzt is 3 are the plate number and lot name shown in full. Any other value
        // passes them through the StringUtil masking helpers with the arguments (2, 2) and (0, 3).
        if (rzzt == 3) {
            tv_CarNum.setText(hphm);
            tv_ccdz.setText(ccmc);
        } else {
            tv_CarNum.setText(StringUtil.replaceHphm2Star(hphm, 2, 2));
            tv_ccdz.setText(StringUtil.replaceCcmc2Star(ccmc, 0, 3));
        }
        tv_cwbh.setText(cwbh);
        tv_ddbh.setText(ddbh);

        // The int timestamp is turned into a String because that is the form
        // DateUtils.timeStamp2Date takes here.
        String dateRwsj = DateUtils.timeStamp2Date(String.valueOf(rwsj), "yyyy-MM-dd HH:mm:ss");
        String dateLwsj = DateUtils.timeStamp2Date(String.valueOf(lwsj), "yyyy-MM-dd HH:mm:ss");
        tv_rwsj.setText(dateRwsj);
        tv_lwsj.setText(dateLwsj);
        String tcsc2show = DateUtils.secondToTimeNewChargeShowDetail(Long.valueOf(tcsc));
        tv_tcsc.setText(tcsc2show);

        // The int fen amounts are widened to double so that the division by 100 keeps the
        // fraction. With ddje = 1250, int division would give 12, while 1250.0 / 100 formatted
        // with "%.2f" gives "￥12.50".
        double zkjeDouble = zkje;
        double zfjeDouble = zfje;
        double ddjeDouble = ddje;
        tv_order_amount.setText("￥"+String.format("%.2f",ddjeDouble/100));
        tv_discount.setText("￥"+String.format("%.2f",zkjeDouble/100));
        // The preferential deduction is always shown as zero and does not come from any extra.
        tv_preferential_deduction.setText("￥0.00");
        tv_amount_actually_paid.setText("￥"+String.format("%.2f",zfjeDouble/100));
        // Runs last because the request body uses id, which is only set earlier in this method.
        getPayRecord();

    }

    @Override
    public void setListener() {
        tv_zp.setOnClickListener(this);
        tv_detailed.setOnClickListener(this);
        iv_back_parking_detail.setOnClickListener(this);
        tv_Share.setOnClickListener(this);
        tv_switch.setOnClickListener(this);
        tv_payment_method_see.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_back_parking_detail:
                ActivityStack.getInstance().finishActivity(this);
                break;
            // The help screen gets the order id, entry time and gsid. The photo and fee-detail
            // screens below get the order id under the key "ddid" instead.
            case R.id.tv_Share:
                intent = new Intent(this, NeedHelpActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("rwsj", rwsj);
                intent.putExtra("gsid", gsid);
                startActivity(intent);
                break;
            case R.id.tv_detailed:
                intent = new Intent(this, CostDetailedActivity.class);
                intent.putExtra("ddid", id);
                startActivity(intent);
                break;
            case R.id.tv_payment_method_see:
                seePopupWindow();
                break;
            case R.id.tv_switch:
                // Each tap flips isShowPaymentInfo and, to match, sets the label, the arrow icon
                // and the panel's visibility.
                if (!isShowPaymentInfo) {
                    isShowPaymentInfo = true;
                    tv_switch.setText("收起");
                    Drawable upDrawable = getResources().getDrawable(R.mipmap.ic_order_detail_up);
                    // setCompoundDrawables draws a drawable at its current bounds, so the bounds
                    // are set to the drawable's minimum size first. Without this the arrow would
                    // not appear.
                    upDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(), upDrawable.getMinimumHeight());
                    tv_switch.setCompoundDrawables(null, null, upDrawable, null);
                    ll_payment_info.setVisibility(View.VISIBLE);
                } else {
                    isShowPaymentInfo = false;
                    tv_switch.setText("展示完整信息");
                    Drawable downDrawable = getResources().getDrawable(R.mipmap.ic_order_detail_down);
                    downDrawable.setBounds(0, 0, downDrawable.getMinimumWidth(), downDrawable.getMinimumHeight());
                    tv_switch.setCompoundDrawables(null, null, downDrawable, null);
                    ll_payment_info.setVisibility(View.GONE);
                }
                // 收起支付信息详情,根据展示状态，设置展开收起的背景图标,并根据是否显示支付信息，切换图标
                break;
            case R.id.tv_zp:
                intent = new Intent(this, CarPhotoActivity.class);
                intent.putExtra("rwsj", rwsj);
                intent.putExtra("ddid", id);
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取支付记录
     */
    public void getPayRecord() {
        // Without a connection no request is sent and only a toast is shown, so the payment views
        // keep their layout defaults.
        if (NetWorkUtil.isNetworkConnected(this)) {
            JSONObject data = new JSONObject();
            JSONObject parameter = new JSONObject();
            try {
                // Builds the body {"parameter": {"ddid": id}}. A JSONException is only printed,
                // and the request is still sent with whatever was added.
                parameter.put("ddid", id);
                data.put("parameter", parameter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The code 272 is how onSuccessHttp tells this reply apart. It must match the case
            // label below.
            HttpMethod.carPayRecord(httpUtils, data, this, 272);
        } else {
            ToastUtil.makeShortText(this, getString(R.string.str_qingjianchawangluo));
        }
    }

    @Override
    public void onFailureHttp(HttpException e, String msg, int requestCode) {
        // Adds no handling of its own, so a failed request leaves the payment views as they were.
        super.onFailureHttp(e, msg, requestCode);
    }

    /**
     * 回调
     */
    @Override
    public void onSuccessHttp(String result, int requestCode) {
        super.onSuccessHttp(result, requestCode);
        switch (requestCode) {
            case 272:// 获取支付记录
                LogUtils.d("查询支付记录：" + result);
                try {
                    // Any exception thrown while parsing or reading the reply, including from a
                    // null result list, is caught below and only printed, leaving the views
                    // unchanged.
                    PayRecordBean bean = GsonUtil.GsonToBean(result, PayRecordBean.class);
                    // A code of 0 is treated as success. Any other code shows the server's message
                    // as a toast.
                    if (bean.getCode() == 0) {
                        List<PayRecordBean.ResultBean> list = bean.getResult();
                        // The record count picks the display. Zero records change nothing. One
                        // record shows its own time and channel and hides the "see" button. Two or
                        // more show the label "组合支付" and reveal the button.
                        if (list.size() == 0) {
                            // 没有交易记录，不做处理
                        } else if (list.size() == 1) {
                            // 只有一条交易记录
                            String jysj = DateUtils.timeStamp2Date(String.valueOf(list.get(0).getZfsj()), "yyyy-MM-dd HH:mm:ss");
                            tv_payment_time.setText(jysj);
                            tv_payment_method.setText(list.get(0).getZfqd());
                            tv_payment_method_see.setVisibility(View.GONE);
                            // 简单支付
                        } else {
                            // 多条
                            String jysj = DateUtils.timeStamp2Date(String.valueOf(list.get(list.size() - 1).getZfsj()), "yyyy-MM-dd HH:mm:ss");
                            tv_payment_time.setText(jysj);
                            tv_payment_method.setText("组合支付");
                            tv_payment_method_see.setVisibility(View.VISIBLE);
                            paymentMethodList.clear();
                            // Each record becomes one popup row built from its channel (zfqd) and
                            // amount (jyje).
                            for (int i = 0; i < list.size(); i++) {
                                paymentMethodList.add(new PaymentMethodBean(list.get(i).getZfqd(), list.get(i).getJyje()));
                            }
                        }
                    } else {
                        ToastUtil.show(this, bean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 设置popupwindow
     */
    public void seePopupWindow() {

        // Creates a new popup on each tap. The adapter is given the current paymentMethodList, so
        // it shows whatever the last successful reply built.
        BasePopupWindow window = new BasePopupWindow(this);
        View popupView = LayoutInflater.from(this).inflate(R.layout.dialog_see_payment_method, null);
        RecyclerView rvOrderPaymentMethod = (RecyclerView) popupView.findViewById(R.id.rv_order_payment_method);
        rvOrderPaymentMethod.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        OrderPaymentMethodAdapter paymentMethodAdapter = new OrderPaymentMethodAdapter(R.layout.item_order_payment_method);
        rvOrderPaymentMethod.setAdapter(paymentMethodAdapter);
        paymentMethodAdapter.setList(paymentMethodList);
        window.setContentView(popupView);
        int[] location = new int[2];
        /*得到控件的坐标，存放在数组中*/
        tv_payment_method_see.getLocationOnScreen(location);
        // Centers the popup horizontally over the button and puts its bottom edge at the button's
        // top. For example, a button at x = 600 with width 200 and a popup measured at 300 wide
        // gives 600 + 100 − 150 = 550.
        int offsetX = location[0] + tv_payment_method_see.getWidth() / 2 - popupView.getMeasuredWidth() / 2;
        int offsetY = location[1] - popupView.getMeasuredHeight();
        window.showAtLocation(tv_payment_method_see, Gravity.NO_GRAVITY, offsetX, offsetY);
    }

    /**
     * 复写onDestroy()方法，目的是解绑EventBus
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base class teardown and removes this activity from the default EventBus.
        EventBus.getDefault().unregister(this);
    }
}
