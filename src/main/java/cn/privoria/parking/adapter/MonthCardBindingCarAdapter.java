/*
 * Lists the user's cars as selectable rows for binding a month card, choosing each row's look from
 * the certification status string returned by getRzzt. Only status 3 shows the plate in full, with
 * a green background and an enabled radio button on a clickable row. Every other status, including
 * unknown ones, shows the plate through replaceHphm2Star on a grey background and disables both
 * the button and the row. The final checked state is taken from the record's select flag after the
 * switch.
 */
package cn.privoria.parking.adapter;

import android.widget.RadioButton;
import android.widget.RelativeLayout;

import cn.privoria.parking.R;
import cn.privoria.parking.bean.MyCarBean;
import cn.privoria.parking.utils.StringUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 描述：月卡绑定车辆adapter
 */
public class MonthCardBindingCarAdapter extends BaseQuickAdapter<MyCarBean.ResultBean, BaseViewHolder> {


    public MonthCardBindingCarAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, MyCarBean.ResultBean carDeatail) {
        // The views are fetched once per bind so each branch can set checked, enabled and
        // clickable state directly. All three are set in every branch because rows are recycled.
        RadioButton cb_selected = holder.getView(R.id.cb_selected);
        RelativeLayout rl_month_card_bind_car = holder.getView(R.id.rl_month_card_bind_car);
        //rzzt(认证状态-1待认证 2审核中 3已认证 4认证失败 5找回中）
        switch (carDeatail.getRzzt()) {
            case "1":
                holder.setText(R.id.tv_hphm, StringUtil.replaceHphm2Star(carDeatail.getHphm(), 2, 2));
                holder.setText(R.id.tv_status, "未认证");
                holder.setBackgroundResource(R.id.tv_hphm, R.mipmap.ic_plate_background_grey);
                cb_selected.setChecked(false);
                cb_selected.setEnabled(false);
                rl_month_card_bind_car.setClickable(false);
                break;
            case "2":
                holder.setText(R.id.tv_hphm, StringUtil.replaceHphm2Star(carDeatail.getHphm(), 2, 2));
                holder.setText(R.id.tv_status, "审核中");
                holder.setBackgroundResource(R.id.tv_hphm, R.mipmap.ic_plate_background_grey);
                cb_selected.setChecked(false);
                cb_selected.setEnabled(false);
                rl_month_card_bind_car.setClickable(false);
                break;
            // Verified cars show the full plate and can be selected; clickability is set again
            // because a recycled row may have shown an unverified car.
            case "3":
                holder.setText(R.id.tv_hphm, carDeatail.getHphm());
                holder.setText(R.id.tv_status, "已认证");
                holder.setBackgroundResource(R.id.tv_hphm, R.mipmap.ic_plate_background_green);
                cb_selected.setEnabled(true);
                rl_month_card_bind_car.setClickable(true);
                break;
            case "4":
                holder.setText(R.id.tv_hphm, StringUtil.replaceHphm2Star(carDeatail.getHphm(), 2, 2));
                holder.setText(R.id.tv_status, "认证失败");
                holder.setBackgroundResource(R.id.tv_hphm, R.mipmap.ic_plate_background_grey);
                cb_selected.setChecked(false);
                cb_selected.setEnabled(false);
                rl_month_card_bind_car.setClickable(false);
                break;
            case "5":
                holder.setText(R.id.tv_hphm, StringUtil.replaceHphm2Star(carDeatail.getHphm(), 2, 2));
                holder.setText(R.id.tv_status, "找回中");
                holder.setBackgroundResource(R.id.tv_hphm, R.mipmap.ic_plate_background_grey);
                cb_selected.setChecked(false);
                cb_selected.setEnabled(false);
                rl_month_card_bind_car.setClickable(false);
                break;
            // Any status outside 1 to 5 sets the status text to empty rather than leaving text
            // from a recycled row, and is otherwise treated like an unverified car.
            default:
                holder.setText(R.id.tv_hphm, StringUtil.replaceHphm2Star(carDeatail.getHphm(), 2, 2));
                holder.setText(R.id.tv_status, "");
                holder.setBackgroundResource(R.id.tv_hphm, R.mipmap.ic_plate_background_grey);
                cb_selected.setChecked(false);
                cb_selected.setEnabled(false);
                rl_month_card_bind_car.setClickable(false);
                break;
        }
        // This runs after the switch and overrides the setChecked(false) calls above, so the radio
        // button always mirrors the record's select flag, even on a disabled row.
        cb_selected.setChecked(carDeatail.isSelect());

    }
}
