/*
 * Singleton that sends GET requests and file-upload POST requests through one BMRetrofit instance,
 * which it creates once when the instance is first requested. get copies the optional parameters,
 * encodes them as a query string appended to the URL, and then issues the GET. uploadFile copies
 * the optional parameters and files and passes them to a POST. Both methods hand the caller's
 * cookie store to the built client before each request.
 */
package control.generate;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.mapframework.commonlib.asynchttp.NirvanaResponseHandlerInterface;
import com.baidu.mapframework.nirvana.annotation.UrlEncode;
import com.baidu.mapframework.nirvana.runtime.http.BMRetrofit;
import com.baidu.mapframework.nirvana.runtime.http.URLEncodeUtils;

import control.NavHttpCenterImpl;

import java.io.File;
import java.util.HashMap;

import org.apache.http.client.CookieStore;

public final class NavHttpCenterImplImpl implements NavHttpCenterImpl {
    /**
     * HOLDER is initialised only on the first call, so the single instance and its BMRetrofit are
     * built lazily and exactly once.
     */
    public static NavHttpCenterImpl getInstance(){
        return NavHttpCenterImplImpl.HOLDER.INSTANCE;
    }

    private BMRetrofit mRetrofit;
    private  NavHttpCenterImplImpl() {
        mRetrofit = new BMRetrofit();
    }

    private static final class HOLDER {
        static final NavHttpCenterImpl INSTANCE = new NavHttpCenterImplImpl();
    }

    /**
     * 根据URL获取数据
     *
     * @param isCacheable           是否缓存
     * @param url                   URL
     * @param params                URL上的参数
     * @param cookieStore           cookie
     * @param htppResponseHandler   回调
     */
    @Override
    public void get(boolean isCacheable,
                    String url, HashMap<String,
                    String> params, CookieStore cookieStore,
                    NirvanaResponseHandlerInterface htppResponseHandler) {
        // A null params is replaced by an empty copy, and the caller's map is never passed on.
        HashMap<String,String> paramsObj=new HashMap<String,String>();
        if (params!=null) {
            paramsObj.putAll(params);
        }
        mRetrofit.build().setCookieStore(cookieStore);
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        if (!url.contains("?")) {
            sb.append("?");
        } else {
            String query = Uri.parse(url).getQuery();
            if (!TextUtils.isEmpty(query)) {
                sb.append("&");
            }
        }
        sb.append(URLEncodeUtils.getUrlQueryString(paramsObj, UrlEncode.UrlEncodeType.JAVA));

        // The parameters are already encoded into the URL, so no separate parameter map is passed.
        mRetrofit.build().getRequest(isCacheable, sb.toString(), null, null ,htppResponseHandler);

    }

    /**
     * 上传文件
     * isCacheable           是否缓存
     * url                   URL
     * params                参数
     * files                 文件
     * cookieStore           cookie
     * htppResponseHandler   回调
     */
    @Override
    public void uploadFile(boolean isCacheable,
                    String url,
                    HashMap<String,String> params,
                    HashMap<String,File> files,
                    CookieStore cookieStore,
                    NirvanaResponseHandlerInterface htppResponseHandler) {

        // Null params or files become empty maps, so the POST always receives non-null maps.
        HashMap<String, String> paramsObj = new HashMap<String, String>();
        if (params != null) {
            paramsObj.putAll(params);
        }
        HashMap<String, File> filesObj = new HashMap<String, File>();
        if (files != null) {
            filesObj.putAll(files);
        }
        mRetrofit.build().setCookieStore(cookieStore);
        // The URL is sent unchanged, and parameters and files go as separate arguments of the
        // POST.
        mRetrofit.build().postRequest(isCacheable, url, null, paramsObj, filesObj, null,htppResponseHandler);
    }

}
