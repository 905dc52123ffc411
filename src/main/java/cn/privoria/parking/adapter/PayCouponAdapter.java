/*
 * Renders each CouponOrderRelationBean as a selectable coupon row, reading nearly every value from
 * its nested parking user coupon object. Amounts are divided by 100 and shown as two-decimal
 * strings. The coupon object's check flag picks a highlighted or a grey style on every bind.
 */
package cn.privoria.parking.adapter;

import android.graphics.Color;

import cn.privoria.parking.R;
import cn.privoria.parking.bean.PayCouponModel;
import cn.privoria.parking.utils.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class PayCouponAdapter extends BaseQuickAdapter<PayCouponModel.ResultBean.CouponOrderRelationBean, BaseViewHolder> {
    public PayCouponAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PayCouponModel.ResultBean.CouponOrderRelationBean s) {
        // val and val2 both come from the coupon amount; val1 comes from the condition amount.
        String val = s.getParkingUserCouponVo().getCouponAmount() + "";
        String val1 = s.getParkingUserCouponVo().getConditionAmount() + "";
        String val2 = s.getParkingUserCouponVo().getCouponAmount() + "";
        // Each value goes to a string and back to a double before dividing by 100, e.g. 500
        // becomes "5.00".
        val = String.format("%.2f", Double.parseDouble(val+"")/100);
        val1 = String.format("%.2f", Double.parseDouble(val1+"")/100);
        val2 = String.format("%.2f", Double.parseDouble(val2+"")/100);

        baseViewHolder.setText(R.id.textview_money, val);
        baseViewHolder.setText(R.id.textview_title, s.getParkingUserCouponVo().getCouponDescribe());
        // With a condition amount of 2000 and a coupon amount of 500 this reads "满20.00减5.00".
        baseViewHolder.setText(R.id.textview_yhq_zk, "满" + val1 + "减" + val2);
        // The stale date is turned into a string and passed to DateUtils.timeStamp2Date with an
        // empty second argument.
        baseViewHolder.setText(R.id.textview_yhq_time, "即日至" + DateUtils.timeStamp2Date(String.valueOf(s.getParkingUserCouponVo().getStaleDate() + ""), ""));
        // The order id is appended after a fixed prefix without padding, so id 42 gives
        // "DC000000042".
        baseViewHolder.setText(R.id.textview_gldd, "关联订单DC0000000" + s.getDdid());

        // Both branches set the same two backgrounds, five text colors and the condition label
        // background, so a recycled holder never keeps the other state's look.
        if (s.getParkingUserCouponVo().isCheck()) {
            baseViewHolder.setBackgroundResource(R.id.relative_all, R.mipmap.bg_youhuiquan);
            baseViewHolder.setBackgroundResource(R.id.imagv_select, R.mipmap.select_quan);
            baseViewHolder.setTextColor(R.id.textview_money, Color.parseColor("#FFFFFF"));
            baseViewHolder.setTextColor(R.id.text_dw, Color.parseColor("#FFFFFF"));
            baseViewHolder.setTextColor(R.id.textview_title, Color.parseColor("#FFFFFF"));
            baseViewHolder.setTextColor(R.id.textview_yhq_time, Color.parseColor("#FFFFFF"));
            baseViewHolder.setTextColor(R.id.textview_gldd, Color.parseColor("#FFFFFF"));

            baseViewHolder.setBackgroundResource(R.id.textview_yhq_zk, R.drawable.shape_youhuiquan_zk);
        } else {
            baseViewHolder.setBackgroundResource(R.id.relative_all, R.mipmap.bg_youhuiqua_grey);
            baseViewHolder.setBackgroundResource(R.id.imagv_select, R.mipmap.weigouxuan);
            baseViewHolder.setTextColor(R.id.textview_money, Color.parseColor("#FF8627"));
            baseViewHolder.setTextColor(R.id.text_dw, Color.parseColor("#FF8627"));
            baseViewHolder.setTextColor(R.id.textview_title, Color.parseColor("#FF8627"));
            baseViewHolder.setTextColor(R.id.textview_yhq_time, Color.parseColor("#777777"));
            baseViewHolder.setTextColor(R.id.textview_gldd, Color.parseColor("#777777"));
            baseViewHolder.setBackgroundResource(R.id.textview_yhq_zk, R.drawable.shape_youhuiquan_zk_grey);
        }

    }
}
