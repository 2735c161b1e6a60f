/*
 * Thin wrapper over the application's shared DBExecutor that finds, clears and saves entities by
 * class.
 */
package com.torvalio.dao;

import com.shizhefei.db.DBExecutor;
import com.shizhefei.db.sql.SqlFactory;
import com.torvalio.application.BaseApplication;

/**
 * 数据库操作的基类
 */
public class BaseDao {

	public DBExecutor getDBExecutor() {
		return BaseApplication.dbExecutor;
	}

	/**
	 * The first stored row of clz, or null.
	 */
	@SuppressWarnings("unchecked")
	public <T> T findFirst(Class<T> clz) {
		// Builds the find query for clz and returns only the first entry, cast to T.
		return (T) getDBExecutor().executeQueryGetFirstEntry(SqlFactory.find(clz));
	}

	public void deleteAll(Class<?> clz) {
		getDBExecutor().deleteAll(clz);
	}

	public boolean updateOrInsert(Object bean) {
		return getDBExecutor().updateOrInsert(bean);
	}
}
