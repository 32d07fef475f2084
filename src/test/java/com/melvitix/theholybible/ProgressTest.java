/*
 * Checks the reading-progress lists, whose rows show a label, a count text and a donut percentage,
 * by chapters and by books. mark writes read flags straight into BibleDatabase, and tapping
 * Action_SwitchProgress toggles the mode kept in Preferences; the lists are read again after each
 * change, so they reflect both. rows joins each data row's texts with its donut value, and total
 * does the same for the header divider and the page's donut, giving whole strings to compare. The
 * percentages are truncated, not rounded, as the worked numbers in the asserts show.
 */
package com.melvitix.theholybible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import com.melvitix.theholybible.activities.Activity_Main;
import com.melvitix.theholybible.database.BibleDatabase;
import com.melvitix.theholybible.database.Preferences;
import com.melvitix.theholybible.fragments.ProgressFragment2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import utils.view.DonutProgress;

/** Job 8: reading progress by category and testament, by chapters or by books. */
@RunWith(RobolectricTestRunner.class)
public class ProgressTest {

    @Test
    public void progressPageCountsByChaptersAndByBooks() {
        Activity_Main main = TestApp.start();
        TestApp.tapRadio(main, R.id.radio_books);
        Fragment tab = TestApp.shown(main);
        ((TabLayout) tab.getView().findViewById(R.id.sliding_tabs)).getTabAt(0).select();
        TestApp.idle();
        View page = tab.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView();
        List<String> rows = rows(page);
        // Row 0 is the Old Testament and row 6 the New Testament; the other ten rows are
        // categories with their own chapter totals.
        assertEquals(12, rows.size());
        for (String row : rows) {
            assertTrue(row, row.matches("\\[.*, 0 of \\d+ chapters read\\] 0%"));
        }
        assertEquals("[Old Testament, 0 of 929 chapters read] 0%", rows.get(0));
        assertEquals("[New Testament, 0 of 260 chapters read] 0%", rows.get(6));
        // 929 plus 260 gives the 1189 chapters of the total.
        assertEquals("0 of 1189 chapters read 0%", total(page));

        // Ruth read whole, Matthew 1 to 3.
        mark(main, 8, true, true, true, true);
        // Book 8 gets four chapters, all read, and book 40 its first three; the varargs array sets
        // one flag per chapter, starting at chapter 1.
        mark(main, 40, true, true, true);
        TestApp.tapMenu(main, R.string.Action_SwitchProgress);
        assertTrue(Preferences.isProgressByBooks(main));
        rows = rows(page);
        // 1 of 39 books is 2.56 percent and shows 2, History's 1 of 12 shows 8 (8.33), and the
        // total 1 of 66 shows 1 (1.52).
        assertEquals("[Old Testament, 1 of 39 books completed] 2%", rows.get(0));
        assertEquals("[History, 1 of 12 books completed] 8%", rows.get(2));
        assertEquals("[New Testament, 0 of 27 books completed] 0%", rows.get(6));
        assertEquals("[Gospels, 0 of 4 books completed] 0%", rows.get(7));
        assertEquals("1 of 66 books completed 1%", total(page));

        TestApp.tapMenu(main, R.string.Action_SwitchProgress);
        rows = rows(page);
        // Switching back shows chapters again: 4 of 929 is 0.43 and shows 0, History's 4 of 249
        // shows 1 (1.61), Gospels' 3 of 89 shows 3 (3.37), and 7 of 1189 overall shows 0.
        assertEquals("[Old Testament, 4 of 929 chapters read] 0%", rows.get(0));
        assertEquals("[History, 4 of 249 chapters read] 1%", rows.get(2));
        assertEquals("[New Testament, 3 of 260 chapters read] 1%", rows.get(6));
        assertEquals("[Gospels, 3 of 89 chapters read] 3%", rows.get(7));
        assertEquals("7 of 1189 chapters read 0%", total(page));
    }

    /** The stand-alone progress screen from home's donut (landscape tablet): a book counts once all its chapters are read. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void progressScreenCountsCompletedBooks() {
        Activity_Main main = TestApp.start();
        mark(main, 31, true);
        // Book 32 has one chapter left unread, so among the three marked books only 31 and 65
        // count as completed in book mode.
        mark(main, 32, true, true, true, false);
        mark(main, 65, true);
        // In this landscape tablet configuration, home's more button opens ProgressFragment2 as
        // the shown fragment.
        TestApp.shown(main).getView().findViewById(R.id.button_more).performClick();
        TestApp.idle();
        Fragment progress = TestApp.shown(main);
        assertTrue(progress instanceof ProgressFragment2);
        List<String> rows = rows(progress.getView());
        // 4 of 67 is 5.97 percent and shows 5; General Letters' 1 of 34 is 2.94 and shows 2.
        assertEquals("[Minor Prophets, 4 of 67 chapters read] 5%", rows.get(5));
        assertEquals("[General Letters, 1 of 34 chapters read] 2%", rows.get(10));
        assertEquals("5 of 1189 chapters read 0%", total(progress.getView()));

        TestApp.tapMenu(main, R.string.Action_SwitchProgress);
        rows = rows(progress.getView());
        assertEquals("[Old Testament, 1 of 39 books completed] 2%", rows.get(0));
        assertEquals("[Minor Prophets, 1 of 12 books completed] 8%", rows.get(5));
        assertEquals("[New Testament, 1 of 27 books completed] 3%", rows.get(6));
        // 1 of 8 books is 12.5 percent and shows 12; the total 2 of 66 is 3.03 and shows 3.
        assertEquals("[General Letters, 1 of 8 books completed] 12%", rows.get(10));
        assertEquals("2 of 66 books completed 3%", total(progress.getView()));
    }

    private static void mark(Activity_Main main, int book, boolean... chapters) {
        // Each call opens and closes its own database handle, so the writes are finished before
        // the lists are read.
        BibleDatabase db = new BibleDatabase(main);
        db.openDatabase();
        db.setChaptersMarked(book, chapters);
        db.close();
    }

    private static String total(View page) {
        return ((TextView) page.findViewById(R.id.header_divider)).getText() + " "
                + ((DonutProgress) page.findViewById(R.id.donut_progress)).getProgress() + "%";
    }

    private static List<String> rows(View page) {
        ListView list = page.findViewById(R.id.scroll);
        List<String> rows = new ArrayList<>();
        // The index runs over data rows only: header and footer views are taken off the list's
        // count.
        for (int i = 0; i < list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount(); i++) {
            View row = TestApp.row(list, i);
            rows.add(TestApp.texts(row) + " " + ((DonutProgress) row.findViewById(R.id.donut_progress)).getProgress() + "%");
        }
        return rows;
    }
}
