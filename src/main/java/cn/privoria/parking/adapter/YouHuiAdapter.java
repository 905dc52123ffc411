/*
 * Backs a list of coupon records from CardCouponBean as a BaseAdapter. Count and items come
 * straight from mlist, and item ids are positions. Rows are inflated from lv_youhuijuan once and
 * reused through a ViewHolder stored in the row's tag.
 */
package cn.privoria.parking.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.privoria.parking.R;
import cn.privoria.parking.bean.CardCouponBean;

import java.util.List;

public class YouHuiAdapter extends BaseAdapter {
    Context mcontext;
    /**
     * Held as given; getCount calls size() on it, so it must be non-null.
     */
    List<CardCouponBean.ResultBean.RecordsBean> mlist;
    private int selected = -1;

    public YouHuiAdapter(Context mcontext, List<CardCouponBean.ResultBean.RecordsBean> mlist) {
        this.mcontext = mcontext;
        this.mlist = mlist;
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
        // Ids are positions, so they change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row gets its three text views looked up and stored as the tag; a recycled row
        // takes them back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mcontext, R.layout.lv_youhuijuan, null);
            viewHolder.tv_time = convertView.findViewById(R.id.tv_youhui_time);
            viewHolder.tv_price = convertView.findViewById(R.id.tv_youhui_price);
            viewHolder.tv_youhui_fanwei = convertView.findViewById(R.id.tv_youhui_fanwei);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

    public void setSelectedPosition(int position) {
        // Only stores the position; no redraw is triggered.
        selected = position;
    }

    /**
     * Caches the time, price and range views of one row.
     */
    class ViewHolder {
        TextView tv_time;
        TextView tv_price;
        TextView tv_youhui_fanwei;//优惠范围.
    }
}
