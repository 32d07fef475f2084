package com.melvitix.theholybible

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import com.melvitix.theholybible.ervantigua.R
import es.antonborri.home_widget.HomeWidgetLaunchIntent
import es.antonborri.home_widget.HomeWidgetPlugin
import es.antonborri.home_widget.HomeWidgetProvider

class VerseWidgetProvider : HomeWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray, widgetData: SharedPreferences) {
        updateWidgets(context, appWidgetManager, appWidgetIds, widgetData)
    }
    
    override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        
        // This callback gets no widget data, so the stored data is fetched from the plugin, and
        // only the resized widget is redrawn.
        updateWidgets(context, appWidgetManager, intArrayOf(appWidgetId), HomeWidgetPlugin.getData(context))
    }

    /**
     * The rule is shared by all four theme helpers. The system theme wins over everything else.
     * Otherwise dark mode picks the Night set and light mode the Day set: 1 is purple, 2 blue and
     * 3 teal, and any other value, including the default 0, is brown. For example, system theme
     * off, theme 2 and dark mode on gives primaryColor_Blue_Night.
     */
    private fun getPrimaryColor(context: Context, useSystemTheme: Boolean, selectedTheme: Int, isDarkMode: Boolean): Int {
        if (useSystemTheme) {
            return ContextCompat.getColor(context, R.color.primaryColor)
        } else if (isDarkMode) {
            return when (selectedTheme) {
                1 -> ContextCompat.getColor(context, R.color.primaryColor_Purple_Night)
                2 -> ContextCompat.getColor(context, R.color.primaryColor_Blue_Night)
                3 -> ContextCompat.getColor(context, R.color.primaryColor_Teal_Night)
                else -> ContextCompat.getColor(context, R.color.primaryColor_Brown_Night)
            }
        } else {
            return when (selectedTheme) {
                1 -> ContextCompat.getColor(context, R.color.primaryColor_Purple_Day)
                2 -> ContextCompat.getColor(context, R.color.primaryColor_Blue_Day)
                3 -> ContextCompat.getColor(context, R.color.primaryColor_Teal_Day)
                else -> ContextCompat.getColor(context, R.color.primaryColor_Brown_Day)
            }
        }
    }

    /**
     * Same selection as getPrimaryColor, applied to the verse body text.
     */
    private fun getTextColor(context: Context, useSystemTheme: Boolean, selectedTheme: Int, isDarkMode: Boolean): Int {
        if (useSystemTheme) {
            return ContextCompat.getColor(context, R.color.textColor)
        } else if (isDarkMode) {
            return when (selectedTheme) {
                1 -> ContextCompat.getColor(context, R.color.textColor_Purple_Night)
                2 -> ContextCompat.getColor(context, R.color.textColor_Blue_Night)
                3 -> ContextCompat.getColor(context, R.color.textColor_Teal_Night)
                else -> ContextCompat.getColor(context, R.color.textColor_Brown_Night)
            }
        } else {
            return when (selectedTheme) {
                1 -> ContextCompat.getColor(context, R.color.textColor_Purple_Day)
                2 -> ContextCompat.getColor(context, R.color.textColor_Blue_Day)
                3 -> ContextCompat.getColor(context, R.color.textColor_Teal_Day)
                else -> ContextCompat.getColor(context, R.color.textColor_Brown_Day)
            }
        }
    }

    /**
     * Same selection as getPrimaryColor, applied to the tag line.
     */
    private fun getTagColor(context: Context, useSystemTheme: Boolean, selectedTheme: Int, isDarkMode: Boolean): Int {
        if (useSystemTheme) {
            return ContextCompat.getColor(context, R.color.tagColor)
        } else if (isDarkMode) {
            return when (selectedTheme) {
                1 -> ContextCompat.getColor(context, R.color.tagColor_Purple_Night)
                2 -> ContextCompat.getColor(context, R.color.tagColor_Blue_Night)
                3 -> ContextCompat.getColor(context, R.color.tagColor_Teal_Night)
                else -> ContextCompat.getColor(context, R.color.tagColor_Brown_Night)
            }
        } else {
            return when (selectedTheme) {
                1 -> ContextCompat.getColor(context, R.color.tagColor_Purple_Day)
                2 -> ContextCompat.getColor(context, R.color.tagColor_Blue_Day)
                3 -> ContextCompat.getColor(context, R.color.tagColor_Teal_Day)
                else -> ContextCompat.getColor(context, R.color.tagColor_Brown_Day)
            }
        }
    }

    /**
     * Returns a drawable resource id rather than a resolved color, because the result is applied
     * through setBackgroundResource.
     */
    private fun getWidgetBackground(useSystemTheme: Boolean, selectedTheme: Int, isDarkMode: Boolean): Int {
        if (useSystemTheme) {
            return R.drawable.widget_background
        } else if (isDarkMode) {
            return when (selectedTheme) {
                1 -> R.drawable.widget_background_purple_night
                2 -> R.drawable.widget_background_blue_night
                3 -> R.drawable.widget_background_teal_night
                else -> R.drawable.widget_background_brown_night
            }
        } else {
            return when (selectedTheme) {
                1 -> R.drawable.widget_background_purple_day
                2 -> R.drawable.widget_background_blue_day
                3 -> R.drawable.widget_background_teal_day
                else -> R.drawable.widget_background_brown_day
            }
        }
    }

    private fun updateWidgets(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray, widgetData: SharedPreferences) {
        val appPackage = context.getString(R.string.appPackage)
        // Missing content or tag falls back to the error strings, so the widget shows a message
        // until Dart has written data.
        val textContent = widgetData.getString("widgetContent", null) ?: context.getString(R.string.textError)
        val textTag = widgetData.getString("widgetTag", null) ?: context.getString(R.string.tagError)
        val textBook = widgetData.getInt("widgetBook", 0)
        val textChapter = widgetData.getInt("widgetChapter", 0)
        val textFirst = widgetData.getInt("widgetFirst", 0)
        val textLast = widgetData.getInt("widgetLast", 0)

        var useSystemTheme = widgetData.getBoolean("prefWidgetSystemTheme", true)
        // Below Android 12 (API 31), the system-theme path is switched off, so the stored theme is
        // used even when the preference asks for the system theme.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            useSystemTheme = false
        }

        val selectedTheme = widgetData.getInt("prefWidgetSelectedTheme", 0)
        val isDarkMode = widgetData.getBoolean("prefWidgetDarkMode", false)

        val pendingIntent = HomeWidgetLaunchIntent.getActivity(
            context,
            MainActivity::class.java,
            Uri.parse("app://$appPackage/$textBook/$textChapter/$textFirst/$textLast")
        )

        // Each id gets its own RemoteViews built from the same layout and values.
        appWidgetIds.forEach { widgetId ->
            val views = RemoteViews(context.packageName, R.layout.widget_layout).apply {
                setTextViewText(R.id.tag, textTag)
                setTextViewText(R.id.text, textContent)

                setOnClickPendingIntent(R.id.background, pendingIntent)

                setTextColor(R.id.tag, getTagColor(context, useSystemTheme, selectedTheme, isDarkMode))
                setTextColor(R.id.text, getTextColor(context, useSystemTheme, selectedTheme, isDarkMode))

                // Both color bars get the same primary color.
                setInt(R.id.color1, "setBackgroundColor", getPrimaryColor(context, useSystemTheme, selectedTheme, isDarkMode))
                setInt(R.id.color2, "setBackgroundColor", getPrimaryColor(context, useSystemTheme, selectedTheme, isDarkMode))

                // setInt calls the named view method inside the widget host; setBackgroundResource
                // expects a resource id, which is why getWidgetBackground returns ids.
                setInt(R.id.background, "setBackgroundResource", getWidgetBackground(useSystemTheme, selectedTheme, isDarkMode))
            }
            // updateAppWidget replaces the widget's full view with this RemoteViews, so every
            // property must be set on each update.
            appWidgetManager.updateAppWidget(widgetId, views)
        }
    }
}
