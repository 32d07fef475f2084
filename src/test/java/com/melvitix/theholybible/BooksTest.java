package com.melvitix.theholybible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melvitix.theholybible.activities.Activity_Main;
import com.melvitix.theholybible.database.BibleDatabase;
import com.melvitix.theholybible.database.Preferences;
import com.melvitix.theholybible.fragments.BooksFragment;
import com.melvitix.theholybible.fragments.BooksFragment3;
import com.melvitix.theholybible.fragments.ChapterNavigator;
import com.melvitix.theholybible.fragments.ProgressFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 4: the books tab, its book dialog with the chapter grid, and the quick-access picker. */
@RunWith(RobolectricTestRunner.class)
public class BooksTest {

    @Test
    public void booksTabListsBooksOpensAndMarksChapters() {
        Activity_Main main = TestApp.start();
        TestApp.tapRadio(main, R.id.radio_books);
        BooksFragment3 tab = (BooksFragment3) TestApp.shown(main);
        AdapterView<?> old = list(tab, BooksFragment.class, 1);
        assertEquals(39 + 5, adapter(old).getCount());
        assertEquals(27 + 5, adapter(list(tab, BooksFragment.class, 2)).getCount());
        System.out.println("ROW0 " + TestApp.texts(row(old, 0)) + " ROW1 " + TestApp.texts(row(old, 1)));

        row(old, 1).findViewById(R.id.frame).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        GridView grid = find(dialog.getWindow().getDecorView(), GridView.class);
        System.out.println("GRID " + grid.getAdapter().getCount() + " " + TestApp.texts(dialog.getWindow().getDecorView()));
        dialog.findViewById(R.id.editButton).performClick();
        row(grid, 0).findViewById(R.id.frame).performClick();
        row(grid, 1).findViewById(R.id.frame).performClick();
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        TestApp.idle();
        System.out.println("AFTER " + TestApp.texts(row(old, 1)) + TestApp.texts(dialog.getWindow().getDecorView()));
        AdapterView<?> progress = list(tab, ProgressFragment.class, 0);
        System.out.println("PROG " + TestApp.texts(row(progress, 1)) + TestApp.texts(row(progress, 0)));
        System.out.println("MENU " + main.getToolbar().getMenu().size());
        row(grid, 2).findViewById(R.id.frame).performClick();
        TestApp.idle();
        Fragment nav = TestApp.shown(main);
        System.out.println("NAV " + nav + " " + Preferences.getLastReadingChapter(main) + " " + find(nav.getView(), ViewPager.class).getCurrentItem());
        main.getToolbar().findViewById(R.id.title).performClick();
        TestApp.idle();
        AlertDialog quick = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewPager testaments = find(quick.getWindow().getDecorView(), ViewPager.class);
        find(quick.getWindow().getDecorView(), com.google.android.material.tabs.TabLayout.class).getTabAt(1).select();
        TestApp.idle();
        System.out.println("QUICK " + testaments.getCurrentItem() + " " + testaments.getChildCount());
        AdapterView<?> nt = (AdapterView<?>) testaments.getChildAt(1);
        System.out.println("QROW " + TestApp.texts(row(nt, 0)));
        row(nt, 0).findViewById(R.id.frame).performClick();
        TestApp.idle();
        AlertDialog matthew = (AlertDialog) ShadowDialog.getLatestDialog();
        grid = find(matthew.getWindow().getDecorView(), GridView.class);
        System.out.println("MGRID " + quick.isShowing() + " " + grid.getAdapter().getCount() + " " + TestApp.texts(matthew.getWindow().getDecorView()));
        row(grid, 4).findViewById(R.id.frame).performClick();
        TestApp.idle();
        System.out.println("NAV2 " + TestApp.shown(main) + " " + main.getToolbar().findViewById(R.id.title) + " " + find(nav.getView(), ViewPager.class).getCurrentItem() + TestApp.texts(main.getToolbar()));
    }

    private static AdapterView<?> list(BooksFragment3 tab, Class<?> type, int testament) {
        for (Fragment page : tab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(page) && (testament == 0 || page.getArguments().getInt("newTestament") == testament)) {
                return page.getView().findViewById(R.id.scroll);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName() + " " + testament);
    }

    private static ListAdapter adapter(AdapterView<?> list) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static View row(AdapterView<?> list, int position) {
        return adapter(list).getView(position, null, list);
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
