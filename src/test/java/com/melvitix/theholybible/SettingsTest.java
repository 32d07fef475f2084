/*
 * Drives the settings list as a person would, by tapping row frames and answering the dialog each
 * tap opens, then reopens the last read chapter to check that the reading screen follows the saved
 * choices. The dialog helpers always read the latest dialog that ShadowDialog recorded, so each
 * tapRow must come before the choose or button press that answers it. The tall h1600dp screen lets
 * the list lay out every row up to position 9, which row() needs because ListView.getChildAt only
 * reaches rows that are laid out.
 */
package com.melvitix.theholybible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.melvitix.theholybible.activities.Activity_Main;
import com.melvitix.theholybible.appwidget.DailyVerse;
import com.melvitix.theholybible.database.BibleDatabase;
import com.melvitix.theholybible.database.BibleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 10: the settings tab (SettingsFragment, SettingsAdapter, SettingsDialogs). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class SettingsTest {

    @Test
    public void eachDialogSavesItsChoiceAndTheReadingScreenFollows() {
        Activity_Main main = TestApp.start();
        // The bookmark and its note go straight into the database, which is closed again before
        // the reading screen loads the chapter, so the note is there to show.
        BibleDatabase db = new BibleDatabase(main);
        db.openDatabase();
        db.insertBookmark(1, 2, "My note");
        db.close();
        TextView verse = openVerseWithNote(main);
        // Before any setting changes, the verse carries the whole note after the marker and uses
        // the regular reading size.
        assertTrue(verse.getText().toString().endsWith("[Note]: My note"));
        assertEquals(main.getResources().getDimension(R.dimen.font_reading_regular), verse.getTextSize(), 0.01);
        main.onBackPressed();
        TestApp.idle();

        TestApp.tapRadio(main, R.id.radio_settings);
        tapRow(main, 1);
        // Item 3 is the last of the four font sizes; the other test shows they grow with the
        // index, so this is the large size checked at the end.
        choose(3);
        tapRow(main, 2);
        // Rows 2 and 3 open dialogs that are accepted with their positive button; after them the
        // test expects the bare note marker and a screen that may turn off.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tapRow(main, 3);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();

        View restore = row(main, 7);
        // The restore row is drawn dimmed to 0.4 alpha, and a tap on it only shows the
        // billing-disabled toast.
        assertEquals(0.4f, restore.findViewById(R.id.verse_direction).getAlpha(), 0.01);
        restore.findViewById(R.id.frame).performClick();
        assertEquals(main.getString(R.string.Toast_Billing_Disabled), ShadowToast.getTextOfLatestToast());

        tapRow(main, 9);
        // Row 9 hands off to the system's app details screen for this package, addressed by a
        // package: URI.
        Intent details = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + main.getPackageName(), details.getDataString());

        verse = openVerseWithNote(main);
        // The check holds only if the note text after the marker is no longer shown.
        assertTrue(verse.getText().toString().endsWith("[Note]"));
        assertEquals(main.getResources().getDimension(R.dimen.font_reading_large), verse.getTextSize(), 0.01);
        assertFalse(TestApp.shown(main).getView().getKeepScreenOn());
    }

    /**
     * WidgetHost makes provider-wide widget updates reach the widget created below, so its view
     * can be read back.
     */
    @Test
    @Config(shadows = TestApp.WidgetHost.class)
    public void fontSizesAndWidgetIntervalAreReadByTheOtherJobs() {
        Activity_Main main = TestApp.start();
        TestApp.tapRadio(main, R.id.radio_settings);
        float last = 0;
        for (int i = 0; i < 4; i++) {
            tapRow(main, 1);
            choose(i);
            // Each size picked in order must read larger than the one before, so a size for item 2
            // smaller than item 1's would fail here.
            assertTrue(BibleUtils.getReadingFontSize(main) > last);
            last = BibleUtils.getReadingFontSize(main);
        }
        assertEquals(main.getResources().getDimension(R.dimen.font_reading_large), last, 0.01);

        // "Every hour": each update of the widget draws again, so a lost database shows at once.
        tapRow(main, 8);
        choose(0);
        ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(main));
        int id = widgets.createWidget(DailyVerse.class, R.layout.app_widget__random_verse);
        // Deleting the content database makes the redraw fail, so the subtitle has to show the
        // error text.
        main.getDatabasePath(main.getString(R.string.App_Database)).delete();
        // The update is delivered by calling the provider's onReceive directly with the one widget
        // id.
        new DailyVerse().onReceive(main, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        assertEquals(main.getString(R.string.Widget_Subtitle_Error),
                ((TextView) widgets.getViewFor(id).findViewById(R.id.widget_subtitle)).getText().toString());
    }

    private static AlertDialog dialog() {
        // Throws ClassCastException if the latest dialog is not an appcompat AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps an item of the latest single-choice dialog and closes it. */
    private static void choose(int which) {
        ListView list = dialog().getListView();
        // Position and id are both which, and getChildAt(which) assumes the list is unscrolled so
        // that item which is child which.
        list.performItemClick(list.getChildAt(which), which, which);
        // Dismissed here rather than relying on the pick to close it; idle then runs whatever the
        // choice posted.
        dialog().dismiss();
        TestApp.idle();
    }

    private static View row(Activity_Main main, int position) {
        ListView list = TestApp.shown(main).getView().findViewById(R.id.scroll);
        // Subtracting the first visible position turns an adapter position into a child index; the
        // result is null when that row is not laid out.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void tapRow(Activity_Main main, int position) {
        // The click goes to the row's frame child, not to the row view itself.
        row(main, position).findViewById(R.id.frame).performClick();
        TestApp.idle();
    }

    /** Opens the last read chapter from home's continue card; returns the verse showing a note. */
    private static TextView openVerseWithNote(Activity_Main main) {
        TestApp.tapRadio(main, R.id.radio_home);
        TestApp.shown(main).getView().findViewById(R.id.continueReading).performClick();
        TestApp.idle();
        // The reading screen holds its chapter pages as child fragments; the one whose arguments
        // say currentChapter 1 is picked, and a page without arguments would throw here.
        for (Fragment page : TestApp.shown(main).getChildFragmentManager().getFragments()) {
            if (page.getArguments().getInt("currentChapter") == 1) {
                // "[Note" matches both "[Note]: My note" and the bare "[Note]" shown after the
                // settings change.
                return find(page.getView(), "[Note");
            }
        }
        // Null when no chapter 1 page exists; the caller's assertions then fail with a
        // NullPointerException.
        return null;
    }

    private static TextView find(View view, String part) {
        // Depth-first with the parent before its children, so the outermost matching TextView
        // wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            return (TextView) view;
        }
        // The instanceof test in the loop condition ends the loop at once for views that are not
        // groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), part);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
