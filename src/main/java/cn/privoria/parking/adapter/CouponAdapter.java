/*
 * Fills one coupon row per record through BaseQuickAdapter, which calls convert with the row's
 * view holder for each item it binds. Stored amounts are divided by 100 and shown with two
 * decimals. The expiry timestamp follows a fixed prefix, and the discount label always gets the
 * grey background.
 */
package cn.privoria.parking.adapter;

import cn.privoria.parking.R;
import cn.privoria.parking.bean.CardCouponBean;
import cn.privoria.parking.utils.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class CouponAdapter extends BaseQuickAdapter<CardCouponBean.ResultBean.RecordsBean, BaseViewHolder> {
    public CouponAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CardCouponBean.ResultBean.RecordsBean item) {
        // The fen value is turned into a string and then into a Double, and is divided as a
        // double, so 500 gives 5.0 and then "5.00". The later parse and format only round the
        // result to two places.
        Double aDouble = Double.valueOf(item.getCouponAmount()+"")/100;
        String amount = Double.parseDouble(aDouble+"")+"";
        amount= String.format("%.2f",Double.parseDouble(amount));

        Double aDouble1 = Double.valueOf(item.getConditionAmount()+"") / 100;
        String conditionAmount = Double.parseDouble(aDouble1+"")+"";
        conditionAmount =String.format("%.2f",Double.parseDouble(conditionAmount+""));

        Double aDouble2 = Double.valueOf(item.getCouponAmount()+"") / 100;
        String couponAmount = Double.parseDouble(aDouble2+"")+"";
        couponAmount = String.format("%.2f",Double.parseDouble(couponAmount+""));

        helper.setText(R.id.textview_money,amount  );
        helper.setText(R.id.textview_title, item.getCouponDescribe());
        // With conditionAmount 2000 and couponAmount 500, this reads 满20.00减5.00.
        helper.setText(R.id.textview_yhq_zk, "满"  + conditionAmount + "减"+couponAmount);

        helper.setText(R.id.textview_yhq_time, "即日至" + DateUtils.timeStamp2Date(String.valueOf(item.getStaleDate() + ""), ""));
        helper.setBackgroundResource(R.id.textview_yhq_zk, R.drawable.shape_youhuiquan_zk_grey);


    }
}
