/*
 * Callback for an HTTP request's stages: start, transfer progress, then success with the response
 * text, or failure with the xUtils error.
 */
package cn.privoria.parking.http;

import com.lidroid.xutils.exception.HttpException;

public interface ObserverCallBack {

	void onStartHttp();

	void onLoadingHttp(long total, long current, boolean isUploadind);

	void onSuccessHttp(String result, int loadId, Object href);

	void onSuccessHttp(String result, int loadId);

	void onFailureHttp(HttpException error, String msg, int loadId);

	void onFailureHttp(HttpException error, String msg);
}
