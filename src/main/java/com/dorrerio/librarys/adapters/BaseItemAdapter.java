/*
 * Backs a list view with a caller-owned List. Count and item read straight from the list, the id
 * is the position, and the framework's getView is forwarded to the abstract getView with the item
 * already fetched. Subclasses therefore only bind one item into a new or recycled row.
 */
package com.dorrerio.librarys.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表的BaseAdapter，子类只需实现带数据项的getView
 *
 * @param <T>
 */
public abstract class BaseItemAdapter<T> extends BaseAdapter {
    /**
     * Held by reference, so changes the caller makes to the list appear after
     * notifyDataSetChanged.
     */
    protected List<T> datas;
    protected Context mContext;

    public BaseItemAdapter(List<T> datas, Context context) {
        this.datas = datas;
        this.mContext = context;
    }

    public abstract View getView(int position, T item, View convertView);

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(position, getItem(position), convertView);
    }
}
