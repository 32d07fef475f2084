/*
 * Robolectric tests of the home tab, the first screen of Activity_Main. They check the
 * first-launch texts and verse list, the Next and book buttons, the home menu, the read checkbox
 * against the chapter marks stored in BibleDatabase, and, on a landscape tablet, the progress
 * donut and counters. The reading position is set through Preferences before start, and marks are
 * read back through a fresh database handle each time.
 */
package com.melvitix.theholybible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.melvitix.theholybible.activities.Activity_Main;
import com.melvitix.theholybible.database.BibleDatabase;
import com.melvitix.theholybible.database.Preferences;
import com.melvitix.theholybible.fragments.ChapterNavigator;
import com.melvitix.theholybible.fragments.HomeFragment;
import com.melvitix.theholybible.fragments.ProgressFragment2;
import com.melvitix.theholybible.fragments.SearchFragment;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import utils.view.DonutProgress;

/** Job 3: the home tab, the screen the app opens on. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void firstLaunchThenContinueReadingAndMenu() {
        Activity_Main main = TestApp.start();
        assertTrue(shownTexts(main).containsAll(Arrays.asList("Welcome", "No reading record yet")));
        assertTrue(text(main, R.id.verse_content), text(main, R.id.verse_content).startsWith("In the harvest the gardener"));
        ListView list = (ListView) ((ViewGroup) view(main, R.id.listholder)).getChildAt(0);
        // The adapter's first and last items are not verses, so two are taken off; the home list
        // shows one to eight verses.
        int verses = list.getAdapter().getCount() - 2;
        assertTrue(verses >= 1 && verses <= 8);
        for (int i = 1; i <= verses; i++) {
            assertFalse(TestApp.texts(list.getAdapter().getView(i, null, list)).isEmpty());
        }

        view(main, R.id.next).performClick();
        TestApp.idle();
        assertTrue(TestApp.shown(main) instanceof ChapterNavigator);
        main.onBackPressed();
        TestApp.idle();
        assertTrue(TestApp.shown(main) instanceof HomeFragment);
        // After one Next from a first launch, the home tab shows Genesis 2 as the last read
        // chapter.
        assertTrue(shownTexts(main).containsAll(Arrays.asList("Last read", "Genesis, Chapter 2")));

        view(main, R.id.book).performClick();
        TestApp.idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing() && TestApp.texts(picker.getWindow().getDecorView()).contains("Genesis"));
        picker.dismiss();

        menu(main, "Go to chapter");
        // Go to chapter opens a dialog other than the book picker.
        assertTrue(ShadowDialog.getLatestDialog() != picker && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        menu(main, "Search");
        assertTrue(TestApp.shown(main) instanceof SearchFragment);
    }

    @Test
    public void nextAtTheEndOfABookOpensTheNextBook() {
        // Genesis has 50 chapters, so chapter 50 is its last.
        Preferences.setLastReadingBook(TestApp.context(), 1);
        Preferences.setLastReadingChapter(TestApp.context(), 50);
        Activity_Main main = TestApp.start();
        view(main, R.id.next).performClick();
        TestApp.idle();
        assertTrue(TestApp.shown(main) instanceof ChapterNavigator);
        // Next past the last chapter moves on to book 2, chapter 1.
        assertEquals(2, Preferences.getLastReadingBook(main));
        assertEquals(1, Preferences.getLastReadingChapter(main));
    }

    @Test
    public void readCheckBoxShowsAndKeepsTheStoredState() {
        Activity_Main main = TestApp.start();
        CheckBox box = (CheckBox) view(main, R.id.readed);
        assertFalse(box.isChecked());
        box.performClick();
        // Ticking the box stores one mark for Genesis 1.
        assertEquals(1, marks(main, 1, 1));
        ((HomeFragment) TestApp.shown(main)).updateReadCheckBox();
        // Refreshing the box reads state and writes nothing, so the mark stays single.
        assertEquals(1, marks(main, 1, 1));

        view(main, R.id.continueReading).performClick();
        TestApp.idle();
        main.onBackPressed();
        TestApp.idle();
        box = (CheckBox) view(main, R.id.readed);
        // A rebuilt home view reads the stored mark, so the box starts checked.
        assertTrue(box.isChecked());
        box.performClick();
        assertEquals(0, marks(main, 1, 1));

        // The stored position moves on after binding: the box's state is the new chapter's, and
        // so is what it writes.
        BibleDatabase db = new BibleDatabase(main);
        db.openDatabase();
        db.setChapterMarked(2, 3, true);
        db.close();
        Preferences.setLastReadingBook(main, 2);
        Preferences.setLastReadingChapter(main, 3);
        ((HomeFragment) TestApp.shown(main)).updateReadCheckBox();
        assertTrue(box.isChecked());
        // Refreshing only reads: the earlier chapter stays unmarked and 2:3 keeps its single mark.
        assertEquals(0, marks(main, 1, 1));
        assertEquals(1, marks(main, 2, 3));
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land")
    public void landscapeTabletDonutShowsProgressAndOpensProgress() {
        Activity_Main main = TestApp.start();
        BibleDatabase db = new BibleDatabase(main);
        db.openDatabase();
        // Marks all 40 chapters of book 2; the box click below then marks Genesis 1, giving 41.
        boolean[] all = new boolean[40];
        Arrays.fill(all, true);
        db.setChaptersMarked(2, all);
        db.close();
        view(main, R.id.readed).performClick();
        TestApp.idle();
        // 41 * 100 / 1189 is about 3.4, which shows as 3.
        assertEquals(3, ((DonutProgress) view(main, R.id.donut_progress)).getProgress());
        assertEquals("41 of 1189 chapters read", text(main, R.id.tv_progress));
        assertEquals("41/929", text(main, R.id.progress_old));
        // 41 * 100 / 929 is about 4.4, which shows as 4%.
        assertEquals("4%", text(main, R.id.progress_old_percent));
        assertEquals("0/260", text(main, R.id.progress_new));

        view(main, R.id.button_more).performClick();
        TestApp.idle();
        assertTrue(TestApp.shown(main) instanceof ProgressFragment2);
    }

    private static int marks(Activity_Main main, int book, int chapter) {
        BibleDatabase db = new BibleDatabase(main);
        db.openDatabase();
        // The cursor's row count is the number of stored marks for that chapter, 0 or 1 here.
        int count = db.getMarkedChapter(book, chapter).getCount();
        db.close();
        return count;
    }

    /** Taps the home menu's item with that title, as the toolbar hands it on. */
    private static void menu(Activity_Main main, String title) {
        for (int i = 0; i < main.getToolbar().getMenu().size(); i++) {
            MenuItem item = main.getToolbar().getMenu().getItem(i);
            if (title.equals(item.getTitle().toString())) {
                // The item is dispatched as the options panel would dispatch it, since the toolbar
                // hands its menu to the activity.
                main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
                TestApp.idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    private static View view(Activity_Main main, int id) {
        return TestApp.shown(main).getView().findViewById(id);
    }

    private static String text(Activity_Main main, int id) {
        return ((TextView) view(main, id)).getText().toString();
    }

    /** The texts a person sees on the shown screen. */
    private static List<String> shownTexts(Activity_Main main) {
        return TestApp.texts(TestApp.shown(main).getView());
    }
}
