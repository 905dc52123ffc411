/*
 * Binds order rows (view type 1) of the list that pairs with NoPaymentRootProvider. convert shows
 * the entry time, the duration, the unpaid amount with a leading minus, the order number and the
 * yard kind. The plate and parking name are shown in full only when rzzt is "3" and are masked
 * otherwise. A tap on rl_select flips the node's checked flag and rebinds the parent root row so
 * its totals update. A tap elsewhere on the row opens the detail screen when rzzt is "3" and
 * otherwise shows a centered toast.
 */
package cn.privoria.parking.adapter.provider;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.privoria.parking.R;
import cn.privoria.parking.activity.RecordNoPayDetailActivity;
import cn.privoria.parking.bean.node.ItemNode;
import cn.privoria.parking.utils.DateUtils;
import cn.privoria.parking.utils.StringUtil;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class NoPaymentSecondProvider extends BaseNodeProvider {

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_no_complate_myorder;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode data) {
        if (data == null) {
            return;
        }
        ItemNode entity = (ItemNode) data;
        helper.setText(R.id.tv_new_time, "入场时间：" + DateUtils.timeStamp2Date(String.valueOf(entity.getRwsj()),""));
        helper.setText(R.id.tv_unpaid_amount,  "-"+ StringUtil.convertFentoYuan(entity.getQkje()));
        helper.setText(R.id.tv_order_num,   entity.getDdbh());
        helper.setText(R.id.tv_duration,  "停车时长："+ DateUtils.secondToTimeNewChargeShowDetail(Long.valueOf(entity.getTcsc())));
        // Only cclx 1 shows 路内; every other value, including 0, shows 封闭.
        helper.setText(R.id.iv_yard_type,  entity.getCclx()==1?"路内":"封闭");

        // *如果是已认证，显示全车牌与停车场，未认证的显示***
        if ("3".equals(entity.getRzzt())) {
            helper.setText(R.id.tv_hphm, entity.getHphm());
            helper.setText(R.id.tv_parking_name, entity.getCcmc());
        } else {
            helper.setText(R.id.tv_hphm, StringUtil.replaceHphm2Star(entity.getHphm(),2,2));
            helper.setText(R.id.tv_parking_name, StringUtil.replaceCcmc2Star(entity.getCcmc(),0,3));
        }

        CheckBox cbSelect = helper.getView(R.id.cb_select);
        RelativeLayout rlSelect = helper.getView(R.id.rl_select);

        // The checkbox cannot be clicked itself, so its state changes only through the rl_select
        // listener below, which keeps it equal to entity.isChecked.
        cbSelect.setClickable(false);
        cbSelect.setChecked(entity.isChecked());


        rlSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity.isChecked()) {
                    entity.setChecked(false);
                    cbSelect.setChecked(entity.isChecked());
                } else {
                    entity.setChecked(true);
                    cbSelect.setChecked(entity.isChecked());
                }
                // The parent root row recomputes its sum and count from the children's checked
                // flags in its convert, so it must be rebound after each toggle.
                getAdapter().notifyItemChanged(getAdapter().findParentNode(entity));// 刷新一级节点

            }
        });
    }

    /**
     * Runs for taps on the row outside views that have their own listeners, such as rl_select, and
     * the detail screen is guarded by the same rzzt "3" check as convert.
     */
    @Override
    public void onClick(BaseViewHolder helper, View view, BaseNode data, int position) {
        ItemNode itemNode = (ItemNode) data;
        if ("3".equals(itemNode.getRzzt())) {

            Intent intent = new Intent(context, RecordNoPayDetailActivity.class);
            // The extra keys repeat the ItemNode getter names; a change here must match the keys
            // that RecordNoPayDetailActivity reads.
            intent.putExtra("id", itemNode.getId());
            intent.putExtra("ccid", itemNode.getCcid());
            intent.putExtra("rwsj", itemNode.getRwsj());
            intent.putExtra("ddbh", itemNode.getDdbh());
            intent.putExtra("hphm", itemNode.getHphm());
            intent.putExtra("ccmc", itemNode.getCcmc());
            intent.putExtra("cwbh", itemNode.getCwbh());
            intent.putExtra("lwsj", itemNode.getLwsj());
            intent.putExtra("tcsc", itemNode.getTcsc());
            intent.putExtra("ddje", itemNode.getDdje());
            intent.putExtra("zfje", itemNode.getZfje());
            intent.putExtra("qkje", itemNode.getQkje());
            intent.putExtra("ysje", itemNode.getYsje());
            intent.putExtra("gsid", itemNode.getGsid());
            intent.putExtra("rzzt", itemNode.getRzzt());
            context.startActivity(intent);
        }else {
        Toast toast = Toast.makeText(context, "为了您的信息安全，该车还未认证，暂时不能查看详情，如需查看，请先认证。", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        //居中显示
        toast.show();
        }
    }
}
