package com.melvitix.theholybible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melvitix.theholybible.activities.Activity_Splash;
import com.melvitix.theholybible.activities.Activity_Widget;
import com.melvitix.theholybible.appwidget.DailyVerse;
import com.melvitix.theholybible.database.BibleUtils;
import com.melvitix.theholybible.database.Preferences;
import com.melvitix.theholybible.fragments.VerseExplorerFragment;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** Job 13: the daily verse widget (DailyVerse) and its configure screen (Activity_Widget). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.Host.class)
public class WidgetTest {

    /** The host's part that Robolectric lacks: an update by provider goes to each of its widgets. */
    @Implements(AppWidgetManager.class)
    public static class Host extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void configureScreenKeepsTheStoredIntervalAndSavesTheChosenOne() {
        Preferences.setDialyVerse(TestApp.context(), 3);
        Activity_Widget screen = configure(7);
        assertTrue(((RadioButton) screen.findViewById(R.id.radio_3)).isChecked());
        screen.findViewById(R.id.radio_1).performClick();
        screen.findViewById(R.id.accept).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(7, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertEquals(1, Preferences.getDialyVerse(screen));

        configure(8).findViewById(R.id.accept).performClick();
        assertEquals(1, Preferences.getDialyVerse(TestApp.context()));

        Activity_Widget noId = Robolectric.buildActivity(Activity_Widget.class).setup().get();
        assertTrue(noId.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(noId).getResultCode());
    }

    @Test
    public void widgetShowsAVerseAndOpensTheAppAtIt() {
        TestApp.start();
        AppWidgetManager manager = AppWidgetManager.getInstance(TestApp.context());
        int id = shadowOf(manager).createWidget(DailyVerse.class, R.layout.app_widget__random_verse);
        View widget = shadowOf(manager).getViewFor(id);
        String[] verse = shownVerse(widget);

        ImageView cover = widget.findViewById(R.id.image);
        assertEquals(TestApp.context().getResources().getIdentifier("book" + verse[1], "drawable",
                TestApp.context().getPackageName()), shadowOf(cover.getDrawable()).getCreatedFromResId());
        ImageView color = widget.findViewById(R.id.widget_color);
        assertEquals(BibleUtils.getAccentColor(Integer.parseInt(verse[1])), shadowOf(color.getDrawable()).getCreatedFromResId());

        widget.findViewById(R.id.widget_reload).performClick();
        TestApp.idle();
        verse = shownVerse(shadowOf(manager).getViewFor(id));
        shadowOf(manager).getViewFor(id).findViewById(R.id.widget_open).performClick();
        Intent open = shadowOf((Application) TestApp.context()).getNextStartedActivity();
        assertEquals(Activity_Splash.class.getName(), open.getComponent().getClassName());
        assertEquals(Integer.parseInt(verse[0]), open.getIntExtra("verseId", 0));

        Fragment shown = TestApp.shown(TestApp.start(open));
        assertTrue(shown instanceof VerseExplorerFragment);
        assertTrue(TestApp.texts(shown.getView()).contains("\"" + verse[2] + "\""));
    }

    @Test
    public void cachedVerseBetweenRefreshHoursNewOnTheHourOrWhenForced() {
        TestApp.start();
        AppWidgetManager manager = AppWidgetManager.getInstance(TestApp.context());
        int id = shadowOf(manager).createWidget(DailyVerse.class, R.layout.app_widget__random_verse);
        allVerses("A");
        atHour(9);
        shadowOf(manager).getViewFor(id).findViewById(R.id.widget_reload).performClick();
        assertEquals("\"A\"", update(id, -1));
        allVerses("B");
        assertEquals("\"A\"", update(id, 9));
        assertEquals("\"B\"", update(id, 16));
        allVerses("C");
        Preferences.setDialyVerse(TestApp.context(), 0);
        assertEquals("\"C\"", update(id, 9));
    }

    @Test
    public void withoutContentTheErrorShowsUntilTheAppHasStarted() {
        AppWidgetManager manager = AppWidgetManager.getInstance(TestApp.context());
        atHour(16);
        int id = shadowOf(manager).createWidget(DailyVerse.class, R.layout.app_widget__random_verse);
        View widget = shadowOf(manager).getViewFor(id);
        assertEquals(TestApp.context().getString(R.string.Widget_Subtitle_Error),
                ((TextView) widget.findViewById(R.id.widget_subtitle)).getText().toString());
        assertEquals(TestApp.context().getString(R.string.Widget_Content_Error), update(id, 9));
        assertEquals(null, ((ImageView) widget.findViewById(R.id.widget_open)).getDrawable());

        TestApp.start();
        update(id, 9);
        shownVerse(shadowOf(manager).getViewFor(id));
    }

    /** The host's update broadcast to the widget's provider at the given hour of the day (-1: none, the reload was sent). */
    private static String update(int id, int hour) {
        AppWidgetManager manager = AppWidgetManager.getInstance(TestApp.context());
        if (hour >= 0) {
            atHour(hour);
            shadowOf(manager).getAppWidgetProviderFor(id).onReceive(TestApp.context(),
                    new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        }
        TestApp.idle();
        View widget = shadowOf(manager).getViewFor(id);
        return ((TextView) widget.findViewById(R.id.widget_text)).getText().toString();
    }

    private static void atHour(int hour) {
        int now = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(new SimpleTimeZone((hour - now) * 3600000, "test"));
    }

    private static void allVerses(String text) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(TestApp.context().getDatabasePath(
                TestApp.context().getString(R.string.App_Database)).getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            db.execSQL("UPDATE Bible_Data SET verseText = ?", new Object[] {text});
        }
    }

    private static Activity_Widget configure(int widgetId) {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        return Robolectric.buildActivity(Activity_Widget.class, intent).setup().get();
    }

    /** The verse that the widget shows, as {id, book, text}, read back from the content database. */
    private static String[] shownVerse(View widget) {
        String reference = ((TextView) widget.findViewById(R.id.widget_subtitle)).getText().toString();
        String text = ((TextView) widget.findViewById(R.id.widget_text)).getText().toString();
        String[] parts = reference.split(":");
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(TestApp.context().getDatabasePath(
                TestApp.context().getString(R.string.App_Database)).getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT d._id, d.book, d.verseText FROM Bible_Data d JOIN Bible_Books b ON b._id = d.book"
                     + " WHERE b.name = ? AND d.chapter = ? AND d.verse = ?", parts)) {
            assertTrue(reference, c.moveToFirst());
            assertEquals("\"" + c.getString(2) + "\"", text);
            return new String[] {c.getString(0), c.getString(1), c.getString(2)};
        }
    }
}
