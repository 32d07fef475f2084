/*
 * Manages a writable SQLite file named by BibleUtils.getAutoBackupLabel, which is seeded from a
 * same-named asset when the file is missing. prepareDatabase comes first. openDatabase must then
 * run before the restore, delete and query methods, which all use the database field it sets.
 * Chapters and bookmarks live in User_Chapters and User_Bookmarks. The get methods return columns
 * in the order the restore methods read them, so a cursor from one helper can be replayed into
 * another.
 */
package com.melvitix.theholybible.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UserDatabaseHelper extends SQLiteOpenHelper {

    private SQLiteDatabase database;
    private final Context context;

    public UserDatabaseHelper(Context context) {
        // Both the file name and the schema version come from BibleUtils. A version change reaches
        // onUpgrade, which does nothing here.
        super(context, BibleUtils.getAutoBackupLabel(context), null, BibleUtils.getBackupVersion(context));
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        /* No tables are created here; the database is copied from the assets folder */
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void openDatabase() {
        // Opens the file directly instead of through getWritableDatabase, so this connection is
        // separate from the helper's own; close() shuts both.
        database = SQLiteDatabase.openDatabase(context.getDatabasePath(BibleUtils.getAutoBackupLabel(context)).toString(),
                null, SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public synchronized void close() {

        if (database != null)
            database.close();
        super.close();

    }

    public void prepareDatabase() {

        // When the file exists, getWritableDatabase opens it once, which calls onUpgrade if the
        // stored version differs from the helper's.
        if (databaseExists()) {
            this.getWritableDatabase();
            this.close();
        }

        if (!databaseExists()) {
            // if the database does not exist, copy it from the assets.
            this.getReadableDatabase();
            this.close();

            try {
                // Copy the database from assets
                copyDatabaseFromAssets();

            } catch (IOException e) {
                // A failed copy is rethrown as an Error, so catch (Exception) blocks do not stop
                // it.
                throw new Error("Error copying database");
            }
        }
    }

    private void copyDatabaseFromAssets() throws IOException {

        // Path to created empty database
        String outFileName = context.getDatabasePath(BibleUtils.getAutoBackupLabel(context)).toString();

        // Open the bundled database as the input stream and the empty database as the output
        // stream; both are closed however the copy ends
        try (InputStream input = context.getAssets().open(BibleUtils.getAutoBackupLabel(context));
             OutputStream output = new FileOutputStream(outFileName)) {

            // Transfer bytes from the input file to the output file
            byte[] buffer = new byte[1024];
            int length;

            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }

            output.flush();
        }
    }

    public boolean databaseExists() {
        SQLiteDatabase temp = null;

        try {
            String path = context.getDatabasePath(BibleUtils.getAutoBackupLabel(context)).toString();
            // Existence is tested by opening the file read-only. Any SQLiteException, such as a
            // missing file, counts as absent.
            temp = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY |
                    SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (SQLiteException e) {
            //database doesn't exist yet.
        }

        if (temp != null) {
            temp.close();
        }

        return temp != null;
    }

    public void restoreChapters(final Cursor backup) {

        int _id;
        int book;
        int chapter;

        // A null or empty cursor inserts nothing. Rows go in one at a time, and an exception on
        // one row is swallowed so the rest still go in. insert reports a rejected row, such as a
        // duplicate _id, by returning -1 instead of throwing.
        if (backup != null && backup.moveToFirst()) {

            do {
                ContentValues values = new ContentValues();

                try {
                    _id = backup.getInt(0);
                    values.put("_id", _id);
                    book = backup.getInt(1);
                    values.put("book", book);
                    chapter = backup.getInt(2);
                    values.put("chapter", chapter);
                    database.insert("User_Chapters", null, values);
                } catch (Exception e) {
                }

            } while (backup.moveToNext());
        }
    }

    /**
     * Same as restoreChapters, with columns _id, color and note.
     */
    public void restoreBookmarks(final Cursor backup) {
        int _id;
        int color;
        String note;

        if (backup != null && backup.moveToFirst()) {

            do {

                ContentValues values = new ContentValues();

                try {
                    _id = backup.getInt(0);
                    values.put("_id", _id);
                    color = backup.getInt(1);
                    values.put("color", color);
                    note = backup.getString(2);
                    values.put("note", note);
                    database.insert("User_Bookmarks", null, values);
                } catch (Exception e) {
                }

            } while (backup.moveToNext());
        }
    }

    public void deleteChapters() {
        // A null where clause removes every row, so calling this before restoreChapters replaces
        // the table's contents.
        database.delete("User_Chapters", null, null);
    }

    public void deleteBookmarks() {
        database.delete("User_Bookmarks", null, null);
    }

    public Cursor getChapters() {
        return database.rawQuery("SELECT _id, book, chapter FROM User_Chapters", null);
    }

    public Cursor getBookmarks() {
        return database.rawQuery("SELECT _id, color, note FROM User_Bookmarks", null);
    }
}
