/*
 * Binds invite-record items to rows, showing each invited phone number as given and its creation
 * time as formatted by DateUtils.timeStamp2Date2.
 */
package cn.privoria.parking.adapter;

import cn.privoria.parking.R;
import cn.privoria.parking.bean.MyInviteRecordBean;
import cn.privoria.parking.utils.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 描述：我的邀请记录适配器
 */

public class MyInViteRecordAdapter extends BaseQuickAdapter<MyInviteRecordBean.ResultBean.RecordsBean, BaseViewHolder> {


    public MyInViteRecordAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, MyInviteRecordBean.ResultBean.RecordsBean recordsBean) {
        holder.setText(R.id.textview_phonenumber, recordsBean.getSjh());
        // The creation timestamp becomes a string by concatenation with an empty string before
        // formatting.
        holder.setText(R.id.textview_time, DateUtils.timeStamp2Date2(recordsBean.getCjsj() + "", ""));
    }
}
