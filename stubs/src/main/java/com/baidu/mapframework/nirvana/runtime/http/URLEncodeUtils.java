// Stands in for the Baidu navigation SDK's URLEncodeUtils (an internal class, not served).
package com.baidu.mapframework.nirvana.runtime.http;

import com.baidu.mapframework.nirvana.annotation.UrlEncode;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.StringJoiner;

public class URLEncodeUtils {
    /** k1=v1&k2=v2, URL-encoded in UTF-8, with no leading "?". */
    public static String getUrlQueryString(Map<String, String> params, UrlEncode.UrlEncodeType type) {
        StringJoiner query = new StringJoiner("&");
        for (Map.Entry<String, String> e : params.entrySet()) {
            query.add(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8) + "="
                    + URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        }
        return query.toString();
    }
}
