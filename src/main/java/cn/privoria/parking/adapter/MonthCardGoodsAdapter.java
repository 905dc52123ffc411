/*
 * Binds month-card product records to rows of a paged list, showing the card name, the stock
 * count, and a struck-through list price beside the actual price. Implementing LoadMoreModule
 * turns on BaseQuickAdapter's load-more support for appending further pages.
 */
package cn.privoria.parking.adapter;

import android.graphics.Paint;
import android.widget.TextView;

import cn.privoria.parking.R;
import cn.privoria.parking.bean.ParkingCardBean;
import cn.privoria.parking.utils.StringUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 描述：月卡商品列表adapter，支持加载更多
 */
public class MonthCardGoodsAdapter extends BaseQuickAdapter<ParkingCardBean.ResultBean.RecordsBean, BaseViewHolder> implements LoadMoreModule {

    public MonthCardGoodsAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, ParkingCardBean.ResultBean.RecordsBean monthGoodsBean) {
        TextView tv_original_price = holder.getView(R.id.tv_original_price);
        // setFlags replaces the paint's flags with strikethrough plus anti-aliasing. It runs on
        // every bind, so a recycled row keeps the same style.
        tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tv_original_price.setText(StringUtil.convertFentoYuan(monthGoodsBean.getPriceTag()));
        holder.setText(R.id.tv_price, StringUtil.convertFentoYuan(monthGoodsBean.getActualPrice()));
        holder.setText(R.id.tv_stock, "库存" + monthGoodsBean.getStock() + "张");
        holder.setText(R.id.tv_card_name, monthGoodsBean.getCardName());


    }

}
