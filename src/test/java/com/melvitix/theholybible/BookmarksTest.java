/*
 * Robolectric tests of the bookmarks tab. Bookmarks are created either through the explore tab's
 * verse cards and the bookmark dialog, or directly through BibleDatabase, and the list is then
 * read back through its adapter as strings of reference, end drawable and note. Row indexes from
 * rows() are 0-based among bookmarks, and popup adds one to reach the adapter position, matching
 * the skipped first item. TestApp.answerBookmark answers the latest dialog, so it also serves the
 * delete confirmation.
 */
package com.melvitix.theholybible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melvitix.theholybible.activities.Activity_Main;
import com.melvitix.theholybible.database.BibleDatabase;
import com.melvitix.theholybible.fragments.BookmarksFragment;
import com.melvitix.theholybible.fragments.SearchFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 6: the bookmarks tab lists, edits and deletes bookmarked verses. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    /** The rows of the tab's list: "reference|drawable|note" (note "-" when hidden). */
    private static List<String> rows(Activity_Main main) {
        ListView list = TestApp.shown(main).getView().findViewById(R.id.scroll);
        List<String> rows = new ArrayList<>();
        // The adapter's first and last items are skipped, so only bookmark rows are read; an empty
        // list gives an empty result.
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView ref = row.findViewById(R.id.verse_direction);
            TextView note = row.findViewById(R.id.verse_note);
            // Index 2 of getCompoundDrawables is the right drawable; its resource id tells which
            // colour dot the bookmark shows.
            rows.add(ref.getText() + "|" + shadowOf(ref.getCompoundDrawables()[2]).getCreatedFromResId()
                    + "|" + (note.getVisibility() == View.VISIBLE ? note.getText() : "-"));
        }
        return rows;
    }

    private static boolean emptyShown(Activity_Main main) {
        return TestApp.shown(main).getView().findViewById(android.R.id.empty).getVisibility() == View.VISIBLE;
    }

    /** Bookmarks the verse card shown on the explore tab; returns its reference. */
    private static String bookmarkCard(Activity_Main main, int page, int radio, String note) {
        ViewPager pager = TestApp.shown(main).getView().findViewById(R.id.pager);
        // The page is selected and the looper idled first, so the card fragment exists with a view
        // before instantiateItem returns it.
        pager.setCurrentItem(page);
        TestApp.idle();
        Fragment card = (Fragment) pager.getAdapter().instantiateItem(pager, page);
        card.getView().findViewById(R.id.btn_bookmark).performClick();
        TestApp.answerBookmark(radio, note, DialogInterface.BUTTON_POSITIVE);
        View v = card.getView();
        String sub = ((TextView) v.findViewById(R.id.tv_header_subtitle)).getText().toString();
        // Builds the reference as title:digits: every run of non-digits in the subtitle becomes a
        // colon and the leading one is dropped, so a subtitle such as "Chapter 3, Verse 7" gives
        // ":3:7", then "3:7". This assumes the subtitle starts with a non-digit.
        return ((TextView) v.findViewById(R.id.tv_header_title)).getText() + ":" + sub.replaceAll("\\D+", ":").substring(1);
    }

    @Test
    public void bookmarksAreListedEditedAndDeleted() {
        Activity_Main main = TestApp.start();
        TestApp.tapRadio(main, R.id.radio_bookmarks);
        assertTrue(TestApp.shown(main) instanceof BookmarksFragment);
        assertTrue(emptyShown(main));

        TestApp.tapRadio(main, R.id.radio_explore);
        String first = bookmarkCard(main, 0, R.id.radio_red, "mine");
        String second = bookmarkCard(main, 1, R.id.radio_teal, null);

        TestApp.tapRadio(main, R.id.radio_bookmarks);
        assertEquals(false, emptyShown(main));
        List<String> rows = rows(main);
        assertEquals(2, rows.size());
        // Order is not asserted, only that each bookmark shows its colour and, when one was given,
        // its note.
        assertTrue(rows.toString(), rows.contains(first + "|" + R.drawable.button_dot_red_check_light + "|[Note]: mine"));
        assertTrue(rows.toString(), rows.contains(second + "|" + R.drawable.button_dot_teal_check_light + "|-"));

        // a row's popup edits one bookmark and deletes the other
        popup(main, rows.indexOf(second + "|" + R.drawable.button_dot_teal_check_light + "|-"));
        TestApp.answerBookmark(R.id.radio_grey, "ours", DialogInterface.BUTTON_POSITIVE);
        // Editing through the popup replaces both the colour and the note of the same bookmark.
        assertTrue(rows(main).contains(second + "|" + R.drawable.button_dot_grey_check_light + "|[Note]: ours"));
        popup(main, rows(main).indexOf(first + "|" + R.drawable.button_dot_red_check_light + "|[Note]: mine"));
        // Here the neutral button deletes the bookmark, leaving one row; no radio or note is
        // chosen.
        TestApp.answerBookmark(0, null, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(1, rows(main).size());
    }

    @Test
    public void deleteAllAsksAndEmptiesTheList() {
        Activity_Main main = TestApp.start();
        BibleDatabase db = new BibleDatabase(main);
        db.openDatabase();
        db.insertBookmark(1, 2, "a");
        db.insertBookmark(2999, 9, "");
        db.close();
        TestApp.tapRadio(main, R.id.radio_bookmarks);
        assertEquals(2, rows(main).size());

        TestApp.tapMenu(main, R.string.Action_Delete);
        // The negative answer to the delete prompt keeps both bookmarks.
        TestApp.answerBookmark(0, null, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, rows(main).size());
        TestApp.tapMenu(main, R.string.Action_Delete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.Dialog_Delete), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        TestApp.answerBookmark(0, null, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, rows(main).size());
        assertTrue(emptyShown(main));

        // The search action is still on the menu after the list empties, and it switches the tab
        // to search.
        TestApp.tapMenu(main, R.string.Action_Search);
        assertTrue(TestApp.shown(main) instanceof SearchFragment);
    }

    /** Taps the row (0-based among the bookmarks) and picks bookmark in its popup. */
    private static void popup(Activity_Main main, int row) {
        ListView list = TestApp.shown(main).getView().findViewById(R.id.scroll);
        TestApp.pickPopup(list.getAdapter().getView(row + 1, null, list).findViewById(R.id.itemframe), R.id.menu_bookmark);
    }
}
