/*
 * Supplies recharge amount options to a grid as a BaseAdapter. Each option shows its amount and an
 * optional bonus, both divided by 100. Its highlight comes from the option's own check flag. Rows
 * are inflated once and reused through a ViewHolder kept in the view's tag.
 */
package cn.privoria.parking.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.privoria.parking.R;
import cn.privoria.parking.bean.CzfxListBean;

import java.util.ArrayList;
import java.util.List;

public class RechargeAmountOptionAdapter extends BaseAdapter {

    private int selected = -1;
    private LayoutInflater inflater;
    private List<CzfxListBean.DataBean> mList;
    private Context mContex;

    public RechargeAmountOptionAdapter(Context mContex, List<CzfxListBean.DataBean> list) {
        this.mContex = mContex;
        inflater = LayoutInflater.from(mContex);
        setData(list);
    }

    /**
     * Keeps the list only when it has items; for null or empty input mList is not assigned and
     * stays null.
     */
    private void setData(List<CzfxListBean.DataBean> list) {
        if (list != null && list.size() > 0) {
            mList = list;
        } else {
            new ArrayList<CzfxListBean.DataBean>();
        }
    }

    /**
     * Returns the held list itself, or null when construction received no items.
     */
    public List<CzfxListBean.DataBean> getmList(){
        return mList;
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows, so the grid shows nothing and getView is not
        // called.
        if (mList != null && mList.size() > 0) {
            return mList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift if the list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh row gets its three views looked up once and stored as the tag; a recycled row
        // reads them back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContex, R.layout.item_gridview_recharge, null);
            holder.tv_Recharge_Money = convertView.findViewById(R.id.tv_Rechage_Money);
            holder.tv_yuan = convertView.findViewById(R.id.tv_yuan);
            holder.rl_recharge = convertView.findViewById(R.id.rl_recharge);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Double division keeps fractions, e.g. 5000 becomes "50.0元" and 1050 becomes "10.5元".
        holder.tv_Recharge_Money.setText((Double.valueOf(mList.get(position).getCzje()))/100 + "元");  //价钱/100;
        //如果返回的是0 隐藏，不是0，显示。
        if (String.valueOf(mList.get(position).getFxje()).equals("0")) {
            holder.tv_yuan.setVisibility(View.GONE);
        } else {
            holder.tv_yuan.setVisibility(View.VISIBLE);
            holder.tv_yuan.setText("送" + Double.valueOf(mList.get(position).getFxje())/100);
        }

        // Both branches set the background and both text colors, so a reused row always matches
        // the current option's flag.
        if (mList.get(position).isCheck()) {
            holder.rl_recharge.setBackgroundResource(R.drawable.bg_gaibian_zt);
            holder.tv_Recharge_Money.setTextColor(Color.parseColor("#ffffff"));
            holder.tv_yuan.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.rl_recharge.setBackgroundResource(R.drawable.bg_moren_zt);
            holder.tv_Recharge_Money.setTextColor(Color.parseColor("#333333"));
            holder.tv_yuan.setTextColor(Color.parseColor("#FFBE00"));
        }
        return convertView;
    }

    /**
     * Only stores the position; nothing is redrawn here.
     */
    public void setSelectedPosition(int position) {
        selected = position;
    }

    /**
     * Held in each row's tag so getView can skip findViewById when a row is reused.
     */
    class ViewHolder {
        TextView tv_Recharge_Money;
        TextView tv_yuan;
        RelativeLayout rl_recharge;
    }
}
