/*
 * Lifecycle contract: initViews sets up a view's parts and release tears them down.
 */
package com.dornelor.itravel.listeners;

public interface InsertItemInterface {
    //初始化
    void initViews();

    void release();
}
