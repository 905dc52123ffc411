/*
 * Binds wallet transaction records: the type label and icon come from ztlx, the time from zfsj,
 * and the amount text, sign and colours from zflx, with zfje converted from fen to yuan.
 */
package cn.privoria.parking.adapter;

import android.graphics.Color;

import cn.privoria.parking.R;
import cn.privoria.parking.bean.RechargeRecordListBean;
import cn.privoria.parking.utils.DateUtils;
import cn.privoria.parking.utils.StringUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class BillAdapter extends BaseQuickAdapter<RechargeRecordListBean.ResultBean, BaseViewHolder> {

    public BillAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeRecordListBean.ResultBean item) {
        // ztlx 交易类型 1 停车缴费 2 余额充值 3 开通月卡
        if (item.getZtlx() == 1) {
            // An ztlx value outside 1 to 3 sets neither the label nor the icon, so those views
            // keep the layout default or whatever a previously bound row left there.
            helper.setText(R.id.tv_type, "停车订单");
            helper.setImageResource(R.id.tv_icon, R.mipmap.ic_payment_order);
        } else if (item.getZtlx() == 2) {
            helper.setText(R.id.tv_type, "余额充值");
            helper.setImageResource(R.id.tv_icon, R.mipmap.ic_recharge_balance);
        } else if (item.getZtlx() == 3) {
            helper.setText(R.id.tv_type, "月卡购买");
            helper.setImageResource(R.id.tv_icon, R.mipmap.ic_buy_month_card);
        }
        helper.setText(R.id.tv_time, "交易时间 " + DateUtils.timeStamp2Date(String.valueOf(item.getZfsj()), ""));
        // zflx 支付类型 1支付 2 退款
        if (item.getZflx() == 1) {
            // Payments show a minus sign in dark grey, and the 2 branch shows refunds with a plus
            // sign in red. Any other zflx leaves the amount and type views unchanged.
            helper.setText(R.id.tv_amount, "- " + StringUtil.convertFentoYuanWithout(item.getZfje()));
            helper.setTextColor(R.id.tv_amount, Color.parseColor("#292929"));
            helper.setText(R.id.tv_zflx, "支付");
            helper.setTextColor(R.id.tv_zflx, Color.parseColor("#A2A2A2"));
        } else if (item.getZflx() == 2) {
            helper.setText(R.id.tv_amount, "+ " + StringUtil.convertFentoYuanWithout(item.getZfje()));
            helper.setTextColor(R.id.tv_amount, Color.parseColor("#DD1800"));
            helper.setText(R.id.tv_zflx, "退款");
            helper.setTextColor(R.id.tv_zflx, Color.parseColor("#FF8272"));
        }
    }

}
