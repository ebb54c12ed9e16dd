/*
 * Keeps an ordered list of category items as the page source for a fragment pager, and creates one
 * list fragment per item with the item's id, name and position as arguments. Each list edit
 * changes the private list first and then calls notifyDataSetChanged, so the pager rebuilds its
 * pages in the new order. The overridden getDataPosition, getItemData and dataEquals hooks give
 * the base adapter the item behind each position and a way to look items up and compare them.
 */
package com.lantevel.media.ui.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lantevel.media.model.CategorySubItem;
import com.lantevel.media.ui.fragment.main.FastplayListFragment;
import com.lantevel.media.widget.OpenPagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CategoryPagerAdapter extends OpenPagerAdapter<CategorySubItem> {

    /**
     * The constructor copies the caller's items into this list, so later changes to the caller's
     * list don't reach the pager.
     */
    private List<CategorySubItem> mDatas = new ArrayList<>();

    public CategoryPagerAdapter(FragmentManager fm, List<CategorySubItem> data) {
        super(fm);
        mDatas.clear();
        if (data != null) {
            mDatas.addAll(data);
        }
    }

    public void addData(CategorySubItem data) {
        mDatas.add(data);
        this.notifyDataSetChanged();
    }

    public void addData(int position, CategorySubItem data) {
        mDatas.add(position, data);
        this.notifyDataSetChanged();
    }

    public FastplayListFragment getCachedFragmentByPosition(int position) {
        return (FastplayListFragment) getFragmentByPosition(position);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    public FastplayListFragment getCurrentFragmentItem() {
        return (FastplayListFragment) this.getCurrentPrimaryItem();
    }

    @Override
    public int getDataPosition(CategorySubItem fragment) {
        return mDatas.indexOf(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on every call, and "index" records the position at build time;
        // it is not updated if the item is later moved.
        Fragment fragment = FastplayListFragment.newInstance();
        Bundle args = new Bundle();
        args.putLong("id", mDatas.get(position).getId());
        args.putInt("index", position);
        args.putString("name", mDatas.get(position).getName());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected CategorySubItem getItemData(int position) {
        return mDatas.get(position);
    }

    public void moveData(int fromPosition, int to) {
        if (fromPosition == to) {
            return;
        }
        // This swaps the two items instead of shifting the ones between them: in [A, B, C],
        // moveData(0, 2) gives [C, B, A] and B stays in place.
        Collections.swap(mDatas, fromPosition, to);
        this.notifyDataSetChanged();
    }

    public void moveDataToFirst(int position) {
        // The item is removed and reinserted at 0, so the earlier items shift down one place: in
        // [A, B, C], moveDataToFirst(2) gives [C, A, B].
        CategorySubItem removeData = mDatas.remove(position);
        mDatas.add(0, removeData);
        this.notifyDataSetChanged();
    }

    public void remove(int position) {
        mDatas.remove(position);
        notifyDataSetChanged();
    }

    public void setNewData(List<CategorySubItem> data) {
        // If the list is null, addAll throws NullPointerException after the old items have already
        // been cleared.
        mDatas.clear();
        mDatas.addAll(data);
        this.notifyDataSetChanged();
    }

    public void updateByPosition(int position, CategorySubItem data) {
        if (position < 0) {
            return;
        }
        // Positions past the end are ignored, as are the negative ones above.
        if (mDatas.size() > position) {
            mDatas.set(position, data);
            this.getCachedFragmentByPosition(position);
            this.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean dataEquals(CategorySubItem data1, CategorySubItem data2) {
        return data1.equals(data2);
    }
}
