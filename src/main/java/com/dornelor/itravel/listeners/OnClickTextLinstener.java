/*
 * Callbacks from a text item's controls: alignment style, text size, deletion and adding text.
 */
package com.dornelor.itravel.listeners;

public interface OnClickTextLinstener {
    //修改对齐方式
    void onChangeStyle(int style);

    //修改字体大小
    void onChangeTextSize(int size);

    //删除
    void onDelete();

    void onAddText();
}
