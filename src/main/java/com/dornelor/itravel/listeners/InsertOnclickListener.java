/*
 * Callbacks from an inserted item's controls. Each one passes the affected InsertItem, so a single
 * handler can edit, replace or delete items and open image or text items.
 */
package com.dornelor.itravel.listeners;

import com.dornelor.itravel.models.InsertItem;

public interface InsertOnclickListener {
    //编辑图片
    void onEditImage(InsertItem insertItem);

    //替换图片
    void onReplace(InsertItem insertItem);

    //删除
    void onDeleteClick(InsertItem insertItem);

    //点击图片或者添加图片
    void onImageItemClick(InsertItem insertItem);

    //点击文字或者添加文字
    void onTextItemClick(InsertItem insertItem);

}
