/*
 * Offers two rows that open the parking-notice list and the activity list, and sends visitors to
 * the login screen instead. The fragment also subscribes on EventBus to a sticky FirstEvent. A
 * refresh_message event triggers postMsgSysData, and its reply is checked only for codes 1002 and
 * 1003, which open the login prompt from JieKouDiaoYongUtils. Registration happens in initView and
 * is undone in onDestroy.
 */
package cn.privoria.parking.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.privoria.parking.R;
import cn.privoria.parking.activity.ActionListActivity;
import cn.privoria.parking.activity.LoginActivity;
import cn.privoria.parking.activity.ParkingNoticeActivity;
import cn.privoria.parking.base.BaseFragment;
import cn.privoria.parking.bean.FirstEvent;
import cn.privoria.parking.http.Constant;
import cn.privoria.parking.http.HttpMethod;
import cn.privoria.parking.utils.JieKouDiaoYongUtils;
import cn.privoria.parking.utils.LogUtils;
import cn.privoria.parking.utils.NetWorkUtil;
import cn.privoria.parking.utils.SPUtil;
import cn.privoria.parking.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no list state; clicks and the single HTTP reply are handled by the fragment itself.
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout llMessage;
    private RelativeLayout llActivityCenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_message, null);
        initView(v);
        return v;
    }

    /**
     * Nothing loads on visibility; data requests come only from the EventBus event.
     */
    @Override
    protected void lazyLoad() {

    }

    public void initView(View v) {

        llMessage = (RelativeLayout) v.findViewById(R.id.ll_message);
        llActivityCenter = (RelativeLayout) v.findViewById(R.id.ll_activity_center);

        // The isRegistered check stops a second initView on the same instance from registering
        // twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setLisener();
    }

    /**
     * 获取用户消息
     */
    private void postMsgSysData() {
        if (NetWorkUtil.isNetworkConnected(getActivity())) {
            JSONObject jsonObject = new JSONObject();
            try {
                // The body carries the app type, the version name, and the stored authKey and
                // userId, with "" and 0 passed as defaults.
                jsonObject.put("appType", Constant.ANDROID_TYPE);
                jsonObject.put("version", JieKouDiaoYongUtils.getVerName(getActivity()));//版本号
                jsonObject.put("authKey", SPUtil.getStringData("authkey", ""));//用户身份标识
                jsonObject.put("userId", SPUtil.getLongData("id", 0L));//用户id

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Tag 5 routes the reply to onSuccessHttp.
            HttpMethod.postMsgSysData(httpUtils, jsonObject, this, 5);
        } else {
            ToastUtil.makeShortText(getActivity(), getString(R.string.str_qingjianchawangluo));
        }
    }

    public void setLisener() {
        llMessage.setOnClickListener(this);
        llActivityCenter.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /**
             * 进入-停车通知
             */
            case R.id.ll_message:
                // Both rows check isVistor first and open LoginActivity instead of the target
                // screen.
                if (isVistor()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), ParkingNoticeActivity.class));
                }
                break;
            /**
             * 进入-消息活动列表
             */
            case R.id.ll_activity_center:
                if (isVistor()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), ActionListActivity.class));
                }
                break;
        }
    }

    @Override
    public void onSuccessHttp(String result, int flag) {
        super.onSuccessHttp(result, flag);
        switch (flag) {
            case 5://消息-系统消息接口
                LogUtils.d("获取我的消息所有模块：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    int code = jsonObject.optInt("code");
                    // Codes other than 1002 and 1003, success included, need no action here.
                    switch (code) {
                        case 1002:
                            JieKouDiaoYongUtils.loginTanKuan(getActivity());
                            break;

                        case 1003:
                            JieKouDiaoYongUtils.loginTanKuan(getActivity());
                            break;

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }


    }

    /**
     * Because the subscription is sticky, it also receives the last FirstEvent posted before
     * register ran, so a refresh request sent before the view existed is still handled.
     */
    @Subscribe(sticky = true)
    public void onEvent(FirstEvent event) {
        Log.d("eventlog", "onEventMainThread收到了消息：" + event.getMsg());
        // Any other message text is logged and ignored.
        if (event.getMsg().equals("refresh_message")) {
            postMsgSysData();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }
}
