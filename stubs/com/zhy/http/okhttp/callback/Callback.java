/*
 * Stand-in for com.zhy's okhttputils (not served here): what a request reports to.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {
    /** Called on the calling thread before the request is sent. */
    public void onBefore(Request request) {
    }

    public void inProgress(float progress) {
    }

    /** Turns the response into the result; runs off the main thread. */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}
