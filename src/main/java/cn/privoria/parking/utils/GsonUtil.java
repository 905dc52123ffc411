/*
 * Parses a JSON string into the given class through the shared Gson parser held by
 * AnsynHttpRequest.
 */
package cn.privoria.parking.utils;

import cn.privoria.parking.http.AnsynHttpRequest;

public class GsonUtil {

    public static <T> T GsonToBean(String json, Class<T> cls) {
        return AnsynHttpRequest.parser.fromJson(json, cls);
    }
}
