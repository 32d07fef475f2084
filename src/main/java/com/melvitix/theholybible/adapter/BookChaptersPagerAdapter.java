/*
 * Pages through the chapters of one book. The chapter labels are loaded once in the constructor
 * and give both the page count and each tab title, and each page is a chapter fragment built on
 * demand for the stored book index.
 */
package com.melvitix.theholybible.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.melvitix.theholybible.database.BibleUtils;
import com.melvitix.theholybible.fragments.ChapterFragment;

public class BookChaptersPagerAdapter extends FragmentStatePagerAdapter {

    private int bookIndex;
    private String [] chapterTitles;

    public BookChaptersPagerAdapter(Context context, FragmentManager childFragmentManager, int index) {
        super(childFragmentManager);
        bookIndex = index;
        chapterTitles = BibleUtils.getChapterLabels(context, index);
    }

    @Override
    public int getCount() {
        return chapterTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return chapterTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Pages count from 0 but chapter numbers passed on count from 1, so page 0 opens chapter
        // 1.
        return ChapterFragment.newInstance(bookIndex, position + 1);
    }
}
