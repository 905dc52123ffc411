// Stands in for the Baidu navigation SDK's BMRetrofit (an internal class, not served): real HTTP with HttpURLConnection on a background thread, keeping cookies in the given store.
package com.baidu.mapframework.nirvana.runtime.http;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapframework.commonlib.asynchttp.NirvanaResponseHandlerInterface;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

public class BMRetrofit {
    private final Handler main = new Handler(Looper.getMainLooper());

    private CookieStore cookieStore;

    public BMRetrofit build() {
        return this;
    }

    public void setCookieStore(CookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    // The code passes no headers or extra parameters (always null).
    public void getRequest(boolean isCacheable, String url, Void urlParams, Void headers,
                           NirvanaResponseHandlerInterface handler) {
        send(isCacheable, url, null, null, handler);
    }

    public void postRequest(boolean isCacheable, String url, Void headers, HashMap<String, String> params,
                            HashMap<String, File> files, Void extra, NirvanaResponseHandlerInterface handler) {
        send(isCacheable, url, params, files, handler);
    }

    // A null params map means GET, otherwise a multipart POST of the params and files.
    private void send(boolean isCacheable, String url, Map<String, String> params, Map<String, File> files,
                      NirvanaResponseHandlerInterface handler) {
        CookieStore store = cookieStore;
        new Thread(() -> {
            int status = 0;
            byte[] body = null;
            Throwable error = null;
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setUseCaches(isCacheable);
                String host = c.getURL().getHost();
                String path = c.getURL().getPath().isEmpty() ? "/" : c.getURL().getPath();
                if (store != null) {
                    StringJoiner cookies = new StringJoiner("; ");
                    for (Cookie k : store.getCookies()) {
                        if (!k.isExpired(new Date()) && path.startsWith(k.getPath())
                                && (host.equals(k.getDomain()) || host.endsWith("." + k.getDomain()))) {
                            cookies.add(k.getName() + "=" + k.getValue());
                        }
                    }
                    if (cookies.length() > 0) {
                        c.setRequestProperty("Cookie", cookies.toString());
                    }
                }
                if (params != null) {
                    writeMultipart(c, params, files);
                }
                status = c.getResponseCode();
                InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
                body = in == null ? new byte[0] : in.readAllBytes();
                for (int i = 1; store != null && c.getHeaderFieldKey(i) != null; i++) {
                    if ("Set-Cookie".equalsIgnoreCase(c.getHeaderFieldKey(i))) {
                        for (HttpCookie h : HttpCookie.parse(c.getHeaderField(i))) {
                            BasicClientCookie k = new BasicClientCookie(h.getName(), h.getValue());
                            k.setDomain(h.getDomain() != null ? h.getDomain().replaceFirst("^\\.", "") : host);
                            k.setPath(h.getPath() != null ? h.getPath() : "/");
                            if (h.getMaxAge() >= 0) {
                                k.setExpiryDate(new Date(System.currentTimeMillis() + h.getMaxAge() * 1000));
                            }
                            store.addCookie(k);
                        }
                    }
                }
            } catch (IOException e) {
                error = e;
            }
            int code = status;
            byte[] answer = body;
            Throwable failure = error;
            main.post(() -> {
                if (failure == null && code < 400) {
                    handler.onSuccess(code, answer);
                } else {
                    handler.onFailure(code, answer, failure);
                }
            });
        }).start();
    }

    private static void writeMultipart(HttpURLConnection c, Map<String, String> params, Map<String, File> files)
            throws IOException {
        String boundary = "----BMRetrofit" + System.nanoTime();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = c.getOutputStream()) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
                        + e.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
            }
            for (Map.Entry<String, File> e : files.entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
                        + e.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                        .getBytes(StandardCharsets.UTF_8));
                Files.copy(e.getValue().toPath(), out);
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
    }
}
