package com.melvitix.theholybible;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.melvitix.theholybible.database.BibleDatabase;
import com.melvitix.theholybible.database.BibleUtils;
import com.melvitix.theholybible.database.ReadingEntry;
import com.melvitix.theholybible.database.UserDatabaseHelper;

import java.util.ArrayList;

public class Aplication_Bible extends Application {

    private ArrayList<ReadingEntry> books, secondaryBooks;

    /**
     * Makes sure both databases exist and loads the book lists.
     * Returns 0 on success, 1 if the bundled content is older than required, 2 on error.
     */
    public int prepareDatabase() {
        // Creation failures are swallowed here. A database that is still missing fails at
        // openDatabase below, which returns 2.
        BibleDatabase bibleDatabase = new BibleDatabase(this);
        if (!bibleDatabase.checkDatabase()) {
            try {
                bibleDatabase.createDatabase();
            } catch (Exception ignore) {

            }
        }
        UserDatabaseHelper userDatabaseHelper = new UserDatabaseHelper(this);
        if (!userDatabaseHelper.checkDatabase()) {
            try {
                userDatabaseHelper.createDatabase();
            } catch (Exception ignore) {

            }
        }
        try {
            bibleDatabase.openDatabase();
            // Content older than the configured appcontent_version returns 1 and clears both
            // lists, so callers cannot read lists built from outdated content.
            if (bibleDatabase.getVersion() < getResources().getInteger(Integers.appcontent_version)) {
                bibleDatabase.close();
                books = null;
                secondaryBooks = null;
                return 1;
            }
            // Get books
            books = BibleUtils.getBooks(this, bibleDatabase, false);
            secondaryBooks = BibleUtils.getBooks(this, bibleDatabase, true);
            bibleDatabase.close();
            return 0;
        } catch (Exception e) {
            bibleDatabase.close();
            books = null;
            secondaryBooks = null;
            return 2;
        }
    }

    /**
     * Unlike prepareDatabase, there is no version check and no catch here, so any exception
     * propagates to getBooks' caller.
     */
    private void loadBooks() {
        BibleDatabase bibleDatabase = new BibleDatabase(this);
        bibleDatabase.openDatabase();
        books = BibleUtils.getBooks(this, bibleDatabase, false);
        secondaryBooks = BibleUtils.getBooks(this, bibleDatabase, true);
        bibleDatabase.close();
    }

    /**
     * If either list is null, both are reloaded. If they are still null, the calling activity is
     * finished but null is still returned, so callers must handle null.
     */
    public ArrayList<ReadingEntry> getBooks(boolean isSecondary, Context context) {
        if (secondaryBooks == null || books == null)
            loadBooks();
        if (secondaryBooks == null || books == null)
            ((Activity) context).finish();
        return (isSecondary ? secondaryBooks : books);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
