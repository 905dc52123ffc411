/*
 * Backs a list of activities, one row per ParkingActivityVo.ResultBean, where rows are recycled
 * through a ViewHolder stored in each view's tag. Each row shows an image loaded from getZttp, one
 * of two status badges chosen by getSfqy, a fixed detail label, and a start-to-end time range
 * built from two timestamps. The list is held by reference, so the count and the rows always
 * follow its current contents.
 */
package cn.privoria.parking.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privoria.parking.R;
import cn.privoria.parking.bean.ParkingActivityVo;
import cn.privoria.parking.utils.DateUtils;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 活动列表适配器
 */
public class ActionLBAdapter extends BaseAdapter {
    Context mcontext;
    List<ParkingActivityVo.ResultBean> mlist;
    private int selected = -1;

    public ActionLBAdapter(Context mcontext, List<ParkingActivityVo.ResultBean> mlist) {
        this.mcontext = mcontext;
        this.mlist = mlist;
    }

    @Override
    public int getCount() {
        // The list must be non-null, because size is called on it directly.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ActionLBAdapter.ViewHolder holder = null;
        // Views are inflated only when no recycled view is offered; a recycled view gets its
        // holder back from the tag.
        if (convertView == null) {
            holder = new ActionLBAdapter.ViewHolder();
            convertView = View.inflate(mcontext, R.layout.item_actionlb, null);
            holder.iv_lv_actionlb = (ImageView) convertView.findViewById(R.id.iv_lv_actionlb);
            holder.iv_hd_no_gq = (ImageView) convertView.findViewById(R.id.iv_hd_no_gq);
            holder.iv_hd_gq = (ImageView) convertView.findViewById(R.id.iv_hd_gq);
            holder.tv_hd_bt = (TextView) convertView.findViewById(R.id.tv_hd_bt);
            holder.tv_hd_sj = (TextView) convertView.findViewById(R.id.tv_hd_sj);
            convertView.setTag(holder);
        } else {
            holder = (ActionLBAdapter.ViewHolder) convertView.getTag();
        }

        BitmapUtils bitmapUtils = new BitmapUtils(mcontext);
        // Loads the image at the row's getZttp address into the main image view.
        bitmapUtils.display(holder.iv_lv_actionlb, mlist.get(position).getZttp());
        // An sfqy of 0 shows iv_hd_gq, and any other value shows iv_hd_no_gq. Both visibilities
        // are set on every bind because a recycled row keeps the previous row's state.
        if (mlist.get(position).getSfqy() == 0) {
            holder.iv_hd_gq.setVisibility(View.VISIBLE);
            holder.iv_hd_no_gq.setVisibility(View.GONE);
        } else {
            holder.iv_hd_gq.setVisibility(View.GONE);
            holder.iv_hd_no_gq.setVisibility(View.VISIBLE);
        }
        holder.tv_hd_bt.setText("详情");
        // The start and end timestamps are each turned into a string, formatted by
        // DateUtils.timeStamp2Date with an empty format argument, and joined with a dash.
        holder.tv_hd_sj.setText(DateUtils.timeStamp2Date(String.valueOf(mlist.get(position).getGlhdkssj()), "") + "—" + DateUtils.timeStamp2Date(String.valueOf(mlist.get(position).getGlhdjssj()), ""));
        return convertView;


    }

    public void setSelectedPosition(int position) {
        selected = position;
    }


    class ViewHolder {
        ImageView iv_lv_actionlb;
        ImageView iv_hd_gq;
        ImageView iv_hd_no_gq;
        TextView tv_hd_bt;
        TextView tv_hd_sj;
    }
}
