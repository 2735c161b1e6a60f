/*
 * Chooses the request form for HttpBaseProtocol from isGetMode and the runtime type of getParams.
 */
package com.torvalio.net;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;

import org.json.JSONObject;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;

/**
 * 按参数类型发请求：GET 带 Map 参数；POST 发 JSONObject 为 json，File 为 multipart 的 "file"，Map 为表单
 */
public abstract class HttpJsonBaseProtocol extends HttpBaseProtocol {
	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

	@Override
	@SuppressWarnings("unchecked")
	protected OkHttpRequestBuilder getRequestBuilder(String url, Object params) throws Exception {
		OkHttpRequestBuilder builder;
		if (isGetMode()) {
			// GET needs params to be a Map<String, String>. Any other type fails the cast here,
			// inside execute's try, and ends in onFailure.
			builder = OkHttpUtils.get().params((Map<String, String>) params);
		} else if (params instanceof JSONObject) {
			builder = OkHttpUtils.postString().content(params.toString()).mediaType(JSON);
		} else if (params instanceof File) {
			File file = (File) params;
			builder = OkHttpUtils.post().addFile("file", file.getName(), file);
		} else {
			// A POST whose params are neither a JSONObject nor a File is sent as form fields.
			builder = OkHttpUtils.post().params((Map<String, String>) params);
		}
		// url already holds HOST + path, and it is set last on whichever builder was chosen.
		return builder.url(url);
	}
}
