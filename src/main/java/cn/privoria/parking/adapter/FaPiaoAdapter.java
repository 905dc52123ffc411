/*
 * Lists invoiceable payments with a checkbox on each row and reports every toggle to the host
 * through OnSelectMoneyClick. The selection is kept in each FapiaoBean's select field, not in the
 * adapter, so the host reads the list back to see which rows are chosen. getView inflates a fresh
 * row on every call and rebinds the amount, content, pay time and checkbox state from the bean at
 * that position.
 */
package cn.privoria.parking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.privoria.parking.R;
import cn.privoria.parking.bean.FapiaoBean;
import cn.privoria.parking.utils.AmountUtils;
import cn.privoria.parking.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class FaPiaoAdapter extends BaseAdapter {
    private List<FapiaoBean> list;
    private OnSelectMoneyClick onSelectMoneyClick;
    private Context context;
    private LayoutInflater inflater;

    public FaPiaoAdapter(Context context, List<FapiaoBean> list, OnSelectMoneyClick onSelectMoneyClick) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.onSelectMoneyClick = onSelectMoneyClick;
    }

    /**
     * Replaces the list rather than appending to it, and does not notify the view, so the host
     * must call notifyDataSetChanged. Null or empty input becomes a new empty list.
     */
    public void addData(List<FapiaoBean> list) {
        if (list == null || list.size() <= 0)
            this.list = new ArrayList<>();
        else
            this.list = list;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_fapiao, null);
        MyViewHolder holder = new MyViewHolder();
        holder.tv_amount = (TextView) view.findViewById(R.id.tv_amount);
        holder.content = (TextView) view.findViewById(R.id.tv_content);
        holder.tv_pay_time = (TextView) view.findViewById(R.id.tv_pay_time);
        holder.cb_select = (CheckBox) view.findViewById(R.id.cb_select);

        final FapiaoBean fapiaoBean = list.get(position);
        holder.tv_amount.setText("￥" + AmountUtils.fenToYuan(String.valueOf(fapiaoBean.getAmount())));
        holder.content.setText(fapiaoBean.getBizContent());

        holder.tv_pay_time.setText(TimeUtils.formatData("yyyy-MM-dd HH:mm:ss", fapiaoBean.getPayDate()));
        holder.cb_select.setChecked(fapiaoBean.select);

        // The bean flag flips on the user's tap, and the callback runs after the flip, so the host
        // sees the new state when it recomputes. Because the row is new on each call, the listener
        // is bound only to this position.
        holder.cb_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fapiaoBean.select = !(fapiaoBean.select);
                onSelectMoneyClick.onSelectMoneyClick();
            }
        });
        return view;
    }

    class MyViewHolder {
        TextView tv_amount, content, tv_pay_time;
        CheckBox cb_select;
    }

    public interface OnSelectMoneyClick {
        public void onSelectMoneyClick();
    }

}
