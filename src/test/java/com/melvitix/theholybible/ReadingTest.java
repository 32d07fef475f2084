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
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.melnykov.fab.FloatingActionButton;
import com.melvitix.theholybible.activities.Activity_Main;
import com.melvitix.theholybible.activities.Activity_Share;
import com.melvitix.theholybible.database.BibleDatabase;
import com.melvitix.theholybible.database.BibleUtils;
import com.melvitix.theholybible.database.Preferences;
import com.melvitix.theholybible.fragments.ChapterFragment;
import com.melvitix.theholybible.fragments.ChapterNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Job 5: reading a chapter in ChapterNavigator, its fab and the verse popup. */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    /** Opens book/chapter as home and the verse cards do; returns the navigator. */
    private static ChapterNavigator open(Activity_Main main, int book, int chapter) {
        BibleUtils.showReadingSettings(main, book, chapter);
        TestApp.idle();
        return (ChapterNavigator) TestApp.shown(main);
    }

    /** The verse list of the page now shown. */
    private static ListView page(ChapterNavigator nav) {
        ViewPager pager = nav.getView().findViewById(R.id.pager);
        ChapterFragment page = (ChapterFragment) pager.getAdapter()
                .instantiateItem(pager, pager.getCurrentItem());
        return page.getView().findViewById(R.id.scroll);
    }

    /** The row of the verse (1-based) in the list, after the header. */
    private static View row(ListView list, int verse) {
        return list.getAdapter().getView(verse, null, list);
    }

    /** Taps a verse row and picks an item of its popup. */
    private static void popup(ListView list, int verse, int itemId) {
        row(list, verse).findViewById(R.id.frame).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
        TestApp.idle();
    }

    private static int marks(Context context, int book, int chapter) {
        BibleDatabase db = new BibleDatabase(context);
        db.openDatabase();
        Cursor c = db.getMarkedChapter(book, chapter);
        int count = c.getCount();
        db.close();
        return count;
    }

    @Test
    public void readChapterMarkItBookmarkAndCopyAVerse() {
        Preferences.setReadingFont(TestApp.context(), 3);
        Preferences.setDisplayNotes(TestApp.context(), true);
        Activity_Main main = TestApp.start();
        ChapterNavigator nav = open(main, 43, 3);

        TextView title = main.getToolbar().findViewById(R.id.title);
        assertEquals("John : 3", title.getText().toString());
        ListView list = page(nav);
        TextView first = row(list, 1).findViewById(R.id.tv_verse);
        assertTrue(first.getText().toString().startsWith("1  Every morning the weaver"));
        assertEquals(main.getResources().getDimension(R.dimen.font_reading_large), first.getTextSize(), 0.01);
        assertEquals(3, list.getAdapter().getCount() - 2);

        // the fab marks the chapter read once and hides
        FloatingActionButton fab = nav.getView().findViewById(R.id.fab);
        assertTrue(fab.isVisible());
        fab.performClick();
        assertFalse(fab.isVisible());
        assertEquals(1, marks(main, 43, 3));

        // bookmark verse 2 in red with a note
        popup(list, 2, R.id.menu_bookmark);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.Add), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        ((android.widget.RadioGroup) dialog.findViewById(R.id.radioGroup)).check(R.id.radio_red);
        EditText note = (EditText) ((android.view.ViewGroup) dialog.findViewById(R.id.notecontainer)).getChildAt(0);
        note.setText("by the garden");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        String shown = ((TextView) row(page(nav), 2).findViewById(R.id.tv_verse)).getText().toString();
        assertTrue(shown, shown.endsWith("[Note]: by the garden"));

        // copy verse 3
        popup(page(nav), 3, R.id.menu_copy);
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("The elders lifted fruit in the market and the valley was glad.\nJohn:3:3",
                clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("John:3:3 copied", ShadowToast.getTextOfLatestToast());

        // share verse 1
        popup(page(nav), 1, R.id.menu_share);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_Share.class.getName(), share.getComponent().getClassName());
        assertEquals(43, share.getIntExtra("verseBook", 0));
        assertEquals(3, share.getIntExtra("verseChapter", 0));
        assertEquals(1, share.getIntExtra("verseNumber", 0));

        // swipe to the next chapter: saved as last read, fab shown for an unread chapter
        ((ViewPager) nav.getView().findViewById(R.id.pager)).setCurrentItem(3);
        TestApp.idle();
        assertEquals(43, Preferences.getLastReadingBook(main));
        assertEquals(4, Preferences.getLastReadingChapter(main));
        assertEquals("John : 4", title.getText().toString());
        assertTrue(fab.isVisible());
    }
}
