/*
 * Binds order rows (view type 1) under a fast-payment group and lets the user tick them for
 * payment. convert fills the name, entry time, unpaid amount and order number from the ItemNode. A
 * tap on the rl_select area flips the node's checked flag and rebinds the parent row so its totals
 * are recomputed.
 */
package cn.privoria.parking.adapter.provider;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import cn.privoria.parking.R;
import cn.privoria.parking.bean.node.ItemNode;
import cn.privoria.parking.utils.DateUtils;
import cn.privoria.parking.utils.StringUtil;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class FastPaymentSecondProvider extends BaseNodeProvider {

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_fast_payment_order;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode data) {
        if (data == null) {
            return;
        }
        ItemNode entity = (ItemNode) data;
        // The parking name is shown through StringUtil.replaceCcmc2Star with arguments 0 and 3,
        // not as stored.
        helper.setText(R.id.tv_parking_name, StringUtil.replaceCcmc2Star(entity.getCcmc(), 0, 3));
        helper.setText(R.id.tv_car_in_time, DateUtils.timeStamp2Date(String.valueOf(entity.getRwsj()), "yyyy-MM-dd HH:mm:ss"));
        helper.setText(R.id.tv_unpaid_amount, StringUtil.convertFentoYuan(entity.getQkje()));
        helper.setText(R.id.tv_order_num, entity.getDdbh());


        CheckBox cbSelect = helper.getView(R.id.cb_select);
        RelativeLayout rlSelect = helper.getView(R.id.rl_select);

        // The checkbox cannot toggle itself; it only mirrors entity.isChecked, which only the
        // rl_select listener changes.
        cbSelect.setClickable(false);
        cbSelect.setChecked(entity.isChecked());


        rlSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity.isChecked()) {
                    entity.setChecked(false);
                    cbSelect.setChecked(entity.isChecked());
                } else {
                    entity.setChecked(true);
                    cbSelect.setChecked(entity.isChecked());
                }
                // The parent root row computes its total and count from the children's checked
                // flags in its convert, so it has to be rebound after each toggle.
                getAdapter().notifyItemChanged(getAdapter().findParentNode(entity));// 刷新一级节点

            }
        });
    }


    @Override
    public void onClick(BaseViewHolder helper, View view, BaseNode data, int position) {

    }

}
