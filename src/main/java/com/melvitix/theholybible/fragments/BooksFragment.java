/*
 * Lists the books of one testament, grouped under category header rows, inside a progress
 * container that reveals its content after the activity's animation delay. onCreate reads the
 * testament from the arguments made by newInstance, and onCreateView inflates the list layout
 * apart from the progress shell. onActivityCreated installs the list, schedules the reveal and
 * loads the adapter. loadBooks reads the database into bookList, which reloadBooks rebuilds and
 * hands to the existing adapter.
 */
package com.melvitix.theholybible.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melvitix.theholybible.IdResources;
import com.melvitix.theholybible.R;
import com.melvitix.theholybible.activities.Activity_Main;
import com.melvitix.theholybible.adapter.BookAdapter;
import com.melvitix.theholybible.database.BibleDatabase;
import com.melvitix.theholybible.database.BibleUtils;
import com.melvitix.theholybible.database.BookInfo;

import java.util.ArrayList;

public class BooksFragment extends c.d.a.BaseFragment {
    private int testament;
    private ListView listView;
    private View childView;
    private Runnable refreshTask;
    private BookAdapter adapter;
    private Handler handler;
    private ArrayList<BookInfo> bookList;

    /**
     * The testament is stored under the key "newTestament" and read back in onCreate.
     */
    public static BooksFragment newInstance(int testament) {
        BooksFragment f = new BooksFragment();

        Bundle args = new Bundle();
        args.putInt("newTestament", testament);
        f.setArguments(args);

        return f;
    }

    public BooksFragment() {
        // Shows the content and zeroes the activity's animation duration, so fragments created
        // afterwards post their reveal with no delay.
        refreshTask = new Runnable() {
            @Override
            public void run() {
                setContentShown(true);

                Activity_Main mainActivity = (Activity_Main) getActivity();
                mainActivity.setAnimDuration(0);
            }
        };
    }

    private void loadBooks() {
        BibleDatabase mDatabase = new BibleDatabase(getActivity());
        mDatabase.openDatabase();

        Cursor book = mDatabase.getBooksWithChapterCounts(testament);

        bookList = new ArrayList<>();
        int currentCategory;

        // Testament 1 seeds the first header with the category of book 1, and any other value with
        // the category of book 40.
        if (testament == 1) {
            currentCategory = BibleUtils.getBookCategory(1);
        } else {
            currentCategory = BibleUtils.getBookCategory(40);
        }

        // A header row is added before reading the cursor, so the list starts with a header even
        // when the cursor is empty.
        BookInfo row = new BookInfo(0, BibleUtils.getBookCategories(getActivity())[currentCategory], null, 0, 0, 0, 0);
        bookList.add(row);

        if (book.moveToFirst()) {
            do {
                // A new header is inserted each time a book's category differs from the previous
                // one; books in categories A, A, B give header A, book, book, header B, book.
                if ((currentCategory != BibleUtils.getBookCategory(book.getInt(0)))) {
                    row = new BookInfo(0, BibleUtils.getBookCategories(getActivity())[BibleUtils.getBookCategory(book.getInt(0))], null, 0, 0, 0, 0);
                    bookList.add(row);
                    currentCategory = BibleUtils.getBookCategory(book.getInt(0));
                }

                row = new BookInfo(book.getInt(0), book.getString(1), BibleUtils.getTestamentName(getActivity(), book.getInt(0)), book.getInt(2), book.getInt(3), 0, 1);
                bookList.add(row);

            } while (book.moveToNext());

        }
        book.close();

        mDatabase.close();
    }

    private void setupAdapter() {
        loadBooks();
        adapter = new BookAdapter(this, bookList, testament);
        listView.setAdapter(adapter);
    }

    private void setupListView() {
        setContentView(childView);

        listView = (ListView) childView.findViewById(IdResources.scroll);

        // The footer is added here, before setupAdapter sets the adapter; older platform versions
        // of ListView only accept footers added before setAdapter.
        View footerDummy = LayoutInflater.from(getActivity()).inflate(R.layout.dummy_footer_books, listView, false);
        listView.addFooterView(footerDummy);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        childView = inflater.inflate(R.layout.childfragment_books, container, false);
        return inflater.inflate(R.layout.progress_fragment_main, container, false);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupListView();
        handler = new Handler();
        // The reveal is delayed by the activity's current animation duration, and onDestroyView
        // removes it so it never runs after the view is gone.
        handler.postDelayed(refreshTask, ((Activity_Main) getActivity()).getAnimDuration());

        setupAdapter();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        testament = getArguments().getInt("newTestament");
    }

    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(refreshTask);
    }

    //Reloads the book list and notifies the parent fragment
    public void reloadBooks() {
        loadBooks();
        // Needs onActivityCreated to have run, since adapter is created there, and the parent
        // fragment must be a BooksFragment3 or the cast fails.
        adapter.setBooks(bookList);
        ((BooksFragment3) getParentFragment()).notifyCallback();
    }
}
