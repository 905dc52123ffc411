/*
 * Shows issued invoice records in a ListView, reusing recycled rows through a ViewHolder tag. Each
 * row shows the title, the content, the amount converted by StringUtil.convertFentoYuan, the
 * creation date as yyyy-MM-dd, and a status icon picked from the record's status code. The list is
 * held by reference from the constructor, so changes to it appear once the host notifies the
 * adapter.
 */
package cn.privoria.parking.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privoria.parking.R;
import cn.privoria.parking.bean.FaPiaoHistoryBean;
import cn.privoria.parking.utils.DateUtils;
import cn.privoria.parking.utils.StringUtil;

import java.util.List;

public class FaPiaoHistoryAdapter extends BaseAdapter {
    Context mcontext;
    List<FaPiaoHistoryBean.ResultBean.RecordsBean> mlist;
    private int selected = -1;//选中的项

    public FaPiaoHistoryAdapter(Context context, List<FaPiaoHistoryBean.ResultBean.RecordsBean> list) {
        mcontext = context;
        mlist = list;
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
        ViewHolder holder;
        // Views are looked up once per inflated row and cached in the tag; recycled rows only
        // rebind the data below.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(mcontext, R.layout.item_fapiao_history, null);
            holder.tv_time=convertView.findViewById(R.id.tv_time);
            holder.tv_content=convertView.findViewById(R.id.tv_content);
            holder.tv_je=convertView.findViewById(R.id.tv_je);
            holder.tv_title=convertView.findViewById(R.id.tv_title);
            holder.iv_status=convertView.findViewById(R.id.iv_status);
            convertView.setTag(holder);

        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        FaPiaoHistoryBean.ResultBean.RecordsBean bean=mlist.get(position);
        holder.tv_title.setText(bean.getTitleName());
        holder.tv_content.setText(bean.getBizContent());
        holder.tv_je.setText(StringUtil.convertFentoYuan(bean.getAmount()));
        holder.tv_time.setText(DateUtils.timeStamp2Date(String.valueOf(bean.getCreateDate()), "yyyy-MM-dd"));
        // Status 5 gets the icon_kaipiao_ing image and status 10 gets icon_kaipiao_success. Every
        // other code, including unknown ones, falls through to icon_kaipiao_fail. Each branch sets
        // a background, so a recycled row does not keep the last row's icon.
        if (bean.getStatus()==5){
            holder.iv_status.setBackgroundResource(R.mipmap.icon_kaipiao_ing);
        }else if (bean.getStatus()==10){
            holder.iv_status.setBackgroundResource(R.mipmap.icon_kaipiao_success);
        }else{
            holder.iv_status.setBackgroundResource(R.mipmap.icon_kaipiao_fail);
        }

        return convertView;
    }
    public void setSelectedPosition(int position) {
        selected = position;
    }
    class ViewHolder{
       TextView tv_title,tv_time,tv_content,tv_je;
       ImageView iv_status;
    }

}
