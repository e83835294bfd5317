package com.megvii.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected List<T> items;
    protected Context context;
    protected LayoutInflater inflater;

    public BaseListAdapter(Context context, List<T> list) {
        super();
        this.context = context;
        items = list;
        inflater = LayoutInflater.from(context);
    }

    public BaseListAdapter(Context context) {
        super();
        this.context = context;
        items = new ArrayList<T>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(convertView, position, parent);
    }

    public void setItems(List<T> list) {
        items.clear();
        items = list;
        notifyDataSetChanged();
    }

    public void addItems(List<T> list) {
        if (items == null) {
            items = new ArrayList<T>();
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    protected abstract View getItemView(View convertView, int position,
                                        ViewGroup parent);
}
