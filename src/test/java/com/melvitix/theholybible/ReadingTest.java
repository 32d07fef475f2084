/*
 * Opens chapters in ChapterNavigator through BibleUtils.openChapter and drives its toolbar title,
 * mark-read fab, verse popup menu and page swipes, checking both the views and what BibleDatabase
 * stored. page asks the pager adapter for the current page fragment and returns its verse list;
 * verse and popup build a fresh row from the list adapter, so they see data read again after each
 * change. stored opens its own database to read either a chapter's read marks or a verse
 * bookmark's colour and note.
 */
package com.melvitix.theholybible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melnykov.fab.FloatingActionButton;
import com.melvitix.theholybible.activities.Activity_Main;
import com.melvitix.theholybible.activities.Activity_Share;
import com.melvitix.theholybible.database.BibleDatabase;
import com.melvitix.theholybible.database.BibleUtils;
import com.melvitix.theholybible.database.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 5: reading a chapter in ChapterNavigator, its fab and the verse popup. */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    /** Opens a chapter as home and the verse cards do; returns the ChapterNavigator. */
    private static Fragment open(Activity_Main main, int book, int chapter) {
        BibleUtils.openChapter(main, book, chapter);
        TestApp.idle();
        return TestApp.shown(main);
    }

    /** The verse list of the page now shown. */
    private static ListView page(Fragment nav) {
        ViewPager pager = nav.getView().findViewById(R.id.pager);
        // For the current position the adapter hands back the page fragment that already exists,
        // so this is the page on screen, not a new one.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return page.getView().findViewById(R.id.scroll);
    }

    private static TextView verse(ListView list, int verse) {
        // Adapter position n is verse n: the list has one extra row before verse 1 and one after
        // the last verse, which is why the count minus 2 is the verse count.
        return list.getAdapter().getView(verse, null, list).findViewById(R.id.tv_verse);
    }

    private static void popup(ListView list, int verse, int itemId) {
        TestApp.pickPopup(list.getAdapter().getView(verse, null, list).findViewById(R.id.frame), itemId);
    }

    /** Read marks of a chapter (verseId 0), or "colour|note" of a verse's bookmark. */
    private static String stored(Context context, int verseId, int book, int chapter) {
        BibleDatabase db = new BibleDatabase(context);
        db.openDatabase();
        Cursor c = verseId == 0 ? db.getMarkedChapter(book, chapter) : db.getBookmark(verseId);
        // For a chapter, the number of marked rows as text, "1" once it is marked; for a verse,
        // columns 1 and 2 joined by "|", or null when the verse has no bookmark.
        String found = verseId == 0 ? "" + c.getCount() : c.moveToFirst() ? c.getInt(1) + "|" + c.getString(2) : null;
        db.close();
        return found;
    }

    @Test
    public void readChapterMarkItBookmarkAndCopyAVerse() {
        // The font is set before start, so the verse text must come out at the font_reading_large
        // size.
        Preferences.setReadingFont(TestApp.context(), 3);
        Activity_Main main = TestApp.start();
        Fragment nav = open(main, 43, 3);

        TextView title = main.getToolbar().findViewById(R.id.title);
        assertEquals("John : 3", title.getText().toString());
        title.performClick();
        // Tapping the chapter title opens a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ListView list = page(nav);
        assertEquals(3, list.getAdapter().getCount() - 2);
        assertTrue(verse(list, 1).getText().toString().startsWith("1  Every morning the weaver"));
        assertEquals(main.getResources().getDimension(R.dimen.font_reading_large), verse(list, 1).getTextSize(), 0.01);

        // the fab marks the chapter read and hides
        FloatingActionButton fab = nav.getView().findViewById(R.id.fab);
        assertTrue(fab.isVisible());
        fab.performClick();
        assertFalse(fab.isVisible());
        // Marking stores exactly one row for John 3.
        assertEquals("1", stored(main, 0, 43, 3));

        popup(list, 2, R.id.menu_bookmark);
        // Red with a note is saved as colour 2 and the note; with notes shown, the verse text ends
        // with the note.
        TestApp.answerBookmark(R.id.radio_red, "by the garden", DialogInterface.BUTTON_POSITIVE);
        assertTrue(verse(page(nav), 2).getText().toString().endsWith("[Note]: by the garden"));
        assertEquals("2|by the garden", stored(main, 2999, 0, 0));

        popup(page(nav), 3, R.id.menu_copy);
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the verse text, a newline, and the reference as book:chapter:verse.
        assertEquals("The elders lifted fruit in the market and the valley was glad.\nJohn:3:3",
                clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("John:3:3 copied", ShadowToast.getTextOfLatestToast());

        popup(page(nav), 1, R.id.menu_share);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_Share.class.getName(), share.getComponent().getClassName());
        // The share screen gets the verse as three int extras: book 43, chapter 3, verse 1.
        assertEquals("43:3:1", share.getIntExtra("verseBook", 0) + ":" + share.getIntExtra("verseChapter", 0)
                + ":" + share.getIntExtra("verseNumber", 0));

        // swipe to the next chapter: saved as last read, fab shown for an unread chapter
        ((ViewPager) nav.getView().findViewById(R.id.pager)).setCurrentItem(3);
        TestApp.idle();
        assertEquals("43:4", Preferences.getLastReadingBook(main) + ":" + Preferences.getLastReadingChapter(main));
        assertEquals("John : 4", title.getText().toString());
        assertTrue(fab.isVisible());
    }

    @Test
    public void bookmarkAddUpdateDeleteAndReadState() {
        Activity_Main main = TestApp.start();
        Fragment nav = open(main, 1, 1);
        ListView list = page(nav);

        // add without touching a colour: the book's colour (red for Genesis), empty note
        popup(list, 1, R.id.menu_bookmark);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(R.id.radio_red, ((RadioGroup) dialog.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
        TestApp.answerBookmark(0, null, DialogInterface.BUTTON_POSITIVE);
        // Genesis is preselected red, which is stored as colour 2, as in the first test, with an
        // empty note.
        assertEquals("2|", stored(main, 1, 0, 0));

        // an existing bookmark offers Update and Delete, opened with its colour and note
        popup(list, 1, R.id.menu_bookmark);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.Update), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The Update button saves the new colour, stored as 11, and the note over the old
        // bookmark.
        TestApp.answerBookmark(R.id.radio_sea, "evening", DialogInterface.BUTTON_POSITIVE);
        assertEquals("11|evening", stored(main, 1, 0, 0));
        Preferences.setDisplayNotes(main, false);
        // With notes hidden, only the " [Note]" marker stays at the end of the verse.
        assertTrue(verse(list, 1).getText().toString().endsWith(" [Note]"));

        popup(list, 1, R.id.menu_bookmark);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("evening", ((TextView) ((ViewGroup) dialog.findViewById(R.id.notecontainer)).getChildAt(0)).getText().toString());
        assertEquals(R.id.radio_sea, ((RadioGroup) dialog.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
        // The neutral button deletes the bookmark, so stored finds none and the verse loses its
        // marker.
        TestApp.answerBookmark(0, null, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(null, stored(main, 1, 0, 0));
        assertFalse(verse(list, 1).getText().toString().contains("[Note"));

        // a quick double tap marks the chapter once: home shows it read; reopened, the fab stays hidden
        FloatingActionButton fab = nav.getView().findViewById(R.id.fab);
        fab.performClick();
        fab.performClick();
        // Two taps still leave a single marked row.
        assertEquals("1", stored(main, 0, 1, 1));
        main.onBackPressed();
        TestApp.idle();
        // Back returns to home, whose readed checkbox now shows the chapter as read.
        assertTrue(((CheckBox) TestApp.shown(main).getView().findViewById(R.id.readed)).isChecked());
        fab = open(main, 1, 1).getView().findViewById(R.id.fab);
        assertFalse(fab.isVisible());
    }
}
