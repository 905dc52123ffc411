/*
 * ListView adapter over MessageUserInfo items. It keeps the caller's list reference, so the rows
 * show that list's current contents after notifyDataSetChanged. getView reuses rows through a
 * ViewHolder stored as the row's tag, then fills in the title, the text and the send time.
 */
package cn.privoria.parking.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.privoria.parking.R;
import cn.privoria.parking.bean.MessageUserInfo;
import cn.privoria.parking.utils.DateUtils;

import java.util.List;

/**
 * Parking notices: title, text and the time it was sent.
 */
public class MyNewsAdapter extends BaseAdapter {
    Context mcontext;
    List<MessageUserInfo> mlist;

    public MyNewsAdapter(Context context, List<MessageUserInfo> list) {
        mcontext = context;
        mlist = list;
    }

    @Override
    public int getCount() {
        // The count comes straight from the shared list, so rows added by the caller show only
        // after notifyDataSetChanged.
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mcontext, R.layout.item_my_news, null);
            holder.tv_title = convertView.findViewById(R.id.tv_title);
            holder.tv_content = convertView.findViewById(R.id.tv_content);
            holder.tv_time = convertView.findViewById(R.id.tv_time);
            // Storing the holder as the tag lets recycled rows skip the three findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every row, new or recycled, is refilled from its position, so no text from a previous
        // item stays.
        MessageUserInfo info = mlist.get(position);
        holder.tv_title.setText(info.getXxbt());
        holder.tv_content.setText(info.getXxnr());
        // tssj is turned into a string and formatted to minutes by DateUtils.timeStamp2Date.
        holder.tv_time.setText(DateUtils.timeStamp2Date(String.valueOf(info.getTssj()), "yyyy-MM-dd HH:mm"));
        return convertView;
    }

    class ViewHolder {
        TextView tv_title, tv_content, tv_time;
    }
}
