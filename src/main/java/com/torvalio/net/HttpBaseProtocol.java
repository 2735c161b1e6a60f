package com.torvalio.net;

import android.content.Context;
import android.os.Handler;

import com.torvalio.R;
import com.torvalio.protocol.NetErrorEntity;
import com.torvalio.util.LogUtil;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 接口的基类：发出请求，解析 {"code", "msg", "data"}，在主线程回调。
 * code 0 为成功；code 1001 (token 失效) 另交给调用者给的 Handler。
 */
public abstract class HttpBaseProtocol {
	public static final int TOKEN_INVALID = 1001;
	private static final String TAG = "HttpBaseProtocol";
	/** Results of successful calls, by address and params, offered to callers that ask for buffered data. */
	private static final Map<String, Object> bufferData = new HashMap<String, Object>();

	protected Context context;
	private Handler handler;
	private CallBack callBack;
	private RequestCall requestCall;
	private boolean success;

	public static abstract class CallBack {
		private boolean cancelNetwork;

		public abstract void onStart();

		/**
		 * Offered the buffered result of an earlier call; returning true uses it and cancels the network call.
		 */
		public abstract boolean onUseBufferDataAndCancelNetwork(Object returnData);

		public abstract void onSuccess(boolean isSuccess, String msg, Object returnData);

		/**
		 * Returns whether the error was shown to the user.
		 */
		public abstract boolean onFailure(Call call, NetErrorEntity error);

		/**
		 * True once the call was cancelled, or replaced by buffered data.
		 */
		public boolean isCancelNetwork() {
			return cancelNetwork;
		}
	}

	protected abstract String getUrl();

	protected abstract Object getParams() throws Exception;

	protected abstract boolean isGetMode();

	/**
	 * Turns the whole answer into the object handed to onSuccess; called for failed answers too.
	 */
	protected abstract Object handleJSON(JSONObject js) throws Exception;

	protected abstract OkHttpRequestBuilder getRequestBuilder(String url, Object params) throws Exception;

	public boolean isSuccess() {
		return success;
	}

	public void execute(Context context, CallBack callBack) {
		execute(context, false, null, callBack);
	}

	/**
	 * tokenHandler gets message 1001 when the server rejects the token.
	 */
	public void execute(Context context, Handler tokenHandler, CallBack callBack) {
		execute(context, false, tokenHandler, callBack);
	}

	public void execute(Context context, boolean useBufferData, CallBack callBack) {
		execute(context, useBufferData, null, callBack);
	}

	private void execute(Context context, boolean useBufferData, Handler tokenHandler, final CallBack callBack) {
		this.context = context;
		this.handler = tokenHandler;
		this.callBack = callBack;
		callBack.cancelNetwork = false;
		callBack.onStart();
		try {
			String url = UrlConstant.HOST + getUrl();
			Object params = getParams();
			final String key = url + params;
			if (useBufferData && bufferData.containsKey(key)
					&& callBack.onUseBufferDataAndCancelNetwork(bufferData.get(key))) {
				callBack.cancelNetwork = true;
				return;
			}
			requestCall = getRequestBuilder(url, params).build();
			requestCall.execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e) {
					LogUtil.d(TAG, getUrl() + " failed: " + e);
					callBack.onFailure(call, networkError());
				}

				@Override
				public void onResponse(String response) {
					handleResult(key, response);
				}
			});
		} catch (Exception e) {
			LogUtil.e(TAG, getUrl() + " not sent", e);
			callBack.onFailure(null, networkError());
		}
	}

	private NetErrorEntity networkError() {
		return new NetErrorEntity(context.getString(R.string.net_work_remand));
	}

	private void handleResult(String key, String response) {
		String msg;
		Object data;
		try {
			JSONObject js = new JSONObject(response);
			int code = js.optInt("code", -1);
			success = code == 0;
			msg = js.optString("msg");
			if (code == TOKEN_INVALID && handler != null) {
				handler.sendEmptyMessage(TOKEN_INVALID);
			}
			data = handleJSON(js);
		} catch (Exception e) {
			LogUtil.e(TAG, getUrl() + " answered " + response, e);
			callBack.onFailure(null, networkError());
			return;
		}
		if (success) {
			bufferData.put(key, data);
		}
		callBack.onSuccess(success, msg, data);
	}

	public void cancel() {
		if (callBack != null) {
			callBack.cancelNetwork = true;
		}
		if (requestCall != null) {
			requestCall.cancel();
		}
	}
}
