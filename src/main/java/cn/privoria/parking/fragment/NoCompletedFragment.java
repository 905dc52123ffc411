/*
 * Shows unfinished parking orders grouped into collapsible sections, and reports their count and
 * total to a listener. A load starts from onResume through lazyLoad, or from a pull-to-refresh.
 * Both send the same request, tagged 290, through HttpMethod. The reply reaches onSuccessHttp,
 * which stops the spinner, parses it into FastPaymentBean, builds the section tree with getEntity
 * and sums the orders for the listener. onResume and onStop toggle isPrepared, so lazyLoad only
 * sends while the fragment is resumed and visible.
 */
package cn.privoria.parking.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.privoria.parking.R;
import cn.privoria.parking.adapter.NoPaymentListAdapter;
import cn.privoria.parking.base.BaseFragment;
import cn.privoria.parking.bean.FastPaymentBean;
import cn.privoria.parking.bean.node.ItemNode;
import cn.privoria.parking.bean.node.RootNode;
import cn.privoria.parking.http.HttpMethod;
import cn.privoria.parking.utils.GsonUtil;
import cn.privoria.parking.utils.JieKouDiaoYongUtils;
import cn.privoria.parking.utils.LogUtils;
import cn.privoria.parking.utils.NetWorkUtil;
import cn.privoria.parking.utils.ToastUtil;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.exception.HttpException;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 缴费记录 未完成
 */
public class NoCompletedFragment extends BaseFragment {

    /**
     * Filled by paymentListAdapter with one RootNode section per group, each holding an ItemNode
     * row per order.
     */
    private RecyclerView rvNoPaymentOrder;
    /**
     * Pull-to-refresh container. Every path that ends a request tagged 290, whether success or
     * failure, calls finishRefresh on it.
     */
    private RefreshLayout refresh_layout;
    /**
     * Taken from getContext() once in initView. Used for network checks, toasts and the login
     * prompt.
     */
    private Context mContext;
    private NoPaymentListAdapter paymentListAdapter;
    /**
     * True between onResume and onStop. lazyLoad needs it together with isVisible, so the request
     * is only sent while the fragment is resumed.
     */
    private boolean isPrepared;
    /**
     * Receives the count and total of the listed orders after each code 0 reply. It may be null,
     * in which case the figures are dropped.
     */
    private onListener listener;

    /**
     * Called from onResume after isPrepared is set, so each return to this fragment while it is
     * visible reloads the list.
     */
    @Override
    protected void lazyLoad() {
        if (isPrepared && isVisible) {
            findParkingOrderByCompany();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout_* attributes of the root view are not applied
        // against container.
        View mBaseView = inflater.inflate(R.layout.fragment_no_completed, null);
        initView(mBaseView);
        return mBaseView;
    }

    @Override
    public void onResume() {
        super.onResume();
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void onStop() {
        super.onStop();
        isPrepared = false;
    }

    private void initView(View view) {
        mContext = getContext();
        rvNoPaymentOrder = (RecyclerView) view.findViewById(R.id.rv_no_payment_order);
        refresh_layout = (RefreshLayout) view.findViewById(R.id.refresh_layout);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        paymentListAdapter = new NoPaymentListAdapter();
        rvNoPaymentOrder.setLayoutManager(linearLayoutManager);
        rvNoPaymentOrder.setAdapter(paymentListAdapter);
        rvNoPaymentOrder.scheduleLayoutAnimation();
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh reloads the full list; the spinner is stopped when the reply
                // or failure arrives, or at once without a network.
                findParkingOrderByCompany();
            }
        });
    }

    /**
     * 欠费记录查询
     */
    private void findParkingOrderByCompany() {
        // Without a network a toast is shown and no request is sent.
        if (NetWorkUtil.isNetworkConnected(mContext)) {
            // The body wraps an inner "parameter" object whose three fields are all sent as empty
            // strings.
            JSONObject jsonObject = new JSONObject();
            try {
                JSONObject parameterJson = new JSONObject();
                parameterJson.put("hphm", "");
                parameterJson.put("cpys", "");
                parameterJson.put("fbsj", "");
                jsonObject.put("parameter", parameterJson);
            } catch (JSONException e) {
                // A JSONException is only printed. The request is still sent with whatever was put
                // before the failure.
                e.printStackTrace();
            }
            // 290 is the tag that onSuccessHttp and onFailureHttp switch on to recognise this
            // reply.
            HttpMethod.AppUsergetOrderRecordsByCompany(httpUtils, jsonObject, this, 290);
        } else {
            refresh_layout.finishRefresh();
            ToastUtil.makeShortText(mContext, getString(R.string.str_qingjianchawangluo));
        }
    }

    @Override
    public void onSuccessHttp(String resultString, int tag) {
        super.onSuccessHttp(resultString, tag);
        switch (tag) {
            case 290:
                // Stopped before parsing, so the spinner ends even when the body cannot be read.
                refresh_layout.finishRefresh();
                LogUtils.i("欠费信息查询成功 ==== " + resultString);
                try {
                    // A malformed body throws JsonSyntaxException. A null bean, result or order
                    // list throws NullPointerException before setList runs. Both are caught below
                    // and only printed, so the adapter and the listener keep their earlier state.
                    FastPaymentBean fastPaymentBean = GsonUtil.GsonToBean(resultString, FastPaymentBean.class);
                    int code = fastPaymentBean.getCode();
                    switch (code) {
                        case 1002:
                        case 1003:
                            //当出现code返回1002 和 1003时 弹出提示框 提示用户登录
                            JieKouDiaoYongUtils.loginTanKuan(mContext);
                            break;
                        case 0:
                            // A non-empty result replaces the whole list. The totals are then
                            // counted from the same groups.
                            if (fastPaymentBean.getResult().size() > 0) {
                                List<BaseNode> entity = getEntity(fastPaymentBean.getResult());
                                paymentListAdapter.setList(entity);

                                List<FastPaymentBean.ResultBean> result = fastPaymentBean.getResult();
                                //欠费笔数
                                int qfbs = 0;
                                //欠费金额
                                int qfje = 0;
                                // Each order counts once and adds its getDdje() to the sum. For
                                // example, one group with orders of 500 and 300 plus one with 450
                                // gives a count of 3 and a sum of 1250.
                                for (int i = 0; i < result.size(); i++) {
                                    List<FastPaymentBean.ResultBean.OrderListBean> orderList = result.get(i).getOrderList();
                                    for (int j = 0; j < orderList.size(); j++) {
                                        qfje = qfje + orderList.get(j).getDdje();
                                        qfbs++;
                                    }
                                }
                                if (listener != null) {
                                    listener.OnListener(qfbs, qfje);
                                }
                            } else {
                                // An empty result reports zeros and clears the list, so the empty
                                // layout is shown in its place.
                                if (listener != null) {
                                    listener.OnListener(0, 0);
                                }
                                paymentListAdapter.setList(null);
                                paymentListAdapter.setEmptyView(R.layout.nodata_myorder);
                            }
                            break;
                        default:
                            // Any other code shows the server's message as a toast and leaves the
                            // list untouched.
                            ToastUtil.show(mContext,fastPaymentBean.getMessage());
                            break;
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailureHttp(HttpException error, String msg, int tag) {
        super.onFailureHttp(error, msg, tag);
        LogUtils.d("访问失败");
        // Only this fragment's request stops the spinner. Failures with other tags are left to the
        // base class.
        if (tag == 290) refresh_layout.finishRefresh();
    }

    /**
     * Builds one RootNode per result group, titled with its getGsmc(). Each holds an ItemNode for
     * every order, in the order of the reply. An empty result gives an empty list.
     */
    private List<BaseNode> getEntity(List<FastPaymentBean.ResultBean> result) {

        //数据集合
        List<BaseNode> data = new ArrayList<>();
        //子类数据集合
        List<BaseNode> itemNode;
        //遍历集合 获取属于结合中第几个类
        for (int i = 0; i < result.size(); i++) {
            //获取类中数据
            List<FastPaymentBean.ResultBean.OrderListBean> orderList = result.get(i).getOrderList();
            itemNode = new ArrayList<>();
            //遍历该类中数据
            for (int k = 0; k < orderList.size(); k++) {
                //获取到具体子数据
                FastPaymentBean.ResultBean.OrderListBean order = orderList.get(k);
                itemNode.add(new ItemNode(order.getId(),
                        order.getCcid(),
                        order.getRwsj(),
                        order.getDdbh(),
                        order.getHphm(),
                        order.getCcmc(),
                        order.getCwbh(),
                        order.getLwsj(),
                        order.getTcsc(),
                        order.getDdje(),
                        order.getZfje(),
                        order.getQkje(),
                        order.getYsje(),
                        order.getGsid(),
                        order.getCclx(),
                        order.getRzzt()));
            }
            //分类中 加入子类
            RootNode rootNode = new RootNode(itemNode, result.get(i).getGsmc());
            // Sections start collapsed, so only the group headers show until one is expanded.
            rootNode.setExpanded(false);
            //加入到数据集合中
            data.add(rootNode);
        }
        return data;
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void setListener(onListener listener) {
        this.listener = listener;
    }

    /**
     * The total arrives as the raw int sum of getDdje() values, and the count as the number of
     * orders.
     */
    public interface onListener {
        void OnListener(int qfbs, int qfje);
    }

}
