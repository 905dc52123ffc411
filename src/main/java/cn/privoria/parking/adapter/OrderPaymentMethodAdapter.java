/*
 * Renders one row per PaymentMethodBean: the method name followed by a full-width colon, and the
 * paid amount in yuan.
 */
package cn.privoria.parking.adapter;

import cn.privoria.parking.R;
import cn.privoria.parking.bean.PaymentMethodBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class OrderPaymentMethodAdapter extends BaseQuickAdapter<PaymentMethodBean, BaseViewHolder> {

    public OrderPaymentMethodAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PaymentMethodBean s) {

        baseViewHolder.setText(R.id.tv_payment_method, s.getZffs() + "：");
        // Casting to double keeps the fraction when dividing by 100, shown to two decimals, e.g.
        // 1250 becomes "￥12.50".
        baseViewHolder.setText(R.id.tv_payment_amount, "￥" +  String.format("%.2f", (double)s.getZfje()/(double)100));

    }
}
