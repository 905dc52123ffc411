/*
 * Sends a JSON POST to a backend method and reports the result to an ObserverCallBack. HttpMethod
 * is the only caller shown. The shared Gson instance is also used by callers to parse replies.
 */
package cn.privoria.parking.http;

import cn.privoria.parking.base.BaseApplication;
import cn.privoria.parking.utils.JieKouDiaoYongUtils;
import cn.privoria.parking.utils.LogUtils;
import cn.privoria.parking.utils.SPUtil;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 以 JSON 请求体 POST 到 服务器地址 + 接口名，结果交给传入的 ObserverCallBack（主线程）
 */
public class AnsynHttpRequest {

    /**
     * Shared Gson used by callers such as MapFragment to turn reply strings into beans.
     */
    public static Gson parser = new Gson();

    /**
     * The caller's json object is changed in place, because the default keys are added to it
     * directly.
     */
    static void post(HttpUtils httpUtils, String method, JSONObject json, final ObserverCallBack callBack, final int loadId) {
        try {
            // 调用方未放入时补上登录标识、客户端类型和版本号
            if (!json.has("authKey")) {
                // Fields are added only when absent, so a caller can override any of them. A
                // JSONException is printed and the request is still sent.
                json.put("authKey", SPUtil.getStringData("authkey", ""));
            }
            if (!json.has("appType")) {
                json.put("appType", Constant.ANDROID_TYPE);
            }
            if (!json.has("version")) {
                json.put("version", JieKouDiaoYongUtils.getVerName(BaseApplication.getContext()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The method name is appended directly, so the "parking.server" property must end with
        // "/". When the property is unset, the built-in local address is used.
        String url = System.getProperty("parking.server", "http://127.0.0.1:8080/") + method;
        LogUtils.d(url + " 请求：" + json);
        RequestParams params = new RequestParams();
        params.addHeader("Content-Type", "application/json");
        // The body is the JSON text in UTF-8 with an application/json header, rather than form
        // parameters.
        params.setBodyEntity(new StringEntity(json.toString(), "UTF-8"));
        // loadId is passed back only on success and failure, so onStartHttp and onLoadingHttp
        // cannot tell concurrent requests apart.
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                callBack.onStartHttp();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                callBack.onLoadingHttp(total, current, isUploading);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The raw reply string is handed over. Callers parse it themselves and pick their
                // handling by loadId.
                callBack.onSuccessHttp(responseInfo.result, loadId);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                callBack.onFailureHttp(error, msg, loadId);
            }
        });
    }
}
