/*
 * Generic base for list adapters. It holds the items in a List, answers count, item and id queries
 * from that list, and leaves row creation to the subclass through getItemView. setData and
 * addItems replace or extend the list and then call notifyDataSetChanged so the attached view
 * redraws. The item id is simply the position.
 */
package com.megvii.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected List<T> dataList;
    protected Context context;
    protected LayoutInflater inflater;

    public BaseListAdapter(Context context, List<T> list) {
        super();
        this.context = context;
        dataList = list;
        inflater = LayoutInflater.from(context);
    }

    public BaseListAdapter(Context context) {
        super();
        this.context = context;
        dataList = new ArrayList<T>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list, which setData(null) can leave behind, reports zero rows instead of
        // throwing.
        return (dataList == null) ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        // There is no bounds check here; positions must stay below getCount().
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The arguments are reordered: subclasses receive convertView first, then position.
        return getItemView(convertView, position, parent);
    }

    public void setData(List<T> list) {
        // The old list is cleared before being replaced unless it is the same object, so passing
        // the current list back does not empty it. A caller still holding the old list will see it
        // emptied.
        if (dataList != null && dataList != list) {
            dataList.clear();
        }
        dataList = list;
        notifyDataSetChanged();
    }

    public void addItems(List<T> list) {
        // Recreates a list when setData(null) left none, so items can still be appended
        // afterwards.
        if (dataList == null) {
            dataList = new ArrayList<T>();
        }
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    protected abstract View getItemView(View convertView, int position,
                                        ViewGroup parent);
}
