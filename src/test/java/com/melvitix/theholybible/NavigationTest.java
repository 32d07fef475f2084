/*
 * Drives Activity_Main's drawer, back key and toolbar navigation button through TestApp helpers
 * and checks the fragment shown, the toolbar title and the drawer state after each step. Each tab
 * check opens the drawer, taps a radio, and then compares the shown fragment's class and the title
 * with one row of a table. drawerOpen draws the window a few times before it reads the drawer,
 * because the drawer's slide only settles while drawing. title turns an empty title into null, so
 * Home's missing title matches the null in its row.
 */
package com.melvitix.theholybible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.melvitix.theholybible.activities.Activity_Main;
import com.melvitix.theholybible.database.BibleUtils;
import com.melvitix.theholybible.fragments.BookmarksFragment;
import com.melvitix.theholybible.fragments.BooksFragment2;
import com.melvitix.theholybible.fragments.BooksFragment3;
import com.melvitix.theholybible.fragments.ChapterNavigator;
import com.melvitix.theholybible.fragments.HomeFragment;
import com.melvitix.theholybible.fragments.SettingsFragment;
import com.melvitix.theholybible.fragments.VerseExplorerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: the drawer's six radios open their tabs; back and the toolbar's home button. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Test
    public void eachRadioOpensItsScreenWithItsTitle() {
        Activity_Main main = TestApp.start();
        // Each row holds a radio id, the fragment class it must show and the toolbar title, where
        // null stands for no title on Home; Books comes again last, so going back to an already
        // visited tab is covered after Home.
        Object[][] tabs = {
                {R.id.radio_explore, VerseExplorerFragment.class, "Verse explorer"},
                {R.id.radio_books, BooksFragment3.class, "Books of the Bible"},
                {R.id.radio_bookmarks, BookmarksFragment.class, "My bookmarks"},
                {R.id.radio_settings, SettingsFragment.class, "Settings"},
                {R.id.radio_app, BooksFragment2.class, "App"},
                {R.id.radio_home, HomeFragment.class, null},
                {R.id.radio_books, BooksFragment3.class, "Books of the Bible"},
        };
        for (Object[] tab : tabs) {
            // Opened without animation, so the radio is tapped with the drawer already fully open.
            main.getDrawerLayout().openDrawer(GravityCompat.START, false);
            TestApp.tapRadio(main, (Integer) tab[0]);
            Fragment shown = TestApp.shown(main);
            assertEquals(tab[1], shown.getClass());
            assertEquals(tab[2], title(main));
            // Every tab must leave no subtitle, so one left over from an earlier screen fails
            // here.
            assertEquals(null, main.getSupportActionBar().getSubtitle());
            assertFalse(drawerOpen(main));
        }
    }

    @Test
    public void backClosesTheDrawerThenReturnsHomeAndHomeButtonPops() {
        Activity_Main main = TestApp.start();
        main.getDrawerLayout().openDrawer(GravityCompat.START, false);
        // With the drawer open, back only closes it: Home stays shown and the activity does not
        // finish.
        main.onBackPressed();
        assertFalse(drawerOpen(main));
        assertTrue(TestApp.shown(main) instanceof HomeFragment);
        assertFalse(main.isFinishing());

        TestApp.tapRadio(main, R.id.radio_bookmarks);
        // From a drawer tab, back returns to Home instead of finishing, checks the Home radio
        // again and clears the title.
        main.onBackPressed();
        TestApp.idle();
        assertTrue(TestApp.shown(main) instanceof HomeFragment);
        assertTrue(((RadioButton) TestApp.menu(main).getView().findViewById(R.id.radio_home)).isChecked());
        assertEquals(null, title(main));

        // With an empty back stack the home button opens the drawer.
        navButton(main).performClick();
        TestApp.idle();
        assertTrue(drawerOpen(main));
        main.onBackPressed();
        assertFalse(drawerOpen(main));

        // Opening a chapter adds a back stack entry, so the same button now pops back to Home,
        // leaves the back stack empty and does not open the drawer.
        BibleUtils.openChapter(main, 2, 3);
        TestApp.idle();
        assertTrue(TestApp.shown(main) instanceof ChapterNavigator);
        navButton(main).performClick();
        TestApp.idle();
        assertTrue(TestApp.shown(main) instanceof HomeFragment);
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(drawerOpen(main));
    }

    /** Lets the drawer's slide finish (it settles while the window draws), then reads its state. */
    private static boolean drawerOpen(Activity_Main main) {
        // Each of the three passes runs pending work and then draws the whole window into a
        // throwaway 1080 by 1920 bitmap, which is what advances the slide.
        for (int i = 0; i < 3; i++) {
            TestApp.idle();
            main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        }
        return main.getDrawerLayout().isDrawerOpen(GravityCompat.START);
    }

    private static String title(Activity_Main main) {
        CharSequence title = main.getToolbar().getTitle();
        // Both a null and an empty title become null, which makes them equal to the null rows of
        // the tab table.
        return title == null || title.length() == 0 ? null : title.toString();
    }

    /** The toolbar's navigation button (hamburger or arrow), as a person taps it. */
    private static View navButton(Activity_Main main) {
        // The first ImageButton among the toolbar's children is returned; if there is none, the
        // test fails with an AssertionError.
        for (int i = 0; i < main.getToolbar().getChildCount(); i++) {
            if (main.getToolbar().getChildAt(i) instanceof ImageButton) {
                return main.getToolbar().getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }
}
