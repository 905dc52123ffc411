/*
 * Receives the WeChat Pay result and sends the user to a result page before finishing itself.
 * onCreate hands the launch intent to the WeChat SDK, which calls back onResp; the paying page is
 * identified by the static Constant.WX_PAY_BACK_TYPE. A failure only shows a toast, and a recharge
 * opens the recharge success page. Every other type reads the amount from the matching page's
 * static TotalMoney, closes that page through ActivityStack, and opens PayCompleteActivity with
 * the amount, the current time and pay type "2".
 */
package cn.privoria.parking.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.privoria.parking.R;
import cn.privoria.parking.activity.MonthCardBuyOrderActivity;
import cn.privoria.parking.activity.OrderPayActivity;
import cn.privoria.parking.activity.OrderPayAllActivity;
import cn.privoria.parking.activity.OrderPayAllQuickActivity;
import cn.privoria.parking.activity.OrderPayQuickActivity;
import cn.privoria.parking.activity.PayCompleteActivity;
import cn.privoria.parking.activity.RechargeActivity;
import cn.privoria.parking.activity.RechargeSuccessActivity;
import cn.privoria.parking.http.Constant;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.ToastUtil;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 微信支付回调；Constant.WX_PAY_BACK_TYPE 标明来源：1 单笔订单 2 充值 3 月卡 4 OrderPayAll 5 快速缴费
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent returns false when the intent is not a WeChat callback, and the activity
        // then closes without doing anything else.
        if (!WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this)) {
            finish();
        }
    }

    /**
     * Requests from WeChat are ignored; only payment responses are handled here.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any code other than OK, a user cancel included, is reported as a payment failure.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            ToastUtil.makeShortText(this, getString(R.string.str_zhifushibai));
        } else if (Constant.WX_PAY_BACK_TYPE == 2) {
            // The amount comes from RechargeActivity's static field, so that page must set it
            // before paying.
            startActivity(new Intent(this, RechargeSuccessActivity.class).putExtra("rechargeMoney", RechargeActivity.rechargeMoney));
            ActivityStack.getInstance().finishActivity(RechargeActivity.class);
        } else {
            // 各来源页把应付金额存在静态 TotalMoney 里
            String money;
            switch (Constant.WX_PAY_BACK_TYPE) {
                case 1:
                    money = OrderPayActivity.TotalMoney;
                    ActivityStack.getInstance().finishActivity(OrderPayActivity.class);
                    break;
                case 3:
                    money = MonthCardBuyOrderActivity.TotalMoney;
                    ActivityStack.getInstance().finishActivity(MonthCardBuyOrderActivity.class);
                    break;
                case 4:
                    money = OrderPayAllActivity.TotalMoney;
                    ActivityStack.getInstance().finishActivity(OrderPayAllActivity.class);
                    break;
                default:
                    // Type 5 and any unknown type end up here; the quick-pay amount is used first
                    // and the all-quick amount only when it is null, and both quick pages are
                    // closed.
                    money = OrderPayQuickActivity.TotalMoney != null ? OrderPayQuickActivity.TotalMoney : OrderPayAllQuickActivity.TotalMoney;
                    ActivityStack.getInstance().finishActivity(OrderPayQuickActivity.class);
                    ActivityStack.getInstance().finishActivity(OrderPayAllQuickActivity.class);
                    break;
            }
            Intent intent = new Intent(this, PayCompleteActivity.class);
            intent.putExtra("TotalMoney", money);
            // The pay time is when this callback arrives on the device, not a time from the
            // server.
            intent.putExtra("PayTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            intent.putExtra("PayType", "2");
            startActivity(intent);
        }
        // Runs on every branch, so this callback page is always closed after handling.
        finish();
    }
}
