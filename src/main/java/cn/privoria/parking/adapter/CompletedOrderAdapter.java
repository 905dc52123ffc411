/*
 * Binds completed parking records to a ListView row layout, one row per record. setData keeps a
 * list that getCount, getItem and getView all read by position. getView reuses recycled rows
 * through a ViewHolder stored as the view's tag. Each row shows a fixed paid status, the fee with
 * two decimals, the yard type, an owed-payment badge, the plate and yard name (passed through
 * StringUtil unless the record's rzzt is 3), entry time, order number and duration.
 */
package cn.privoria.parking.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privoria.parking.R;
import cn.privoria.parking.bean.FindParkRecordBean;
import cn.privoria.parking.utils.DateUtils;
import cn.privoria.parking.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 已完成订单列表
 */

public class CompletedOrderAdapter extends BaseAdapter {
    /**
     * Set by setData, which swaps null or empty input for a new empty list, so it is non-null
     * after construction.
     */
    private List<FindParkRecordBean.ResultBean> mList;
    private Context ctx;
    private LayoutInflater inflater;
    private int qfbs;
    private int qfje;

    public CompletedOrderAdapter(Context context, List<FindParkRecordBean.ResultBean> list) {
        ctx = context;
        inflater = LayoutInflater.from(context);
        setData(list);
    }


    /**
     * Replaces the list without calling notifyDataSetChanged, so the host must do that to redraw.
     * An empty input is replaced by a fresh list, so later additions to the caller's empty list
     * are not seen here. A non-empty list is kept by reference.
     */
    public void setData(List<FindParkRecordBean.ResultBean> data) {
        if (null == data || data.size() <= 0) {
            mList = new ArrayList<>();
        } else {
            mList = data;
        }

    }

    @Override
    public int getCount() {
        return mList != null && mList.size() > 0 ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no recycled row: inflate once, look up each child view
        // and keep them in a ViewHolder tag so later rows skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_complate_myorder, null);
            holder = new ViewHolder();
            holder.tv_new_time = (TextView) convertView.findViewById(R.id.tv_new_time);
            holder.tv_new_status = (TextView) convertView.findViewById(R.id.tv_new_status);
            holder.tv_Duration = (TextView) convertView.findViewById(R.id.tv_Duration);
            holder.tv_totalFee = (TextView) convertView.findViewById(R.id.tv_totalFee);
            holder.tv_ParkingName = (TextView) convertView.findViewById(R.id.tv_ParkingName);
            holder.iv_yueka = (ImageView) convertView.findViewById(R.id.iv_yueka);
            holder.tv_hphm = (TextView) convertView.findViewById(R.id.tv_hphm);
            holder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);
            holder.iv_yard_type = (TextView) convertView.findViewById(R.id.iv_yard_type);
            holder.tv_invoice = (TextView) convertView.findViewById(R.id.tv_invoice);
            holder.img_owe = (ImageView) convertView.findViewById(R.id.img_owe);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FindParkRecordBean.ResultBean item = mList.get(position);
        // Every row field is set on each call, including the fixed status text, the hidden invoice
        // view and the fee color, so a recycled row does not show the previous record's state.
        holder.tv_new_status.setText("已支付");
        holder.tv_invoice.setVisibility(View.GONE);
        double ysje=item.getYsje();
        // ysje is divided as a double and printed with two decimals: 1250 shows as ￥12.50 and 5 as
        // ￥0.05.
        holder.tv_totalFee.setText("￥"+String.format("%.2f", ysje / 100));
        holder.tv_totalFee.setTextColor(Color.parseColor("#333333"));

        // cclx 1 labels the yard 路内; any other value, including 0, labels it 封闭.
        if (item.getCclx() == 1) {
            holder.iv_yard_type.setText("路内");
        } else {
            holder.iv_yard_type.setText("封闭");
        }

        // The owe badge shows only when sfqf is exactly 1. Visibility is set in both branches
        // because rows are recycled.
        if (item.getSfqf() == 1) {
            holder.img_owe.setVisibility(View.VISIBLE);
        } else {
            holder.img_owe.setVisibility(View.GONE);
        }


        // Only rzzt 3 shows the plate and yard name as stored. Any other value passes them through
        // StringUtil.replaceHphm2Star with 2 and 2 and through replaceCcmc2Star with 0 and 3.
        if (item.getRzzt() == 3) {
            holder.tv_hphm.setText(item.getHphm());
            holder.tv_ParkingName.setText(item.getCcmc());
        } else {
            holder.tv_hphm.setText(StringUtil.replaceHphm2Star(item.getHphm(), 2, 2));
            holder.tv_ParkingName.setText(StringUtil.replaceCcmc2Star(item.getCcmc(), 0, 3));
        }

        holder.tv_new_time.setText("入场时间：" + DateUtils.timeStamp2Date(String.valueOf(item.getRwsj()), ""));
        holder.tv_order_num.setText(item.getDdbh());
        holder.tv_Duration.setText("停车时长：" + DateUtils.secondToTimeNewChargeShowDetail(Long.valueOf(item.getTcsc())));


        return convertView;
    }

    class ViewHolder {
        TextView tv_new_time, tv_new_status, tv_Duration, tv_hphm, tv_order_num, tv_totalFee, tv_invoice, tv_ParkingName,
                iv_yard_type;
        ImageView iv_yueka, img_owe;
    }
}
