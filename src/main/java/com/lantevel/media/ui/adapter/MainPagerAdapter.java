/*
 * Supplies the main screen's pages: the page count comes from MainFragment.NUM, and each position
 * constant maps to a newly built fragment for the video, task and user-centre pages.
 */
package com.lantevel.media.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lantevel.media.ui.fragment.MainFragment;
import com.lantevel.media.ui.fragment.main.AllCategoryFragment;
import com.lantevel.media.ui.fragment.main.NewMeFragment;
import com.lantevel.media.ui.fragment.main.TaskListFragment;

public class MainPagerAdapter extends FragmentStatePagerAdapter {
    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return MainFragment.NUM;
    }

    @Override
    public Fragment getItem(int position) {
        // PAGE_USER_CENTER, and any position that matches none of the three constants, gets a
        // NewMeFragment.
        return position == MainFragment.PAGE_VIDEO ? AllCategoryFragment.newInstance() :
                position == MainFragment.PAGE_USER_CENTER ? NewMeFragment.Companion.createFragment() :
                        position == MainFragment.PAGE_TASK ? new TaskListFragment() : NewMeFragment.Companion.createFragment();
    }
}
