/*
 * Runs one HTTP request per call through OkHttpUtils and reports the outcome to the CallBack held
 * in myCallback. execute(Context, CallBack) stores the context and callback, clears the cancel
 * flag, then builds a GET with query params, a JSON POST or a form POST from the subclass's
 * getUrl, getParams and getJsonParams. The response text goes through MyStringCallback to
 * handleResult, which reads code and msg and hands the full text to handleJSON before onSuccess.
 * cancel() sets isCancel and cancels requestHandle, and both onError and onResponse check that
 * flag first, so a cancelled request reports nothing.
 */
package com.belroria.source.protocol;

import android.content.Context;

import com.torvalio.util.CheckUtil;
import com.torvalio.util.LogUtil;
import com.torvalio.util.StringUtils;
import com.torvalio.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONObject;

public abstract class AsyncBaseOkHttpProtocol extends BaseOkHttpProtocol {

    Callback callback;
    /**
     * Kept so that cancel() can stop the call in flight; every execute replaces it.
     */
    public RequestCall requestHandle;
    public String TAG = "----Protocol----";
    Context context;

    /**
     * Created on first use and then reused for every later execute on this object.
     */
    public Callback getCallback() {
        if (CheckUtil.isEmpty(callback)) {
            callback = new MyStringCallback();
        }
        return callback;
    }

    /**
     * Set by cancel() and cleared only by execute(Context, CallBack). After a cancel, the
     * no-argument execute() returns at once until the two-argument form runs again.
     */
    boolean isCancel = false;

    public void execute(Context context, CallBack callBack) {
        this.context = context;
        this.myCallback = callBack;
        isCancel = false;
        execute();
    }

    @Override
    protected void execute() {


        try {
            if (isCancel) {
                return;
            }
            // onStart fires before the request is built, so it also comes before onFailure when
            // getParams or getJsonParams throws below.
            if (!CheckUtil.isEmpty(myCallback)) {
                myCallback.onStart();
            }
            OkHttpRequestBuilder requestBuilder = null;

            if (isGetMode()) {
                LogUtil.d(TAG, "get方式--》请求地址Url:" + getNetUrl());
                requestBuilder = OkHttpUtils.get().url(getUrl()).params(getParams());
            } else {
                // A non-empty JSON body takes priority over getParams for POST. getJsonParams is
                // called up to three times here, so it should return the same content on each
                // call.
                if (!CheckUtil.isEmpty(getJsonParams())) {
                    LogUtil.d(TAG, "post方式--》请求地址url;" + getUrl() + "   -->JSONObject:" + getJsonParams().toString());
                    requestBuilder = OkHttpUtils.postString().url(getUrl()).content(getJsonParams().toString()).mediaType(MediaType.parse("application/json; charset=utf-8"));
                } else {
                    LogUtil.d(TAG, "post方式--》请求地址url;" + getUrl() + "   -->getParams:" + getUrlParamsByMap(getParams()));
                    requestBuilder = OkHttpUtils.post().url(getUrl()).params(getParams());
                }
            }

            // Errors while building the request are caught below and reported through onFailure
            // within this call, while network results arrive later through getCallback().
            requestHandle = requestBuilder.build();
            requestHandle.execute(getCallback());
        } catch (Exception e) {
            LogUtil.e(TAG, "Action failed: " + e.getMessage(), e);
            if (myCallback != null) {
                myCallback.onFailure(e);
            }
        }

    }

    /**
     * Builds the full GET address only for the debug log; the request itself hands getUrl and
     * getParams to the builder.
     */
    private String getNetUrl() throws Exception {
        Map<String, String> objMap = getParams();
        String result = "";
        if (isGetMode()) {
            result = getUrl() + "?" + getUrlParamsByMap(objMap);
        } else {
            result = getUrl();
        }
        return result;

    }

    /**
     * Keys are appended as they are and only values are URL-encoded, so {q: "a b"} gives q=a+b.
     * The trailing & after the last pair is removed, and a null value makes URLEncoder throw.
     */
    public static String getUrlParamsByMap(Map<String, String> map) throws Exception {
        if (CheckUtil.isEmpty(map)) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            sb.append(entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "UTF-8"));
            sb.append("&");
        }
        String s = sb.toString();
        if (s.endsWith("&")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    protected abstract String getUrl();

    protected abstract Map<String, String> getParams() throws Exception;

    protected abstract org.json.JSONObject getJsonParams() throws Exception;

    /**
     * Before any execute, requestHandle is null and only the flag is set, which turns the next
     * no-argument execute() into a no-op.
     */
    public void cancel() {
        LogUtil.d(TAG, "取消 url: " + getUrl() + "的接口");
        isCancel = true;
        if (requestHandle != null) {
            requestHandle.cancel();
        }
    }

    /**
     * 返回 字符串信息时，不需要自己转成Json和去判断code
     */
    @Override
    public void handleResult(String result) {
        Object obj = null;
        try {
            // A body that is not a JSON object throws here and is reported through the catch
            // below.
            JSONObject dataFrame = new JSONObject(result);
            Iterator<String> iter = dataFrame.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                // Only top-level "code" and "msg" are read. A missing code leaves errorCode as it
                // was, and a non-integer code yields DEFAULT_CODE.
                if (key.equals("code")) {
                    this.errorCode = dataFrame.optInt("code", DEFAULT_CODE);
                } else if (key.equals("msg")) {
                    this.msg = dataFrame.optString("msg");
                }
                // 返回其他json信息交给子类去处理，比如解析json 成JavaBean，或者map等等
            }
            // handleJSON receives the raw string rather than dataFrame, so subclasses parse it
            // themselves. Its result goes unchanged into the third onSuccess argument.
            obj = handleJSON(result);
        } catch (Exception e) {
            e.printStackTrace();
            // An answer that can't be read is a failure, not a success with an earlier code and msg.
            if (myCallback != null) {
                myCallback.onFailure(e);
            }
            return;
        }
        if (myCallback != null) {
            myCallback.onSuccess(errorCode, getMsg(), obj);
        }
    }

    /**
     * Declared as an inner class so that it reads isCancel, context and myCallback of the protocol
     * that created it.
     */
    public class MyStringCallback extends StringCallback {


        /**
         * Upload and download progress is ignored.
         */
        @Override
        public void inProgress(float v) {

        }


        @Override
        public void onError(Call call, Exception e) {
            // 如果主动取消，就不会有反馈
            if (isCancel) {
                return;
            }
            LogUtil.d(TAG, "联网失败，，访问地址" + getUrl() + "---->" + ";msg:" + e.getMessage());
            if (myCallback != null) {
                // The toast uses the context stored by execute(Context, CallBack) and shows only
                // when a CallBack is set.
                ToastUtil.showStringToast(context, "联网失败");
                myCallback.onFailure(e);
            }
        }

        @Override
        public void onResponse(String resultData) {
            if (isCancel) {
                return;
            }

            // StringUtils.isValid decides what counts as empty. A rejected body never reaches
            // handleResult and is reported as a failure instead.
            if (StringUtils.isValid(resultData)) {
                LogUtil.d(TAG, "获取数据成功，访问地址" + getUrl() + " ----> 返回结果" + resultData);
                handleResult(resultData);
            } else {
                if (myCallback != null) {
                    myCallback.onFailure(new Throwable("返回内容为空"));
                }
            }
        }

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);

        }
    }

}
