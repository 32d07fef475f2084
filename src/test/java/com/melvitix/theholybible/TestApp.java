/*
 * Static helpers that launch the app as the launcher does and then act on its screens the way a
 * person would, by clicking views, menu items, popups and dialog buttons. Each action ends with
 * idle(), which advances the paused main looper, so queued and delayed work such as the splash's
 * start delay has run before the caller asserts. Reads of the screen go through shown(), texts()
 * and row(), which look at the fragment manager and view tree as they are at that moment.
 * WidgetHost is a shadow a test opts into through @Config(shadows = ...).
 */
package com.melvitix.theholybible;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melvitix.theholybible.activities.Activity_Main;
import com.melvitix.theholybible.activities.Activity_Splash;
import com.melvitix.theholybible.fragments.Fragment_Menu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as the launcher does and walks its screens, for the job tests. */
public final class TestApp {

    private TestApp() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets the main looper run what is due within the next two seconds. */
    public static void idle() {
        // idleFor also moves the looper clock on, so every call ages posted delays by two seconds;
        // a task due later than that stays queued until another call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The splash started from the launch intent (with extras, if given), after its start delay. */
    public static Activity_Splash startSplash(Intent extras) {
        // The launch intent carries the launcher's action and category; given extras are merged
        // into it.
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        // setup() takes the splash through create, start and resume before idle() lets its delayed
        // work run.
        Activity_Splash splash = Robolectric.buildActivity(Activity_Splash.class, intent).setup().get();
        idle();
        return splash;
    }

    /** Launches the app: the splash, then the Activity_Main that it starts. */
    public static Activity_Main start() {
        return start(null);
    }

    public static Activity_Main start(Intent extras) {
        // The intent the splash started is used to build Activity_Main, so extras the splash
        // passes on reach it; this throws a NullPointerException if the splash started nothing, as
        // when it shows its error dialog.
        Intent next = shadowOf(startSplash(extras)).getNextStartedActivity();
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class, next).setup().get();
        idle();
        return main;
    }

    public static Fragment_Menu menu(Activity_Main main) {
        // The drawer menu fragment is found by its tag "fm".
        return (Fragment_Menu) main.getSupportFragmentManager().findFragmentByTag("fm");
    }

    /** Taps a drawer radio, as a person does. */
    public static void tapRadio(Activity_Main main, int radioId) {
        menu(main).getView().findViewById(radioId).performClick();
        idle();
    }

    /** The fragment shown in the content frame: the last added one that is visible. */
    public static Fragment shown(Activity_Main main) {
        Fragment shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // A later visible match replaces an earlier one, so the last in the manager's list
            // wins; null if none is visible in the content frame.
            if (fragment.isVisible() && fragment.getId() == R.id.fragments_contentframe) {
                shown = fragment;
            }
        }
        return shown;
    }

    /** Texts of the visible TextViews under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view hides its whole subtree, so nothing under it is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and other TextView subclasses count too, and a parent's text comes before its
        // children's.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Taps the toolbar menu item with that title, as a person does: the activity hands it on to the fragments. */
    public static void tapMenu(Activity_Main main, int titleRes) {
        android.view.Menu menu = main.getToolbar().getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (main.getString(titleRes).contentEquals(menu.getItem(i).getTitle())) {
                // Going through onMenuItemSelected with FEATURE_OPTIONS_PANEL lets the activity
                // pass the item on to its fragments; a missing title fails with an AssertionError.
                main.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, menu.getItem(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + main.getString(titleRes));
    }

    /** Taps view (a verse row's frame) and picks that item of the popup menu it opens. */
    public static void pickPopup(View view, int itemId) {
        view.performClick();
        // The popup the click opened is the latest one Robolectric recorded; flags 0 run the item
        // as a plain selection.
        org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    /** Answers the bookmark dialog shown: checks a colour radio (0: none), types a note (null: as is), presses button. */
    public static void answerBookmark(int radio, String note, int button) {
        // Idles first so a dialog posted by the previous tap is showing.
        idle();
        androidx.appcompat.app.AlertDialog dialog =
                (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (radio != 0) {
            ((android.widget.RadioGroup) dialog.findViewById(R.id.radioGroup)).check(radio);
        }
        // The note field is taken to be the first child of notecontainer.
        if (note != null) {
            ((TextView) ((ViewGroup) dialog.findViewById(R.id.notecontainer)).getChildAt(0)).setText(note);
        }
        dialog.getButton(button).performClick();
        idle();
    }

    /** The view of the row at position of a list's own adapter (headers and footers left out), as the list would show it. */
    public static View row(android.widget.AdapterView<?> list, int position) {
        android.widget.Adapter adapter = list.getAdapter();
        // Unwrapping the header adapter makes position count only the list's own items, so
        // position 0 is the first item even with a header above it.
        if (adapter instanceof android.widget.HeaderViewListAdapter) {
            adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter.getView(position, null, list);
    }

    /** The widget host's part that Robolectric lacks: an update by provider reaches each of its widgets. */
    @org.robolectric.annotation.Implements(android.appwidget.AppWidgetManager.class)
    public static class WidgetHost extends org.robolectric.shadows.ShadowAppWidgetManager {
        @org.robolectric.annotation.Implementation
        protected void updateAppWidget(android.content.ComponentName provider, android.widget.RemoteViews views) {
            // The whole-provider update is forwarded to the id-based one with every id that
            // provider owns, which the shadow records for each widget.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }
}
