/*
 * Base for fragments shown in a pager. It stores the visibility hint and calls the subclass's
 * lazyLoad each time the fragment becomes visible, so data loads when the page is shown rather
 * than when it is created. It shares the visitor check and the logging HTTP callback defaults with
 * BaseActivity.
 */
package cn.privoria.parking.base;

import androidx.fragment.app.Fragment;

import cn.privoria.parking.http.ObserverCallBack;
import cn.privoria.parking.utils.LogUtils;
import cn.privoria.parking.utils.SPUtil;
import cn.privoria.parking.utils.StringUtil;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;

public abstract class BaseFragment extends Fragment implements ObserverCallBack {

    protected HttpUtils httpUtils = new HttpUtils();

    /**
     * 页面是否对用户可见，由 ViewPager 通过 setUserVisibleHint 设置
     */
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored before lazyLoad runs, so the subclass can read it there. lazyLoad fires on every
        // switch to visible, not just the first one, so a load meant to happen once needs its own
        // guard.
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();

    public boolean isVistor() {
        return StringUtil.isEmpty(SPUtil.getStringData("authkey", ""));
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
