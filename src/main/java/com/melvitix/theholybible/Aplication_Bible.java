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
        // A failed creation or asset copy (the helpers throw Error) returns 2. A database that is
        // still missing fails at openDatabase below, which also returns 2.
        BibleDatabase bibleDatabase = new BibleDatabase(this);
        if (!bibleDatabase.databaseExists()) {
            try {
                bibleDatabase.prepareDatabase();
            } catch (Exception | Error e) {
                return 2;
            }
        }
        UserDatabaseHelper userDatabaseHelper = new UserDatabaseHelper(this);
        if (!userDatabaseHelper.databaseExists()) {
            try {
                userDatabaseHelper.prepareDatabase();
            } catch (Exception | Error e) {
                return 2;
            }
        }
        try {
            bibleDatabase.openDatabase();
            // Content older than the configured appcontent_version returns 1 and clears both
            // lists, so callers cannot read lists built from outdated content.
            if (bibleDatabase.getVersion() < getResources().getInteger(DimenResources.appcontent_version)) {
                bibleDatabase.close();
                books = null;
                secondaryBooks = null;
                return 1;
            }
            // Get books
            books = BibleUtils.loadBooks(this, bibleDatabase, false);
            secondaryBooks = BibleUtils.loadBooks(this, bibleDatabase, true);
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
     * propagates to getBooks' caller, after the database is closed.
     */
    private void loadBooks() {
        BibleDatabase bibleDatabase = new BibleDatabase(this);
        bibleDatabase.openDatabase();
        try {
            books = BibleUtils.loadBooks(this, bibleDatabase, false);
            secondaryBooks = BibleUtils.loadBooks(this, bibleDatabase, true);
        } finally {
            bibleDatabase.close();
        }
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
