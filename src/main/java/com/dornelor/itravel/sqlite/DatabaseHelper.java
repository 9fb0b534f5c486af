/*
 * OrmLite SQLite helper for the app database. It creates one table per class in getTableClasses
 * when the database is first made, and drops and recreates them all when the version changes. It
 * also hands out a cached Dao for InsertItem rows.
 */
package com.dornelor.itravel.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.dornelor.itravel.models.InsertItem;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Read only by the constructor, so setDATABASE_NAME affects only helpers built after it is
     * called. An existing helper keeps its file.
     */
    private static String DATABASE_NAME = "togetherFun.db";

    public static void setDATABASE_NAME(String database_name) {
        DATABASE_NAME = database_name;
    }

    /**
     * Raising this runs onUpgrade on existing databases, which deletes all stored rows. A new
     * table class needs both an entry in getTableClasses and a version bump to appear on existing
     * databases.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    private Dao<InsertItem, Integer> insertItemDao;

    /**
     * Creates the Dao on first use and reuses it afterwards. connectionSource comes from the
     * OrmLite base class.
     */
    public Dao<InsertItem, Integer> getInsertItem() throws SQLException {
        if (insertItemDao == null) {
            insertItemDao = DaoManager.createDao(connectionSource, InsertItem.class);
        }
        return insertItemDao;
    }

    private Class<?>[] getTableClasses() {
        return new Class[]{InsertItem.class
        };
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            Log.i("DB", "-----DB begin");
            Class<?>[] classes = getTableClasses();
            for (Class<?> c : classes) {
                TableUtils.createTable(connectionSource, c);
            }
            Log.i("DB", "-----DB end");
        } catch (SQLException e) {
            // A failed create is only printed, and tables made before the failure remain.
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            Log.i("DB", "-----");
            Class<?>[] classes = getTableClasses();
            for (Class<?> c : classes) {
                // Passing true for ignoreErrors lets the drop go on when a table does not exist,
                // for example a class added to getTableClasses since the old version.
                TableUtils.dropTable(connectionSource, c, true);
            }
            onCreate(db, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
