/*
 * Starts Activity_Widget with the host's configure intent through Robolectric and presses its
 * radio buttons and accept button. The test then checks the activity's result and the daily-verse
 * interval stored in Preferences. A second screen checks that accepting without a choice keeps the
 * stored value. A third, started with no widget id, must finish at once with RESULT_CANCELED.
 */
package com.melvitix.theholybible;

import static com.melvitix.theholybible.TestApp.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.RadioButton;

import com.melvitix.theholybible.activities.Activity_Widget;
import com.melvitix.theholybible.database.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 13: the daily verse widget's configure screen (Activity_Widget), as the host starts it. */
@RunWith(RobolectricTestRunner.class)
public class WidgetConfigureTest {

    @Test
    public void configureScreenKeepsTheStoredIntervalAndSavesTheChosenOne() {
        // The stored interval 3 should come up as radio_3 already checked when the screen opens.
        Preferences.setDialyVerse(context(), 3);
        Activity_Widget screen = configure(7);
        assertTrue(((RadioButton) screen.findViewById(R.id.radio_3)).isChecked());
        screen.findViewById(R.id.radio_1).performClick();
        screen.findViewById(R.id.accept).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result intent must echo the widget id from the launch intent (7 here), as a host
        // needs to finish placing the widget.
        assertEquals(7, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        // Read through the activity's own context, which shares the same stored preferences as
        // context().
        assertEquals(1, Preferences.getDialyVerse(screen));

        // Accepting with no radio pressed must keep the interval saved just before, 1, rather than
        // fall back to a default.
        configure(8).findViewById(R.id.accept).performClick();
        assertEquals(1, Preferences.getDialyVerse(context()));

        // With no intent extras there is no widget id. The screen must refuse to configure and
        // finish during setup.
        Activity_Widget noId = Robolectric.buildActivity(Activity_Widget.class).setup().get();
        assertTrue(noId.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(noId).getResultCode());
    }

    private static Activity_Widget configure(int widgetId) {
        // Built like the launcher's configure request, with the widget id as the only extra.
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        return Robolectric.buildActivity(Activity_Widget.class, intent).setup().get();
    }
}
