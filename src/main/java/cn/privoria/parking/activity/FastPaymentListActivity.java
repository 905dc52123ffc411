/*
 * Displays the unpaid orders passed in by the search screen as collapsed groups, under a header
 * giving the plate, the plate colour, the total amount and the order count. initData reads the
 * serialized FastPaymentBean and the type string from the intent. It builds a
 * FastPaymentListAdapter with that type and fills it through getEntity. It then sums every order
 * to fill the header. The views used there are looked up in initView, so initView must have run
 * first, and the back view closes the screen through ActivityStack.
 */
package cn.privoria.parking.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.privoria.parking.R;
import cn.privoria.parking.adapter.FastPaymentListAdapter;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.bean.FastPaymentBean;
import cn.privoria.parking.bean.node.ItemNode;
import cn.privoria.parking.bean.node.RootNode;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.StatusBarUtil;
import cn.privoria.parking.utils.StringUtil;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.ArrayList;
import java.util.List;

public class FastPaymentListActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rlBack;
    private RecyclerView rvNoPaymentOrder;
    private TextView tvHphm;
    private TextView tvCpys;
    private TextView tvCountMoney;
    private TextView tvCountOrder;
    /**
     * Type string taken from the intent and passed only to the adapter.
     */
    private String type;

    @Override
    public void initData() {

        Intent intent = getIntent();
        FastPaymentBean   fastPaymentBean = (FastPaymentBean) intent.getSerializableExtra("fastPaymentBean");
        type = intent.getStringExtra("type");
        // A missing bean or an empty result list returns early, leaving the list empty and the
        // header views untouched.
        if (fastPaymentBean ==null)return;
        List<FastPaymentBean.ResultBean> resultBeans = fastPaymentBean.getResult();
        if (resultBeans == null || resultBeans.size() == 0) {
            return;
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            FastPaymentListAdapter adapter = new FastPaymentListAdapter(type);
            rvNoPaymentOrder.setLayoutManager(linearLayoutManager);
            rvNoPaymentOrder.setAdapter(adapter);
            adapter.setList(getEntity(resultBeans));
            rvNoPaymentOrder.scheduleLayoutAnimation();

            // Both totals run over every order of every result; e.g. two results holding orders of
            // 150 and 250 give countMoney 400 and countOrder 2, and the amount is shown through
            // convertFentoYuanWithout.
            int countMoney = 0;//总共欠费金额
            int countOrder = 0;//总共欠费笔数
            List<FastPaymentBean.ResultBean.OrderListBean> orderListBeans = null;
            for (int i = 0; i < resultBeans.size(); i++) {
                orderListBeans = resultBeans.get(i).getOrderList();
                for (int j = 0; j < orderListBeans.size(); j++) {
                    countMoney += orderListBeans.get(j).getDdje();//订单金额累加
                    countOrder += 1;//订单数量累加
                }
            }
            // After the loop, orderListBeans still holds the last result's list, so the plate and
            // colour are taken from its first order.
            tvHphm.setText(orderListBeans.get(0).getHphm());
            tvCpys.setText("（" + StringUtil.convertCpys(orderListBeans.get(0).getCpys()) + "）");
            tvCountMoney.setText("总金额：" + StringUtil.convertFentoYuanWithout(countMoney) + "元");
            tvCountOrder.setText("总订单：" + countOrder + "笔");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fast_payment_list;
    }

    @Override
    public void initWindow() {
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initView() {
        rlBack = findViewById(R.id.rl_back);
        rvNoPaymentOrder = findViewById(R.id.rv_no_payment_order);
        tvHphm = findViewById(R.id.tv_hphm);
        tvCpys = findViewById(R.id.tv_cpys);
        tvCountMoney = findViewById(R.id.tv_count_money);
        tvCountOrder = findViewById(R.id.tv_count_order);
    }

    @Override
    public void setListener() {
        rlBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                // Closes this screen through the ActivityStack singleton.
                ActivityStack.getInstance().finishActivity(this);
                break;
        }
    }

    /**
     * Each result becomes one RootNode labelled with its getGsmc value, with one ItemNode child
     * per order in list order; groups start collapsed, so only the labels show until a group is
     * expanded.
     */
    private List<BaseNode> getEntity(List<FastPaymentBean.ResultBean> parkingData) {
        List<BaseNode> lv0 = new ArrayList<>();
        for (int i = 0; i < parkingData.size(); i++) {
            List<BaseNode> lv1 = new ArrayList<>();
            List<FastPaymentBean.ResultBean.OrderListBean> orderList = parkingData.get(i).getOrderList();
            for (int j = 0; j < orderList.size(); j++) {
                FastPaymentBean.ResultBean.OrderListBean item = orderList.get(j);
                lv1.add(new ItemNode(item.getId(), item.getHphm(), item.getCcmc(), item.getDdbh(), item.getRwsj(),item.getYsje(),item.getQkje()));
            }
            RootNode rootNode = new RootNode(lv1, parkingData.get(i).getGsmc());
            rootNode.setExpanded(false);
            lv0.add(rootNode);
        }
        return lv0;
    }


}
