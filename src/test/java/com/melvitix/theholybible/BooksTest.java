/*
 * Robolectric tests that drive the books tab and its dialogs by tapping rows, then read the state
 * back as row texts. page() reaches the tab's three pager fragments: 0 is the category summary, 1
 * the Old Testament list and 2 the New Testament list. bookDialog opens a book's dialog and
 * returns its chapter grid, and edit() enters edit mode, toggles chapters and saves with the
 * neutral button. The second test shows that marks are stored only on save, while Cancel restores
 * the stored marks.
 */
package com.melvitix.theholybible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melnykov.fab.FloatingActionButton;

import com.melvitix.theholybible.activities.Activity_Main;
import com.melvitix.theholybible.fragments.ChapterNavigator;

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
        Fragment tab = TestApp.shown(main);
        ListView old = page(tab, 1), nt = page(tab, 2);
        // Each list holds its books plus five category headers; footers are excluded from the
        // count.
        assertEquals(39 + 5, old.getCount() - old.getFooterViewsCount());
        assertEquals(27 + 5, nt.getCount() - nt.getFooterViewsCount());
        assertEquals("[Law][Genesis, 0/50, 0%]", text(old, 0) + text(old, 1));

        // Genesis: mark chapters 1 and 2 in edit mode, then open chapter 3.
        GridView grid = bookDialog(old, 1);
        assertEquals(50, grid.getAdapter().getCount());
        edit(grid, 0, 1);
        // Two of Genesis's 50 chapters gives 2 * 100 / 50 = 4%.
        assertEquals("[Genesis, 2/50, 4%]", text(old, 1));
        assertEquals("[Law, 2 of 187 chapters read]", text(page(tab, 0), 1));
        tap(grid, 2);
        ChapterNavigator reading = (ChapterNavigator) TestApp.shown(main);
        ViewPager chapters = find(reading.getView(), ViewPager.class);
        // Grid position 2 is chapter 3, and the reading pager is 0-based by chapter.
        assertEquals(2, chapters.getCurrentItem());
        assertTrue(TestApp.texts(main.getToolbar()).contains("Genesis : 3"));

        // The quick-access picker from the reading title: New Testament, Matthew, chapter 5.
        AlertDialog quick = quickAccess(main);
        find(quick.getWindow().getDecorView(), TabLayout.class).getTabAt(1).select();
        grid = bookDialog(newTestament(quick), 0);
        // Opening a book from the quick-access picker closes the picker.
        assertFalse(quick.isShowing());
        assertEquals(28, grid.getAdapter().getCount());
        tap(grid, 4);
        assertEquals(4, chapters.getCurrentItem());
        assertTrue(TestApp.texts(main.getToolbar()).contains("Matthew : 5"));
        // Marking the chapter being read, from its book dialog, hides the reading fab.
        FloatingActionButton fab = reading.getView().findViewById(R.id.fab);
        assertTrue(fab.isVisible());
        quick = quickAccess(main);
        // The picker reopens on the New Testament tab chosen last time.
        assertEquals(1, find(quick.getWindow().getDecorView(), ViewPager.class).getCurrentItem());
        edit(bookDialog(newTestament(quick), 0), 4);
        // Chapter 5 is the one being read, so marking it hides the fab.
        assertFalse(fab.isVisible());
    }

    @Test
    public void headersPercentagesAndSelectAll() {
        Activity_Main main = TestApp.start();
        TestApp.tapRadio(main, R.id.radio_books);
        ListView old = page(TestApp.shown(main), 1), nt = page(TestApp.shown(main), 2);
        // Each category's header stands before its first book.
        String[] categories = main.getResources().getStringArray(R.array.Book_Category);
        // Header positions follow from book counts: the first header is at 0 and its five books
        // fill 1 to 5, so the next header is at 6; the later headers come after 12, 5 and 5 books.
        int[] oldHeaders = {0, 6, 19, 25, 31};
        int[] newHeaders = {0, 5, 7, 21, 30};
        for (int i = 0; i < 5; i++) {
            assertEquals("[" + categories[i] + "]", text(old, oldHeaders[i]));
            assertEquals("[" + categories[i + 5] + "]", text(nt, newHeaders[i]));
        }
        assertTrue(text(old, 7).startsWith("[Joshua") && text(nt, 22).startsWith("[Hebrews"));

        // Position 33 is the second book after the last Old Testament header at 31.
        GridView grid = bookDialog(old, 33);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView subtitle = dialog.findViewById(R.id.subtitle);
        CheckBox all = find(dialog.findViewById(R.id.titleContainer), CheckBox.class);
        dialog.findViewById(R.id.editButton).performClick();
        // With edit mode on, the title checkbox marks all three chapters.
        all.performClick();
        assertEquals("3 of 3 chapters read", "" + subtitle.getText());
        assertTrue(((CheckBox) TestApp.row(grid, 2).findViewById(R.id.completedBox)).isChecked());
        tap(grid, 2);
        // Unmarking any chapter clears the all box, and marking it again sets the box back.
        assertFalse(all.isChecked());
        tap(grid, 2);
        assertTrue(all.isChecked());
        tap(grid, 2);
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        TestApp.idle();
        // The percentage truncates: 2 of 3 is 66 %.
        assertEquals("[Joel, 2/3, 66%]", text(old, 33));

        // Clearing all, then Cancel, leaves the stored marks.
        dialog.findViewById(R.id.editButton).performClick();
        all.performClick();
        // The saved state was 2 of 3, so the all box starts clear: the first click marks all, and
        // the second clears all.
        all.performClick();
        assertEquals("0 of 3 chapters read", "" + subtitle.getText());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Cancel puts back the stored marks, so the subtitle returns to 2 of 3.
        assertEquals("2 of 3 chapters read", "" + subtitle.getText());
        assertEquals("[Joel, 2/3, 66%]", text(old, 33));
    }

    private static ListView page(Fragment tab, int position) {
        // Fragments added by a FragmentPagerAdapter are tagged android:switcher:<pager
        // id>:<position>, which is how each page's fragment is found.
        return tab.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position)
                .getView().findViewById(R.id.scroll);
    }

    private static AlertDialog quickAccess(Activity_Main main) {
        main.getToolbar().findViewById(R.id.title).performClick();
        TestApp.idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The quick-access page with the 27 New Testament books. */
    private static AdapterView<?> newTestament(AlertDialog quick) {
        ViewPager pages = find(quick.getWindow().getDecorView(), ViewPager.class);
        for (int i = 0; i < pages.getChildCount(); i++) {
            // ViewPager child order need not match page order, so the page is found by its 27
            // items.
            if (((AdapterView<?>) pages.getChildAt(i)).getCount() == 27) {
                return (AdapterView<?>) pages.getChildAt(i);
            }
        }
        throw new AssertionError("no New Testament page");
    }

    /** Taps the book row, returns the chapter grid of the book dialog it opens. */
    private static GridView bookDialog(AdapterView<?> books, int position) {
        tap(books, position);
        // The book dialog is the latest dialog shown, and its first GridView is the chapter grid.
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
    }

    /** In the open book dialog: edit, toggle the chapters (0-based), save. */
    private static void edit(GridView grid, int... positions) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.editButton).performClick();
        for (int position : positions) {
            tap(grid, position);
        }
        // The neutral button saves the edits.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        TestApp.idle();
    }

    private static String text(AdapterView<?> list, int position) {
        return TestApp.texts(TestApp.row(list, position)).toString();
    }

    private static void tap(AdapterView<?> list, int position) {
        TestApp.row(list, position).findViewById(R.id.frame).performClick();
        TestApp.idle();
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // A depth-first search that checks root first and returns the first view of type, or null
        // when there is none.
        T found = type.isInstance(root) ? type.cast(root) : null;
        for (int i = 0; found == null && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found = find(((ViewGroup) root).getChildAt(i), type);
        }
        return found;
    }
}
