/*
 * Stores InsertItem rows on top of AbstractService. It reads items sorted by _index, clears the
 * table, and saves a list by inserting new items and updating stored ones.
 */
package com.dornelor.itravel.sqlite;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.dornelor.itravel.models.InsertItem;

import java.util.List;

public class InsertItemService extends AbstractService<InsertItem> {
    public InsertItemService(Dao<InsertItem, Integer> dao) {
        super(dao);
    }

    public List<InsertItem> getAlls() {
        List<InsertItem> items = null;
        try {
            QueryBuilder<InsertItem, Integer> builder = dao.queryBuilder();
            // Items come back sorted by their _index column, smallest first. Null is returned if
            // the query fails.
            builder.orderBy("_index", true);
            items = builder.query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    public void deleteAll() {
        try {
            DeleteBuilder<InsertItem, Integer> builder = dao.deleteBuilder();
            // Deletes only rows whose _index is not -1. Under SQL comparison rules, rows with
            // _index -1 or NULL stay.
            builder.where().ne("_index", -1);
            builder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void insertOrUpdate(List<InsertItem> items) {
        if (items != null) {
            for (InsertItem item : items) {
                // An id of -1 marks an item that was never stored, so it is inserted. Any other id
                // updates the row with that id, and the insert or update counts are discarded.
                if (item.get_id() == -1) {
                    insert(item);
                } else {
                    update(item);
                }
            }
        }
    }
}
