/*
 * Lists the verses that match a query, scoped by a book index, under a toolbar in the app's
 * colors. newInstance stores the book index and query as arguments, and onCreate reads them back
 * under the same keys. onActivityCreated styles the toolbar, installs the list layout and posts
 * refreshTask after the activity's animation time. setupAdapter then queries the database and
 * shows the list, and reloadResults later swaps in a fresh cursor for the same query.
 */
package com.melvitix.theholybible.fragments;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.core.view.ViewCompat;

import com.melvitix.theholybible.IdResources;
import com.melvitix.theholybible.R;
import com.melvitix.theholybible.StringResources;
import com.melvitix.theholybible.activities.Activity_Main;
import com.melvitix.theholybible.adapter.VerseCursorAdapter;
import com.melvitix.theholybible.database.BibleDatabase;
import com.melvitix.theholybible.database.BibleUtils;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;

public class SearchResultsFragment extends c.d.a.BaseFragment {

    private ObservableListView listView;
    private VerseCursorAdapter adapter;
    private View contentView;

    private int bookIndex;
    private String query;

    private Handler handler;
    /**
     * Posted from onActivityCreated and cancelled in onDestroyView, so the first load happens at
     * most once per view.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            setupAdapter();
        }
    };

    /**
     * A bookIndex of 0 leaves the subtitle empty. Any other value shows the book name in square
     * brackets. The title is the Results string formatted with the query.
     */
    private void styleToolbar() {
        // Show action bar
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar()
                .setSubtitle(bookIndex == 0 ? null : "[" + BibleUtils.getBookName(getActivity(), bookIndex) + "]");
        ((AppCompatActivity) getActivity()).getSupportActionBar()
                .setTitle(String.format(getString(StringResources.Results), query));

        // Set colors to app theme
        ((Activity_Main) getActivity()).getToolbarContainer().setBackgroundColor(
                ScrollUtils.getColorWithAlpha(1, getResources().getColor(R.color.primary)));
        ViewCompat.setElevation(((Activity_Main) getActivity()).getToolbarContainer(),
                getResources().getDimension(R.dimen.elevation_toolbar));
        ((Activity_Main) getActivity()).setBannerColor(
                getActivity().getResources().getColor(R.color.primary_transparent));
        ((Activity_Main) getActivity()).getToolbar().setTitleTextColor(
                getResources().getColor(R.color.body_text_2_inverse));
        ((Activity_Main) getActivity()).getToolbar().setSubtitleTextColor(
                getResources().getColor(R.color.body_text_3_inverse));
        // Status bar and navigation bar colors are only set from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((Activity_Main) getActivity()).getDrawerLayout().setStatusBarBackground(
                    R.color.primary_dark);
            getActivity().getWindow().setNavigationBarColor(
                    getResources().getColor(R.color.primary_transparent));
        }

        // Lock the drawer layout
        ((Activity_Main) getActivity()).getDrawerLayout().setDrawerLockMode(
                DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    private void setupAdapter() {
        // Initialize adapter
        BibleDatabase db = new BibleDatabase(getActivity());
        db.openDatabase();
        // Creates the adapter that reloadResults later relies on, built from the query and book
        // index read in onCreate.
        adapter = new VerseCursorAdapter(db.searchVerses(bookIndex, query), this, query);
        listView.setAdapter(adapter);
        db.close();

        // Show content
        setContentShown(true);
    }

    private void setupList() {
        // Setup the list view with its header and footer views
        setContentView(contentView);
        listView = (ObservableListView) contentView.findViewById(IdResources.scroll);
        View footerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.dummy_footer_verses, listView, false);
        View headerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.dummy_header_verses, listView, false);
        // Header and footer go on here, before refreshTask sets the adapter, since the task is
        // only posted after setupList returns.
        listView.addFooterView(footerView);
        listView.addHeaderView(headerView);
    }

    /**
     * Methods
     */

    public void reloadResults() {
        // Reload query data
        BibleDatabase db = new BibleDatabase(getActivity());
        db.openDatabase();
        // Must only run after refreshTask has set adapter; before that adapter is null.
        adapter.changeCursor(db.searchVerses(bookIndex, query));
        adapter.notifyDataSetChanged();
        db.close();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Initialize
        styleToolbar();
        setupList();

        // Load the results once the animation has finished
        handler = new Handler();
        // The delay is read before the reset below, so this load waits for the animation that
        // brought the fragment in.
        handler.postDelayed(refreshTask, ((Activity_Main) getActivity()).getAnimDuration());

        // Reset animation duration
        ((Activity_Main) getActivity()).setAnimDuration(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get parameters
        bookIndex = getArguments().getInt("currentBook");
        // Keys must match the ones newInstance writes.
        query = getArguments().getString("searchText");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate layouts
        contentView = inflater.inflate(R.layout.fragment_verseslist, container, false);
        return inflater.inflate(R.layout.progress_fragment_main, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a load still pending so setupAdapter never runs against a destroyed view.
        handler.removeCallbacks(refreshTask);
    }

    /**
     * Factory
     */

    public static SearchResultsFragment newInstance(int bookIndex, String query) {
        // Arguments stay with the fragment when the system recreates it, so onCreate can read them
        // back every time.
        SearchResultsFragment fragment = new SearchResultsFragment();

        // Save arguments for later
        Bundle args = new Bundle();
        args.putInt("currentBook", bookIndex);
        args.putString("searchText", query);
        fragment.setArguments(args);
        return fragment;
    }
}
