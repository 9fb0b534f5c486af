/*
 * Lets network code show or hide a waiting indicator and short messages.
 */
package com.dorrerio.librarys.interfaces;

/**
 * 进行网络请求时，进度的显示与隐藏
 */
public interface OperationNetInterface {

    void showProgress(String title);

    void hideProgress();

    void showToast(String msg);
}
