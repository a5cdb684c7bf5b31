package cn.com.do1.component.core;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * Posts outside an activity's request queue: form posts, and multipart posts carrying files (the
 * params then hold File values).
 */
public class HttpUtil {

    private static final int TIME_OUT = 60 * 1000;
    /**
     * One client for all calls, with a 60-second timeout (60 * 1000 ms) set once.
     */
    private static final AsyncHttpClient CLIENT = new AsyncHttpClient();

    static {
        CLIENT.setTimeout(TIME_OUT);
    }

    public static void post(String url, RequestParams params, ResponseHandlerInterface handler) {
        CLIENT.post(url, params, handler);
    }

    public static void uploadFile(String url, RequestParams params, ResponseHandlerInterface handler) {
        // Same call as post; File values in params make it a multipart request.
        CLIENT.post(url, params, handler);
    }
}
