// Stands in for the Baidu navigation SDK's HTTP centre interface (not served), which control.generate.NavHttpCenterImplImpl implements.
package control;

import com.baidu.mapframework.commonlib.asynchttp.NirvanaResponseHandlerInterface;

import java.io.File;
import java.util.HashMap;

import org.apache.http.client.CookieStore;

public interface NavHttpCenterImpl {
    void get(boolean isCacheable, String url, HashMap<String, String> params, CookieStore cookieStore,
             NirvanaResponseHandlerInterface handler);

    void uploadFile(boolean isCacheable, String url, HashMap<String, String> params, HashMap<String, File> files,
                    CookieStore cookieStore, NirvanaResponseHandlerInterface handler);
}
