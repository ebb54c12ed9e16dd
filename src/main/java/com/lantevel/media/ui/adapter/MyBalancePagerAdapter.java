/*
 * Holds the balance screen's tab items in a private list and rebuilds the pages after every edit
 * through notifyDataSetChanged, with the same list operations and base-adapter hooks as the
 * category pager. Page content depends only on position: each page is a sub-list fragment whose
 * "type" argument is its position plus one.
 */
package com.lantevel.media.ui.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lantevel.media.model.CategorySubItem;
import com.lantevel.media.ui.fragment.me.MyBalanceSubListFragment;
import com.lantevel.media.widget.OpenPagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyBalancePagerAdapter extends OpenPagerAdapter<CategorySubItem> {

    private List<CategorySubItem> mDatas = new ArrayList<>();

    public MyBalancePagerAdapter(FragmentManager fm, List<CategorySubItem> data) {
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

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public int getDataPosition(CategorySubItem fragment) {
        return mDatas.indexOf(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        // Position 0 gives type 1 and position 1 gives type 2. The items' own fields are not
        // passed, so after moveData or moveDataToFirst a page's type follows its new position, not
        // its item.
        args.putInt("type", position + 1);
        return MyBalanceSubListFragment.newInstance(args);
    }

    @Override
    protected CategorySubItem getItemData(int position) {
        return mDatas.get(position);
    }

    public void moveData(int fromPosition, int to) {
        if (fromPosition == to) {
            return;
        }
        // This swaps the two entries instead of shifting the ones between them.
        Collections.swap(mDatas, fromPosition, to);
        this.notifyDataSetChanged();
    }

    public void moveDataToFirst(int position) {
        CategorySubItem removeData = mDatas.remove(position);
        mDatas.add(0, removeData);
        this.notifyDataSetChanged();
    }

    public void remove(int position) {
        mDatas.remove(position);
        notifyDataSetChanged();
    }

    public void setNewData(List<CategorySubItem> data) {
        mDatas.clear();
        // If the list is null, addAll throws NullPointerException after the old items have been
        // cleared.
        mDatas.addAll(data);
        this.notifyDataSetChanged();
    }

    @Override
    protected boolean dataEquals(CategorySubItem data1, CategorySubItem data2) {
        return data1.equals(data2);
    }
}
