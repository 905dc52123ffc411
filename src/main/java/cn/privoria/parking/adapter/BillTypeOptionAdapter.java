/*
 * Backs a grid of string options in which at most one position is highlighted. Rows are recycled
 * through a ViewHolder tag. getView paints the row at selected with the highlighted background and
 * white text, and paints every other row with the default background and grey text.
 * setSelectedPosition only stores the index, so the highlight changes when the views are next
 * bound.
 */
package cn.privoria.parking.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.privoria.parking.R;

import java.util.ArrayList;
import java.util.List;

public class BillTypeOptionAdapter extends BaseAdapter {
    private List<String> mList;
    private Context mContex;
    /**
     * A value of -1 matches no position, so nothing is highlighted until setSelectedPosition is
     * called.
     */
    private int selected = -1;
    private LayoutInflater inflater;

    public BillTypeOptionAdapter(Context mContex, List<String> mList) {
        this.mContex = mContex;
        inflater = LayoutInflater.from(mContex);
        setData(mList);
    }

    private void setData(List<String> mList) {
        if (mList == null || mList.size() <= 0) {
            mList = new ArrayList<>();
        } else {
            this.mList = mList;
        }
    }

    @Override
    public int getCount() {
        // A null or empty list yields a count of 0, so getView is then never asked for a row.
        if (mList == null || mList.size() <= 0) {
            return 0;
        }
        return mList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContex, R.layout.item_gridview_bill_options, null);
            holder.tv_bill_type = (TextView) convertView.findViewById(R.id.tv_bill_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_bill_type.setText(mList.get(position));
        // Both branches set the background and the text colour, because a recycled view would
        // otherwise keep another row's highlight.
        if (selected == position) {
            holder.tv_bill_type.setBackgroundResource(R.drawable.bg_gaibian_zt);
            holder.tv_bill_type.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.tv_bill_type.setBackgroundResource(R.drawable.bg_moren_zt);
            holder.tv_bill_type.setTextColor(Color.parseColor("#777777"));
        }
        return convertView;
    }

    public void setSelectedPosition(int position) {
        selected = position;
    }

    class ViewHolder {
        TextView tv_bill_type;
    }

}
