/*
 * Adds the stored login token as header "token" to each request its subclasses build. With no
 * stored LoginInfEntity, the request goes out without the header.
 */
package com.torvalio.net;

import com.torvalio.dao.LoginInfoDao;
import com.torvalio.entity.LoginInfEntity;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;

/**
 * 需要登录的接口：请求头 "token" 带上保存的登录令牌
 */
public abstract class HttpJsonHeaderBaseProtocol extends HttpJsonBaseProtocol {

	@Override
	protected OkHttpRequestBuilder getRequestBuilder(String url, Object params) throws Exception {
		OkHttpRequestBuilder builder = super.getRequestBuilder(url, params);
		// Reads the database on every request, so a token saved after login is used by the next
		// call.
		LoginInfEntity info = new LoginInfoDao().findFirst(LoginInfEntity.class);
		if (info != null) {
			builder.addHeader("token", info.getToken());
		}
		return builder;
	}
}
