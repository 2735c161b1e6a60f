/*
 * Small stand-in for com.shizhefei's DB library, which no registry serves here: reads and writes
 * annotated entities through Android's SQLite, with the tables, columns and mappings of
 * com.belroria.source.common.db.PersistenceHelper. An entity's "identity" field is its key.
 */
package com.shizhefei.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belroria.source.common.db.PersistenceHelper;
import com.shizhefei.db.database.NameDBHelper;
import com.shizhefei.db.sql.Sql;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public class DBExecutor {
    private final NameDBHelper helper;
    /** Entities whose table this executor has already made. */
    private final Set<Class<?>> tables = new HashSet<Class<?>>();

    private DBExecutor(NameDBHelper helper) {
        this.helper = helper;
    }

    public static DBExecutor getInstance(NameDBHelper helper) {
        return new DBExecutor(helper);
    }

    private SQLiteDatabase open(Class<?> clz) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (tables.add(clz)) {
            db.execSQL(PersistenceHelper.getDDL(clz));
        }
        return db;
    }

    /** The first row the query finds, mapped to its entity, or null. */
    public Object executeQueryGetFirstEntry(Sql sql) {
        Class<?> clz = sql.getEntityClass();
        Cursor cursor = open(clz).rawQuery(sql.getSql() + " LIMIT 1", sql.getArgs());
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Object bean = clz.getConstructor().newInstance();
            PersistenceHelper.mapping(bean, cursor);
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
    }

    public void deleteAll(Class<?> clz) {
        open(clz).delete(PersistenceHelper.getTableName(clz), null, null);
    }

    /** Updates the row of the bean's identity; inserts the bean, and sets its identity, when there is none. */
    public boolean updateOrInsert(Object bean) {
        Class<?> clz = bean.getClass();
        SQLiteDatabase db = open(clz);
        String table = PersistenceHelper.getTableName(clz);
        ContentValues values = new ContentValues();
        PersistenceHelper.mapping(bean, values);
        try {
            Field identity = clz.getField("identity");
            long id = identity.getLong(bean);
            if (id > 0 && db.update(table, values, "identity = ?", new String[]{String.valueOf(id)}) > 0) {
                return true;
            }
            id = db.insert(table, null, values);
            identity.setLong(bean, id);
            return id != -1;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
