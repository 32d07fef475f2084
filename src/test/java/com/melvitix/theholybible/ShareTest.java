/*
 * Opens the share screen the way the app does, through BibleUtils.shareVerse and the intent it
 * starts, then drives its verse list, colour button, toolbar actions and floating button. What
 * ends up on the image is read from the private off-screen shareLayout through reflection and
 * TestApp.texts, so only visible TextViews count and their order is layout order. Native graphics
 * mode makes Robolectric really draw and decode bitmaps, which the width check of the shared file
 * needs. The second test adds verses to a chapter so the ten-verse limit can be reached, and
 * checks the display options that BibleUtils.getSettingsFlags reads back.
 */
package com.melvitix.theholybible;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.BitmapFactory;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.melvitix.theholybible.activities.Activity_Main;
import com.melvitix.theholybible.activities.Activity_Share;
import com.melvitix.theholybible.database.BibleUtils;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Job 12: a verse shared as an image (Activity_Share, ShareAdapter, the options dialog). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

    @Test
    public void shareAVerseAsAnImage() throws Exception {
        Activity_Main main = TestApp.start();
        // Book 43 is the book the expected reference names John; verse 2 is selected when the
        // screen opens.
        Activity_Share share = openShare(main, 43, 3, 2);
        // Verse texts come from the content database itself, so the expected strings follow
        // whatever text it holds.
        String v2 = verse(main, 2), v3 = verse(main, 3);
        // With one verse the image shows the quoted text, the reference, then the display line.
        assertEquals(List.of("\"" + v2 + "\"", "John:3:2", main.getString(R.string.Widget_Display)), image(share));

        // Tapping verse 3 adds it: the texts join with a space inside one pair of quotes and the
        // reference becomes the range 2-3.
        row(share, 3).performClick();
        assertEquals(List.of("\"" + v2 + " " + v3 + "\"", "John:3:2-3", main.getString(R.string.Widget_Display)), image(share));

        int color = share.getShareColor();
        share.findViewById(R.id.share2).performClick();
        // The share2 button must change the colour the activity reports.
        assertNotEquals(color, share.getShareColor());

        action(share, R.string.Action_Copy);
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the text without quotes, a newline, then the reference.
        assertEquals(v2 + " " + v3 + "\nJohn:3:2-3", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        share.findViewById(R.id.fab).performClick();
        // The floating button starts a chooser around an inner intent whose EXTRA_STREAM is the
        // FileProvider URI of share_image.jpg.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.melvitix.theholybible.fileprovider/images/share_image.jpg", uri.toString());
        // Decoding the file through the content resolver shows a real image 960 pixels wide was
        // written.
        assertEquals(960, BitmapFactory.decodeStream(share.getContentResolver().openInputStream(uri)).getWidth());

        File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), main.getString(R.string.App_Name));
        action(share, R.string.Action_Save);
        // Without the storage permission, Save only requests it and the Pictures folder stays
        // absent.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(share).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(pictures.exists());
        shadowOf((Application) TestApp.context()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        action(share, R.string.Action_Save);
        // After granting, Save writes a non-empty file into Pictures under the app name;
        // listFiles()[0] assumes that folder now holds a file.
        assertTrue(pictures.listFiles()[0].length() > 0);
    }

    @Test
    public void optionsAndTheTenVerseLimit() {
        Activity_Main main = TestApp.start();
        try (SQLiteDatabase db = content(main, SQLiteDatabase.OPEN_READWRITE)) {
            // Verses 4 to 12 of book 19, chapter 23 are added so the chapter offers more than ten
            // verses to select.
            for (int v = 4; v <= 12; v++) {
                db.execSQL("INSERT INTO Bible_Data (book, chapter, verse, verseText) VALUES (19, 23, ?, ?)",
                        new Object[] {v, "Verse " + v});
            }
        }
        Activity_Share share = openShare(main, 19, 23, 1);
        // Verse 1 starts selected, so taps on 2 to 10 bring the count to ten and the tap on 11 is
        // refused with the warning toast.
        for (int v = 2; v <= 11; v++) {
            row(share, v).performClick();
        }
        assertEquals(main.getString(R.string.ShareWarning), ShadowToast.getTextOfLatestToast());
        boolean[] selected = share.getSelectedVerses();
        // The array is indexed by verse minus one: index 10 is verse 11.
        assertFalse(selected[10]);
        row(share, 1).performClick();
        row(share, 11).performClick();
        // The same array is read again after the taps, so the test relies on getSelectedVerses
        // returning the live selection: dropping verse 1 frees a place and verse 11 then goes in.
        assertTrue(selected[10] && !selected[0]);

        action(share, R.string.Action_Modify);
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i : new int[] {0, 2, 3}) {
            // Options 0, 2 and 3 are tapped once each; the five saved flags must then read as
            // asserted.
            options.performItemClick(options.getChildAt(i), i, i);
        }
        assertArrayEquals(new boolean[] {false, true, true, false, true}, BibleUtils.getSettingsFlags(main));
        // Closing the dialog and idling lets the share screen redraw with the new options.
        ShadowDialog.getLatestDialog().dismiss();
        TestApp.idle();
        List<String> texts = image(share);
        // The display line has moved up to index 1, so the reference line is no longer visible.
        assertEquals(main.getString(R.string.Widget_Display), texts.get(1));
        // The text now opens with "[2]" and closes with " [11]Verse 11", the verse numbers written
        // in line; the text itself is the failure message.
        assertTrue(texts.get(0), texts.get(0).startsWith("[2]") && texts.get(0).endsWith(" [11]Verse 11"));
        TextView text = ReflectionHelpers.getField(share, "verseTextView");
        // The text view is also read by reflection, and must use the italic Roboto font.
        assertEquals(ResourcesCompat.getFont(main, R.font.roboto_italic), text.getTypeface());
    }

    private static Activity_Share openShare(Activity_Main main, int book, int chapter, int verse) {
        BibleUtils.shareVerse(main, false, book, chapter, verse);
        // Robolectric records the started intent but does not launch it, so Activity_Share is
        // built from that intent here.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_Share.class.getName(), intent.getComponent().getClassName());
        Activity_Share share = Robolectric.buildActivity(Activity_Share.class, intent).setup().get();
        TestApp.idle();
        return share;
    }

    /** Texts shown on the share image (the off-screen layout that is drawn into it). */
    private static List<String> image(Activity_Share share) {
        // Reading the private field by name means renaming shareLayout breaks this helper.
        return TestApp.texts(ReflectionHelpers.<View>getField(share, "shareLayout"));
    }

    /** The list row of verse n (the list's first row is the chapter header). */
    private static View row(Activity_Share share, int n) {
        ListView list = share.findViewById(R.id.scroll);
        // getView with a null convert view builds a fresh row for that position, so the row need
        // not be laid out; a click on it reaches what the adapter attached.
        return list.getAdapter().getView(n, null, list);
    }

    private static void action(Activity_Share share, int title) {
        Menu menu = ((Toolbar) share.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // The title is compared as a CharSequence; the item goes straight to
            // onOptionsItemSelected, and a missing title fails with an AssertionError.
            if (share.getString(title).contentEquals(menu.getItem(i).getTitle())) {
                share.onOptionsItemSelected(menu.getItem(i));
                TestApp.idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + share.getString(title));
    }

    private static SQLiteDatabase content(Context context, int flags) {
        // Opens the content database file directly by path with the given flags; the caller closes
        // it.
        return SQLiteDatabase.openDatabase(context.getDatabasePath(context.getString(R.string.App_Database)).getPath(), null, flags);
    }

    private static String verse(Context context, int verse) {
        try (SQLiteDatabase db = content(context, SQLiteDatabase.OPEN_READONLY)) {
            // Fixed to book 43, chapter 3; stringForQuery throws if that verse has no row.
            return DatabaseUtils.stringForQuery(db, "SELECT verseText FROM Bible_Data WHERE book = 43 AND chapter = 3 AND verse = ?",
                    new String[] {"" + verse});
        }
    }
}
