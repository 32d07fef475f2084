/*
 * Stand-in for the home_widget Flutter plug-in's es.antonborri.home_widget.HomeWidgetPlugin,
 * which no registry serves: only its storage, the SharedPreferences file that the Dart side
 * fills with the widget data.
 */
package es.antonborri.home_widget;

import android.content.Context;
import android.content.SharedPreferences;

public class HomeWidgetPlugin {
    public static SharedPreferences getData(Context context) {
        return context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE);
    }
}
