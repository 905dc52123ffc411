/*
 * Feeds a ListView with the user's cars through the BaseAdapter view-holder pattern. setData
 * guarantees a non-null list, and getView inflates each row once and reuses its cached views. Each
 * bind picks the plate text, icons, description and arrow visibility from the certification
 * status. getView also maintains the select list of disabled positions that isEnabled reads, so a
 * row's enabled state is only accurate once that position has been bound.
 */
package cn.privoria.parking.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privoria.parking.R;
import cn.privoria.parking.bean.MyCarBean;
import cn.privoria.parking.utils.StringUtil;

import com.lidroid.xutils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCarAdapter extends BaseAdapter {

    protected HttpUtils httpUtils;

    private Context ctx;
    /**
     * Never null after construction, because setData substitutes an empty list for null or empty
     * input.
     */
    private ArrayList<MyCarBean.ResultBean> mList;
    private LayoutInflater inflater;
    private int selectPosition = -1;
    /**
     * Positions that isEnabled reports as disabled. Each bind first removes its position, and a
     * car in status 5 adds it back.
     */
    private List<Integer> select = new ArrayList<Integer>();

    /**
     * The inflater is taken once from the given context and reused for every row.
     */
    public MyCarAdapter(Context ctx, ArrayList<MyCarBean.ResultBean> list) {// 构造方法，参数是上下文和数据List<Bean>
        this.ctx = ctx;
        this.setData(list);
        inflater = LayoutInflater.from(ctx);
        httpUtils = new HttpUtils();
    }

    /**
     * Null and empty input both become a fresh empty list, so getCount and getView never see null.
     * The method does not call notifyDataSetChanged itself.
     */
    public void setData(ArrayList<MyCarBean.ResultBean> mList) {// 传递数据给adapter
        if (mList != null && mList.size() > 0) {
            this.mList = mList;
        } else {
            this.mList = new ArrayList<MyCarBean.ResultBean>();
        }
    }

    @Override
    public int getCount() { // 决定ListView有几行可见
        if (mList != null && mList.size() > 0) {
            return mList.size(); // ListView的条目数
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) { // 决定每行是什么
        return mList.get(position); // 每行显示的内容
    }

    @Override
    public long getItemId(int position) { // 每行对应的ID
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    // 设置选中效果
    @Override
    public boolean isEnabled(int position) {
        // A row is disabled while the car last bound at its position is in status 5.
        for (int i = 0; i < select.size(); i++) {
            // Comparing the int position with an Integer element unboxes the element, so entries
            // match by numeric value.
            if (position == select.get(i)) {
                return false;
            }
        }
        return super.isEnabled(position);
    }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder holder = null;
        // A null view means no recycled row is available. The row is inflated without attaching it
        // to the parent, its views are looked up once, and the holder is kept in the tag for later
        // binds.
        if (view == null) {
            view = inflater.inflate(R.layout.item_activity_mycar_liebiao, parent, false);
            holder = new ViewHolder();

            holder.tv_listCarNum = (TextView) view.findViewById(R.id.tv_listCarNum);
            holder.iv_mycar_moren = (ImageView) view.findViewById(R.id.iv_mycar_moren);
            holder.iv_mycar_yueka = (ImageView) view.findViewById(R.id.iv_mycar_yueka);
            holder.iv_mycar_item_icon = (ImageView) view.findViewById(R.id.iv_mycar_item_icon);
            holder.iv_next_right = (ImageView) view.findViewById(R.id.iv_next_right);
            holder.tv_addname = (TextView) view.findViewById(R.id.tv_addname);
            holder.iv_certification_status = (ImageView) view.findViewById(R.id.iv_certification_status);
            holder.tv_mycar_zong_miaoshu = (TextView) view.findViewById(R.id.tv_mycar_zong_miaoshu);

            view.setTag(holder); // 绑定ViewHolder对象
        } else {
            holder = (ViewHolder) view.getTag(); // 取出ViewHolder对象
        }

        // 设置车辆列表相关数据
        select.remove(Integer.valueOf(position));

        // The remove above uses Integer.valueOf so that List.remove(Object) deletes the value
        // rather than the element at index position. For example, with select = [5] and position
        // 5, removing by index would throw, while removing by value empties the list. Clearing
        // first means only a status 5 car adds the position back. getRzzt must not be null,
        // because equals is called on it; a status outside 1 to 5 changes none of the row's views.
        if (mList.get(position).getRzzt().equals("1")) {//未认证
            holder.tv_listCarNum.setText(StringUtil.replaceHphm2Star(mList.get(position).getHphm(), 2, 2));
            holder.iv_mycar_item_icon.setImageResource(R.mipmap.ic_mycar_item_icon);
            holder.iv_certification_status.setImageResource(R.mipmap.ic_mycar_to_authenticate);
            holder.tv_mycar_zong_miaoshu.setText("认证车辆，享受更多权益");
            holder.iv_next_right.setVisibility(View.VISIBLE);
        } else if (mList.get(position).getRzzt().equals("2")) {//审核中
            holder.tv_listCarNum.setText(StringUtil.replaceHphm2Star(mList.get(position).getHphm(), 2, 2));

            holder.iv_mycar_item_icon.setImageResource(R.mipmap.ic_mycar_item_icon);
            holder.tv_mycar_zong_miaoshu.setText("认证车辆，享受更多权益");
            holder.iv_certification_status.setImageResource(R.mipmap.ic_mycar_certification_progress);
            holder.iv_next_right.setVisibility(View.VISIBLE);
        } else if (mList.get(position).getRzzt().equals("3")) {//已认证
            holder.tv_listCarNum.setText(mList.get(position).getHphm());
            holder.iv_mycar_item_icon.setImageResource(R.mipmap.ic_mycar_item_icon);
            holder.tv_mycar_zong_miaoshu.setText(R.string.str_ttbcjx);
            holder.iv_certification_status.setImageResource(R.mipmap.ic_mycar_certified);
            holder.iv_next_right.setVisibility(View.VISIBLE);
        } else if (mList.get(position).getRzzt().equals("4")) {//认证失败
            holder.tv_listCarNum.setText(StringUtil.replaceHphm2Star(mList.get(position).getHphm(), 2, 2));
            holder.iv_mycar_item_icon.setImageResource(R.mipmap.mycar_item_icon_hui);
            holder.iv_certification_status.setImageResource(R.mipmap.ic_mycar_authenticate_failed);
            holder.tv_mycar_zong_miaoshu.setText("上传照片不清晰，请重新上传");
        } else if (mList.get(position).getRzzt().equals("5")) {//找回中
            holder.tv_listCarNum.setText(StringUtil.replaceHphm2Star(mList.get(position).getHphm(), 2, 2));
            holder.iv_mycar_item_icon.setImageResource(R.mipmap.mycar_item_icon_hui);
            holder.iv_certification_status.setImageResource(R.mipmap.ic_mycar_recovering);
            holder.tv_mycar_zong_miaoshu.setText("认证车辆，享受更多权益");
            select.add(position);//找回中车辆不可点击
            holder.iv_next_right.setVisibility(View.GONE);
        }

        SpannableStringBuilder mSpanBuilder = new SpannableStringBuilder(ctx.getString(R.string.str_shsj));
        mSpanBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#45a6cd")), 35, 47, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return view;
    }

    /**
     * Holds the row's views, found once at inflation; it is stored as the row's tag and read back
     * when the row is reused.
     */
    class ViewHolder {
        TextView tv_listCarNum;
        ImageView iv_mycar_moren;
        ImageView iv_mycar_yueka;
        ImageView iv_mycar_item_icon;
        ImageView iv_next_right;
        TextView tv_addname;
        ImageView iv_certification_status;
        TextView tv_mycar_zong_miaoshu;
    }

}
