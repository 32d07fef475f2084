/*
 * Stand-in for the home_widget plug-in's es.antonborri.home_widget.HomeWidgetProvider: an
 * AppWidgetProvider that hands the plug-in's widget data to its subclass on every update.
 */
package es.antonborri.home_widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.SharedPreferences;

public abstract class HomeWidgetProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        onUpdate(context, appWidgetManager, appWidgetIds, HomeWidgetPlugin.getData(context));
    }

    public abstract void onUpdate(Context context, AppWidgetManager appWidgetManager,
                                  int[] appWidgetIds, SharedPreferences widgetData);
}
