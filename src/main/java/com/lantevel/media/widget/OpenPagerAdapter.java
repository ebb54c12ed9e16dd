/*
 * Keeps one Page per live fragment, pairing it with the data it was built for and the position it
 * now holds; ViewPager receives these Pages as its item objects. instantiateItem and destroyItem
 * queue fragment adds and removes in one shared transaction, which finishUpdate commits.
 * ViewPager's order of instantiate and destroy calls followed by finishUpdate must therefore hold.
 * getItemPosition moves a Page's position to follow its data, so pageAt keeps finding the Page
 * where it now sits.
 */
package com.lantevel.media.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment pager adapter whose pages follow their data: after notifyDataSetChanged each live
 * page moves to where getDataPosition finds its item, and a page whose item is gone is removed.
 */
public abstract class OpenPagerAdapter<T> extends PagerAdapter {
    private static class Page<T> {
        final Fragment fragment;
        final T data;
        /**
         * This is mutable because getItemPosition moves it after the data changes, and pageAt
         * searches by it.
         */
        int position;

        Page(Fragment fragment, T data, int position) {
            this.fragment = fragment;
            this.data = data;
            this.position = position;
        }
    }

    private final FragmentManager fm;
    private final List<Page<T>> pages = new ArrayList<>();
    private FragmentTransaction transaction;
    private Fragment currentPrimaryItem;

    public OpenPagerAdapter(FragmentManager fm) {
        this.fm = fm;
    }

    public abstract Fragment getItem(int position);

    protected abstract T getItemData(int position);

    protected abstract boolean dataEquals(T data1, T data2);

    public abstract int getDataPosition(T data);

    private Page<T> pageAt(int position) {
        for (Page<T> page : pages) {
            if (page.position == position) {
                return page;
            }
        }
        return null;
    }

    /**
     * The live fragment at the position, or null when none is built there.
     */
    public Fragment getFragmentByPosition(int position) {
        Page<T> page = pageAt(position);
        return page == null ? null : page.fragment;
    }

    public Fragment getCurrentPrimaryItem() {
        return currentPrimaryItem;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Page<T> page = pageAt(position);
        if (page != null) {
            // A page already here is reused only when it still holds this position's data.
            // Otherwise it is removed in the same transaction and a new page is built.
            if (dataEquals(page.data, getItemData(position))) {
                return page;
            }
            destroyItem(container, position, page);
        }
        if (transaction == null) {
            transaction = fm.beginTransaction();
        }
        page = new Page<>(getItem(position), getItemData(position), position);
        // New pages start with their menu hidden; setPrimaryItem shows it only for the current
        // page.
        page.fragment.setMenuVisibility(false);
        transaction.add(container.getId(), page.fragment);
        pages.add(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Page<?> page = (Page<?>) object;
        if (transaction == null) {
            transaction = fm.beginTransaction();
        }
        pages.remove(page);
        transaction.remove(page.fragment);
        // Clearing it lets setPrimaryItem treat the next page as a change and show its menu.
        if (page.fragment == currentPrimaryItem) {
            currentPrimaryItem = null;
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = ((Page<?>) object).fragment;
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
            }
            fragment.setMenuVisibility(true);
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Commits the queued adds and removes at once. Allowing state loss keeps a commit made
            // after the host saved its state from throwing.
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Page<?>) object).fragment.getView() == view;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int getItemPosition(Object object) {
        Page<T> page = (Page<T>) object;
        int position = getDataPosition(page.data);
        if (position < 0) {
            return POSITION_NONE;
        }
        int old = page.position;
        page.position = position;
        // For example, a page at 2 whose data getDataPosition now finds at 1 gets position 1, and
        // 1 is returned. Data still at 2 returns POSITION_UNCHANGED. Data that is not found (-1)
        // returns POSITION_NONE, after which ViewPager destroys the page.
        return position == old ? POSITION_UNCHANGED : position;
    }
}
