/*
 * Supplies fragments to a ViewPager from an array. getItem returns the fragment at the page index,
 * and getCount reports the array length, or zero pages when the array is null.
 */
package com.branoro.uclean_utils_library.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * 引导页 ViewPager 适配器
 */
public class GuidePagerAdapter extends FragmentPagerAdapter {

    private final Fragment[] fragments;

    public GuidePagerAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.length;
    }
}
