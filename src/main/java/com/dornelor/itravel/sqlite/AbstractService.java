/*
 * Wraps an OrmLite Dao with integer ids into create, delete, update and whole-table query calls
 * that log SQLException instead of throwing it. Subclasses use the same public dao field for their
 * own queries.
 */
package com.dornelor.itravel.sqlite;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public abstract class AbstractService<T> {
    public Dao<T, Integer> dao;

    public AbstractService(Dao<T, Integer> dao) {
        this.dao = dao;
    }

    /**
     * Returns the row count reported by Dao.create, normally 1. A failure is logged and returns 0,
     * so callers must check the count rather than expect an exception.
     */
    public int insert(T t) {
        int result = 0;
        try {
            result = dao.create(t);
        } catch (SQLException e) {
            Log.e("TAG", e.getMessage() + result);
        }
        return result;
    }

    public int delete(T t) {
        int result = 0;
        try {
            result = dao.delete(t);
        } catch (SQLException e) {
            Log.e("TAG", e.getMessage() + result);
        }
        return result;
    }

    /**
     * The row is matched by the entity's id. A result of 0 means either no row matched or the call
     * failed.
     */
    public int update(T t) {
        int result = 0;
        try {
            result = dao.update(t);
        } catch (SQLException e) {
            Log.e("TAG", e.getMessage());
        }
        return result;
    }

    /**
     * Returns every row in the Dao's default order, or null rather than an empty list after a
     * failure.
     */
    public List<T> queryAll() {
        List<T> result = null;
        try {
            QueryBuilder<T, Integer> builder = dao.queryBuilder();
            result = builder.query();
        } catch (SQLException e) {
            Log.e("TAG", e.getMessage());
        }
        return result;
    }

    /**
     * Runs the same query as queryAll and also returns null on failure.
     */
    public List<T> queryAlls() {
        List<T> result = null;
        try {
            QueryBuilder<T, Integer> builder = dao.queryBuilder();
            result = builder.query();
        } catch (SQLException e) {
            Log.e("TAG", e.getMessage());
        }
        return result;
    }
}
