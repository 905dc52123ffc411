/*
 * Shows one payment record: most fields come from Intent extras in initData, and the linked order
 * numbers are fetched from the server by payment id. initData sends that request first, then fills
 * the amount, channel, trade type, id, time and avatar views right away. The reply arrives later
 * in onSuccessHttp under request code 0X29 and fills orderNumberList. seePopupWindow reads that
 * list each time the view link is tapped, so the popup lists only what the last successful reply
 * stored, and nothing before a reply arrives.
 */
package cn.privoria.parking.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.privoria.parking.R;
import cn.privoria.parking.adapter.BillDetailOrderNumberAdapter;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.base.BasePopupWindow;
import cn.privoria.parking.bean.PaymentInfoBean;
import cn.privoria.parking.customview.CircleImageView;
import cn.privoria.parking.http.HttpMethod;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.DateUtils;
import cn.privoria.parking.utils.GsonUtil;
import cn.privoria.parking.utils.LogUtils;
import cn.privoria.parking.utils.NetWorkUtil;
import cn.privoria.parking.utils.SPUtil;
import cn.privoria.parking.utils.StatusBarUtil;
import cn.privoria.parking.utils.StringUtil;
import cn.privoria.parking.utils.ToastUtil;

import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：账单详情
 */
public class BillDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    //支付金额
    private TextView tvZfje;
    //支付渠道
    private TextView tvZfqd;
    //交易类型type，1，停车订单，2：钱包充值 3：月卡
    private TextView tvJylx;
    //创建时间
    private TextView tvCjsj;
    //交易编号
    private TextView tvJybh;
    private CircleImageView iv_circle_head;
    private TextView tvOrderNumber;
    private TextView tvOrderNumberSee;
    /**
     * Filled only by a successful 0X29 reply and handed to the popup adapter. It is cleared before
     * each refill, so a repeated reply does not add duplicate entries.
     */
    private List<String> orderNumberList = new ArrayList<>();


    @Override
    public void initWindow() {
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bill_detail;
    }

    @Override
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvZfje = (TextView) findViewById(R.id.tv_zfje);
        tvZfqd = (TextView) findViewById(R.id.tv_zfqd);
        tvJylx = (TextView) findViewById(R.id.tv_jylx);
        tvCjsj = (TextView) findViewById(R.id.tv_cjsj);
        tvJybh = (TextView) findViewById(R.id.tv_jybh);
        iv_circle_head = (CircleImageView) findViewById(R.id.iv_circle_head);
        tvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
        tvOrderNumberSee = (TextView) findViewById(R.id.tv_order_number_see);

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // A missing extra gives 0, which is still sent as the query id and shown as the
        // transaction number.
        long paymentId = intent.getLongExtra("paymentId", 0);
        //查询交费记录对应的订单
        findPaymentInfoById(paymentId);
        int zfje = intent.getIntExtra("zfje", 0);
        int zflx = intent.getIntExtra("zflx", 0);
        int cjsj = intent.getIntExtra("cjsj", 0);
        int zfqd = intent.getIntExtra("zfqd", 0);
        int ztlx = intent.getIntExtra("ztlx", 0);
        // A zflx of 1 adds a minus sign and 2 adds a plus sign. Any other value, including the
        // default 0, leaves the amount view with its layout text.
        if (zflx == 1) {
            tvZfje.setText("-" + StringUtil.convertFentoYuanWithout(zfje));
        } else if (zflx == 2) {
            tvZfje.setText("+" + StringUtil.convertFentoYuanWithout(zfje));
        }
        // Only channel codes 1, 2 and 5 have labels. Any other code, including a missing extra,
        // leaves the view unchanged.
        switch (zfqd) {
            case 1:
                tvZfqd.setText("微信支付");
                break;
            case 2:
                tvZfqd.setText("支付宝支付");
                break;
            case 5:
                tvZfqd.setText("余额支付");
                break;
            default:
                break;
        }
        // Trade types 1 to 3 are labelled, matching the codes listed on the tvJylx field. Other
        // values leave the layout text in place.
        switch (ztlx) {
            case 1:
                tvJylx.setText("停车订单");
                break;
            case 2:
                tvJylx.setText("钱包充值");
                break;
            case 3:
                tvJylx.setText("月卡购买");
                break;
            default:
                break;
        }
        tvJybh.setText(String.valueOf(paymentId));
        // cjsj arrives as an int and is turned into a string before formatting, with an empty
        // second argument to timeStamp2Date.
        tvCjsj.setText(DateUtils.timeStamp2Date(String.valueOf(cjsj), ""));
        String sjh = SPUtil.getStringData("sjh", "");
        if (sjh != null) {
            // The saved phone number is the key for the cached avatar. The bundled default
            // portrait is decoded here and passed in as the fallback bitmap.
            iv_circle_head.setImageBitmap(SPUtil.getBitmap(sjh, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_default_head_portrait, null)));
        }
    }

    @Override
    public void setListener() {
        ivBack.setOnClickListener(this);
        tvOrderNumberSee.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.tv_order_number_see:
                seePopupWindow();
                break;
        }
    }

    /**
     * 查询交费记录对应的订单
     */
    private void findPaymentInfoById(long paymentId) {
        // With no connection nothing is sent and only a toast appears, so the order-number list
        // stays empty and the popup has nothing to show.
        if (NetWorkUtil.isNetworkConnected(this)) {
            JSONObject params = new JSONObject();
            JSONObject parameter = new JSONObject();
            try {
                // The body is shaped as {"parameter": {"paymentId": id}}. A JSONException only
                // prints a trace, and the request is still sent with whatever was put.
                parameter.put("paymentId", paymentId);
                params.put("parameter", parameter);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // 0X29 tags this request so onSuccessHttp can pick out its reply. The activity itself
            // is passed as the callback.
            HttpMethod.findPaymentInfoById(httpUtils, params, this, 0X29);
        } else {
            ToastUtil.makeShortText(this, getString(R.string.str_qingjianchawangluo));
        }
    }

    @Override
    public void onSuccessHttp(String result, int reqeustCode) {
        super.onSuccessHttp(result, reqeustCode);
        if (reqeustCode == 0X29) {
            LogUtils.d("获取账单关联记录成功：" + result);
            try {
                PaymentInfoBean paymentInfoBean = GsonUtil.GsonToBean(result, PaymentInfoBean.class);
                // A code of 0 means success; any other code toasts the server message. Any parse
                // or null failure is caught below and only printed, leaving the views as they
                // were.
                if (paymentInfoBean.getCode() == 0) {
                    List<PaymentInfoBean.ResultBean> resultBeans = paymentInfoBean.getResult();
                    // An empty result keeps the plain order-number text and leaves the list
                    // untouched.
                    if (resultBeans.size() == 0) return;
                    // When there are orders, the plain text is swapped for the tappable link that
                    // opens the popup.
                    tvOrderNumber.setVisibility(View.GONE);
                    tvOrderNumberSee.setVisibility(View.VISIBLE);
                    orderNumberList.clear();
                    for (int i = 0; i < resultBeans.size(); i++) {
                        orderNumberList.add(resultBeans.get(i).getOrderNumber());
                    }
                }else {
                    ToastUtil.show(this,paymentInfoBean.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailureHttp(HttpException error, String msg, int reqeustCode) {
        super.onFailureHttp(error, msg, reqeustCode);

        // A failure only logs. The fields already filled from the extras stay, and the order link
        // is not shown.
        LogUtils.d("访问失败");
    }

    /**
     * Builds a new popup on each tap, with a vertical list of the stored order numbers, and places
     * it centred above the view link.
     */
    public void seePopupWindow() {
        BasePopupWindow popupWindow = new BasePopupWindow(this);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_see_bill_detail_order_number, null);
        RecyclerView rvBillOrderNumber = inflate.findViewById(R.id.rv_bill_detail_order_number);
        rvBillOrderNumber.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        BillDetailOrderNumberAdapter orderNumberAdapter = new BillDetailOrderNumberAdapter(R.layout.item_bill_detail_order_number);
        rvBillOrderNumber.setAdapter(orderNumberAdapter);
        orderNumberAdapter.setList(orderNumberList);
        popupWindow.setContentView(inflate);
        int[] position = new int[2];
        tvOrderNumberSee.getLocationOnScreen(position);
        // x is the link's left edge plus half the link width minus half the content width; y is
        // the link's top minus the content height. For example, a link at (300, 900) that is 100
        // wide, with content 200×150, gives (250, 750).
        popupWindow.showAtLocation(tvOrderNumberSee, Gravity.NO_GRAVITY, position[0] + tvOrderNumberSee.getWidth() / 2 - inflate.getMeasuredWidth() / 2, position[1] - inflate.getMeasuredHeight());
    }
}
