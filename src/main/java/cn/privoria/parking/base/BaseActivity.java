/*
 * Base for the app's activities. onCreate registers the activity in the shared ActivityStack,
 * creates an HttpUtils for subclass requests, sets the layout, then runs the subclass hooks.
 * onDestroy removes the activity from the stack again. It also implements the HTTP callback
 * interface with empty defaults; only the loadId success and failure variants log anything. It
 * adds helpers for the visitor check, for finishing every stacked activity and for turning a
 * colour resource into a string.
 */
package cn.privoria.parking.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import cn.privoria.parking.http.ObserverCallBack;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.LogUtils;
import cn.privoria.parking.utils.SPUtil;
import cn.privoria.parking.utils.StringUtil;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;

/**
 * 所有页面的基类：onCreate 依次调用 setContentView(getLayoutId())、initWindow、initView、initData、setListener。
 */
public abstract class BaseActivity extends FragmentActivity implements ObserverCallBack {

    protected HttpUtils httpUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any hook runs, so a killAll() made from a hook also finishes this
        // activity.
        ActivityStack.getInstance().addActivity(this);
        httpUtils = new HttpUtils();
        // The layout is set before initWindow and initView, so that their view lookups find the
        // inflated views.
        setContentView(getLayoutId());
        initWindow();
        initView();
        initData();
        setListener();
    }

    public abstract int getLayoutId();

    public abstract void initWindow();

    public abstract void initView();

    /**
     * 不需要加载数据的页面可不重写（如 AddCarActivity）
     */
    public void initData() {
    }

    public abstract void setListener();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * 未登录（没有 authkey）即为游客
     */
    public boolean isVistor() {
        return StringUtil.isEmpty(SPUtil.getStringData("authkey", ""));
    }

    public void killAll() {
        ActivityStack.getInstance().finishAllActivity();
    }

    /**
     * 颜色资源转为 "#AARRGGBB"，供 Color.parseColor 使用
     */
    public String getResString(int resId) {
        // %08X prints all 32 bits of the colour int, alpha first, padded to eight digits. For
        // example, 0xFF3366CC becomes "#FF3366CC".
        return String.format("#%08X", getResources().getColor(resId));
    }

    @Override
    public void onStartHttp() {
    }

    @Override
    public void onLoadingHttp(long total, long current, boolean isUploadind) {
    }

    @Override
    public void onSuccessHttp(String result, int loadId, Object href) {
    }

    @Override
    public void onSuccessHttp(String result, int loadId) {
        // Logs the class name, the loadId and the raw reply, and nothing else. A page that needs
        // the data overrides this.
        LogUtils.d(getClass().getSimpleName() + " " + loadId + " 返回：" + result);
    }

    @Override
    public void onFailureHttp(HttpException error, String msg, int loadId) {
        LogUtils.d(getClass().getSimpleName() + " " + loadId + " 请求失败：" + msg);
    }

    @Override
    public void onFailureHttp(HttpException error, String msg) {
    }
}
