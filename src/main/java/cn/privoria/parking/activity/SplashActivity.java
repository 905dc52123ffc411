/*
 * Splash screen that waits one second after each resume, then routes the user. On first run it
 * clears the stored authkey and opens the guide. Otherwise it requests an advertising entry (id
 * 55): a non-empty list opens EventReminderActivity with the first item, and anything else leads
 * to auto-login (id 153). A successful auto-login stores authkey and id before opening
 * MainActivity; every failure path ends in startMainActivity.
 */
package cn.privoria.parking.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.privoria.parking.R;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.bean.LoginInfoBean;
import cn.privoria.parking.bean.ParkingActivityVo;
import cn.privoria.parking.http.AnsynHttpRequest;
import cn.privoria.parking.http.Constant;
import cn.privoria.parking.http.HttpMethod;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.GsonUtil;
import cn.privoria.parking.utils.LogUtils;
import cn.privoria.parking.utils.NetWorkUtil;
import cn.privoria.parking.utils.SPUtil;
import cn.privoria.parking.utils.StatusBarUtil;
import cn.privoria.parking.utils.StringUtil;
import cn.privoria.parking.utils.ToastUtil;

import com.lidroid.xutils.exception.HttpException;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第一个启动页面
 */

public class SplashActivity extends BaseActivity {

    private static final int GO_HOME = 1; //跳转到主页
    /**
     * Receives the delayed GO_HOME message from onResume and runs redirectTo when it arrives.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_HOME:
                    redirectTo();
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initWindow() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {
        String tenantId = SPUtil.getStringData("tenantId", "");
        if (!TextUtils.isEmpty(tenantId)) {
            // An empty tenantId leaves Constant.KEY_TENANTID at its current value; a stored one is
            // parsed as an integer.
            Constant.KEY_TENANTID = Integer.valueOf(tenantId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new one-second delay is scheduled on every resume, so coming back to the screen
        // restarts the wait.
        mHandler.sendEmptyMessageDelayed(GO_HOME, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //清空消息
        mHandler.removeMessages(GO_HOME);
    }

    private void redirectTo() {
        /**
         * 是否是第一次启动应用
         */
        boolean isFirst = SPUtil.getBooleanData("isFirstRun", true);
        if (isFirst) {
            //清空记录的authkey
            SPUtil.saveStringData("authkey", "");
            startActivity(new Intent(this, GuideActivity.class));
            ActivityStack.getInstance().finishActivity(this);
        } else {
            if (NetWorkUtil.isNetworkConnected(this)) {
                JSONObject app = new JSONObject();
                JSONObject object = new JSONObject();
                try {
                    // Sends {"parameter": {"lxid": "1"}}; the reply is handled by the id 55
                    // branch.
                    app.put("lxid", "1");
                    object.put("parameter", app);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HttpMethod.AppUserAdvertising(httpUtils, object, this, 55);
            } else {
                ToastUtil.makeShortText(this, getString(R.string.str_qingjianchawangluo));
                // AutoLogin checks the network again, and with no connection it goes straight to
                // MainActivity.
                AutoLogin();
            }
        }
    }

    /**
     * 发送自动登录请求
     */
    private void AutoLogin() {
        if (NetWorkUtil.isNetworkConnected(this)) {
            // 如果authkey存在，并且手机号存在
            String authKey = SPUtil.getStringData("authkey", "");
            String sjh = SPUtil.getStringData("sjh", "");
            // Both authkey and phone number must be stored. The body carries only the phone
            // number, with empty dlmc and mmyz fields.
            if (!StringUtil.isEmpty(authKey) && !StringUtil.isEmpty(sjh)) {
                JSONObject app = new JSONObject();
                JSONObject object = new JSONObject();
                try {
                    app.put("sjh", sjh);
                    app.put("dlmc", "");
                    app.put("mmyz", "");
                    object.put("parameter", app);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                HttpMethod.AutoLogins(httpUtils, object, this, 153);
            } else {
                startMainActivity();
            }
        } else {
            startMainActivity();
        }
    }

    @Override
    public void onFailureHttp(HttpException error, String msg, int reqId) {
        // Any failed request, advertising or auto-login, leads to MainActivity so the splash never
        // stalls.
        super.onFailureHttp(error, msg, reqId);
        /**
         * 请求失败，直接进入主页
         */
        startMainActivity();
    }

    @Override
    public void onSuccessHttp(String s, int reqId) {
        super.onSuccessHttp(s, reqId);
        switch (reqId) {
            case 55: //获取是否存在广告页
                LogUtils.d("获取是否存在广告页：" + s);
                try {
                    ParkingActivityVo parkingActivityVo = GsonUtil.GsonToBean(s, ParkingActivityVo.class);
                    // Needs code 0 and a non-empty result list. The first entry is cast to
                    // Serializable to travel as an Intent extra.
                    if (parkingActivityVo.getCode() == 0 && !(parkingActivityVo.getResult().size() == 0)) {
                        Intent intent = new Intent(this, EventReminderActivity.class);
                        intent.putExtra("parkingActivityVo", (Serializable) parkingActivityVo.getResult().get(0));
                        startActivity(intent);
                        ActivityStack.getInstance().finishActivity(this);
                    } else {
                        /**
                         * 无广告页，自动登录
                         * 自动登录
                         */
                        AutoLogin();
                    }
                } catch (Exception e) {
                    // Any exception while parsing, such as a missing result list, falls back to
                    // auto-login.
                    e.printStackTrace();
                    /**
                     * 自动登录
                     */
                    AutoLogin();
                }
                break;
            case 153://自动登录
                LogUtils.d("自动登录成功");
                try {
                    JSONObject obj = new JSONObject(s);
                    String str = obj.optString("result");
                    int code = obj.optInt("code");
                    switch (code) {
                        case 0:
                            //设置跳转到主页
                            LoginInfoBean bean = AnsynHttpRequest.parser.fromJson(str, LoginInfoBean.class);
                            /**存储登录信息**/
                            SPUtil.saveStringData("authkey", bean.getAuthKey());
                            // The authkey and user id from the parsed "result" object are stored
                            // before MainActivity opens, for use on later launches.
                            SPUtil.saveLongData("id", bean.getId());

                            startActivity(new Intent(SplashActivity.this, MainActivity.class));
                            ActivityStack.getInstance().finishActivity(this);
                            break;
                        // Codes 1002 and 1003 take the same path as the default branch: an
                        // expired-login toast, then MainActivity.
                        case 1002://异常提示
                            ToastUtil.makeShortText(SplashActivity.this, getString(R.string.str_zidongdengluguoqi));
                            startMainActivity();
                            break;
                        case 1003://异常提示
                            ToastUtil.makeShortText(SplashActivity.this, getString(R.string.str_zidongdengluguoqi));
                            startMainActivity();
                            break;
                        default:
                            //自动登录失败,则跳转到主页
                            ToastUtil.makeShortText(this, getString(R.string.str_zidongdengluguoqi));
                            startMainActivity();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    startMainActivity();
                }
                break;
        }
    }

    /**
     * Common exit: opens MainActivity and removes the splash through ActivityStack so that Back
     * does not return to it.
     */
    private void startMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        ActivityStack.getInstance().finishActivity(this);
    }
}
