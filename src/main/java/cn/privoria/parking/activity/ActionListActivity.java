/*
 * Shows a list of parking promotion entries fetched from the server and opens a web page for the
 * entry tapped. initView finds the views and then calls getActingList, which posts a request
 * tagged 55. onSuccessHttp routes that tag: it parses the reply into list and either fills the
 * ListView through ActionLBAdapter or shows the empty-state layout. onSuccessHttp sets the list
 * field and onItemClick reads it by position, so taps map to entries only after a successful
 * reply.
 */
package cn.privoria.parking.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.privoria.parking.R;
import cn.privoria.parking.adapter.ActionLBAdapter;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.bean.ParkingActivityVo;
import cn.privoria.parking.http.AnsynHttpRequest;
import cn.privoria.parking.http.HttpMethod;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.JieKouDiaoYongUtils;
import cn.privoria.parking.utils.LogUtils;
import cn.privoria.parking.utils.NetWorkUtil;
import cn.privoria.parking.utils.StatusBarUtil;
import cn.privoria.parking.utils.StringUtil;
import cn.privoria.parking.utils.ToastUtil;

import com.lidroid.xutils.exception.HttpException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView ivBack;
    private ListView lv_actionlb;
    private ActionLBAdapter adapter;
    private ParkingActivityVo parkingActivityVo;
    /**
     * Result entries of the latest successful reply; null until one arrives.
     */
    private List<ParkingActivityVo.ResultBean> list;

    /**
     * Empty-state layout, shown in place of the ListView when the server returns zero entries.
     */
    LinearLayout ll_no_action;

    @Override
    public int getLayoutId() {
        return R.layout.activity_actionlb;
    }

    @Override
    public void initWindow() {
        StatusBarUtil.setColor(ActionListActivity.this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(ActionListActivity.this);
    }

    @Override
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);

        ll_no_action = (LinearLayout) findViewById(R.id.ll_no_action);

        lv_actionlb = (ListView) findViewById(R.id.lv_actionlb);
        // The views are assigned before the request is sent because the reply handler toggles both
        // lv_actionlb and ll_no_action.
        getActingList();

    }

    @Override
    public void setListener() {
        lv_actionlb.setOnItemClickListener(this);

        ivBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                ActivityStack.getInstance().finishActivity(ActionListActivity.this);
                break;
            default:
                break;
        }
    }

    /**
     * 求停车优惠活动信息
     */

    private void getActingList() {
        // Without a connection, no request is sent and only a toast appears, so list stays null
        // and both views keep their layout visibility.
        if (NetWorkUtil.isNetworkConnected(ActionListActivity.this)) {
            JSONObject requestJson = new JSONObject();
            JSONObject jsonData = new JSONObject();

            try {
                requestJson.put("lxid", "5");

                // The body sent is {"parameter":{"lxid":"5"}}. The flag 55 passed below is what
                // onSuccessHttp matches to route the reply.
                jsonData.put("parameter", requestJson);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            HttpMethod.AppUserAdvertising(this.httpUtils, jsonData, this, 55);

        } else {
            ToastUtil.makeShortText(ActionListActivity.this, getString(R.string.str_qingjianchawangluo));
        }
    }

    /**
     * 访问网络成功返回数据
     *
     * @param result 后台返回的数据
     * @param flag   不同请求的标记
     */

    @Override
    public void onSuccessHttp(String result, int flag) {
        super.onSuccessHttp(result, flag);
        switch (flag) {
            // 活动优惠信息
            case 55:
                LogUtils.d("活动列表：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt yields 0 when "code" is missing, so such a reply takes the same path
                    // as an explicit 0 and is parsed as a ParkingActivityVo.
                    int code=jsonObject.optInt("code");
                    String message=jsonObject.optString("message");
                    switch (code) {
                        case 0:
                            parkingActivityVo = AnsynHttpRequest.parser.fromJson(result, ParkingActivityVo.class);
                            list = parkingActivityVo.getResult();

                             // An empty result hides the ListView and shows ll_no_action. Any
                             // entries get a new adapter, so a second reply replaces the shown
                             // list rather than appending to it.
                             if(list.size()!=0){
                                 lv_actionlb.setVisibility(View.VISIBLE);
                                 ll_no_action.setVisibility(View.GONE);

                                 adapter = new ActionLBAdapter(ActionListActivity.this, list);
                                 lv_actionlb.setAdapter(adapter);

                             }else {
                                 lv_actionlb.setVisibility(View.GONE);
                                 ll_no_action.setVisibility(View.VISIBLE);
                             }
                            break;
                        case 1002:
                        case 1003:
                            // Codes 1002 and 1003 hand off to JieKouDiaoYongUtils.loginTanKuan.
                            // Every other code shows the server message only when it is non-empty.
                            JieKouDiaoYongUtils.loginTanKuan(this);
                            break;
                        default:
                            if(!StringUtil.isEmpty(message)){
                                ToastUtil.makeShortText(ActionListActivity.this, message);
                            }
                            break;
                        }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 访问网络失败返回数据
     */

    @Override
    public void onFailureHttp(HttpException error, String msg, int flag) {
        super.onFailureHttp(error, msg, flag);
        LogUtils.d("获取失败");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, H5WebViewActivity.class);
        // The entry's xqtp value goes into both H5_url and fxurl. If the entry at position is
        // null, the web page is started with no extras.
        if (list.get(position) != null) {
        intent.putExtra("H5_url", list.get(position).getXqtp());
        intent.putExtra("yhjurl",list.get(position).getTpdz());
        intent.putExtra("tv_title",list.get(position).getZtmc());
        intent.putExtra("fxurl", list.get(position).getXqtp());
        }

        startActivity(intent);
    }
}
