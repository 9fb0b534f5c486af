package com.dorrerio.librarys.listeners;

import android.view.View;

/**
 * 传递单个参数使用的的OnclickListener 由构造函数传入，点击时会调用带该参数的onClick方法
 *
 * @param <T>
 */
public abstract class SingleOnclickListener<T> implements View.OnClickListener {
    /**
     * Fixed at construction; every click of the view passes this same value, null included.
     */
    private T object;

    public SingleOnclickListener(T t) {
        object = t;
    }

    /**
     * 点击事件，带有额外参数
     *
     * @param view    view自身
     * @param object  参数
     */
    public abstract void onSingleClick(View view, T object);

    @Override
    public void onClick(View v) {
        // Delegates each click to onSingleClick with the stored value.
        onSingleClick(v, object);
    }
}
