/*
 * Shows parking-order fee records in a RecyclerView, with an optional header view in front of
 * them. Whether mHeaderView is null decides both the item count and the offset between adapter
 * positions and resultList indices, so setHeader moves every data row down by one. addData swaps
 * in a new list and redraws everything. Each data row fills four text views from a ResultBean,
 * with the amount passed through StringUtil.convertFentoYuan.
 */
package cn.privoria.parking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.privoria.parking.R;
import cn.privoria.parking.bean.FindParkingOrderMoneyBean;
import cn.privoria.parking.utils.StringUtil;

import java.util.List;

public class NormalRecyclerViewAdapter extends RecyclerView.Adapter<NormalRecyclerViewAdapter.NormalViewholder> {

    /**
     * Used only to get a LayoutInflater when rows are created.
     */
    private Context mContext;
    private View mHeaderView;
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_FOOTER = 2;
    /**
     * getItemCount calls size() on this on every layout pass, so it must be non-null from
     * construction on; addData replaces the reference rather than copying.
     */
    private List<FindParkingOrderMoneyBean.ResultBean> resultList;

    public NormalRecyclerViewAdapter(Context context, List<FindParkingOrderMoneyBean.ResultBean> data) {
        mContext = context;
        resultList = data;
    }

    public View getHeader() {
        return mHeaderView;
    }

    /**
     * Announces a new row at position 0 so the RecyclerView moves the existing rows down by one
     * instead of rebinding everything.
     */
    public void setHeader(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    /**
     * Replaces the list and calls notifyDataSetChanged, so every visible row is rebound against
     * the new data with the current header offset.
     */
    public void addData(List<FindParkingOrderMoneyBean.ResultBean> data){
        this.resultList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is reported as header only when a header view is set, and the last position
        // is always reported as footer.
        if (position == 0 && mHeaderView != null) {
            return TYPE_HEADER;
        }
        // Example: with a header set and three results the count is 4, so position 0 is the
        // header, 1 and 2 are normal and 3 is the footer.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public NormalViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both branches inflate item_cost_detailed_header; header rows differ only in that
        // onBindViewHolder skips them.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new NormalViewholder(LayoutInflater.from(mContext).inflate(R.layout.item_cost_detailed_header, parent, false));
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_cost_detailed_header, parent, false);
        NormalViewholder holder = new NormalViewholder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(NormalViewholder holder, int position) {
        // Header rows carry no data; every other position maps to resultList.get(position - 1),
        // or to resultList.get(position) when no header is set.
        if (getItemViewType(position) == TYPE_HEADER) return;
        // Example with a header and three results: position 3 is reported as footer and still
        // reads resultList.get(2).
        FindParkingOrderMoneyBean.ResultBean resultBean = resultList.get(mHeaderView == null ? position : position - 1);
        holder.tv_time_start.setText(resultBean.getKssj());
        holder.tv_money.setText(StringUtil.convertFentoYuan(resultBean.getDdje()));//金额(元)
        holder.tv_duration.setText(resultBean.getJssj());
        holder.tv_charging_type.setText(resultBean.getSfmc());
    }

    @Override
    public int getItemCount() {
        // One extra slot is counted only while a header is set.
        return mHeaderView == null ? resultList.size() : resultList.size() + 1;
    }

    /**
     * Looks up the four text views once per created holder, so binding does not search the view
     * tree again.
     */
    public static class NormalViewholder extends RecyclerView.ViewHolder {
        TextView tv_charging_type;
        TextView tv_duration;
        TextView tv_money;
        TextView tv_time_start;

        public NormalViewholder(View itemView) {
            super(itemView);
            tv_charging_type = (TextView) itemView.findViewById(R.id.tv_charging_type);
            tv_duration = (TextView) itemView.findViewById(R.id.tv_duration);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_time_start = (TextView) itemView.findViewById(R.id.tv_time_start);
        }
    }
}
