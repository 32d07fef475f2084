/*
 * Prepares the databases on each resume and then opens Activity_Main. checkDatabaseVersion deletes
 * one file and acts on the code that the application's prepareDatabase returns. On code 0 it
 * copies user rows from UserDatabaseHelper into BibleDatabase, then posts launchMainRunnable after
 * 500 ms. On code 1 it copies from BibleDatabase into UserDatabaseHelper and checks again. onPause
 * removes a pending launch, and the next onResume runs the whole check again.
 */
package com.melvitix.theholybible.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melvitix.theholybible.Aplication_Bible;
import com.melvitix.theholybible.R;
import com.melvitix.theholybible.StringResources;
import com.melvitix.theholybible.database.BibleDatabase;
import com.melvitix.theholybible.database.Preferences;
import com.melvitix.theholybible.database.SettingsDialogs;
import com.melvitix.theholybible.database.UserDatabaseHelper;

public class Activity_Splash extends AppCompatActivity {
    private Handler handler = new Handler();
    private Runnable launchMainRunnable = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(Activity_Splash.this, Activity_Main.class);
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // Bundle.getInt returns 0 when "verseId" is absent, so extras without that key
                // store 0, the same as having no extras.
                final int intentVerseIndex = extras.getInt("verseId");
                Preferences.setCurrentDialyVerse(Activity_Splash.this, intentVerseIndex);
                // Opened from an intent with extras, Main starts as the root of a cleared task
                // instead of being stacked on the existing one.
                intent = Intent.makeRestartActivityTask(intent.getComponent());
            } else {
                Preferences.setCurrentDialyVerse(Activity_Splash.this, 0);
            }
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    };

    /**
     * Returns false when the restore fails; the old file then stays for the next try.
     */
    private boolean migrateOldDatabase() {
        // Rows move from BibleDatabase into UserDatabaseHelper here, which is the opposite
        // direction from updateUserData.
        BibleDatabase oldDatabase = new BibleDatabase(this);
        UserDatabaseHelper newDatabase = new UserDatabaseHelper(this);
        try {
            oldDatabase.openDatabase();
            newDatabase.openDatabase();

            newDatabase.restoreBookmarks(oldDatabase.getAllBookmarks());
            newDatabase.restoreChapters(oldDatabase.getAllMarkedChapters());

            oldDatabase.close();
            newDatabase.close();

            // The file is deleted only after both restores succeed. If a copy throws, the file is
            // kept so code 1 comes back on the next check.
            deleteDatabase(getString(StringResources.App_Database));
            return true;
        } catch (Exception e) {
            // Both handles are closed on failure too, even if the exception came from opening one
            // of them.
            oldDatabase.close();
            newDatabase.close();
            return false;
        }
    }

    private void checkDatabaseVersion() {
        deleteDatabase(getString(StringResources.App_OldDatabase));
        int result = ((Aplication_Bible) getApplicationContext()).prepareDatabase();
        // 0 means ready: user data is moved and Main is launched after 500 ms. 1 means migrate,
        // then check again, or show the error dialog when the migration fails. 2 shows an error
        // dialog and never launches. Any other value does nothing.
        switch (result) {
            case 0:
                updateUserData();
                // The field is replaced, and onPause removes the runnable from whichever handler
                // the field holds at that time.
                handler = new Handler();
                handler.postDelayed(launchMainRunnable, 500);
                break;
            case 1:
                // The check repeats after each successful migration.
                if (migrateOldDatabase())
                    checkDatabaseVersion();
                else
                    SettingsDialogs.showDatabaseErrorDialog(this);
                break;
            case 2:
                SettingsDialogs.showDatabaseErrorDialog(this);
                break;
        }
    }

    private void updateUserData() {
        BibleDatabase oldDb = new BibleDatabase(this);
        UserDatabaseHelper newDb = new UserDatabaseHelper(this);

        newDb.openDatabase();
        Cursor bookmarks = newDb.getBookmarks();
        Cursor chapters = newDb.getChapters();
        // If either table has rows, both cursors are copied. With both empty, nothing is copied
        // and no toast is shown.
        if (chapters.moveToFirst() || bookmarks.moveToFirst()) {
            oldDb.openDatabase();

            oldDb.insertBookmarks(bookmarks);
            oldDb.insertMarkedChapters(chapters);

            oldDb.close();
            Toast.makeText(this, getString(StringResources.Toast_Update), Toast.LENGTH_SHORT)
                    .show();
        }
        bookmarks.close();
        chapters.close();
        // The user tables are always emptied, so each row is copied into BibleDatabase only once.
        newDb.deleteBookmarks();
        newDb.deleteChapters();
        newDb.close();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.secondary));
        }
    }

    @Override
    public void onPause() {
        // Leaving within 500 ms cancels the launch. The launch is posted again when onResume runs
        // checkDatabaseVersion.
        handler.removeCallbacks(launchMainRunnable);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkDatabaseVersion();
    }
}
