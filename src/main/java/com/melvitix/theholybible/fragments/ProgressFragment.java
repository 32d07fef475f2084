/*
 * Shows reading progress as one row per book category plus old and new testament totals, with a
 * donut in the list header animating the overall total. onActivityCreated registers with the
 * parent BooksFragment3, builds the list with its header and footer, schedules the delayed reveal
 * and loads the adapter. loadProgress seeds an empty ReadingState per category and adds each
 * book's counts from the database to its category. It then animates the global sum before
 * inserting the testament rows.
 */
package com.melvitix.theholybible.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.TextView;

import com.melvitix.theholybible.IdResources;
import com.melvitix.theholybible.R;
import com.melvitix.theholybible.StringResources;
import com.melvitix.theholybible.activities.Activity_Main;
import com.melvitix.theholybible.adapter.ProgressAdapter;
import com.melvitix.theholybible.database.BibleDatabase;
import com.melvitix.theholybible.database.BibleUtils;
import com.melvitix.theholybible.database.ReadingState;

import java.util.ArrayList;

import utils.view.DonutProgress;

public class ProgressFragment extends c.d.a.BaseFragment {
    private ProgressAdapter adapter;
    private ListView listView;
    private View childView;
    private DonutProgress donutView;
    private TextView headerDivider;
    private Runnable refreshTask;
    private Handler handler;
    private ArrayList<ReadingState> progressList;

    public ProgressFragment() {
        // Reveals the content and zeroes the activity's animation duration so later fragments
        // appear without delay.
        refreshTask = new Runnable() {
            @Override
            public void run() {
                setContentShown(true);

                Activity_Main mainActivity = (Activity_Main) getActivity();
                mainActivity.setAnimDuration(0);
            }
        };
    }

    private void loadProgress() {

        BibleDatabase mDatabase = new BibleDatabase(getActivity());
        mDatabase.openDatabase();

        // Unlike BooksFragment, this passes 0 as the argument. Each returned book's category must
        // be an index into the seeded list, or get(category) below throws.
        Cursor book = mDatabase.getBooksWithChapterCounts(0);

        progressList = new ArrayList<>();

        ReadingState newState;

        // The three arrays are read in parallel by index, so each must be at least as long as the
        // category names array.
        for (int i = 0; i < BibleUtils.getBookCategories(getActivity()).length; i++) {

            String name = BibleUtils.getBookCategories(getActivity())[i];
            int testament = BibleUtils.getTcIds(getActivity())[i];
            int themeIndex = BibleUtils.getCategoryIds(getActivity())[i];

            newState = new ReadingState(name, testament, themeIndex);
            progressList.add(newState);
        }

        if (book.moveToFirst()) {

            do {
                int category = BibleUtils.getBookCategory(book.getInt(0));

                // Each book adds 1 to books, column 2 to chapters and column 3 to readChapters.
                // completedBooks gains 1 only when columns 2 and 3 are equal, so 10 and 10 counts
                // while 10 and 7 does not.
                progressList.get(category).books += 1;
                progressList.get(category).chapters += book.getInt(2);
                progressList.get(category).readChapters += book.getInt(3);

                if (book.getInt(2) == book.getInt(3)) {
                    progressList.get(category).completedBooks += 1;
                }

            } while (book.moveToNext());
        }
        book.close();

        mDatabase.close();

        // The global total is computed before addTestamentRows inserts the two aggregate rows; in
        // the reverse order those rows would be summed too and the totals would double.
        animateGlobalProgress();
        addTestamentRows();
    }

    private void setupAdapter() {
        loadProgress();
        adapter = new ProgressAdapter(getActivity(), progressList);
        listView.setAdapter(adapter);
    }

    private void animateGlobalProgress() {
        ReadingState globalState = new ReadingState(getString(StringResources.Global), 2, 0);

        for (int i = 0; i < progressList.size(); i++) {
            globalState.books += progressList.get(i).books;
            globalState.chapters += progressList.get(i).chapters;
            globalState.completedBooks += progressList.get(i).completedBooks;
            globalState.readChapters += progressList.get(i).readChapters;
        }

        Animation donutAnimation = new BibleUtils.ProgressAnimation(donutView, headerDivider, globalState);
        // Takes 400 ms; the global state sums every category row, so its counts equal the totals
        // over all books read from the cursor.
        donutAnimation.setDuration(400);
        donutView.startAnimation(donutAnimation);
    }

    private void addTestamentRows() {

        ReadingState oldState = new ReadingState(getString(StringResources.TestamentOld),
                2, 0);
        ReadingState newState = new ReadingState(getString(StringResources.TestamentNew),
                2, 0);

        for (int i = 0; i < progressList.size(); i++) {
            // Testament 0 counts toward the old row and any other value toward the new row.
            if (progressList.get(i).testament == 0) {

                oldState.books += progressList.get(i).books;
                oldState.chapters += progressList.get(i).chapters;
                oldState.completedBooks += progressList.get(i).completedBooks;
                oldState.readChapters += progressList.get(i).readChapters;

            } else {

                newState.books += progressList.get(i).books;
                newState.chapters += progressList.get(i).chapters;
                newState.completedBooks += progressList.get(i).completedBooks;
                newState.readChapters += progressList.get(i).readChapters;
            }
        }

        progressList.add(0, oldState);
        // After the insert at 0, the categories first at 0 to 4 sit at 1 to 5, so the new
        // testament row lands at 6, in front of the category first at index 5. The list needs at
        // least five categories, or add at index 6 throws.
        progressList.add(6, newState);
    }

    private void setupListView() {
        setContentView(childView);

        listView = (ListView) childView.findViewById(IdResources.scroll);

        View footerDummy = LayoutInflater.from(getActivity()).inflate(R.layout.dummy_footer_progress, listView, false);
        View headerDummy = LayoutInflater.from(getActivity()).inflate(R.layout.header_progress, listView, false);

        // donutView must be set before setupAdapter, because loadProgress animates it through
        // animateGlobalProgress.
        donutView = (DonutProgress) headerDummy.findViewById(IdResources.donut_progress);
        headerDivider = (TextView) headerDummy.findViewById(IdResources.header_divider);

        listView.addHeaderView(headerDummy);
        listView.addFooterView(footerDummy);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        childView = inflater.inflate(R.layout.childfragment_progress, container, false);
        return inflater.inflate(R.layout.progress_fragment_main, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast requires the parent to be a BooksFragment3; registering here gives the parent a
        // reference to this fragment.
        BooksFragment3 parentFragment = (BooksFragment3) getParentFragment();
        parentFragment.setCallback(this);

        setupListView();
        handler = new Handler();
        handler.postDelayed(refreshTask, ((Activity_Main) getActivity()).getAnimDuration());

        setupAdapter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes a reveal that has not yet run, so it cannot touch a destroyed view.
        handler.removeCallbacks(refreshTask);
    }

    //Reloads the progress data from the database
    public void reloadProgress() {
        // Builds a fresh list and restarts the donut animation, then hands the list to the adapter
        // created in setupAdapter, which must already exist.
        loadProgress();
        adapter.setProgressList(progressList);
    }
}
