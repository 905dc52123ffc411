/*
 * Shows the user's message list in a pull-to-refresh list, one server page at a time. pageNo and
 * totalPages hold the paging state: pulling down resets to page 1, pulling up advances while pages
 * remain, and postMyNewsData posts the current page with request code 4. A reply fills the list
 * through MyNewsAdapter, shows the empty view when there are no records, or brings up a login
 * prompt or a toast. A failure steps pageNo back so that the same page is requested again.
 */
package cn.privoria.parking.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.privoria.parking.R;
import cn.privoria.parking.adapter.MyNewsAdapter;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.bean.MessageUserInfo;
import cn.privoria.parking.http.HttpMethod;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.JieKouDiaoYongUtils;
import cn.privoria.parking.utils.LogUtils;
import cn.privoria.parking.utils.NetWorkUtil;
import cn.privoria.parking.utils.StatusBarUtil;
import cn.privoria.parking.utils.StringUtil;
import cn.privoria.parking.utils.ToastUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParkingNoticeActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private ImageView ivBack;
    private PullToRefreshListView mScrollView;
    /**
     * One-based page number, sent as current.
     */
    private int pageNo = 1;
    /**
     * True after a pull-down and false after a pull-up. It is read when a page arrives.
     */
    private boolean isRefresh = false;
    private List<MessageUserInfo> arraylist = new ArrayList<MessageUserInfo>();
    /**
     * Taken from the reply's pages field. It stays 0 until a reply arrives, so a pull-up before
     * that only shows the all-loaded toast.
     */
    private int totalPages;
    private LinearLayout ll_no_action;

    @Override
    public void initWindow() {
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ll_no_action = (LinearLayout) findViewById(R.id.ll_no_action);
        mScrollView = (PullToRefreshListView) findViewById(R.id.mScrollView);
    }

    @Override
    public void initData() {
        postMyNewsData();
    }

    @Override
    public void setListener() {
        ivBack.setOnClickListener(this);

        //下拉上拉刷新
        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);//既可以下拉刷新也可以上拉加载
        mScrollView.setOnRefreshListener(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_parking_notice;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                ActivityStack.getInstance().finishActivity(this);
                break;

            default:
                break;
        }
    }
    //获取我的消息列表
    private void postMyNewsData() {
        if (NetWorkUtil.isNetworkConnected(this)){
            JSONObject object = new JSONObject();
            JSONObject parameter = new JSONObject();
            try {
                // The page number goes at the top level, beside an empty parameter object.
                object.put("current",pageNo);
                object.put("parameter",parameter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpMethod.postMyNewsData(httpUtils,object,this,4);
        }else {
            // The refresh indicator must be stopped here too, or the list stays in its refreshing
            // state. For example, pageNo 3 drops to 2, so the next pull-up asks for page 3 again.
            mScrollView.onRefreshComplete();
            if (pageNo > 1) {//未加载的页下次再取
                pageNo--;
            }
            ToastUtil.makeShortText(this,getString(R.string.str_qingjianchawangluo));
        }
    }

    @Override
    public void onSuccessHttp(String responseInfo, int requestCode) {
        super.onSuccessHttp(responseInfo, requestCode);
        switch (requestCode){
            case 4:
                mScrollView.onRefreshComplete(); //刷新完成
                LogUtils.d("获取我的消息列表："+responseInfo);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    int code = jsonObject.optInt("code");
                    String result = jsonObject.optString("result");
                    String message = jsonObject.optString("message");
                    if (code == 0) {
                        Gson gson = new Gson();
                        JSONObject resultObject = jsonObject.optJSONObject("result");
                        totalPages = resultObject.optInt("pages");
                        JSONArray JSONData = resultObject.optJSONArray("records");
                        // optInt gives 0 when pages is missing, so this check passes for any
                        // non-negative count.
                        if (totalPages >= 0){
                            if (JSONData.length() > 0){
                                ll_no_action.setVisibility(View.GONE);
                                mScrollView.setVisibility(View.VISIBLE);
                                if (isRefresh) {//是否刷新
                                    arraylist.clear();
                                }
                                // This clear runs on every non-empty reply, so each loaded page
                                // replaces the shown items instead of being appended. A new
                                // adapter is also set each time.
                                if (arraylist.size() > 0) {
                                    arraylist.clear();
                                }

                                List<MessageUserInfo> dataList = gson.fromJson(JSONData.toString(), new TypeToken<List<MessageUserInfo>>() {
                                }.getType());
                                arraylist.addAll(dataList);
                                mScrollView.setAdapter(new MyNewsAdapter(this, arraylist));
                            }else {
                                // An empty records array hides the list and shows the no-content
                                // view.
                                ll_no_action.setVisibility(View.VISIBLE);
                                mScrollView.setVisibility(View.GONE);
                            }
                        }

                    } else if (code == 1002||code==1003){
                        //弹出登录提示
                        JieKouDiaoYongUtils.loginTanKuan(this);
                    }else {
                        if (!StringUtil.isEmpty(message)){
                            ToastUtil.makeShortText(this, message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailureHttp(HttpException error, String msg, int requestCode) {
        super.onFailureHttp(error, msg, requestCode);
        LogUtils.d("获取失败");
        mScrollView.onRefreshComplete();
        // For example, a pull-up moved pageNo from 2 to 3 and the request failed. pageNo returns
        // to 2, and the next pull-up retries page 3.
        if (pageNo > 1) {//未加载的页下次再取
            pageNo--;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = true;
        pageNo = 1;
        postMyNewsData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = false;
        // With totalPages 3, a pull-up from pageNo 2 loads page 3. At page 3 nothing is sent, and
        // the indicator is closed after 800 ms with the all-loaded toast. The pull put the list
        // into its refreshing state, so onRefreshComplete is still needed.
        if (pageNo < totalPages){
            pageNo++;
            postMyNewsData();
        }else {
            mScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScrollView.onRefreshComplete();
                    ToastUtil.makeShortText(ParkingNoticeActivity.this, getString(R.string.str_quanbushujujiazaiwanbi));
                }
            }, 800);
        }

    }
}
