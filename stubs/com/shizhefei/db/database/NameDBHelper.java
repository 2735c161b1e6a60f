/*
 * Small stand-in for com.shizhefei's DB library, which no registry serves here: an SQLite
 * database opened under a name. Tables are made on first use by DBExecutor.
 */
package com.shizhefei.db.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NameDBHelper extends SQLiteOpenHelper {

    public NameDBHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
