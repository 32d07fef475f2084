package com.melvitix.theholybible.fragments;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import b.g.k.v;

import com.melvitix.theholybible.ColorRes;
import com.melvitix.theholybible.DimenRes;
import com.melvitix.theholybible.IdResources;
import com.melvitix.theholybible.LayoutRes;
import com.melvitix.theholybible.StringResources;
import com.melvitix.theholybible.activities.Activity_Main;
import com.melvitix.theholybible.adapter.VerseCursorAdapter;
import com.melvitix.theholybible.database.BibleDatabase;
import com.melvitix.theholybible.database.BibleUtils;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;

public class SearchResultsFragment extends c.d.a.a_2 {

    private ObservableListView listView;
    private VerseCursorAdapter adapter;
    private View contentView;

    private int bookIndex;
    private String query;

    private Handler handler;
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            setupAdapter();
        }
    };

    /**
     * A bookIndex of 0 leaves the title empty. Any other value shows the book name in square
     * brackets. The subtitle is the Results string formatted with the query.
     */
    private void styleToolbar() {
        // Show action bar
        ((AppCompatActivity) getActivity()).getSupportActionBar().e(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar()
                .a(bookIndex == 0 ? null : "[" + BibleUtils.getBookName(getActivity(), bookIndex) + "]");
        ((AppCompatActivity) getActivity()).getSupportActionBar()
                .b(String.format(getString(StringResources.Results), query));

        // Set colors to app theme
        ((Activity_Main) getActivity()).getToolbarContainer().setBackgroundColor(
                ScrollUtils.getColorWithAlpha(1, getResources().getColor(ColorRes.primary)));
        v.a(((Activity_Main) getActivity()).getToolbarContainer(),
                getResources().getDimension(DimenRes.elevation_toolbar));
        ((Activity_Main) getActivity()).setBannerColor(
                getActivity().getResources().getColor(ColorRes.primary_transparent));
        ((Activity_Main) getActivity()).getToolbar().setTitleTextColor(
                getResources().getColor(ColorRes.body_text_2_inverse));
        ((Activity_Main) getActivity()).getToolbar().setSubtitleTextColor(
                getResources().getColor(ColorRes.body_text_3_inverse));
        // Bar colors are only set on Lollipop (API 21) and later, where
        // Window.setNavigationBarColor exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((Activity_Main) getActivity()).getDrawerLayout().setStatusBarBackground(
                    ColorRes.primary_dark);
            getActivity().getWindow().setNavigationBarColor(
                    getResources().getColor(ColorRes.primary_transparent));
        }

        // Lock the drawer layout
        ((Activity_Main) getActivity()).getDrawerLayout().setDrawerLockMode(
                DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    private void setupAdapter() {
        // Initialize adapter
        BibleDatabase db = new BibleDatabase(getActivity());
        db.openDatabase();
        adapter = new VerseCursorAdapter(db.searchVerses(bookIndex, query), this, query);
        listView.setAdapter(adapter);
        db.close();

        // Show content
        m(true);
    }

    private void setupList() {
        // Setup the list view with its header and footer views
        b(contentView);
        listView = (ObservableListView) contentView.findViewById(IdResources.scroll);
        View footerView = LayoutInflater.from(getActivity()).inflate(
                LayoutRes.dummy_footer_verses, listView, false);
        View headerView = LayoutInflater.from(getActivity()).inflate(
                LayoutRes.dummy_header_verses, listView, false);
        // The footer and header are added here, before setupAdapter sets an adapter. Before API
        // 19, ListView throws if addHeaderView follows setAdapter. The header moves every verse
        // row down by one list position.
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
        // Reuses the adapter, so setupAdapter must already have run.
        adapter.setCursor(db.searchVerses(bookIndex, query));
        adapter.notifyDataSetChanged();
        db.close();
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        // Initialize
        styleToolbar();
        setupList();

        // Load the results once the animation has finished
        handler = new Handler();
        // The delay is read before it is reset to 0 below, so the results wait for the entering
        // animation. Swapping the two lines would post with no delay.
        handler.postDelayed(refreshTask, ((Activity_Main) getActivity()).getAnimDuration());

        // Reset animation duration
        ((Activity_Main) getActivity()).setAnimDuration(0);
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);

        // Get parameters
        bookIndex = l().getInt("currentBook");
        query = l().getString("searchText");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate layouts
        contentView = inflater.inflate(LayoutRes.fragment_verseslist, container, false);
        // contentView is kept for setupList, while the progress layout is the view returned.
        return inflater.inflate(LayoutRes.progress_fragment_main, container, false);
    }

    @Override
    public void R() {
        super.R();
        // Drops a refreshTask that is still waiting, so setupAdapter cannot run after the views
        // are gone.
        handler.removeCallbacks(refreshTask);
    }

    /**
     * Factory
     */

    public static SearchResultsFragment newInstance(int bookIndex, String query) {
        SearchResultsFragment fragment = new SearchResultsFragment();

        // Save arguments for later
        Bundle args = new Bundle();
        args.putInt("currentBook", bookIndex);
        args.putString("searchText", query);
        fragment.m(args);
        return fragment;
    }
}
