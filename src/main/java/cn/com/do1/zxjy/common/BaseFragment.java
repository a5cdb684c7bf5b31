/*
 * A Fragment base that sends POST requests with AsyncHttpClient and hands the results back to
 * overridable hooks. For each request, an OnRequestListener bound to the request id and a callback
 * sharing mDataParser are created. The parser forwards to this fragment's parseData, and the
 * listener forwards success, failure or network error to the matching fragment methods. The
 * progress dialog behind show and dismiss is created in onCreate, so they rely on onCreate having
 * run. The skip helpers start another activity, either finishing the host activity or waiting for
 * a result.
 */
package cn.com.do1.zxjy.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.com.do1.component.net.AsyncHttpResponseHandlerCallBack;
import cn.com.do1.component.net.IOnRequestListener;
import cn.com.do1.component.parse.DataParser;
import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.Log;
import cn.com.do1.component.util.ToastUtil;
import cn.com.do1.zxjy.widget.SimpleDataParser;
import cn.com.do1.zxjy.widget.UProgress;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class BaseFragment extends Fragment {
    private UProgress mProgress;
    /**
     * One parser instance is shared by every request. It forwards to parseData, so a subclass that
     * overrides parseData changes parsing for all requests.
     */
    private DataParser<String> mDataParser = new DataParser<String>() {

        @Override
        public ResultObject parseData(int reuqestId, String data) {
            return BaseFragment.this.parseData(reuqestId, data);
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProgress = new UProgress(getActivity());
    }

    public void show() {
        mProgress.show();
    }

    public void dismiss() {
        mProgress.dismiss();
    }

    protected void skip(Class<?> cls, boolean isCloseSelf) {
        Intent intent = new Intent(getActivity(), cls);
        getActivity().startActivity(intent);
        if (isCloseSelf) {
            // The target activity is started first, and then the host activity is finished.
            getActivity().finish();
        }
    }

    protected void skip(Class<?> cls, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), cls);
        // This is the fragment's startActivityForResult, so the result comes back to this
        // fragment's onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    public void doRequest(int requestId, String url, Map<String, String> paramsMap) {
        OnRequestListener requestListener = new OnRequestListener(requestId);
        AsyncHttpResponseHandlerCallBack callback = new AsyncHttpResponseHandlerCallBack(
                mDataParser, requestId, requestListener);
        // 创建请求对象
        AsyncHttpClient client = new AsyncHttpClient();// 请求client
        // The map entries are sent as form parameters in a POST.
        client.post(getActivity(), url, new RequestParams(paramsMap), callback);
    }

    public void doRequestBody(int requestId, String url, String body) {
        OnRequestListener requestListener = new OnRequestListener(requestId);
        AsyncHttpResponseHandlerCallBack callback = new AsyncHttpResponseHandlerCallBack(
                mDataParser, requestId, requestListener);
        // 创建请求对象
        AsyncHttpClient client = new AsyncHttpClient();// 请求client
        try {
            // StringEntity is built with the UTF-8 charset; on an encoding
            // error the request is only logged and never sent, so no callback fires.
            client.post(getActivity(), url, new StringEntity(body, "UTF-8"), null, callback);
        } catch (UnsupportedEncodingException e) {
            Log.e("请求失败：" + e.getMessage());
        }
    }

    /**
     * An empty hook that subclasses override. OnRequestListener calls it with the request id. The
     * same holds for onExecuteFail below.
     */
    public void onExecuteSuccess(int requestId, ResultObject resultObject) {

    }

    public void onExecuteFail(int requestId, ResultObject resultObject) {

    }

    /**
     * Called after the listener has already shown the network-error toast. The request id is not
     * passed in.
     */
    public void onNetworkError() {

    }

    protected ResultObject parseData(int requestId, String data) {
        return SimpleDataParser.getInstance().parseData(requestId, data);
    }

    /**
     * 数据请求监听类
     *
     */
    public class OnRequestListener implements IOnRequestListener {

        /**
         * Fixed when the listener is created, so each callback reports the request it came from.
         */
        private int requestId;

        public OnRequestListener(int requestId) {
            this.requestId = requestId;
        }

        @Override
        public void onExecuteSuccess(ResultObject resultObject) {
            BaseFragment.this.onExecuteSuccess(requestId, resultObject);
        }

        @Override
        public void onExecuteFail(ResultObject resultObject) {
            BaseFragment.this.onExecuteFail(requestId, resultObject);
        }

        @Override
        public void onNetworkError() {
            // Network errors show a toast and then call the fragment's own onNetworkError hook.
            ToastUtil.showShortMsg(getActivity(), "网络异常！");
            BaseFragment.this.onNetworkError();
        }

    }
}
