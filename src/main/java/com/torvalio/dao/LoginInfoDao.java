/*
 * Adds nothing to BaseDao; callers use inherited methods such as findFirst to read login records.
 */
package com.torvalio.dao;

/**
 * 登录信息 的增删改查
 */
public class LoginInfoDao extends BaseDao {
	
	public LoginInfoDao() {
	}
}
