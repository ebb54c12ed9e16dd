/*
 * Base list adapter that holds its elements in a public list, which subclasses read in getView.
 * addItems appends and setItems replaces, and each then notifies the list. Both ignore null or
 * empty input, so setItems cannot empty the list. getItem and getItemId both return the position
 * rather than the element.
 */
package com.lantevel.media.ui.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListAdapter<T> extends BaseAdapter {
    public List<T> items = new ArrayList<>(0);
    OnItemSelectedListener itemSelectedListener;

    public void addItems(ArrayList<T> newItems) {
        if (newItems != null && newItems.size() > 0) {
            items.addAll(newItems);
            notifyDataSetChanged();
        }
    }

    public void setItems(ArrayList<T> newItems) {
        if (newItems != null && newItems.size() > 0) {
            items.clear();
            items.addAll(newItems);
            notifyDataSetChanged();
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position as the item, so callers index items themselves.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int pos);
    }
}
