/*
 * Starts the app through the splash and checks what it does with the content database: a first run
 * copies both databases and reaches home, while an unreadable or unmigratable content file stops
 * the start with an error dialog. Each failure test writes the bad file before the splash is
 * built, since the splash reads it while starting.
 */
package com.melvitix.theholybible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import com.melvitix.theholybible.activities.Activity_Main;
import com.melvitix.theholybible.activities.Activity_Splash;
import com.melvitix.theholybible.fragments.HomeFragment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import androidx.appcompat.app.AlertDialog;

/** Job 1: the start, from Activity_Splash to the home tab of Activity_Main. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunCopiesBothDatabasesAndOpensHome() {
        Activity_Main main = TestApp.start();

        File content = main.getDatabasePath(main.getString(R.string.App_Database));
        File user = main.getDatabasePath(main.getString(R.string.App_AutoBackup));
        // A first run leaves both the content and the user database files on disk.
        assertTrue(content.exists() && user.exists());
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(content.getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            // The copied content database's user_version must equal the appcontent_version
            // resource.
            assertEquals(main.getResources().getInteger(R.integer.appcontent_version), db.getVersion());
        }
        assertTrue(TestApp.shown(main) instanceof HomeFragment);
    }

    @Test
    public void unreadableContentShowsTheErrorDialog() throws Exception {
        File content = TestApp.context().getDatabasePath(TestApp.context().getString(R.string.App_Database));
        content.getParentFile().mkdirs();
        // Plain bytes stand where the content file belongs, written before the splash starts.
        try (FileOutputStream out = new FileOutputStream(content)) {
            out.write("not a database".getBytes());
        }

        Activity_Splash splash = TestApp.startSplash(null);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // While the dialog shows, the splash starts nothing.
        assertNull(shadowOf(splash).getNextStartedActivity());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        // The positive button starts a new splash and finishes this one.
        assertEquals(Activity_Splash.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void failedMigrationOfOutdatedContentShowsTheErrorDialog() {
        // An outdated content database (user_version 0) without the user tables to move.
        File content = TestApp.context().getDatabasePath(TestApp.context().getString(R.string.App_Database));
        content.getParentFile().mkdirs();
        SQLiteDatabase.openOrCreateDatabase(content, null).close();

        Activity_Splash splash = TestApp.startSplash(null);

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // After the failed migration the content file is still there.
        assertTrue(content.exists());
    }
}
