/*
 * Shows a random Bible verse in a home-screen widget, keeps it in static fields, and refreshes it
 * at an hour interval chosen in preferences. The system's update and the reload button's broadcast
 * both reach updateWidget. updateWidget either reuses the cached verse or calls loadVerse, then
 * has fillViews draw the verse or an error state. Last, it wires the open and reload buttons and
 * pushes the views to the widget.
 */
package com.melvitix.theholybible.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.melvitix.theholybible.IdResources;
import com.melvitix.theholybible.R;
import com.melvitix.theholybible.StringResources;
import com.melvitix.theholybible.activities.Activity_Splash;
import com.melvitix.theholybible.database.BibleDatabase;
import com.melvitix.theholybible.database.BibleUtils;
import com.melvitix.theholybible.database.Preferences;

import java.util.Calendar;

public class DailyVerse extends AppWidgetProvider {
    /**
     * These fields are static, so the cached verse, its book index and its reference outlive any
     * single provider instance and are shared by every widget of this provider while the process
     * lives. verseId 0 or an empty reference or text marks the cache as empty.
     */
    private static int verseId;
    private static int bookIndex;
    private static String verseText = "";
    private static String verseReference = "";

    /**
     * Generate a PendingIntent to trigger a force-refresh of the widget
     */
    private static PendingIntent createUpdatePendingIntent(final Context context, final String action) {
        final Intent updateIntent = new Intent(context, DailyVerse.class);
        updateIntent.setAction(action);
        // Request code 0 with FLAG_UPDATE_CURRENT means repeated calls for the same action reuse
        // one broadcast PendingIntent rather than stacking new ones.
        return PendingIntent.getBroadcast(context, 0, updateIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void updateWidget(Context context, AppWidgetManager appWidgetManager, boolean forceUpdate) {
        final ComponentName thiswidget = new ComponentName(context, DailyVerse.class);
        final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.app_widget__random_verse);
        final Calendar c = Calendar.getInstance();
        boolean success = false;
        int refresh = 1;

        // The stored choice 0 to 4 maps to a refresh period of 1, 4, 8, 12 or 24 hours; any other
        // value leaves the default of 1.
        int dailyVerse = Preferences.getDialyVerse(context);

        switch (dailyVerse) {
            case 0:
                refresh = 1;
                break;
            case 1:
                refresh = 4;
                break;
            case 2:
                refresh = 8;
                break;
            case 3:
                refresh = 12;
                break;
            case 4:
                refresh = 24;
                break;
        }

        // Set before fillViews, so that the error state can clear the open button's image.
        views.setImageViewResource(IdResources.widget_reload, R.drawable.ic_action_reload_holo_dark);
        views.setImageViewResource(IdResources.widget_open, R.drawable.ic_action_open_holo_dark);

        // The cache is reused only when it holds a verse, the current hour is not a multiple of
        // the period, and the update is not forced. With a period of 4, hour 9 reuses the cache
        // while hour 8 reloads; a period of 1 reloads on every update, and 24 reloads only in hour
        // 0.
        if (verseId != 0 && verseReference.length() != 0 && verseText.length() != 0 &&
                !(c.getTime().getHours() % refresh == 0) && forceUpdate == false) {

            //Reuse the cached verse between refresh hours
            fillViews(context, views, true);

        } else {
            //Loading database and getting random verse
            success = loadVerse(context);
            fillViews(context, views, success);
        }

        //Opening Holy Bible and displaying specific verse
        Intent openBook =  Intent.makeRestartActivityTask(
                new Intent(context, Activity_Splash.class).getComponent());

        // verseId carries whatever the cache holds after loading, which is 0 when the database was
        // missing; makeRestartActivityTask clears the existing task so the splash activity starts
        // fresh.
        Bundle bundle = new Bundle();
        bundle.putInt("verseId", verseId);
        openBook.putExtras(bundle);

        final PendingIntent pendingIntentOpen = PendingIntent.getActivity(context,
                0, openBook,
                PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(IdResources.widget_open, pendingIntentOpen);

        // Reloading Widget
        // This custom action comes back through onReceive with forceUpdate set to true.
        views.setOnClickPendingIntent(IdResources.widget_reload, createUpdatePendingIntent(context, "com.melvitix.theholybible.UPDATEWIDGET"));
        // Updating by ComponentName rather than by the appWidgetIds from onUpdate pushes the same
        // views to every placed instance of this widget.
        appWidgetManager.updateAppWidget(thiswidget, views);
    }

    private void fillViews(Context context, RemoteViews views, boolean success) {

        if (success) {
            views.setTextViewText(IdResources.widget_subtitle, verseReference);
            views.setTextViewText(IdResources.widget_text, "\"" + verseText + "\"");
            views.setImageViewResource(IdResources.widget_color, BibleUtils.getAccentColor(bookIndex));
            // The cover is looked up by resource name, so bookIndex 5 asks for the drawable book5;
            // getIdentifier returns 0 when no such drawable exists.
            int bookCoverId = context.getResources().getIdentifier(
                    "drawable/book" + bookIndex, null, context.getPackageName());
            views.setImageViewResource(IdResources.image, bookCoverId);

        } else {
            views.setTextViewText(IdResources.widget_subtitle, context.getString(StringResources.Widget_Subtitle_Error));
            views.setTextViewText(IdResources.widget_text, context.getString(StringResources.Widget_Content_Error));
            views.setImageViewResource(IdResources.widget_color, R.color.material_grey);
            views.setImageViewResource(IdResources.image, R.drawable.ic_alert_error);
            views.setImageViewResource(IdResources.widget_open, 0);
        }
    }

    /**
     * Returns false when the database is absent, and then resets the cache so the next update
     * reloads. If the cursor has no row, the previous fields stay, and true is returned only when
     * they hold a verse.
     */
    private boolean loadVerse(Context context) {

        BibleDatabase mDatabase = new BibleDatabase(context);

        if (mDatabase.databaseExists() == false) {
            bookIndex = 0;
            verseText = "";
            verseReference = "";
            verseId = 0;
            return false;
        }

        mDatabase.openDatabase();
        Cursor c = mDatabase.getVerseWithBook(BibleUtils.getRandomVerseNumber(context));

        if (c.moveToFirst()) {
            verseId = c.getInt(0);
            bookIndex = c.getInt(2);
            verseText = c.getString(5);
            // Columns 1, 3 and 4 are joined with colons, so values A, 3 and 16 yield the reference
            // A:3:16.
            verseReference = c.getString(1) + ":" + c.getInt(3) + ":" + c.getInt(4);
        }
        c.close();

        mDatabase.close();

        return verseText.length() != 0;
    }

    /**
     * Handles the widget's reload action.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.melvitix.theholybible.UPDATEWIDGET".equals(intent.getAction())) {
            final AppWidgetManager appWidgetManager = AppWidgetManager
                    .getInstance(context);
            updateWidget(context, appWidgetManager, true);
        } else {
            // Any other action, including the system's widget update broadcasts, goes to the
            // superclass, which dispatches it to onUpdate and the other callbacks.
            super.onReceive(context, intent);
        }
    }

    /**
     * Update the widget when the system requests it.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        updateWidget(context, appWidgetManager, false);
    }
}
