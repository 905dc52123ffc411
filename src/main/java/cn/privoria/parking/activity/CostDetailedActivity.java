/*
 * Shows the cost breakdown of one parking order as a list with a header row. initData reads the
 * order id, sends the query under id 0x111, and then sets up an empty list, the adapter and the
 * header. onSuccessHttp parses the reply and passes the list to the adapter through addData. The
 * back icon finishes the activity.
 */
package cn.privoria.parking.activity;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.privoria.parking.R;
import cn.privoria.parking.adapter.NormalRecyclerViewAdapter;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.bean.FindParkingOrderMoneyBean;
import cn.privoria.parking.customview.DividerItemDecoration;
import cn.privoria.parking.http.AnsynHttpRequest;
import cn.privoria.parking.http.HttpMethod;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.LogUtils;
import cn.privoria.parking.utils.NetWorkUtil;
import cn.privoria.parking.utils.StatusBarUtil;
import cn.privoria.parking.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CostDetailedActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private NormalRecyclerViewAdapter mAdapter;
    private ImageView iv_back;
    /**
     * Order id from the "ddid" extra; it defaults to 0 when the extra is missing and is still
     * sent.
     */
    private long ddid;
    private List<FindParkingOrderMoneyBean.ResultBean> result;
    @Override
    public int getLayoutId() {
        return R.layout.activity_cost_detailed;
    }

    @Override
    public void initWindow() {
        StatusBarUtil.setColor(this, Color.WHITE,0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        iv_back = (ImageView) findViewById(R.id.iv_back);
    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void initData() {

        ddid = getIntent().getLongExtra("ddid", 0L);
        // The request goes out before mAdapter exists; onSuccessHttp depends on mAdapter, which is
        // assigned a few lines below in this method.
        findParkingOrderMoney();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter starts with an empty list, so only the header shows until the reply arrives.
        result = new ArrayList<>();
        mAdapter = new NormalRecyclerViewAdapter(this, result);

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        // 设置头部
        setAdaperHeader();
    }

    /**
     * 查询费用明细
     * 请求网络
     */
    public void findParkingOrderMoney() {
        // No loading dialog is used; when offline, only a toast appears and the list stays empty.
        if (NetWorkUtil.isNetworkConnected(this)) {

            JSONObject json = new JSONObject();
            JSONObject js_tzdjd = new JSONObject();

            try {
                js_tzdjd.put("ddid", ddid);
                json.put("parameter", js_tzdjd);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            HttpMethod.findParkingOrderMoney(httpUtils, json, this, 0x111);
        } else {
            ToastUtil.makeShortText(this, getString(R.string.str_qingjianchawangluo));
        }
    }

    @Override
    public void onSuccessHttp(String result, int id) {
        super.onSuccessHttp(result, id);
        if (id == 0x111) {
            LogUtils.d("查询费用明细记录：" + result);
            try {
                JSONObject json = new JSONObject(result);
                int code = json.optInt("code");
                // Only code 0 fills the list; any other code, or a JSON error, leaves it unchanged
                // without a message.
                if (code == 0) {
                    FindParkingOrderMoneyBean bean = AnsynHttpRequest.parser.fromJson(result, FindParkingOrderMoneyBean.class);
                    this.result = bean.getResult();
                    mAdapter.addData(this.result);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void setAdaperHeader() {
        // With a null parent, the header root's layout parameters from XML are not applied when it
        // is inflated.
        View header = LayoutInflater.from(this).inflate(R.layout.item_cost_detailed_header, null);
        mAdapter.setHeader(header);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                ActivityStack.getInstance().finishActivity(this);
                break;
        }
    }
}
