/*
 * Keeps a prebuilt SQLite Bible database and the user's bookmarks and marked chapters in it.
 * prepareDatabase makes sure the file exists: if it is absent, it writes every file listed under
 * the content asset folder, one after another, into a single database file and stamps its
 * user_version. The query and update methods all go through the db field, so openDatabase must be
 * called before them and close afterwards. Verse queries return the columns _id, book, chapter,
 * verse, verseText, color, note in that order, left-joining bookmarks so that verses with no
 * bookmark still appear.
 */
package com.melvitix.theholybible.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BibleDatabase extends SQLiteOpenHelper {

    /**
     * Set only by openDatabase; every query and update method dereferences it, so calling them
     * before openDatabase throws a NullPointerException.
     */
    private SQLiteDatabase db;
    private final Context context;

    public BibleDatabase(Context context) {
        // The helper's expected version is the content version, so getWritableDatabase in
        // prepareDatabase runs the empty onUpgrade and then records that version on an older file
        // without changing its tables.
        super(context, BibleUtils.getDatabaseName(context), null, BibleUtils.getContentVersion(context));
        this.context = context;
    }

    /**
     * Empty because the tables come from the asset copy, not from the helper.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Stamps the copied file with the content version, since the file carries whatever
     * user_version it was built with; a SQLiteException leaves the version unchanged.
     */
    public static void setDatabaseVersion(Context context) {
        String database_name = context.getDatabasePath(BibleUtils.getDatabaseName(context)).toString();
        SQLiteDatabase db = null;
        try {
            // NO_LOCALIZED_COLLATORS means the file need not carry locale metadata to be opened.
            db = SQLiteDatabase.openDatabase(database_name, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            db.execSQL("PRAGMA user_version = " + BibleUtils.getContentVersion(context));
        }
        catch (SQLiteException e) {
            // ignore
        }
        finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    //  Copies the database from the local assets folder to the app
    private void copyDatabaseFromAssets() throws IOException {
        // Each listed file is appended in the order list returns them, so that order decides the
        // layout of the resulting file.
        String[] files = context.getAssets().list("content");
        String database_name = context.getDatabasePath(BibleUtils.getDatabaseName(context)).toString();

        byte[] buffer = new byte[1024];
        int length;
        // The streams are closed however the copy ends
        try (OutputStream output = new FileOutputStream(database_name)) {
            for (String file : files) {
                try (InputStream input = context.getAssets().open("content/" + file)) {
                    // Stops at the first read that returns zero or less, which is end of stream.
                    while ((length = input.read(buffer)) > 0)
                        output.write(buffer, 0, length);
                }
            }

            output.flush();
        }

        // Runs only after the output stream has closed, so the version is written into the
        // complete file.
        setDatabaseVersion(context);
    }

    public void openDatabase() {
        String database_name = context.getDatabasePath(BibleUtils.getDatabaseName(context)).toString();
        db = SQLiteDatabase.openDatabase(database_name, null, SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public synchronized void close() {
        if(db != null)
            db.close();

        super.close();
    }

    /**
     * Returns the user_version of the connection opened by openDatabase, as written by
     * setDatabaseVersion or by the helper.
     */
    public int getVersion() {
        return db.getVersion();
    }

    public Cursor getChapterVerses(int book, int chapter) {

        // DISTINCT collapses identical bookmark rows, so a verse repeats only if it has bookmark
        // rows with different color or note; verses with no bookmark get null color and note.
        final String query = "SELECT Bible_Data._id AS _id, Bible_Data.book, Bible_Data.chapter, Bible_Data.verse, Bible_Data.verseText, User_Bookmarks.color, User_Bookmarks.note FROM Bible_Data LEFT OUTER JOIN (SELECT DISTINCT _id, color, note FROM User_Bookmarks) User_Bookmarks on Bible_Data._id = User_Bookmarks._id WHERE book = " + book + " AND chapter = " + chapter;
        return db.rawQuery(query, null);
    }

    public Cursor getVersesById(int id1, int id2, int id3, int id4, int id5, int id6, int id7, int id8) {
        // Always exactly eight ids; repeated ids match once, and with no ORDER BY the rows do not
        // follow the argument order.
        final String query = "Select Bible_Data._id as _id, Bible_Data.book, Bible_Data.chapter, Bible_Data.verse, Bible_Data.verseText, User_Bookmarks.color, User_Bookmarks.note FROM Bible_Data LEFT OUTER JOIN (SELECT DISTINCT _id, color, note FROM User_Bookmarks) User_Bookmarks on Bible_Data._id = User_Bookmarks._id WHERE (Bible_Data._id = " + id1 + " OR Bible_Data._id = " + id2 + " OR Bible_Data._id = " + id3 + " OR Bible_Data._id = " + id4 + " OR Bible_Data._id = " + id5 + " OR Bible_Data._id = " + id6 + " OR Bible_Data._id = " + id7 + " OR Bible_Data._id = " + id8 + ")";
        return db.rawQuery(query, null);
    }

    public Cursor getVerseWithBook(int id) {
        // Bible_Books is joined through the WHERE clause; the book name sits at index 1, so every
        // later column is shifted one place from the other verse queries.
        final String query = "Select Bible_Data._id as _id, Bible_Books.name, Bible_Data.book, Bible_Data.chapter, Bible_Data.verse, Bible_Data.verseText, User_Bookmarks.color, User_Bookmarks.note FROM Bible_Books, Bible_Data LEFT OUTER JOIN (SELECT DISTINCT _id, color, note FROM User_Bookmarks)User_Bookmarks on Bible_Data._id = User_Bookmarks._id WHERE Bible_Data._id = " + id + " AND Bible_Books._id = Bible_Data.book";
        return db.rawQuery(query, null);
    }

    public Cursor searchVerses(int book, String searchQuery) {
        String query = "SELECT Bible_Data._id AS _id, Bible_Data.book, Bible_Data.chapter, Bible_Data.verse, Bible_Data.verseText, User_Bookmarks.color, User_Bookmarks.note FROM Bible_Data LEFT OUTER JOIN (SELECT DISTINCT _id, color, note FROM User_Bookmarks) User_Bookmarks on Bible_Data._id = User_Bookmarks._id WHERE Bible_Data.verseText LIKE ?";
        // A book of 0 searches every book.
        if(book != 0) {
            query += " AND Bible_Data.book = " + book;
        }

        // LIKE is only a coarse filter; it also matches the search text inside longer words.
        Cursor c = db.rawQuery(query, new String[]{"%" + searchQuery + "%"});
        String[] cols = c.getColumnNames();
        MatrixCursor m = new MatrixCursor(cols);
        if (c.moveToFirst()) {
            do {
                // Keep only whole-word matches
                Pattern p = Pattern.compile("\\b" + Pattern.quote(searchQuery) + "\\b", Pattern.CASE_INSENSITIVE);
                // Index 4 is verseText in this query's column order.
                Matcher matcher = p.matcher(c.getString(4));
                if (matcher.find()) {
                    // Every value is copied as a string, and a null color or note stays null.
                    m.addRow(new String[]{c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6)});
                }

            } while (c.moveToNext());
        }
        // The source cursor is closed here; the returned MatrixCursor holds its rows in memory.
        c.close();

        return m;
    }

    public Cursor searchVersesWithBookName(String searchQuery) {
        // _id here is the book id, so several rows share one _id when a book has more than one
        // matching verse; there is no whole-word filter.
        String query = "SELECT Bible_Books._id AS _id, Bible_Books.name, Bible_Data.verseText FROM Bible_Data, Bible_Books WHERE Bible_Data.book = Bible_Books._id AND Bible_Data.verseText LIKE ?";
        return db.rawQuery(query, new String[]{"%" + searchQuery + "%"});
    }

    public Cursor getBooksByTestament(boolean newTestarment) {
        String query;
        // Books 1 to 39 form one testament and ids above 39 the other; true selects the ids above
        // 39.
        if(newTestarment)
            query = "SELECT * FROM Bible_Books WHERE _id > 39";
        else
            query = "SELECT * FROM Bible_Books WHERE _id <= 39";

        return db.rawQuery(query, null);
    }

    public Cursor getBooksWithChapterCounts(int testarment) {
        String query;
        // 1 selects ids up to 39, 2 selects ids above 39, and any other value selects all books.
        switch(testarment) {
            case 1:
                // COUNT of the joined column skips the nulls produced by the LEFT JOIN, so a book
                // with no marked chapters shows 0 and one with three User_Chapters rows shows 3.
                query = "SELECT Bible_Books._id AS _id, Bible_Books.name, Bible_Books.chapters, COUNT(User_Chapters.book) FROM Bible_Books LEFT JOIN User_Chapters ON (Bible_Books._id=User_Chapters.book) WHERE Bible_Books._id <= 39 GROUP BY Bible_Books._id";
                break;
            case 2:
                query = "SELECT Bible_Books._id AS _id, Bible_Books.name, Bible_Books.chapters, COUNT(User_Chapters.book) FROM Bible_Books LEFT JOIN User_Chapters ON (Bible_Books._id=User_Chapters.book) WHERE Bible_Books._id > 39 GROUP BY Bible_Books._id";
                break;
            default:
                query = "SELECT Bible_Books._id AS _id, Bible_Books.name, Bible_Books.chapters, COUNT(User_Chapters.book) FROM Bible_Books LEFT JOIN User_Chapters ON (Bible_Books._id=User_Chapters.book) GROUP BY Bible_Books._id";
                break;
        }
        return db.rawQuery(query, null);
    }

    public Cursor searchBooksByName(String name) {
        // The same columns as getBooksWithChapterCounts, filtered by a substring of the name.
        String query = "SELECT Bible_Books._id AS _id, Bible_Books.name, Bible_Books.chapters, COUNT(User_Chapters.book) FROM Bible_Books LEFT JOIN User_Chapters ON (Bible_Books._id = User_Chapters.book) WHERE Bible_Books.name LIKE ? GROUP BY Bible_Books._id";
        return db.rawQuery(query, new String[]{"%" + name + "%"});
    }

    public Cursor getAllMarkedChapters() {
        String query = "SELECT _id, book, chapter FROM User_Chapters";
        return db.rawQuery(query, null);
    }

    public Cursor getChaptersOfBook(int book) {
        String query = "SELECT _id, chapter FROM User_Chapters WHERE book = " + book + " ORDER BY chapter";
        return db.rawQuery(query, null);
    }

    public Cursor getMarkedChapter(int book, int chapter) {
        String query = "SELECT _id FROM User_Chapters WHERE book = " + book + " AND chapter = " + chapter;
        return db.rawQuery(query, null);
    }

    /**
     * The delete removes every row for that book and chapter first, so a mark leaves exactly one.
     */
    public void setChapterMarked(int book, int chapter, boolean status) {
        db.delete("User_Chapters", "book = " + book + " AND chapter = " + chapter, null);
        // When status is false, the delete alone unmarks the chapter.
        if(status) {
            ContentValues cV = new ContentValues();
            cV.put("book", book);
            cV.put("chapter", chapter);
            db.insert("User_Chapters", null, cV);
        }
    }

    public void setChaptersMarked(int book, boolean[] chapters) {

        ContentValues cV = new ContentValues();
        // Array index i stands for chapter i + 1; chapters beyond the array's length are left as
        // they are.
        for(int i = 0; i < chapters.length; i++) {
            db.delete("User_Chapters", "book = " + book + " AND chapter = " + (i + 1), null);
        }

        // Example: {true, false, true} leaves chapters 1 and 3 marked and chapter 2 unmarked. The
        // single ContentValues is reused because each insert overwrites both of its keys.
        for (int i = 0; i < chapters.length; i++) {
            try {
                if (chapters[i]) {
                    cV.put("book", book);
                    cV.put("chapter", i + 1);
                    db.insert("User_Chapters", null, cV);
                }
            } catch (Exception e) {
                // ignore
            }
        }
    }

    public Cursor getAllBookmarks() {
        String query = "SELECT _id, color, note FROM User_Bookmarks";
        return db.rawQuery(query, null);
    }

    public Cursor getBookmark(int id) {
        String query = "SELECT _id, color, note FROM User_Bookmarks WHERE _id = " + id;
        return db.rawQuery(query, null);
    }

    public void insertBookmark(int id, int color, String note) {
        ContentValues cV = new ContentValues();
        try {
            cV.put("_id", id);
            cV.put("color", color);
            cV.put("note", note);
            db.insert("User_Bookmarks", null, cV);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Expects the column layout of getAllBookmarks (_id, color, note); the cursor is not closed
     * here, so the caller still owns it.
     */
    public void insertBookmarks(Cursor c) {
        if (c != null && c.moveToFirst()) {
            do {
                ContentValues cV = new ContentValues();
                try {
                    cV.put("_id", c.getInt(0));
                    cV.put("color", c.getInt(1));
                    cV.put("note", c.getString(2));
                    db.insert("User_Bookmarks", null, cV);
                } catch (Exception e) {
                    // ignore
                }
            } while(c.moveToNext());
        }
    }

    /**
     * Expects the layout of getAllMarkedChapters, and keeps each row's _id rather than letting the
     * table assign a new one.
     */
    public void insertMarkedChapters(Cursor c) {
        if (c != null && c.moveToFirst()) {
            do {
                ContentValues cV = new ContentValues();
                try {
                    cV.put("_id", c.getInt(0));
                    cV.put("book", c.getInt(1));
                    cV.put("chapter", c.getInt(2));
                    db.insert("User_Chapters", null, cV);
                } catch (Exception e) {
                    // ignore
                }
            } while(c.moveToNext());
        }
    }

    public void updateBookmark(int id, int color, String note) {
        ContentValues cV = new ContentValues();
        try {
            cV.put("_id", id);
            cV.put("color", color);
            cV.put("note", note);
            // Matches on _id; putting _id in the values rewrites it with the same number.
            db.update("User_Bookmarks", cV, "_id = " + id, null);
        } catch (Exception e) {
            // ignore
        }
    }

    public void deleteBookmark(int id) {
        db.delete("User_Bookmarks", "_id = " + id, null);
    }
    public Cursor getBookmarkedVerses() {
        // An inner join, so only bookmarked verses appear; there is no DISTINCT, so identical
        // bookmark rows repeat the verse.
        final String query = "SELECT Bible_Data._id AS _id, Bible_Data.book, Bible_Data.chapter, Bible_Data.verse, Bible_Data.verseText, User_Bookmarks.color, User_Bookmarks.note FROM Bible_Data, User_Bookmarks WHERE Bible_Data._id = User_Bookmarks._id";
        return db.rawQuery(query, null);
    }

    public void clearBookmarks() {
        // A null where clause deletes every row.
        db.delete("User_Bookmarks", null, null);
    }

    public boolean databaseExists() {
        SQLiteDatabase c = null;
        boolean exists = false;
        try{
            String database_name = context.getDatabasePath(BibleUtils.getDatabaseName(context)).toString();
            // Without a create flag the open fails when the file is missing, and any
            // SQLiteException here counts as the database being absent.
            c = SQLiteDatabase.openDatabase(database_name, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        }catch(SQLiteException e){
            // Database doesn't exist
        }
        if(c != null){
            c.close();
            exists = true;
        }
        return exists;
    }

    public void prepareDatabase() {
        if(databaseExists()) {
            // Opening through the helper applies its version check to an existing file before
            // close releases it again.
            getWritableDatabase();
            close();
        }

        if(!databaseExists()) {
            // Creates an empty database through the helper, so the databases directory and the
            // file exist before FileOutputStream writes to that path; the copy then overwrites
            // that file.
            getReadableDatabase();
            close();
            try {
                copyDatabaseFromAssets();
            }
            catch (IOException e) {
                // An Error is unchecked, so it passes through callers that catch only Exception.
                throw new Error("Error copying database");
            }
        }
    }
}
