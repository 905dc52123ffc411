/*
 * Shows the user's invoice history as a paged pull-to-refresh list. postFaPiaoHistoryData requests
 * the page in pageNo. onSuccessHttp appends each page's records to RecordsList, clearing the list
 * first when a pull-down set isRefresh. A pull-up asks for another page only while pageNo is below
 * the totalPages from the last reply; otherwise it just shows an all-loaded toast. Tapping a row
 * opens ValueAddedInvoiceDetailsActivity with that record's id.
 */
package cn.privoria.parking.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.privoria.parking.R;
import cn.privoria.parking.adapter.FaPiaoHistoryAdapter;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.bean.FaPiaoHistoryBean;
import cn.privoria.parking.customview.YWLoadingDialog;
import cn.privoria.parking.http.HttpMethod;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.GsonUtil;
import cn.privoria.parking.utils.JieKouDiaoYongUtils;
import cn.privoria.parking.utils.LogUtils;
import cn.privoria.parking.utils.NetWorkUtil;
import cn.privoria.parking.utils.StatusBarUtil;
import cn.privoria.parking.utils.StringUtil;
import cn.privoria.parking.utils.ToastUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*发票历史记录*/
public class FaPiaoHistoryActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
    private RelativeLayout back;
    public YWLoadingDialog mDialog;
    private PullToRefreshListView mScrollView;
    private LinearLayout ll_MyCarNodata;
    /**
     * Starts at 1. A pull-down resets it to 1, and a pull-up increments it before the request.
     */
    private int pageNo = 1;//当前页码
    private int size = 10;//设置一页显示的数据条数
    /**
     * Taken from result.pages of the last successful reply and 0 before any reply. Worked example:
     * a pull-up before the first load compares 1 < 0, which is false, so no request is made.
     */
    private int totalPages;//总页数
    /**
     * Set by a pull-down and cleared by a pull-up. The first load from initData leaves it false,
     * which works because the list starts empty.
     */
    private boolean isRefresh = false;

    /**
     * Holds the records of every page loaded so far. A new FaPiaoHistoryAdapter is created over it
     * after each non-empty page.
     */
    private List<FaPiaoHistoryBean.ResultBean.RecordsBean> RecordsList = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_fapiao_history;
    }

    @Override
    public void initWindow() {
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initView() {
        back = (RelativeLayout) findViewById(R.id.back);
        mScrollView = (PullToRefreshListView) findViewById(R.id.mScrollView);
        ll_MyCarNodata = (LinearLayout) findViewById(R.id.ll_MyCarNodata);
    }

    @Override
    public void initData() {
        //获取发票历史列表数据
        postFaPiaoHistoryData();
    }

    @Override
    public void setListener() {
        back.setOnClickListener(this);
        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mScrollView.setOnRefreshListener(this);
        mScrollView.setOnItemClickListener(this);
    }


    /*post请求-获取发票历史列表*/
    private void postFaPiaoHistoryData() {
        // Sends {"current": pageNo, "parameter": {}} with request code 80, which onSuccessHttp
        // matches. Without a network it dismisses the dialog and ends the refresh animation, so
        // the list is not left spinning.
        mDialog = new YWLoadingDialog(FaPiaoHistoryActivity.this);
        if (!isFinishing()) {
            mDialog.show();
        }
        if (NetWorkUtil.isNetworkConnected(FaPiaoHistoryActivity.this)) {

            JSONObject jsonObject = new JSONObject();
            JSONObject parameter = new JSONObject();
            try {
                jsonObject.put("current", pageNo);
                jsonObject.put("parameter", parameter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpMethod.postFaPiaoHistoryData(httpUtils, jsonObject, this, 80);
        } else {
            mDialog.dismissLoading(mDialog);
            mScrollView.onRefreshComplete();
            ToastUtil.makeShortText(FaPiaoHistoryActivity.this, getString(R.string.str_qingjianchawangluo));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                ActivityStack.getInstance().finishActivity(FaPiaoHistoryActivity.this);//finish掉此界面
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccessHttp(String results, int requestCode) {
        super.onSuccessHttp(results, requestCode);
        if (requestCode == 80) {
            if (mDialog != null) {
                mDialog.dismissLoading(mDialog);
            }
            // Completed before parsing, so the pull header or footer closes even if the reply
            // cannot be read.
            mScrollView.onRefreshComplete();// 数据加载完成后，刷新界面
            LogUtils.d("获取发票历史记录：" + results);
            try {
                // Any exception while mapping the reply or reading its nested fields is caught
                // below and only logged.
                FaPiaoHistoryBean faPiaoHistoryBean = GsonUtil.GsonToBean(results, FaPiaoHistoryBean.class);
                int code = faPiaoHistoryBean.getCode();
                if (code == 0) {
                    totalPages = faPiaoHistoryBean.getResult().getPages();//总页数
                    if (totalPages >= 0) {
                        // A page with no records shows the no-data layout in place of the list.
                        if (faPiaoHistoryBean.getResult().getRecords().size() > 0) {
                            ll_MyCarNodata.setVisibility(View.GONE);
                            mScrollView.setVisibility(View.VISIBLE);
                            if (isRefresh) {
                                RecordsList.clear();
                            }
                            RecordsList.addAll(faPiaoHistoryBean.getResult().getRecords());
                            // A new adapter is set on every page instead of notifying the existing
                            // one.
                            mScrollView.setAdapter(new FaPiaoHistoryAdapter(FaPiaoHistoryActivity.this, RecordsList));
                        } else {
                            //空数据对应的布局
                            ll_MyCarNodata.setVisibility(View.VISIBLE);
                            mScrollView.setVisibility(View.GONE);

                        }
                    }
                } else if (code == 1002 || code == 1003) {
                    JieKouDiaoYongUtils.loginTanKuan(this);
                } else {
                    if (!StringUtil.isEmpty(faPiaoHistoryBean.getMessage())) {
                        ToastUtil.makeShortText(FaPiaoHistoryActivity.this, faPiaoHistoryBean.getMessage());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onFailureHttp(HttpException error, String msg, int requestCode) {
        super.onFailureHttp(error, msg, requestCode);
        LogUtils.d("获取失败");
        // The refresh animation is ended on failure too, so a failed pull does not stay open.
        mScrollView.onRefreshComplete();
        if (mDialog != null) {
            mDialog.dismissLoading(mDialog);
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = true;
        pageNo = 1;
        postFaPiaoHistoryData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = false;
        // Worked example: after a reply with pages 3, pulling up at pageNo 3 fails 3 < 3 and takes
        // the else branch, so no fourth page is requested.
        if (pageNo < totalPages) {
            pageNo += 1;
            postFaPiaoHistoryData();
        } else {
            // No request is made here. The footer is closed and the all-loaded toast is shown 800
            // ms later.
            mScrollView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mScrollView.onRefreshComplete();
                    ToastUtil.makeShortText(FaPiaoHistoryActivity.this, getString(R.string.str_quanbushujujiazaiwanbi));
                }
            }, 800);
        }
    }

    /**
     * listView的点击监听事件，列表带刷新头，故位置减一
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (RecordsList != null && RecordsList.size() > 0) {//点击查看电子发票
            Intent intent = new Intent(this, ValueAddedInvoiceDetailsActivity.class);
            // The list has a refresh header, so positions are one higher than list indexes. Worked
            // example: tapping the first row gives position 1 and reads RecordsList.get(0).
            intent.putExtra("id", RecordsList.get(position - 1).getId());
            startActivity(intent);
        }
    }
}
