// Stand-in for xUtils 2 HttpUtils: not served by any reachable registry.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpUtils {

    /**
     * This stub returns nothing, where xUtils returns an HttpHandler. Here the body is always read
     * as a UTF-8 string whatever T is, and onLoading is never called.
     */
    @SuppressWarnings("unchecked")
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(callBack::onStart);
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                conn.setRequestMethod(method.name());
                if (params.getEntity() != null && params.getEntity().getContentType() != null) {
                    conn.setRequestProperty("Content-Type", params.getEntity().getContentType().getValue());
                }
                for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
                if (method == HttpRequest.HttpMethod.POST && params.getEntity() != null) {
                    conn.setDoOutput(true);
                    try (OutputStream out = conn.getOutputStream()) {
                        params.getEntity().writeTo(out);
                    }
                }
                int code = conn.getResponseCode();
                if (code < 300) {
                    String body;
                    try (InputStream in = conn.getInputStream()) {
                        body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    }
                    main.post(() -> callBack.onSuccess(new ResponseInfo<>((T) body)));
                } else {
                    String msg = conn.getResponseMessage();
                    main.post(() -> callBack.onFailure(new HttpException(code + " " + msg), msg));
                }
            } catch (IOException e) {
                main.post(() -> callBack.onFailure(new HttpException(e), e.getMessage()));
            }
        }).start();
    }
}
