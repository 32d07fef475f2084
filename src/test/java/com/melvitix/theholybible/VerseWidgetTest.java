/*
 * Drives VerseWidgetProvider through Robolectric's AppWidgetManager shadow the way a launcher host
 * would. Ids are bound to the provider, update or options-changed broadcasts are sent to it, and
 * the views it handed to the manager are read back with getViewFor. The verse text, reference and
 * theme settings are written into the home_widget SharedPreferences before each broadcast, as the
 * Dart side would write them. One test checks the drawn text, the click target and per-widget
 * redraws. The other walks a table of theme settings and compares text colours, colour strips and
 * background drawable with the app's own resources.
 */
package com.melvitix.theholybible;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import es.antonborri.home_widget.HomeWidgetPlugin;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** Job 16: VerseWidgetProvider draws the verse that the Dart side stored and opens MainActivity at it. */
@RunWith(RobolectricTestRunner.class)
public class VerseWidgetTest {

    private final Context context = TestApp.context();
    /**
     * Every view the provider draws is read back through this shadow, keyed by widget id.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));

    /**
     * Registers the id with VerseWidgetProvider, so the provider's views for it can be fetched
     * with getViewFor. The id is returned so a declaration can bind and name it at once, as in
     * "int a = bind(1), b = bind(2)".
     */
    private int bind(int id) {
        widgets.bindAppWidgetId(id, new ComponentName(context, VerseWidgetProvider.class));
        return id;
    }

    /** The host's broadcast to the provider. */
    private void broadcast(String action, int... ids) {
        // The explicit component sends the broadcast to VerseWidgetProvider alone, as the host
        // does.
        Intent intent = new Intent(action).setComponent(new ComponentName(context, VerseWidgetProvider.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        // AppWidgetProvider only calls onAppWidgetOptionsChanged when the extras hold both
        // EXTRA_APPWIDGET_ID and EXTRA_APPWIDGET_OPTIONS, so a single-id broadcast carries both.
        // An empty options bundle is enough.
        if (ids.length == 1) {
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, ids[0]);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, new Bundle());
        }
        context.sendBroadcast(intent);
        // The views are read only after TestApp.idle has run, once the broadcast has been
        // delivered.
        TestApp.idle();
    }

    private String text(int widget, int id) {
        return ((TextView) widgets.getViewFor(widget).findViewById(id)).getText().toString();
    }

    @Test
    public void updateDrawsStoredVerseAndClickOpensIt() {
        // Two widgets, so the test can tell an update that reaches every id from an options change
        // that redraws only one.
        int a = bind(1), b = bind(2);
        broadcast(AppWidgetManager.ACTION_APPWIDGET_UPDATE, a, b);
        // With nothing stored yet, the provider draws the error strings in place of a verse and
        // reference.
        assertEquals(context.getString(R.string.textError), text(a, R.id.text));
        assertEquals(context.getString(R.string.tagError), text(a, R.id.tag));

        // These are the keys the Dart side writes. commit rather than apply, so the values are on
        // disk before the next broadcast reads them.
        HomeWidgetPlugin.getData(context).edit().putString("widgetContent", "In the beginning")
                .putString("widgetTag", "Genesis 1:1-2").putInt("widgetBook", 1).putInt("widgetChapter", 1)
                .putInt("widgetFirst", 1).putInt("widgetLast", 2).commit();
        broadcast(AppWidgetManager.ACTION_APPWIDGET_UPDATE, a, b);
        // Checked on widget b, which shows the update drew every id in the broadcast, not just the
        // first.
        assertEquals("In the beginning", text(b, R.id.text));
        assertEquals("Genesis 1:1-2", text(b, R.id.tag));

        widgets.getViewFor(a).findViewById(R.id.background).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // The launch uri is built from the stored numbers in the order book/chapter/first/last.
        // Here widgetBook 1, widgetChapter 1, widgetFirst 1 and widgetLast 2 give ".../1/1/1/2".
        assertEquals("app://" + context.getString(R.string.appPackage) + "/1/1/1/2", open.getDataString());

        HomeWidgetPlugin.getData(context).edit().putString("widgetTag", "John 3:16").commit();
        // Only widget a gets the options change.
        broadcast(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED, a);
        assertEquals("John 3:16", text(a, R.id.tag));
        // Widget b was not redrawn, so it still shows the old tag although the stored tag has
        // changed.
        assertEquals("Genesis 1:1-2", text(b, R.id.tag));
    }

    /** Colours and background the widget shows, as "text tag strip strip background-id". */
    private String look(int widget) {
        View view = widgets.getViewFor(widget);
        // Each colour strip is a ColorDrawable background. The widget background is compared by
        // the resource id it was made from, not by its pixels.
        return ((TextView) view.findViewById(R.id.text)).getCurrentTextColor() + " "
                + ((TextView) view.findViewById(R.id.tag)).getCurrentTextColor() + " "
                + ((ColorDrawable) view.findViewById(R.id.color1).getBackground()).getColor() + " "
                + ((ColorDrawable) view.findViewById(R.id.color2).getBackground()).getColor() + " "
                + shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** The look of a theme: "" for the system theme, else e.g. "_Purple_Day". */
    private String theme(String name) {
        // Builds the expected "look" string from resources named after the theme. For
        // "_Purple_Day" it reads the colours textColor_Purple_Day, tagColor_Purple_Day and
        // primaryColor_Purple_Day, the last for both strips, and the drawable
        // widget_background_purple_day. The drawable name is lower-cased because drawable resource
        // names are lower case.
        return color("textColor" + name) + " " + color("tagColor" + name) + " " + color("primaryColor" + name) + " "
                + color("primaryColor" + name) + " " + context.getResources().getIdentifier(
                "widget_background" + name.toLowerCase(), "drawable", context.getPackageName());
    }

    private int color(String name) {
        // Resolves a colour resource by name at run time, so a theme whose colour is not defined
        // fails here rather than in the comparison.
        return context.getColor(context.getResources().getIdentifier(name, "color", context.getPackageName()));
    }

    @Test
    public void themeRulesPickColoursAndBackground() {
        int widget = bind(3);
        // Android 12 and up (this host): the system theme, when chosen (the default), wins over the rest.
        Object[][] cases = {
                {null, 0, false, ""}, {true, 2, true, ""},
                {false, 1, false, "_Purple_Day"}, {false, 2, false, "_Blue_Day"}, {false, 3, false, "_Teal_Day"},
                {false, 0, false, "_Brown_Day"}, {false, 4, false, "_Brown_Day"},
                {false, 1, true, "_Purple_Night"}, {false, 2, true, "_Blue_Night"}, {false, 3, true, "_Teal_Night"},
                {false, 9, true, "_Brown_Night"}};
        for (Object[] c : cases) {
            // clear() first, so a key set by an earlier row does not leak into this one. In
            // particular, the first row depends on prefWidgetSystemTheme being absent.
            SharedPreferences.Editor data = HomeWidgetPlugin.getData(context).edit().clear()
                    .putInt("prefWidgetSelectedTheme", (Integer) c[1]).putBoolean("prefWidgetDarkMode", (Boolean) c[2]);
            if (c[0] != null) {
                data.putBoolean("prefWidgetSystemTheme", (Boolean) c[0]);
            }
            data.commit();
            broadcast(AppWidgetManager.ACTION_APPWIDGET_UPDATE, widget);
            // The message is the row itself, so a failure names the settings that gave the wrong
            // look.
            assertEquals(Arrays.toString(c), theme((String) c[3]), look(widget));
        }
    }
}
