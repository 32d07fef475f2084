package com.melvitix.theholybible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.melvitix.theholybible.activities.Activity_Main;
import com.melvitix.theholybible.database.BibleUtils;
import com.melvitix.theholybible.database.Preferences;
import com.melvitix.theholybible.fragments.ChapterNavigator;
import com.melvitix.theholybible.fragments.SearchFragment;
import com.melvitix.theholybible.fragments.SearchResultsFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Job 7: search from the toolbar field, verse groups per book, whole-word results, admin code. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void searchListsBooksOpensResultsAndChapter() {
        Activity_Main main = TestApp.start();
        BibleUtils.showMenuFragment(main);
        TestApp.idle();
        assertTrue(TestApp.shown(main) instanceof SearchFragment);

        List<List<String>> rows = submit(main, "shepherd");
        Map<String, Integer> expected = counts("shepherd");
        int total = 0;
        for (int n : expected.values()) {
            total += n;
        }
        assertEquals(List.of(main.getString(R.string.Verses)), rows.get(0));
        assertEquals(List.of(main.getString(R.string.ViewResults), "" + total), rows.get(1));
        assertEquals(expected.toString(), groups(rows).toString());

        TestApp.tapMenu(main, R.string.Action_Clear);
        assertEquals("", field(main).getText().toString());

        submit(main, "Z10BSFPIO21");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        submit(main, "shepherd");
        String book = rows.get(2).get(0);
        row(list(TestApp.shown(main)), 2).findViewById(R.id.frame).performClick();
        TestApp.idle();
        SearchResultsFragment results = (SearchResultsFragment) TestApp.shown(main);
        ListView verses = list(results);
        List<List<String>> found = rows(verses);
        assertEquals((int) expected.get(book), found.size());
        for (List<String> verse : found) {
            assertTrue(verse.get(0).startsWith(book + ":"));
            assertTrue(word("shepherd").matcher(verse.get(1)).find());
        }

        row(verses, verses.getHeaderViewsCount()).findViewById(R.id.itemframe).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        popup.getMenu().performIdentifierAction(R.id.menu_reading, 0);
        TestApp.idle();
        assertTrue(TestApp.shown(main) instanceof ChapterNavigator);
        assertEquals(book, BibleUtils.getBookName(main, Preferences.getLastReadingBook(main)));
        assertEquals(Integer.parseInt(found.get(0).get(0).split(":")[1]), Preferences.getLastReadingChapter(main));
    }

    @Test
    public void minimumLengthWholeWordsAndCountsPerBook() {
        Activity_Main main = TestApp.start();
        BibleUtils.showMenuFragment(main);
        TestApp.idle();

        ShadowToast.reset();
        assertTrue(submit(main, "li").isEmpty());
        assertEquals(main.getString(R.string.Toast_SearchMin), ShadowToast.getTextOfLatestToast());
        // Three characters search: "Job" is a book name and no verse word.
        ShadowToast.reset();
        List<List<String>> books = submit(main, "Job");
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(List.of(main.getString(R.string.Books)),
                List.of("Job", main.getString(R.string.TestamentOld), "0/42", "0%")), books);

        // "lantern" only stands inside "lanterns": no verse group at all.
        assertTrue(submit(main, "lantern").isEmpty());

        // Above 200 verses there is no total row; the groups hold whole-word counts per book.
        List<List<String>> rows = submit(main, "light");
        assertEquals(List.of(main.getString(R.string.Verses)), rows.get(0));
        assertEquals(counts("light").toString(), groups(rows.subList(1, rows.size())).toString());
    }

    private static Pattern word(String query) {
        return Pattern.compile("\\b" + query + "\\b", Pattern.CASE_INSENSITIVE);
    }

    /** Whole-word verse counts per book name, in book order, computed from the content db. */
    private static Map<String, Integer> counts(String query) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        String path = TestApp.context().getDatabasePath(TestApp.context().getString(R.string.App_Database)).getPath();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT b.name, d.verseText FROM Bible_Data d JOIN Bible_Books b"
                     + " ON b._id = d.book ORDER BY d._id", null)) {
            while (c.moveToNext()) {
                if (word(query).matcher(c.getString(1)).find()) {
                    counts.merge(c.getString(0), 1, Integer::sum);
                }
            }
        }
        return counts;
    }

    private static Map<String, Integer> groups(List<List<String>> rows) {
        Map<String, Integer> groups = new LinkedHashMap<>();
        for (List<String> row : rows.subList(1, rows.size())) {
            assertEquals(null, groups.put(row.get(0), Integer.parseInt(row.get(1))));
        }
        return groups;
    }

    private static EditText field(Activity_Main main) {
        Toolbar toolbar = main.getToolbar();
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof EditText) {
                return (EditText) toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no search field in the toolbar");
    }

    /** Types the query and submits it as the keyboard's search key does; returns the rows shown. */
    private static List<List<String>> submit(Activity_Main main, String query) {
        field(main).setText(query);
        field(main).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApp.idle();
        ListView list = list(TestApp.shown(main));
        return list.isShown() && list.getAdapter() != null ? rows(list) : new ArrayList<>();
    }

    private static ListView list(androidx.fragment.app.Fragment fragment) {
        return fragment.getView().findViewById(R.id.scroll);
    }

    /** The list's row at position, laid out as on screen. */
    private static View row(ListView list, int position) {
        shadowOf(list).populateItems();
        list.setSelection(position);
        shadowOf(list).populateItems();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The visible texts of each data row (headers and footers left out). */
    private static List<List<String>> rows(ListView list) {
        List<List<String>> rows = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            rows.add(TestApp.texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }
}
