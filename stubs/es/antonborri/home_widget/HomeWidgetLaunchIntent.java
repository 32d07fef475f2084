/*
 * Stand-in for the home_widget plug-in's es.antonborri.home_widget.HomeWidgetLaunchIntent: the
 * PendingIntent that opens the app's activity from a widget, with the plug-in's launch action and
 * the given uri as data.
 */
package es.antonborri.home_widget;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

public class HomeWidgetLaunchIntent {
    public static final String HOME_WIDGET_LAUNCH_ACTION = "es.antonborri.home_widget.action.LAUNCH";

    public static <T extends Activity> PendingIntent getActivity(Context context, Class<T> activityClass, Uri uri) {
        Intent intent = new Intent(context, activityClass);
        intent.setData(uri);
        intent.setAction(HOME_WIDGET_LAUNCH_ACTION);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) flags |= PendingIntent.FLAG_IMMUTABLE;
        return PendingIntent.getActivity(context, 0, intent, flags);
    }
}
