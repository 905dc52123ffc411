/*
 * Shows the coupons available for selection, one row per CouponReceive, with the amount and an
 * expiry line. It binds the same two fields as the received-coupon list, but uses the
 * lv_xzyhq_item layout.
 */
package cn.privoria.parking.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.privoria.parking.R;
import cn.privoria.parking.bean.CouponReceive;
import cn.privoria.parking.utils.StringUtil;

import java.util.List;

public class LVxzyhqAdapter extends BaseAdapter {

    Context mContext;
    List<CouponReceive> mlist;

    public LVxzyhqAdapter(Context context, List<CouponReceive> list) {
        mContext=context;
        mlist=list;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on each call and convertView is never used, so every row is
        // built from scratch.
        View view=View.inflate(mContext, R.layout.lv_xzyhq_item,null);
        TextView tv_youhui_price= (TextView) view.findViewById(R.id.tv_youhui_price);
        TextView tv_youhui_time= (TextView) view.findViewById(R.id.tv_youhui_time);



        // The expiry is the str_youxiaoqizhi string with getJlgqsj appended unformatted.
        tv_youhui_time.setText(mContext.getString(R.string.str_youxiaoqizhi)+mlist.get(position).getJlgqsj());
        // Amounts are in fen, shown in yuan with the cents: 250 shows as 2.50. A null getYhjje
        // throws here.
        tv_youhui_price.setText(StringUtil.convertFentoYuanWithout(mlist.get(position).getYhjje().intValue()));
        return view;
    }
}
