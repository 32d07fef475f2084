/*
 * Supplies the three home tabs: a progress page at position 0 and book lists for the two
 * testaments at positions 1 and 2. Titles and fragments are chosen by the same position checks, so
 * a change to one method must be matched in the other.
 */
package com.melvitix.theholybible.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melvitix.theholybible.StringResources;
import com.melvitix.theholybible.fragments.BooksFragment;
import com.melvitix.theholybible.fragments.ProgressFragment;

public class HomePagerAdapter extends FragmentPagerAdapter {

    private Context context;

    public HomePagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public int getCount() {
        // Fixed at three. Any position other than 1 or 2 falls into the progress branch in both
        // methods below.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        String title;

        if (position == 1) {
            title = context.getString(StringResources.TestamentOld);
        } else if (position == 2) {
            title = context.getString(StringResources.TestamentNew);
        } else {
            title = context.getString(StringResources.Progress);
        }
        return title;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment item;

        if (position == 1) {
            // Argument 1 goes with the Old Testament title and 2 with the New, as in getPageTitle.
            item = BooksFragment.newInstance(1);
        } else if (position == 2) {
            item = BooksFragment.newInstance(2);
        } else {
            item = new ProgressFragment();
        }
        return item;
    }
}
