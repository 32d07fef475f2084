/*
 * A Robolectric test that opens the app tab, taps rows 1, 3, 4 and 5 of its list and checks the
 * intent each one starts: the privacy link, the store page, a share chooser wrapping a SEND
 * intent, and a mailto e-mail. The tall h1600dp screen lets every row be laid out, which tap
 * relies on.
 */
package com.melvitix.theholybible;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.melvitix.theholybible.activities.Activity_Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 11: the app / help tab (BooksFragment2, HelpAdapter, ShareHelper). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class AppTabTest {

    @Test
    public void eachRowFiresItsIntent() {
        Activity_Main main = TestApp.start();
        TestApp.tapRadio(main, R.id.radio_app);
        assertEquals(main.getString(R.string.Nav_App), main.getSupportActionBar().getTitle().toString());
        String name = main.getString(R.string.App_Name);

        Intent privacy = tap(main, 1);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(main.getString(R.string.App_PrivacyPolicy), privacy.getDataString());

        Intent rate = tap(main, 3);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), rate.getDataString());

        Intent chooser = tap(main, 4);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real SEND intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(name, share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(name + "\n" + main.getString(R.string.App_Url), share.getStringExtra(Intent.EXTRA_TEXT));

        Intent mail = tap(main, 5);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + main.getString(R.string.App_email), mail.getDataString());
        assertEquals(name, mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /** Taps the row at position, as a person does, and returns the activity it started. */
    private static Intent tap(Activity_Main main, int position) {
        ListView list = TestApp.shown(main).getView().findViewById(R.id.scroll);
        // getChildAt counts only laid-out rows, so the adapter position is shifted by the first
        // visible one; a row that is not laid out gives null.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        row.findViewById(R.id.frame).performClick();
        // Takes the newest started intent off Robolectric's queue; it is null when the click
        // started nothing.
        return shadowOf(main).getNextStartedActivity();
    }
}
