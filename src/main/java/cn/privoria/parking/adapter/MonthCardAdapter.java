/*
 * Binds each month-card record to a list row through the BaseQuickAdapter convert callback. It
 * fills in the name, parking area, purchase time, validity range, time band and plate, and derives
 * the status label, remaining-days badge and expired marker from the forbidden and card status
 * codes. It also attaches a click handler on the card that expands or collapses a detail block.
 * The expanded state is kept on the record itself, not in the adapter, so it follows the data item
 * rather than the recycled row.
 */
package cn.privoria.parking.adapter;

import android.view.View;

import cn.privoria.parking.R;
import cn.privoria.parking.bean.ParkingCardBean;
import cn.privoria.parking.utils.DateUtils;
import cn.privoria.parking.utils.JieKouDiaoYongUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 描述：我的月卡页面
 */
public class MonthCardAdapter extends BaseQuickAdapter<ParkingCardBean.ResultBean.RecordsBean, BaseViewHolder> {
    private int type;


    /**
     * layoutResId is handed to BaseQuickAdapter, which inflates that layout for each new row.
     */
    public MonthCardAdapter(int layoutResId, int type) {
        super(layoutResId);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder holder, ParkingCardBean.ResultBean.RecordsBean licensePlateCardVo) {
        holder.setText(R.id.tv_card_name, "月卡名称：" + licensePlateCardVo.getCardName());//月卡名称
        holder.setText(R.id.tv_availableParking_lot, "适用车场：" + licensePlateCardVo.getAreaName());//适用车场


        // The activation timestamp is turned into text with String.valueOf before DateUtils
        // formats it; the validity dates below go through the same conversion.
        holder.setText(R.id.tv_buy_card_time, "购卡时间：" + DateUtils.timeStamp2Date(String.valueOf(licensePlateCardVo.getActivationTime()), null));//购卡时间
        //设置月卡状态
        if (licensePlateCardVo.getForbiddenStatus() == 1) {
            holder.setText(R.id.tv_card_status, "已禁用");
        } else {
            // Statuses 1 to 3 put the remaining day count in the badge, while 4 to 6 repeat the
            // status word there instead. A code outside 1 to 6 changes neither the label nor the
            // badge.
            switch (licensePlateCardVo.getCardStatus()) {
                case 1://待销售
                    holder.setText(R.id.tv_card_status, "待销售");
                    holder.setText(R.id.tv_card_surplusday, "剩余" + licensePlateCardVo.getTimeRemaining() + "天");
                    holder.setGone(R.id.iv_month_card_expired, true);
                    holder.setBackgroundResource(R.id.tv_card_surplusday, R.mipmap.ic_month_card_btn);
                    break;
                case 2://已售出
                    holder.setText(R.id.tv_card_status, "已售出");
                    holder.setText(R.id.tv_card_surplusday, "剩余" + licensePlateCardVo.getTimeRemaining() + "天");
                    holder.setGone(R.id.iv_month_card_expired, true);
                    holder.setBackgroundResource(R.id.tv_card_surplusday, R.mipmap.ic_month_card_btn);
                    break;

                case 3://生效中
                    holder.setText(R.id.tv_card_status, "生效中");
                    holder.setText(R.id.tv_card_surplusday, "剩余" + licensePlateCardVo.getTimeRemaining() + "天");
                    holder.setGone(R.id.iv_month_card_expired, true);
                    holder.setBackgroundResource(R.id.tv_card_surplusday, R.mipmap.ic_month_card_btn);
                    break;

                // Only expiry shows the expired marker and the grey badge background; every other
                // branch hides the marker and uses the normal background.
                case 4://已过期
                    holder.setText(R.id.tv_card_status, "已过期");
                    holder.setText(R.id.tv_card_surplusday, "已过期");
                    holder.setGone(R.id.iv_month_card_expired, false);
                    holder.setBackgroundResource(R.id.tv_card_surplusday, R.mipmap.ic_month_card_btn_grey);
                    break;

                case 5://已失效
                    holder.setText(R.id.tv_card_status, "已失效");
                    holder.setText(R.id.tv_card_surplusday, "已失效");
                    holder.setGone(R.id.iv_month_card_expired, true);
                    holder.setBackgroundResource(R.id.tv_card_surplusday, R.mipmap.ic_month_card_btn);
                    break;
                case 6://已作废
                    holder.setText(R.id.tv_card_status, "已作废");
                    holder.setText(R.id.tv_card_surplusday, "已作废");
                    holder.setGone(R.id.iv_month_card_expired, true);
                    holder.setBackgroundResource(R.id.tv_card_surplusday, R.mipmap.ic_month_card_btn);
                    break;

            }

        }
        holder.setText(R.id.tv_term_of_validity, "有效时间：" + DateUtils.timeStamp2Date(String.valueOf(licensePlateCardVo.getEffectiveDate()), null) + "至" + DateUtils.timeStamp2Date(String.valueOf(licensePlateCardVo.getCardEndDate()), null));//有效期
        // Card type 1 is an all-day card. Any other type shows its start and end, e.g. a start of
        // 08:00 and an end of 18:00 give 时段:08:00至18:00.
        if (licensePlateCardVo.getCardType() == 1) {
            holder.setText(R.id.tv_time, "全天卡");//时间段
        } else {
            holder.setText(R.id.tv_time, "时段:" + licensePlateCardVo.getStartTime() + "至" + licensePlateCardVo.getEndTime());//时间段
        }
        holder.setText(R.id.tv_hphm, "使用车辆：" + licensePlateCardVo.getPlateNamber());//车牌号码
        holder.getView(R.id.rl_card).setOnClickListener(new JieKouDiaoYongUtils.NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Each click flips the flag on the record and hides or shows the detail block to
                // match; setGone(id, true) hides the view and false shows it.
                if (licensePlateCardVo.isVisible()) {//详情是否显示
                    holder.setGone(R.id.ll_detail_info, true);
                    licensePlateCardVo.setVisible(false);
                } else {
                    holder.setGone(R.id.ll_detail_info, false);
                    licensePlateCardVo.setVisible(true);
                }
            }
        });

    }
}
