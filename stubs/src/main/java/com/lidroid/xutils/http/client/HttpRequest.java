// Stand-in for xUtils 2 HttpRequest (its HttpMethod enum): not served by any reachable registry.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
