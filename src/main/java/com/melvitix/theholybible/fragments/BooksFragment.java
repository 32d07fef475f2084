package com.melvitix.theholybible.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melvitix.theholybible.IdResources;
import com.melvitix.theholybible.LayoutRes;
import com.melvitix.theholybible.activities.Activity_Main;
import com.melvitix.theholybible.adapter.BookAdapter;
import com.melvitix.theholybible.database.BibleDatabase;
import com.melvitix.theholybible.database.BibleUtils;
import com.melvitix.theholybible.database.BookInfo;

import java.util.ArrayList;

/**
 * Lists the books of one testament, with a category header row inserted before each group.
 */
public class BooksFragment extends c.d.a.a_2 {
    private int testament;
    private ListView listView;
    private View childView;
    private Runnable refreshTask;
    private BookAdapter adapter;
    private Handler handler;
    private ArrayList<BookInfo> bookList;

    /**
     * The testament is stored under the key "newTestament" and read back in c().
     */
    public static BooksFragment newInstance(int testament) {
        BooksFragment f = new BooksFragment();

        Bundle args = new Bundle();
        args.putInt("newTestament", testament);
        f.m(args);

        return f;
    }

    /**
     * Runs once after the activity's animation delay. It then sets that delay to 0, so later posts
     * run with no wait.
     */
    public BooksFragment() {
        refreshTask = new Runnable() {
            @Override
            public void run() {
                m(true);

                Activity_Main mainActivity = (Activity_Main) g();
                mainActivity.setAnimDuration(0);
            }
        };
    }

    /**
     * The first header is the category of book 1 when testament is 1, otherwise the category of
     * book 40. Header rows use id 0 and a null testament. The cursor must be ordered by category,
     * or one category gets several headers.
     */
    private void loadBooks() {
        BibleDatabase mDatabase = new BibleDatabase(g());
        mDatabase.openDatabase();

        Cursor book = mDatabase.getBooksWithChapterCounts(testament);

        bookList = new ArrayList<>();
        int currentCategory;

        if (testament == 1) {
            currentCategory = BibleUtils.getBookCategory(1);
        } else {
            currentCategory = BibleUtils.getBookCategory(40);
        }

        BookInfo row = new BookInfo(0, BibleUtils.getBookCategories(g())[currentCategory], null, 0, 0, 0, 0);
        bookList.add(row);

        if (book.moveToFirst()) {
            do {
                // A header is added whenever the category of the current book differs from that of
                // the previous row.
                if ((currentCategory != BibleUtils.getBookCategory(book.getInt(0)))) {
                    row = new BookInfo(0, BibleUtils.getBookCategories(g())[BibleUtils.getBookCategory(book.getInt(0))], null, 0, 0, 0, 0);
                    bookList.add(row);
                    currentCategory = BibleUtils.getBookCategory(book.getInt(0));
                }

                row = new BookInfo(book.getInt(0), book.getString(1), BibleUtils.getTestamentName(g(), book.getInt(0)), book.getInt(2), book.getInt(3), 0, 1);
                bookList.add(row);

            } while (book.moveToNext());

        }

        mDatabase.close();
    }

    private void setupAdapter() {
        loadBooks();
        adapter = new BookAdapter(this, bookList, testament);
        listView.setAdapter(adapter);
    }

    private void setupListView() {
        b(childView);

        listView = (ListView) childView.findViewById(IdResources.scroll);

        // The footer is added before setAdapter, as older ListView versions require.
        View footerDummy = LayoutInflater.from(g()).inflate(LayoutRes.dummy_footer_books, listView, false);
        listView.addFooterView(footerDummy);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        childView = inflater.inflate(LayoutRes.childfragment_books, container, false);
        // The returned view is the outer layout. childView is kept for setupListView.
        return inflater.inflate(LayoutRes.progress_fragment_main, container, false);
    }

    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);

        setupListView();
        handler = new Handler();
        handler.postDelayed(refreshTask, ((Activity_Main) g()).getAnimDuration());

        setupAdapter();
    }

    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        testament = l().getInt("newTestament");
    }

    public void R() {
        super.R();
        // Removes a pending refreshTask so it cannot run after this point.
        handler.removeCallbacks(refreshTask);
    }

    //Reloads the book list and notifies the parent fragment
    public void reloadBooks() {
        loadBooks();
        adapter.setBooks(bookList);
        ((BooksFragment3) x()).notifyCallback();
    }
}
