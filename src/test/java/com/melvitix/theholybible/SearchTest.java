/*
 * Runs searches from the field SearchFragment puts on the toolbar and compares the listed rows
 * with counts computed straight from the content database. submit types a query, fires the search
 * action and returns the rows; open taps a row and checks that every result verse holds the query
 * as a whole word. expected rebuilds the list by reading every verse joined to its book name, in
 * verse order, with the same whole-word pattern, so the test follows whatever text the bundled
 * database holds.
 */
package com.melvitix.theholybible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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
import org.robolectric.shadows.ShadowToast;

/** Job 7: search from the toolbar field. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void searchListsBooksOpensResultsAndChapter() {
        Activity_Main main = open();
        List<List<String>> rows = submit(main, "shepherd");
        assertEquals(expected("shepherd"), rows);

        // The Clear menu item empties the search field.
        TestApp.tapMenu(main, R.string.Action_Clear);
        assertEquals("", field(main).getText().toString());

        // This query shows a dialog instead of results; its message must include the package name
        // and the version line, and its positive button starts a chooser.
        submit(main, "Z10BSFPIO21");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message.contains(main.getPackageName()) && message.contains("Version: 1.0 (1)"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());

        submit(main, "shepherd");
        // Row 2 is the first book row, after the header and the total row; the results it opens
        // must match that book's count and all come from that book.
        String book = rows.get(2).get(0);
        List<List<String>> found = open(main, 2, "shepherd");
        assertEquals(Integer.parseInt(rows.get(2).get(1)), found.size());
        assertTrue(found.stream().allMatch(verse -> verse.get(0).startsWith(book + ":")));

        ListView verses = list(TestApp.shown(main));
        // menu_reading opens the first result's chapter and saves it as the last reading place.
        TestApp.pickPopup(row(verses, verses.getHeaderViewsCount()).findViewById(R.id.itemframe), R.id.menu_reading);
        assertTrue(TestApp.shown(main) instanceof ChapterNavigator);
        assertEquals(book, BibleUtils.getBookName(main, Preferences.getLastReadingBook(main)));
        // The reference's second colon-separated field is the chapter number.
        assertEquals(Integer.parseInt(found.get(0).get(0).split(":")[1]), Preferences.getLastReadingChapter(main));
    }

    @Test
    public void minimumLengthWholeWordsAndCountsPerBook() {
        Activity_Main main = open();
        // Two letters are below the minimum length: no list is shown, only the minimum-length
        // toast.
        assertTrue(submit(main, "li").isEmpty());
        assertEquals(main.getString(R.string.Toast_SearchMin), ShadowToast.getTextOfLatestToast());

        // "Job": a book name, in no verse.
        ShadowToast.reset();
        // A query that names a book gives a Books header and a row for that book with its
        // testament, "0/42" and "0%", without any toast.
        assertEquals(List.of(List.of(main.getString(R.string.Books)),
                List.of("Job", main.getString(R.string.TestamentOld), "0/42", "0%")), submit(main, "Job"));
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // "lantern" only stands inside "lanterns".
        assertTrue(submit(main, "lantern").isEmpty());

        // "light": 432 verses, so no total row; "lighthouse" and the like are not counted.
        assertEquals(expected("light"), submit(main, "light"));
        // The total row opens the whole-word matches of all books.
        List<List<String>> rows = submit(main, "sailor");
        assertEquals(expected("sailor"), rows);
        // Row 1 is the total row, and the results it opens hold exactly the number it shows.
        assertEquals(Integer.parseInt(rows.get(1).get(1)), open(main, 1, "sailor").size());
    }

    private static Activity_Main open() {
        Activity_Main main = TestApp.start();
        BibleUtils.openSearch(main);
        TestApp.idle();
        assertTrue(TestApp.shown(main) instanceof SearchFragment);
        return main;
    }

    /** Taps a row; returns the rows of the results it opens, all whole-word matches. */
    private static List<List<String>> open(Activity_Main main, int position, String query) {
        row(list(TestApp.shown(main)), position).findViewById(R.id.frame).performClick();
        TestApp.idle();
        assertTrue(TestApp.shown(main) instanceof SearchResultsFragment);
        List<List<String>> found = rows(list(TestApp.shown(main)));
        assertTrue(found.stream().allMatch(verse -> word(query).matcher(verse.get(1)).find()));
        return found;
    }

    private static Pattern word(String query) {
        // The query goes into the pattern unquoted, and \b on both sides rejects matches inside
        // longer words, such as "lantern" in "lanterns".
        return Pattern.compile("\\b" + query + "\\b", Pattern.CASE_INSENSITIVE);
    }

    /** The rows expected from the content db: header, total (up to 200), whole-word count per book. */
    private static List<List<String>> expected(String query) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        Context context = TestApp.context();
        // Opens the app's database file by its path; an app that has not created it yet would
        // leave an empty file, and the query below would fail on the missing tables.
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
                context.getDatabasePath(context.getString(R.string.App_Database)), null);
             Cursor c = db.rawQuery("SELECT b.name, d.verseText FROM Bible_Data d JOIN Bible_Books b"
                     + " ON b._id = d.book ORDER BY d._id", null)) {
            while (c.moveToNext()) {
                if (word(query).matcher(c.getString(1)).find()) {
                    // A verse adds 1 to its book's count; the LinkedHashMap keeps books in the
                    // order their first match appears, which follows verse ids.
                    counts.merge(c.getString(0), 1, Integer::sum);
                }
            }
        }
        List<List<String>> rows = new ArrayList<>(List.of(List.of(context.getString(R.string.Verses))));
        int total = counts.values().stream().mapToInt(n -> n).sum();
        // The total row is listed only for 200 matches or fewer; "light" with 432 matches gets
        // none, so its first book row is at index 1.
        if (total <= 200) {
            rows.add(List.of(context.getString(R.string.ViewResults), "" + total));
        }
        counts.forEach((book, n) -> rows.add(List.of(book, "" + n)));
        return rows;
    }

    /** The search field that SearchFragment adds to the toolbar. */
    private static EditText field(Activity_Main main) {
        View field = null;
        for (int i = 0; !(field instanceof EditText); i++) {
            // The first EditText child of the toolbar is taken as the search field.
            field = main.getToolbar().getChildAt(i);
        }
        return (EditText) field;
    }

    /** Types the query, submits it as the search key does; returns the rows shown. */
    private static List<List<String>> submit(Activity_Main main, String query) {
        field(main).setText(query);
        field(main).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApp.idle();
        ListView list = list(TestApp.shown(main));
        // A hidden list or one with no adapter counts as no results and gives an empty list.
        return list.isShown() && list.getAdapter() != null ? rows(list) : new ArrayList<>();
    }

    private static ListView list(androidx.fragment.app.Fragment fragment) {
        return fragment.getView().findViewById(R.id.scroll);
    }

    private static View row(ListView list, int position) {
        // Selecting the position and populating the shadow list makes its row a laid-out child,
        // found by its offset from the first visible position, so a click on it reaches the real
        // listener.
        list.setSelection(position);
        shadowOf(list).populateItems();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The visible texts of each data row (headers and footers left out). */
    private static List<List<String>> rows(ListView list) {
        List<List<String>> rows = new ArrayList<>();
        // Header and footer rows are skipped, and each data row is built fresh by the adapter, so
        // texts come from the current data.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            rows.add(TestApp.texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }
}
