/*
 * Shows each string item, an order number, unchanged in tv_order_number, one row per list entry.
 */
package cn.privoria.parking.adapter;

import cn.privoria.parking.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class BillDetailOrderNumberAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public BillDetailOrderNumberAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_order_number, item);

    }
}
