/*
 * Binds group rows of the list that pairs with NoPaymentSecondProvider and starts payment of the
 * ticked orders. convert reads the RootNode and lets getInfo total its checked ItemNode children
 * into shared instance fields. It then shows the title, the formatted sum, the count and an
 * expansion arrow. One provider instance binds every root row, so those fields may hold another
 * group's figures when the pay button is tapped, and its listener recomputes them first. Unlike
 * FastPaymentRootProvider, payment always opens OrderPayAllQuickActivity.
 */
package cn.privoria.parking.adapter.provider;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privoria.parking.R;
import cn.privoria.parking.activity.OrderPayAllQuickActivity;
import cn.privoria.parking.bean.node.ItemNode;
import cn.privoria.parking.bean.node.RootNode;
import cn.privoria.parking.utils.StringUtil;
import cn.privoria.parking.utils.ToastUtil;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoPaymentRootProvider extends BaseNodeProvider {

    private int countMoney = 0;// 总金额
    private int countOrder = 0;// 总订单数
    private ImageView ivRootNodeSwitch;
    private TextView tvPayment;
    private JSONArray recordJsonArray;// 选中的订单数组，用于传到下一个页面的

    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_fastpayment_root_layout;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode data) {
        RootNode entity = (RootNode) data;
        ivRootNodeSwitch = (ImageView) helper.getView(R.id.iv_root_node_switch);
        tvPayment = (TextView) helper.getView(R.id.tv_payment);

        getInfo(entity);// 计算金额与笔数
        
        helper.setText(R.id.tv_company, entity.getTitle());
        helper.setText(R.id.tv_count_money, StringUtil.convertFentoYuan(countMoney));
        helper.setText(R.id.tv_count_order, countOrder + "笔");
        // The arrow reflects isExpanded, which onClick toggles through expandOrCollapse.
        if (entity.isExpanded()) {
            ivRootNodeSwitch.setImageResource(R.mipmap.ic_expandable_open_switch);
        } else {
            ivRootNodeSwitch.setImageResource(R.mipmap.ic_expandable_close_switch);
        }

        tvPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到支付
                getInfo(entity);// 在点击的时候，再选中一遍订单
                if (countOrder == 0) {// 没有选择订单就不允许支付
                    ToastUtil.show(getContext(), "请选择要支付的订单");
                    return;
                }
                Intent mIntent = new Intent(getContext(), OrderPayAllQuickActivity.class);
                mIntent.putExtra("AllMoney", countMoney);// 总金额
                // AllMoney is the int sum of the checked qkje values, and recordList is the JSON
                // array text built by getInfo.
                mIntent.putExtra("recordList", recordJsonArray.toString());// 订单数组
                getContext().startActivity(mIntent);
            }
        });
    }

    /**
     * 获取当前root 的所有选中的item子item
     * 获取到其中订单金额，总笔数
     */
    private void getInfo(RootNode entity) {
        // Counters and the array are recreated on each call. Example: three children with qkje 200
        // checked, 500 checked and 100 unchecked give countMoney 700, countOrder 2 and a
        // two-object array of ddid and rwsj.
        countMoney = 0;
        countOrder = 0;
        List<BaseNode> mList = entity.getChildNode();// 二级数据

        recordJsonArray = new JSONArray();// 选中的数组
        for (int i = 0; i < mList.size(); i++) {
            // A child that is not an ItemNode makes this cast throw ClassCastException.
            ItemNode mItemNode = (ItemNode) mList.get(i);
            if (mItemNode.isChecked()) {
                countMoney = countMoney + mItemNode.getQkje();// 计算已选总金额
                countOrder++;// 选中则二级数据笔数++
                try {//给选中的订单拼接两个字段，订单id跟入场时间
                    JSONObject mObject = new JSONObject();
                    mObject.put("ddid", mItemNode.getId());
                    mObject.put("rwsj", mItemNode.getRwsj());//入场时间
                    recordJsonArray.put(mObject);// 拼接到数组中

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, BaseNode data, int position) {
        // Tapping a group row opens or closes its children, and convert then picks the matching
        // arrow icon.
        getAdapter().expandOrCollapse(position);// 点击分组，展开/折叠二级菜单
    }

}
