/*
 * Binds each garage result to a map list row: the yard type label, the name, the address and the
 * cwsl count.
 */
package cn.privoria.parking.adapter;

import cn.privoria.parking.R;
import cn.privoria.parking.bean.ParkGarageFindGarageBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class MapGarageListAdapter extends BaseQuickAdapter<ParkGarageFindGarageBean.ResultBean, BaseViewHolder> {
    public MapGarageListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ParkGarageFindGarageBean.ResultBean item) {
        // cclx 1 shows 路内 and every other value shows 封闭, the same rule the completed-order rows
        // use.
        if (item.getCclx() == 1) {
            helper.setText(R.id.tv_car_type, "路内");
        } else
            helper.setText(R.id.tv_car_type, "封闭");
        helper.setText(R.id.tv_place_dizhi, item.getCcmc());
        helper.setText(R.id.tv_place_xxdizhi, item.getCcdz());
        // String.valueOf turns the count into text for the row.
        helper.setText(R.id.residuals, String.valueOf(item.getCwsl()));
    }
}
