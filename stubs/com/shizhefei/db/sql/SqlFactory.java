/*
 * Stand-in for com.shizhefei's DB library (not served here): starts a query.
 */
package com.shizhefei.db.sql;

public class SqlFactory {
    /** A query for the rows of clz's table. */
    public static Sql find(Class<?> clz) {
        return new Sql(clz);
    }
}
