/*
 * Process-wide singleton that gets the DatabaseHelper from OpenHelperManager once and lazily
 * builds one InsertItemService over its InsertItem Dao. Callers go through getInstance, then
 * createInserItemService.
 */
package com.dornelor.itravel.sqlite;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

public class ServiceFactory {

    private static ServiceFactory mFactory;
    private DatabaseHelper mHelper;

    private ServiceFactory(Context context) {
        this.mHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
    }

    /**
     * Only clears the static reference. The next getInstance builds a new factory, helper lookup
     * and service.
     */
    public void release() {
        mFactory = null;
    }

    /**
     * The context is used only when no instance exists yet.
     */
    public static ServiceFactory getInstance(Context context) {
        if (mFactory == null) {
            mFactory = new ServiceFactory(context);
        }
        return mFactory;
    }

    private InsertItemService inserItemService;

    public InsertItemService createInserItemService() {
        if (inserItemService == null) {
            // If the Dao cannot be created, the error is logged and null is returned. The next
            // call tries again.
            try {
                inserItemService = new InsertItemService(mHelper.getInsertItem());
            } catch (SQLException e) {
                Log.e("TAG", e.getMessage());
            }
        }
        return inserItemService;
    }
}
