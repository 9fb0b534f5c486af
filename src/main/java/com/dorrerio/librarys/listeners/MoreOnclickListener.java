/*
 * Keeps whatever values were passed to its constructor and hands that same array, along with the
 * clicked view, to onMoreClick on every click.
 */
package com.dorrerio.librarys.listeners;

import android.view.View;

/**
 * 传递多个参数使用的的OnclickListener 由构造函数传入，点击时会调用带这些参数的onClick方法
 */
public abstract class MoreOnclickListener implements View.OnClickListener {
    private Object[] objects;

    public MoreOnclickListener(Object... obs) {
        // A call with no arguments stores an empty array. A caller that passes an array directly
        // shares that array with this listener.
        objects = obs;
    }

    /**
     * 点击事件，带有额外参数
     *
     * @param v           view自身
     * @param objects     object参数，具体使用时copy参数类型，需要用的时候直接取值可省略类型转换
     */
    public abstract void onMoreClick(View v, Object[] objects);

    @Override
    public void onClick(View v) {
        onMoreClick(v, objects);
    }
}
