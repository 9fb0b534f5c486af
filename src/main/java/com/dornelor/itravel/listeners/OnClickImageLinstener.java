package com.dornelor.itravel.listeners;

/**
 * Actions offered on an image item; unlike InsertOnclickListener these carry no item, so the
 * caller must already know which one is selected.
 */
public interface OnClickImageLinstener {
    void onReplace();//替换

    void onEditImage();//编辑图片

    void onDelete();//删除

    void onAddText();//添加文字
}
