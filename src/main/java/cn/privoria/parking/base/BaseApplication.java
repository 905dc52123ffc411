/*
 * Keeps the running Application in a static field for context lookups. When the first-run flag is
 * already cleared, it also creates the location service and initialises the image loader. init()
 * can be called later as well, and each call builds a new LocationService.
 */
package cn.privoria.parking.base;

import android.app.Application;
import android.content.Context;

import cn.privoria.parking.baidu.service.LocationService;
import cn.privoria.parking.utils.SPUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BaseApplication extends Application {

    private static BaseApplication app;

    public LocationService locationService;

    @Override
    public void onCreate() {
        super.onCreate();
        // SPUtil 等工具类通过这里的 Context 工作，必须在任何页面之前设置
        app = this;
        // 已同意隐私政策（非首次运行）时直接初始化；首次运行由 GuideActivity 在同意后调用
        if (!SPUtil.getBooleanData("isFirstRun", true)) {
            init();
        }
    }

    public static Context getContext() {
        return app;
    }

    public static void init() {
        // Needs onCreate to have set app first. Each call replaces the shared static location
        // client with a new one.
        app.locationService = new LocationService(app);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
    }
}
