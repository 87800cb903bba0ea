/*
 * Serves a fixed list of page fragments to a ViewPager, with the list's size as the page count and
 * zero pages for a null list.
 */
package com.brarelor.adshell.newapi;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class NewsTabAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> mFragments;

    public NewsTabAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
        // With this behavior only the current page reaches onResume, which is where
        // NewsListFragment starts its first load.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments != null ? mFragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return mFragments != null ? mFragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "Test";
    }
}
