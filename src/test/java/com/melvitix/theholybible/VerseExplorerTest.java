/*
 * Walks the explore tab's pager of verse cards and checks each card against the content database
 * through verse(), which returns the card's verse id, book, chapter and verse number. The first
 * test pages and jumps at random, then presses each card button and checks what it leads to; the
 * second starts the app with a widget's verseId extra and expects the explore tab to open on that
 * verse. Cards are found through the fragment tags the pager's adapter gives its pages, so only
 * pages the pager has created can be read.
 */
package com.melvitix.theholybible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;

import androidx.viewpager.widget.ViewPager;

import com.melvitix.theholybible.activities.Activity_Main;
import com.melvitix.theholybible.activities.Activity_Share;
import com.melvitix.theholybible.database.BibleUtils;
import com.melvitix.theholybible.database.Preferences;
import com.melvitix.theholybible.fragments.ChapterNavigator;
import com.melvitix.theholybible.fragments.VerseExplorerFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 9: the explore tab's pager of verse cards, and the start at the widget's verse. */
@RunWith(RobolectricTestRunner.class)
public class VerseExplorerTest {

    @Test
    public void exploreTabShowsVerseCardsWithWorkingButtons() {
        Activity_Main main = TestApp.start();
        TestApp.tapRadio(main, R.id.radio_explore);
        VerseExplorerFragment explorer = (VerseExplorerFragment) TestApp.shown(main);
        ViewPager pager = explorer.getView().findViewById(R.id.pager);
        // The verse id of card 0 is kept to compare with the next page.
        int first = verse(card(explorer, 0))[0];

        pager.setCurrentItem(1);
        TestApp.idle();
        // Page 1 must hold a different verse from page 0.
        assertNotEquals(first, verse(card(explorer, 1))[0]);

        TestApp.tapMenu(main, R.string.Action_Random);
        // The Random action must move the pager off the page it was on.
        assertNotEquals(1, pager.getCurrentItem());
        View card = card(explorer, pager.getCurrentItem());
        int[] verse = verse(card);

        ImageButton bookmark = card.findViewById(R.id.btn_bookmark);
        bookmark.performClick();
        // The bookmark is saved without picking a colour; the button's icon then comes from the
        // theme of the verse's book.
        TestApp.answerBookmark(0, null, DialogInterface.BUTTON_POSITIVE);
        assertEquals(BibleUtils.getBookmarkIconRes(BibleUtils.getThemeIndex(verse[1])),
                shadowOf(bookmark.getDrawable()).getCreatedFromResId());

        card.findViewById(R.id.btn_share).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_Share.class.getName(), share.getComponent().getClassName());
        // The share button starts Activity_Share with the card's book and verse number as extras.
        assertEquals(verse[1], share.getIntExtra("verseBook", 0));
        assertEquals(verse[3], share.getIntExtra("verseNumber", 0));

        card.findViewById(R.id.btn_copy).performClick();
        String copied = ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
        // The clip starts with the card's text, index 2 of its texts, without quotes and followed
        // by a newline.
        assertTrue(copied.startsWith(TestApp.texts(card).get(2).replace("\"", "") + "\n"));

        card.findViewById(R.id.menu).performClick();
        TestApp.idle();
        // The card's menu button opens the chapter navigator and saves the card's book and chapter
        // as the last read place.
        assertTrue(TestApp.shown(main) instanceof ChapterNavigator);
        assertEquals(verse[1], Preferences.getLastReadingBook(main));
        assertEquals(verse[2], Preferences.getLastReadingChapter(main));
    }

    @Test
    public void widgetOpenButtonStartsOnExploreAtItsVerse() {
        // The extra rides through the splash's launch intent into Activity_Main.
        Activity_Main main = TestApp.start(new Intent().putExtra("verseId", 2500));

        assertTrue(((RadioButton) TestApp.menu(main).getView().findViewById(R.id.radio_explore)).isChecked());
        VerseExplorerFragment explorer = (VerseExplorerFragment) TestApp.shown(main);
        // The pager opens on page 0, which holds verse id 2500.
        assertEquals(0, ((ViewPager) explorer.getView().findViewById(R.id.pager)).getCurrentItem());
        assertEquals(2500, verse(card(explorer, 0))[0]);
    }

    /** The card view of the pager's page at position. */
    private static View card(VerseExplorerFragment explorer, int position) {
        // The tag is FragmentPagerAdapter's, built from the pager's id and the page position;
        // findFragmentByTag returns null for a page the pager has not created, and getView then
        // throws.
        return explorer.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
    }

    /**
     * Checks the card's reference and text against the content db and its header against its
     * book's colours (header and theme); returns the verse's id, book, chapter and verse number.
     */
    private static int[] verse(View card) {
        List<String> texts = TestApp.texts(card);
        // texts[0] is the book name and texts[1] the reference; each run of non-digits becomes one
        // space, so "3:16" gives "3 16" and splits into chapter 3 and verse 16.
        String[] numbers = texts.get(1).replaceAll("[^0-9]+", " ").trim().split(" ");
        String path = TestApp.context().getDatabasePath(TestApp.context().getString(R.string.App_Database)).getPath();
        // The book name joins Bible_Books to Bible_Data, so the card's book, chapter and verse
        // must name a stored verse.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT d._id, d.book, d.verseText FROM Bible_Data d JOIN Bible_Books b"
                     + " ON b._id = d.book WHERE b.name = ? AND d.chapter = ? AND d.verse = ?",
                     new String[] {texts.get(0), numbers[0], numbers[1]})) {
            // No matching row fails with the card's texts as the message.
            assertTrue(texts.toString(), c.moveToFirst());
            assertEquals("\"" + c.getString(2) + "\"", texts.get(2));
            int book = c.getInt(1);
            // The header background must be colour 3 of the book's theme, and the card's theme
            // colorPrimary colour 0.
            assertEquals(BibleUtils.getThemeColor(card.getContext(), BibleUtils.getThemeIndex(book), 3),
                    ((ColorDrawable) card.findViewById(R.id.header).getBackground()).getColor());
            TypedValue primary = new TypedValue();
            card.getContext().getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, primary, true);
            assertEquals(BibleUtils.getThemeColor(card.getContext(), BibleUtils.getThemeIndex(book), 0), primary.data);
            // Returned as id, book, chapter, verse, the order the tests index.
            return new int[] {c.getInt(0), book, Integer.parseInt(numbers[0]), Integer.parseInt(numbers[1])};
        }
    }
}
