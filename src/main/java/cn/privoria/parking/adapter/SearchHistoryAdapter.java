/*
 * Shows search history entries, with the address on one line and the city and district joined by a
 * hyphen on the other.
 */
package cn.privoria.parking.adapter;

import cn.privoria.parking.R;
import cn.privoria.parking.bean.HistoryBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class SearchHistoryAdapter extends BaseQuickAdapter<HistoryBean, BaseViewHolder> {
    public SearchHistoryAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HistoryBean s) {

        baseViewHolder.setText(R.id.tv_record, s.address);
        // The leading empty string forces string concatenation, so a null city or district is
        // printed as "null".
        baseViewHolder.setText(R.id.tv_history_item, "" + s.city + "-" + s.district);
    }
}
