/*
 * Stand-in for com.shizhefei's DB library (not served here): a SELECT on one entity's table;
 * values go in as parameters.
 */
package com.shizhefei.db.sql;

import com.belroria.source.common.db.PersistenceHelper;

import java.util.ArrayList;
import java.util.List;

public class Sql {
    private final Class<?> entityClass;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<String>();
    private String orderBy = "";

    Sql(Class<?> entityClass) {
        this.entityClass = entityClass;
    }

    public Class<?> getEntityClass() {
        return entityClass;
    }

    /** Adds "column op ?" to the conditions, joined by AND. */
    public Sql where(String column, String op, Object value) {
        where.append(where.length() == 0 ? " WHERE " : " AND ").append(column).append(' ').append(op).append(" ?");
        args.add(String.valueOf(value));
        return this;
    }

    public Sql orderBy(String column, boolean desc) {
        orderBy = " ORDER BY " + column + (desc ? " DESC" : " ASC");
        return this;
    }

    public String getSql() {
        return "SELECT * FROM " + PersistenceHelper.getTableName(entityClass) + where + orderBy;
    }

    public String[] getArgs() {
        return args.toArray(new String[args.size()]);
    }
}
