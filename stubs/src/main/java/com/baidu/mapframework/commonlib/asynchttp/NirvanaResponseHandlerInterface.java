// Stands in for the Baidu navigation SDK's HTTP answer handler (an internal class, not served): called on the main thread.
package com.baidu.mapframework.commonlib.asynchttp;

public interface NirvanaResponseHandlerInterface {
    void onSuccess(int statusCode, byte[] responseBody);

    void onFailure(int statusCode, byte[] responseBody, Throwable error);
}
