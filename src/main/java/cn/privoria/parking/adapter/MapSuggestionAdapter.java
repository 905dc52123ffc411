/*
 * Renders place suggestions as the address on one line and the city plus district on the next.
 * When a keyword was given, it colors that keyword inside the address. The one-argument
 * constructor leaves keyWord null, so its rows are always plain text.
 */
package cn.privoria.parking.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import cn.privoria.parking.R;
import cn.privoria.parking.bean.HistoryBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class MapSuggestionAdapter extends BaseQuickAdapter<HistoryBean, BaseViewHolder> {
    private String keyWord;
    private int keyWordColor;

    public MapSuggestionAdapter(int layoutResId) {
        super(layoutResId);
    }

    public MapSuggestionAdapter(int layoutResId, String keyWord, Context context) {
        super(layoutResId);
        this.keyWord = keyWord;
        this.keyWordColor = context.getResources().getColor(R.color.bg_blue_pay);
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryBean item) {

        if (!TextUtils.isEmpty(keyWord)) {
            // indexOf is case-sensitive and finds only the first match, so only that occurrence is
            // colored. The match lies within the address, which comes first in the combined text,
            // so the span's range stays valid. For the address "Central Park Road" and the keyword
            // "Park", characters 8 to 12 are colored.
            int index = item.address.indexOf(keyWord);
            if (index != -1) {

                SpannableString spannableString = new SpannableString(item.address + "\n" + item.city + item.district);
                spannableString.setSpan(new ForegroundColorSpan(keyWordColor), index, index + keyWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                helper.setText(R.id.tv_suggestion, spannableString);
            } else {
                helper.setText(R.id.tv_suggestion, item.address + "\n" + item.city + item.district);
            }
        } else {
            helper.setText(R.id.tv_suggestion, item.address + "\n" + item.city + item.district);
        }
    }
}
