/*
 * Shows the user's bookmarked verses in a list, with a progress layout displayed first.
 * onCreateView inflates the list layout into contentView but returns the progress layout.
 * onActivityCreated then runs setupList to hand contentView to setContentView and add the header
 * and footer, styles the toolbar, and loads the bookmark cursor into the adapter. It then posts
 * refreshTask, delayed by the activity's animation duration, to call setContentShown and
 * setContentEmpty. reloadBookmarks later swaps in a fresh cursor, and onDestroyView drops the
 * pending task.
 */
package com.melvitix.theholybible.fragments;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.core.view.ViewCompat;

import com.melvitix.theholybible.IdResources;
import com.melvitix.theholybible.R;
import com.melvitix.theholybible.MenuResources;
import com.melvitix.theholybible.StringResources;
import com.melvitix.theholybible.activities.Activity_Main;
import com.melvitix.theholybible.adapter.VerseCursorAdapter;
import com.melvitix.theholybible.database.BibleDatabase;
import com.melvitix.theholybible.database.BibleUtils;
import com.melvitix.theholybible.database.SettingsDialogs;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;

/**
 * A fragment that shows a list of the user's bookmarks.
 */

public class BookmarksFragment extends c.d.a.BaseFragment {

    // Adapters
    private VerseCursorAdapter adapter;

    // Content view
    private View contentView;

    // Views
    private ObservableListView listView;

    // Runnables
    private Runnable refreshTask = new Runnable() {

        // Runs on the main thread once the delay posted in onActivityCreated ends. setupAdapter
        // has already assigned adapter by then, so adapter.isEmpty() reflects the bookmarks loaded
        // at startup.
        @Override
        public void run() {
            setContentShown(true);
            setContentEmpty(adapter.isEmpty());
        }
    };

    // Handler
    private Handler handler;

    /**
     * Initializes the toolbar with style and icons.
     */

    private void styleToolbar() {
        // Sets up the toolbar
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
        if (utils.device.DeviceUtils.hasToolbarContainer(getActivity()))
            ((AppCompatActivity) getActivity()).getSupportActionBar()
                    .setTitle(StringResources.Nav_Bookmarks);
        else
            ((AppCompatActivity) getActivity()).getSupportActionBar()
                    .setTitle(StringResources.Nav_Bookmarks_ActionBar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(null);
        ((Activity_Main) getActivity()).getToolbarContainer().setBackgroundColor(ScrollUtils.getColorWithAlpha(1F,
                getResources().getColor(R.color.primary)));
        ViewCompat.setElevation(((Activity_Main) getActivity()).getToolbarContainer(),
                getResources().getDimension(R.dimen.elevation_toolbar));
        ((Activity_Main) getActivity()).setBannerColor(getActivity().getResources()
                .getColor(R.color.primary_transparent));
        ((Activity_Main) getActivity()).getToolbar()
                .setTitleTextColor(getResources().getColor(R.color.body_text_2_inverse));
        ((Activity_Main) getActivity()).getToolbar()
                .setSubtitleTextColor(getResources().getColor(R.color.body_text_3_inverse));
        // Change the color of the status background on Lollipop
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((Activity_Main) getActivity())
                    .getDrawerLayout()
                    .setStatusBarBackground(R.color.primary_dark);
            getActivity().getWindow()
                    .setNavigationBarColor(getResources().getColor(R.color.primary_transparent));
        }
        // Enable the drawer
        ((Activity_Main) getActivity()).getDrawerLayout()
                .setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Initializes the list of verses.
     */

    private void setupAdapter() {
        final BibleDatabase db = new BibleDatabase(getActivity());
        db.openDatabase();

        // adapter is assigned only here, and both refreshTask and reloadBookmarks dereference it,
        // so each of them relies on this method having run.
        adapter = new VerseCursorAdapter(db.getBookmarkedVerses(), this, null);

        listView.setAdapter(adapter);

        db.close();
    }

    /**
     * Initializes the header and footer of the verse list.
     */

    private void setupList() {

        // contentView was inflated in onCreateView but not returned from it. Here it is passed to
        // setContentView, and the list is looked up inside it.
        setContentView(contentView);

        listView = (ObservableListView) contentView.findViewById(IdResources.scroll);

        // Passing listView as the parent with attachToRoot false lets the list supply layout
        // parameters without attaching the view. addFooterView and addHeaderView attach them
        // below.
        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.dummy_footer_verses, listView, false);
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.dummy_header_verses, listView, false);

        // Both views are added before setupAdapter calls setAdapter, the order older ListView
        // versions require, so onActivityCreated must keep setupList first.
        listView.addFooterView(footer);
        listView.addHeaderView(header);
    }

    /**
     * Remove any pending runnables from the handler.
     */

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // handler is assigned only in onActivityCreated, and this relies on that having run.
        handler.removeCallbacks(refreshTask);
    }

    /**
     * Inflate the contents and progress fragments.
     * @param inflater the inflater.
     * @param container the container.
     * @param savedInstanceState the saved bundle.
     * @return the progress view.
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Two layouts are inflated here. The list layout is kept in contentView for setupList, and
        // the progress layout becomes the fragment's own view.
        contentView = inflater.inflate(R.layout.fragment_verseslist, container, false);

        return inflater.inflate(R.layout.progress_fragment_bookmarks, container, false);
    }

    /**
     * Android calls this only because onCreate passes true to setHasOptionsMenu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(MenuResources.menu_bookmarks, menu);
    }

    /**
     * Bind the views and initialize the ListView.
     * @param savedInstanceState the saved bundle.
     */

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupList();
        styleToolbar();
        setupAdapter();

        handler = new Handler();
        // The delay matches the activity's current animation duration, and the value is then set
        // to 0. For example, a duration of 300 makes refreshTask run 300 ms after this call.
        handler.postDelayed(refreshTask, ((Activity_Main) getActivity()).getAnimDuration());
        ((Activity_Main) getActivity()).setAnimDuration(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items are matched by comparing their titles with localized strings rather than by their
        // ids. An item with a null title goes straight to super. The two checks are independent,
        // and super's result is returned in every case.
        if (item.getTitle() != null) {
            if (item.getTitle().equals(getString(StringResources.Action_Delete)))
                SettingsDialogs.showDeleteDialog(this);
            if (item.getTitle().equals(getString(StringResources.Action_Search)))
                BibleUtils.openSearch(getActivity());
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its fields across configuration changes, but onCreateView and
        // onActivityCreated still run again and rebuild the views, the adapter and the handler.
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }

    /**
     * Replaces the adapter's cursor with a fresh bookmark query. It needs setupAdapter to have
     * run, since adapter is dereferenced here.
     */
    public void reloadBookmarks() {
        BibleDatabase db = new BibleDatabase(getActivity());
        db.openDatabase();
        adapter.changeCursor(db.getBookmarkedVerses());
        adapter.notifyDataSetChanged();
        db.close();
        // Only the empty state is recomputed here; setContentShown is not called again. If the
        // last bookmark has been removed, the new cursor is empty and the empty state is set.
        setContentEmpty(adapter.isEmpty());
    }
}
