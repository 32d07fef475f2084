package com.melvitix.theholybible;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.graphics.drawable.ColorDrawable;

import es.antonborri.home_widget.HomeWidgetPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** Job 16: VerseWidgetProvider draws the verse that the Dart side stored and opens MainActivity at it. */
@RunWith(RobolectricTestRunner.class)
public class VerseWidgetTest {

    private final Context context = TestApp.context();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));

    private int bind(int id) {
        widgets.bindAppWidgetId(id, new ComponentName(context, VerseWidgetProvider.class));
        return id;
    }

    /** The host's broadcast to the provider. */
    private void broadcast(String action, int... ids) {
        Intent intent = new Intent(action).setComponent(new ComponentName(context, VerseWidgetProvider.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        if (ids.length == 1) {
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, ids[0]);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, new Bundle());
        }
        context.sendBroadcast(intent);
        TestApp.idle();
    }

    private String text(int widget, int id) {
        return ((TextView) widgets.getViewFor(widget).findViewById(id)).getText().toString();
    }

    @Test
    public void updateDrawsStoredVerseAndClickOpensIt() {
        int a = bind(1), b = bind(2);
        broadcast(AppWidgetManager.ACTION_APPWIDGET_UPDATE, a, b);
        assertEquals(context.getString(R.string.textError), text(a, R.id.text));
        assertEquals(context.getString(R.string.tagError), text(a, R.id.tag));

        HomeWidgetPlugin.getData(context).edit().putString("widgetContent", "In the beginning")
                .putString("widgetTag", "Genesis 1:1-2").putInt("widgetBook", 1).putInt("widgetChapter", 1)
                .putInt("widgetFirst", 1).putInt("widgetLast", 2).commit();
        broadcast(AppWidgetManager.ACTION_APPWIDGET_UPDATE, a, b);
        assertEquals("In the beginning", text(b, R.id.text));
        assertEquals("Genesis 1:1-2", text(b, R.id.tag));

        widgets.getViewFor(a).findViewById(R.id.background).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("app://" + context.getString(R.string.appPackage) + "/1/1/1/2", open.getDataString());

        HomeWidgetPlugin.getData(context).edit().putString("widgetTag", "John 3:16").commit();
        broadcast(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED, a);
        assertEquals("John 3:16", text(a, R.id.tag));
        assertEquals("Genesis 1:1-2", text(b, R.id.tag));
    }
}
