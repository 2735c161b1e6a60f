/*
 * Queries stored user records through the inherited database executor and returns the first
 * matching row as a UserEntity, either matched on the id column or taken after ordering on the
 * identity column.
 */
package com.torvalio.dao;

import com.shizhefei.db.sql.Sql;
import com.shizhefei.db.sql.SqlFactory;
import com.torvalio.entity.UserEntity;

/**
 * 用户信息 的增删改查
 */
public class UserDao extends BaseDao {

	public UserDao() {
	}
	
	/****
	 * 根据userId获取user
	 * @param userId
	 * @return
	 */
	public UserEntity getUserByUserId(long userId) {
		Sql sql = SqlFactory.find(UserEntity.class)
				.where("id", "=", userId);
		
		return (UserEntity) getDBExecutor().executeQueryGetFirstEntry(sql);
	}
	
	/****
	 * 获取最后一个用户
	 * @return
	 */
	public UserEntity getLastUser() {
		Sql sql = SqlFactory.find(UserEntity.class).orderBy("identity", true);
		return (UserEntity) getDBExecutor().executeQueryGetFirstEntry(sql);
	}
	
}
