/*
 * Shows reading progress per book category, plus totals for each testament and a global donut
 * animation. onCreateView returns a wrapper layout and keeps the real content in progressView.
 * onActivityCreated hands that view to setContentView, styles the toolbar, posts refreshRunnable
 * to reveal the content after the activity's animation duration, and builds the list. loadProgress
 * queries the database and folds the per-book rows into one ReadingState per category. It then
 * animates the global total over those rows and only afterwards inserts the two testament totals.
 * refreshProgress repeats this in place after the menu toggles the progress-by-books preference.
 */
package com.melvitix.theholybible.fragments;

import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.core.view.ViewCompat;

import com.melvitix.theholybible.R;
import com.melvitix.theholybible.activities.Activity_Main;
import com.melvitix.theholybible.adapter.ProgressAdapter;
import com.melvitix.theholybible.database.BibleDatabase;
import com.melvitix.theholybible.database.BibleUtils;
import com.melvitix.theholybible.database.Preferences;
import com.melvitix.theholybible.database.ReadingState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;

import java.util.ArrayList;

import utils.view.DonutProgress;

public class ProgressFragment2 extends c.d.a.BaseFragment {

    private View progressView;
    private ListView listView;
    /**
     * Rebuilt on every load. After addTestamentTotals it holds the old-testament total at index 0
     * and the new-testament total at index 6, mixed in with the category rows.
     */
    private ArrayList<ReadingState> books;
    private ProgressAdapter adapter;
    private DonutProgress donutProgress;
    private TextView dividerView;
    /**
     * Created in onActivityCreated and read again in onDestroyView.
     */
    private Handler handler;

    /**
     * Reveals the content once the activity's transition delay has passed. It then sets that
     * duration to 0, so any later delay read from getAnimDuration is zero.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            setContentShown(true);
            ((Activity_Main) getActivity()).setAnimDuration(0);
        }
    };

    private void setupToolbar() {
        // Set colored title & toolbar
        // Using current theme colors
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.Progress);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(null);

        ((Activity_Main) getActivity()).getToolbarContainer().setBackgroundColor(ScrollUtils.getColorWithAlpha(1, getResources().getColor(R.color.primary)));
        // There are no tabs on this screen, so the shadow goes on the toolbar container.
        ViewCompat.setElevation(((Activity_Main) getActivity()).getToolbarContainer(), getResources().getDimension(R.dimen.elevation_toolbar));

        ((Activity_Main) getActivity()).setBannerColor(getActivity().getResources().getColor(R.color.primary_transparent));

        ((Activity_Main) getActivity()).getToolbar().setTitleTextColor(getResources().getColor(R.color.body_text_2_inverse));
        ((Activity_Main) getActivity()).getToolbar().setSubtitleTextColor(getResources().getColor(R.color.body_text_3_inverse));

        // setNavigationBarColor needs API 21 (Lollipop).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((Activity_Main) getActivity()).getDrawerLayout().setStatusBarBackground(R.color.primary_dark);
            getActivity().getWindow().setNavigationBarColor(getResources().getColor(R.color.primary_transparent));
        }

        // Lock drawer navigation
        ((Activity_Main) getActivity()).getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    private void loadProgress() {

        BibleDatabase database = new BibleDatabase(getActivity());
        database.openDatabase();
        // Column 0 of each row is given to getBookCategory, column 2 is added to chapters and
        // column 3 to readChapters.
        Cursor cursor = database.getBooksWithChapterCounts(0);

        books = new ArrayList<>();

        // Create one entry per book category
        for (int i = 0; i < BibleUtils.getBookCategories(getActivity()).length; i++) {
            // Reads three parallel arrays at the same index i, so each array must be at least as
            // long as the categories array.
            books.add(new ReadingState(BibleUtils.getBookCategories(getActivity())[i], BibleUtils.getTcIds(getActivity())[i], BibleUtils.getCategoryIds(getActivity())[i]));
        }

        // Add the counts read from the database
        if (cursor.moveToFirst()) {
            do {

                // The result indexes books directly. This is valid only because the total rows are
                // not inserted yet, so index n is still category n.
                int category = BibleUtils.getBookCategory(cursor.getInt(0));

                // Increment type counters in book list
                books.get(category).books = books.get(category).books + 1;
                books.get(category).chapters = books.get(category).chapters + cursor.getInt(2);
                books.get(category).readChapters = books.get(category).readChapters + cursor.getInt(3);

                // A book counts as completed when its two counts are equal. Example: 50 chapters
                // with 50 read adds 1, and 50 with 49 read adds nothing. A row with 0 and 0 also
                // counts.
                if (cursor.getInt(2) == cursor.getInt(3)) {
                    books.get(category).completedBooks = books.get(category).completedBooks + 1;
                }
            } while (cursor.moveToNext());
        }
        // Both the cursor and the database are closed before the animation starts.
        cursor.close();
        database.close();

        // This has to run before addTestamentTotals. Otherwise the two total rows would be summed
        // in as well, and the global figures would be doubled.
        animateGlobalProgress();

        addTestamentTotals();
    }

    private void setupAdapter() {
        // Fills books before the adapter is built from it.
        loadProgress();

        adapter = new ProgressAdapter(getActivity(), books);
        listView.setAdapter(adapter);
    }

    /**
     * Needs setupAdapter to have run first, since it reuses adapter.
     */
    public void refreshProgress() {
        loadProgress();

        adapter.setProgressList(books);
    }

    private void addTestamentTotals() {
        // Each category row with testament 0 goes into otTotals and any other value goes into
        // ntTotals. Neither total row is in books yet, so neither is counted here.
        ReadingState otTotals = new ReadingState(getString(R.string.TestamentOld), 2, 0);
        ReadingState ntTotals = new ReadingState(getString(R.string.TestamentNew), 2, 0);

        for (int i = 0; i < books.size(); i++) {
            if (books.get(i).testament == 0) {
                otTotals.books += books.get(i).books;
                otTotals.chapters += books.get(i).chapters;
                otTotals.completedBooks += books.get(i).completedBooks;
                otTotals.readChapters += books.get(i).readChapters;
            } else {
                ntTotals.books += books.get(i).books;
                ntTotals.chapters += books.get(i).chapters;
                ntTotals.completedBooks += books.get(i).completedBooks;
                ntTotals.readChapters += books.get(i).readChapters;
            }
        }

        // Example with ten categories c0 to c9: add(0) gives [OT, c0..c9], and add(6) then places
        // NT between c4 and c5. At least five categories are needed, or add(6) throws.
        books.add(0, otTotals);
        books.add(6, ntTotals);
    }

    private void animateGlobalProgress() {
        ReadingState globalTotals = new ReadingState(getString(R.string.Global), 2, 0);

        for (int i = 0; i < books.size(); i++) {
            globalTotals.books += books.get(i).books;
            globalTotals.chapters += books.get(i).chapters;
            globalTotals.completedBooks += books.get(i).completedBooks;
            globalTotals.readChapters += books.get(i).readChapters;
        }

        // Animates the donut and divider over 400 ms, using the totals of all category rows.
        Animation pieAnimation = new BibleUtils.ProgressAnimation(donutProgress, dividerView, globalTotals);
        pieAnimation.setDuration(400);
        donutProgress.startAnimation(pieAnimation);
    }

    private void setupList() {

        // Gives the base class the stored content view before the list is looked up inside it.
        setContentView(progressView);

        // Access ListView
        listView = (ListView) progressView.findViewById(R.id.scroll);
        // Inflating with listView as parent but attach set to false gives the footer and header
        // the list's layout params without adding them yet.
        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.dummy_footer_progress, listView, false);
        View progressHeader = LayoutInflater.from(getActivity()).inflate(R.layout.header_progress, listView, false);

        // donutProgress and dividerView live in the header and must be set before loadProgress
        // animates them.
        donutProgress = (DonutProgress) progressHeader.findViewById(R.id.donut_progress);
        dividerView = (TextView) progressHeader.findViewById(R.id.header_divider);

        listView.addHeaderView(progressHeader);
        listView.addFooterView(footer);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending refreshRunnable so it cannot run after the view is gone.
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // progressView is kept for setupList. The returned view is the wrapper layout that the
        // base class fills.
        progressView = inflater.inflate(R.layout.stackfragment_progress, container, false);
        return inflater.inflate(R.layout.progress_fragment_main, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_stackprogress, menu);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: setupList sets listView and the donut views that setupAdapter and
        // loadProgress use.
        setupList();
        setupToolbar();

        handler = new Handler();
        // The delay is the activity's current animation duration. After the first reveal it is 0,
        // so the post then runs on the next loop pass.
        handler.postDelayed(refreshRunnable, ((Activity_Main) getActivity()).getAnimDuration());

        setupAdapter();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        if (item.getTitle() != null) {
            // Matched by title text. Flips the preference and reloads the list and donut in place.
            if (item.getTitle().equals(getString(R.string.Action_SwitchProgress))) {
                Preferences.setProgressByBooks(getActivity(), !Preferences.isProgressByBooks(getActivity()));
                refreshProgress();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Asks the host to call onCreateOptionsMenu so menu_stackprogress is added.
        setHasOptionsMenu(true);
    }
}
