// Stand-in for xUtils 2 RequestParams: not served by any reachable registry.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps only headers and one body entity, unlike xUtils RequestParams.
 */
public class RequestParams {
    private final Map<String, String> headers = new LinkedHashMap<>();
    private HttpEntity entity;

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setBodyEntity(HttpEntity entity) {
        this.entity = entity;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public HttpEntity getEntity() {
        return entity;
    }
}
