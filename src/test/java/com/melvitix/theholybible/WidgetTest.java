/*
 * Tests the DailyVerse home-screen widget through Robolectric's AppWidgetManager shadow and the
 * TestApp.WidgetHost shadow. Widgets are created for DailyVerse, their views are read back by id,
 * and the verse shown is matched against the app's SQLite content database. The cache tests move
 * the JVM's default time zone so that the local hour is whatever a step needs. They overwrite
 * every verse text so the shown text reveals whether a new fetch happened. Each test starts by
 * clearing DailyVerse's static verseId, and ends by restoring the original default zone.
 */
package com.melvitix.theholybible;

import static com.melvitix.theholybible.TestApp.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melvitix.theholybible.activities.Activity_Splash;
import com.melvitix.theholybible.appwidget.DailyVerse;
import com.melvitix.theholybible.database.BibleUtils;
import com.melvitix.theholybible.database.Preferences;
import com.melvitix.theholybible.fragments.VerseExplorerFragment;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

/** Job 13: the daily verse widget (DailyVerse); its configure screen: WidgetConfigureTest. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestApp.WidgetHost.class)
public class WidgetTest {

    /**
     * Captured at construction, before any test calls atHour, so restoreZone can undo the change
     * to the JVM-wide default. Without it, later tests would run in a shifted zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /** Each test stands for a new process: DailyVerse's static cache holds no verse. */
    @Before
    public void newProcess() {
        // Set by reflection by field name, so renaming or retyping verseId in DailyVerse breaks
        // this at run time, not at compile time.
        ReflectionHelpers.setStaticField(DailyVerse.class, "verseId", 0);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void widgetShowsAVerseAndOpensTheAppAtIt() {
        // The app is started first: withoutContentTheErrorShowsUntilTheAppHasStarted shows the
        // widget has no verse before that.
        TestApp.start();
        int id = newWidget();
        View widget = host().getViewFor(id);
        String[] verse = shownVerse(widget);
        // The picture is the drawable named after the verse's book id; for book 1 that is "book1".
        assertEquals(context().getResources().getIdentifier("book" + verse[1], "drawable", context().getPackageName()),
                image(widget, R.id.image));
        // BibleUtils.getAccentColor is compared with the id the drawable was created from, so for
        // this test it must return a resource id, not a packed colour.
        assertEquals(BibleUtils.getAccentColor(Integer.parseInt(verse[1])), image(widget, R.id.widget_color));

        widget.findViewById(R.id.widget_open).performClick();
        Intent open = shadowOf((Application) context()).getNextStartedActivity();
        assertEquals(Activity_Splash.class.getName(), open.getComponent().getClassName());
        // The verseId extra must be the Bible_Data _id of the verse on the widget.
        assertEquals(Integer.parseInt(verse[0]), open.getIntExtra("verseId", 0));

        // The app is started with the widget's intent. It must land on VerseExplorerFragment
        // showing the same verse text, in quotes.
        Fragment shown = TestApp.shown(TestApp.start(open));
        assertTrue(shown instanceof VerseExplorerFragment);
        assertTrue(TestApp.texts(shown.getView()).contains("\"" + verse[2] + "\""));
    }

    @Test
    public void cachedVerseBetweenRefreshHoursNewOnTheHourOrWhenForced() {
        TestApp.start();
        int id = newWidget();
        // Every verse gets the same text, so whichever verse DailyVerse picks, the text shows
        // which fetch produced it.
        allVerses("A");
        atHour(9);
        // Pressing reload forces a fetch at hour 9. update(id, -1) sends no broadcast and only
        // reads the result of that click.
        host().getViewFor(id).findViewById(R.id.widget_reload).performClick();
        assertEquals("\"A\"", update(id, -1));
        allVerses("B");
        // A routine update in the same hour keeps the cached verse, so the new text B is not
        // shown.
        assertEquals("\"A\"", update(id, 9));
        // At hour 16 the update fetches again and now shows B.
        assertEquals("\"B\"", update(id, 16));
        allVerses("C");
        // With the daily-verse setting at 0, even an update at hour 9 fetches anew and shows C.
        Preferences.setDialyVerse(context(), 0);
        assertEquals("\"C\"", update(id, 9));
    }

    @Test
    public void withoutContentTheErrorShowsUntilTheAppHasStarted() {
        int id = newWidget();
        View widget = host().getViewFor(id);
        // Without the app started, the subtitle and text show the error strings and the picture is
        // the alert drawable.
        assertEquals(context().getString(R.string.Widget_Subtitle_Error), text(widget, R.id.widget_subtitle));
        assertEquals(context().getString(R.string.Widget_Content_Error), update(id, 9));
        assertEquals(R.drawable.ic_alert_error, image(widget, R.id.image));

        TestApp.start();
        // After the start, one update is enough for shownVerse to find the verse in the database.
        update(id, 9);
        shownVerse(host().getViewFor(id));
    }

    private static ShadowAppWidgetManager host() {
        return shadowOf(AppWidgetManager.getInstance(context()));
    }

    private static int newWidget() {
        // Robolectric makes a new widget id for DailyVerse with the given layout; its view is read
        // later with getViewFor.
        return host().createWidget(DailyVerse.class, R.layout.app_widget__random_verse);
    }

    /** The host's update broadcast at that hour of the day (-1: none); returns the verse text shown. */
    private static String update(int id, int hour) {
        if (hour >= 0) {
            atHour(hour);
            // onReceive is called on the provider directly. AppWidgetProvider turns
            // ACTION_APPWIDGET_UPDATE with EXTRA_APPWIDGET_IDS into onUpdate for those ids.
            host().getAppWidgetProviderFor(id).onReceive(context(), new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        }
        // Runs even when hour is -1; that is how the outcome of an earlier click is read.
        TestApp.idle();
        return text(host().getViewFor(id), R.id.widget_text);
    }

    private static void atHour(int hour) {
        // Picks a fixed offset so the local hour equals the wanted one. For example, at 14:xx UTC,
        // hour 9 gives (9 - 14) * 3600000 = -18000000 ms, and local time reads 09:xx. Minutes are
        // not changed. A run that crosses a UTC hour after this call reads the next hour.
        int now = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(new SimpleTimeZone((hour - now) * 3600000, "test"));
    }

    private static SQLiteDatabase content() {
        // Opens the app's own database file by the name in R.string.App_Database. Each caller
        // closes it with try-with-resources.
        return SQLiteDatabase.openDatabase(context().getDatabasePath(context().getString(R.string.App_Database)).getPath(),
                null, SQLiteDatabase.OPEN_READWRITE);
    }

    private static void allVerses(String text) {
        try (SQLiteDatabase db = content()) {
            // No WHERE clause: every row of Bible_Data gets the same text.
            db.execSQL("UPDATE Bible_Data SET verseText = ?", new Object[] {text});
        }
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    private static int image(View widget, int id) {
        return shadowOf(((ImageView) widget.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The verse shown, as {id, book, text}, found in the content database by its reference. */
    private static String[] shownVerse(View widget) {
        // The subtitle is split on ':' into book name, chapter and verse for the three
        // placeholders. It must hold exactly two colons, or rawQuery gets the wrong number of
        // arguments.
        String reference = text(widget, R.id.widget_subtitle);
        try (SQLiteDatabase db = content(); Cursor c = db.rawQuery("SELECT d._id, d.book, d.verseText FROM Bible_Data d"
                + " JOIN Bible_Books b ON b._id = d.book WHERE b.name = ? AND d.chapter = ? AND d.verse = ?", reference.split(":"))) {
            // The reference is the failure message, so a subtitle that matches no row is named in
            // the report.
            assertTrue(reference, c.moveToFirst());
            // The widget shows the verse text in double quotes, so the database text must match it
            // once quoted.
            assertEquals("\"" + c.getString(2) + "\"", text(widget, R.id.widget_text));
            return new String[] {c.getString(0), c.getString(1), c.getString(2)};
        }
    }
}
