/*
 * Stand-in for com.zhy's okhttputils (not served here): one built request, run on okhttp3. The
 * result reaches the callback on the main thread; a cancelled call reports nothing.
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;
    private Call call;

    public RequestCall(Request request) {
        this.request = request;
    }

    public void execute(final Callback callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        call = utils.getOkHttpClient().newCall(request);
        callback.onBefore(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                sendError(utils, callback, call, e);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed with HTTP " + response.code());
                    }
                    final Object result = callback.parseNetworkResponse(response);
                    utils.deliver(new Runnable() {
                        @Override
                        public void run() {
                            // A cancelled call gets no callback at all here, whereas the library
                            // passes it to onError as a cancellation; also, no onAfter call
                            // follows a result, as it does in the library.
                            if (!call.isCanceled()) {
                                callback.onResponse(result);
                            }
                        }
                    });
                } catch (Exception e) {
                    sendError(utils, callback, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void sendError(OkHttpUtils utils, final Callback callback, final Call call, final Exception e) {
        utils.deliver(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled()) {
                    callback.onError(call, e);
                }
            }
        });
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
