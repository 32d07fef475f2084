package com.melvitix.theholybible.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melvitix.theholybible.database.BibleUtils;
import com.melvitix.theholybible.fragments.VerseFragment;

public class ReadingPagerAdapter extends FragmentPagerAdapter {

    private final Context context;
    private final int startVerse;

    public ReadingPagerAdapter(Context context, FragmentManager childFragmentManager, int startVerse) {
        super(childFragmentManager);
        this.context = context;
        this.startVerse = startVerse;
    }

    @Override
    public int getCount() {
        // Page count equals the number of verses.
        return BibleUtils.getVersesCount(context);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment item;

        // Only page 0 opens the given start verse, and 0 means none was given. Every other page
        // gets a random verse, so a page built again may show a different one.
        if (position == 0 && startVerse != 0) {
            item = VerseFragment.newInstance(startVerse);
        } else {
            int verseIndex = BibleUtils.getRandomVerseNumber(context);
            item = VerseFragment.newInstance(verseIndex);
        }

        return item;
    }
}
