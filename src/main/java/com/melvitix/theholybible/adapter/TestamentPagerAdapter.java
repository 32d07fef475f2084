/*
 * Builds the two list pages of a dialog, Old Testament at position 0 and New at position 1. Each
 * page is a list of books with chapter counts read from the Bible database, and it is scrolled
 * near the last book read. The dialog and fragment given to the constructor are handed to each
 * list's row adapter. A page's cursor stays with its adapter until destroyItem clears it.
 */
package com.melvitix.theholybible.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.melvitix.theholybible.StringResources;
import com.melvitix.theholybible.R;
import com.melvitix.theholybible.database.BibleDatabase;
import com.melvitix.theholybible.database.Preferences;

public class TestamentPagerAdapter extends PagerAdapter {

    private Context context;
    private AlertDialog dialog;
    private Fragment fragment;

    public TestamentPagerAdapter(Context context, AlertDialog dialog, Fragment fragment) {
        this.context = context;
        this.dialog = dialog;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return context.getString(StringResources.TestamentOld);
        } else {
            return context.getString(StringResources.TestamentNew);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ListView listView = new ListView(new androidx.appcompat.view.ContextThemeWrapper(context, R.style.Theme_QuickAccess_Dialog));
        listView.setDividerHeight(0);

        BibleDatabase bibleDatabase = new BibleDatabase(context);
        bibleDatabase.openDatabase();

        // Position 0 asks for testament 1 and any other position asks for testament 2.
        Cursor cursor = position == 0 ? bibleDatabase.getBooksWithChapterCounts(1) : bibleDatabase.getBooksWithChapterCounts(2);

        QuickAccessBooksAdapter quickAccessest = new QuickAccessBooksAdapter(context, cursor, fragment, dialog);
        listView.setAdapter(quickAccessest);
        bibleDatabase.close();
        container.addView(listView);

        // Books 1-39 are on the Old Testament page, the rest on the New Testament page
        if (Preferences.getLastReadingBook(context) <= 39 && position == 0) {
            // Selects the row just before the last book read, or row 0 for the first book. For
            // example, last book 5 gives 5 - 2 = 3, the row of book 4, and last book 1 gives row
            // 0.
            listView.setSelection(Preferences.getLastReadingBook(context) - 1 > 0 ? Preferences.getLastReadingBook(context) - 2 : Preferences.getLastReadingBook(context) - 1);
        }

        if (Preferences.getLastReadingBook(context) > 39 && position == 1) {
            // Does the same on the second page, with books counted from 40. For example, last book
            // 42 gives 42 - 41 = 1, the row of book 41, and last book 40 gives row 0.
            listView.setSelection(Preferences.getLastReadingBook(context) - 40 > 0 ? Preferences.getLastReadingBook(context) - 41 : Preferences.getLastReadingBook(context) - 40);
        }

        return listView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ListView) object);
        // The page's book cursor goes with it.
        ((QuickAccessBooksAdapter) ((ListView) object).getAdapter()).changeCursor(null);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its list view itself, so a plain identity test is enough.
        return view == object;
    }
}
