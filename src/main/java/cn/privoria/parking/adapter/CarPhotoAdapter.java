/*
 * Binds each parking record image entry by loading its getImgUrl address into the row's image
 * view, creating a BitmapUtils from the adapter's context for each bind.
 */
package cn.privoria.parking.adapter;

import cn.privoria.parking.R;
import cn.privoria.parking.bean.ParkRecordImageBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lidroid.xutils.BitmapUtils;

public class CarPhotoAdapter extends BaseQuickAdapter<ParkRecordImageBean.ResultBean, BaseViewHolder> {

    public CarPhotoAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ParkRecordImageBean.ResultBean item) {
        BitmapUtils bitmapUtils = new BitmapUtils(getContext());
        bitmapUtils.display(helper.getView(R.id.image), item.getImgUrl());
    }
}
