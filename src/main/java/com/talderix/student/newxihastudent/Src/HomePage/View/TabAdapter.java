/*
 * Fragment pager adapter over a list of pages and an array of titles supplied by the caller, both
 * read by index. The titles array must have at least as many entries as the list, or getPageTitle
 * throws for the extra pages.
 */
package com.talderix.student.newxihastudent.Src.HomePage.View;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of a tab strip: page i is fragments.get(i), titled titles[i].
 */
public class TabAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;
    private String[] titles;

    public TabAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
