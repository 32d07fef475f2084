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

import b.g.k.v;

import com.melvitix.theholybible.ColorRes;
import com.melvitix.theholybible.DimenRes;
import com.melvitix.theholybible.IdResources;
import com.melvitix.theholybible.LayoutRes;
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

public class BookmarksFragment extends c.d.a.a_2 {

    // Adapters
    private VerseCursorAdapter adapter;

    // Content view
    private View contentView;

    // Views
    private ObservableListView listView;

    // Runnables
    private Runnable refreshTask = new Runnable() {

        @Override
        public void run() {
            m(true);
            // adapter is the cursor adapter itself, not the ListView's wrapper that holds the
            // header and footer, so only bookmark rows count toward isEmpty.
            l(adapter.isEmpty());
        }
    };

    // Handler
    private Handler handler;

    /**
     * Initializes the toolbar with style and icons.
     */

    private void styleToolbar() {
        // Sets up the toolbar
        ((AppCompatActivity) g()).getSupportActionBar().e(true);
        if (d.b.a_2.d(g()))
            ((AppCompatActivity) g()).getSupportActionBar()
                    .c(StringResources.Nav_Bookmarks);
        else
            ((AppCompatActivity) g()).getSupportActionBar()
                    .c(StringResources.Nav_Bookmarks_ActionBar);
        ((AppCompatActivity) g()).getSupportActionBar().a((CharSequence) null);
        ((Activity_Main) g()).getToolbarContainer().setBackgroundColor(ScrollUtils.getColorWithAlpha(1F,
                z().getColor(ColorRes.primary)));
        v.a(((Activity_Main) g()).getToolbarContainer(),
                z().getDimension(DimenRes.elevation_toolbar));
        ((Activity_Main) g()).setBannerColor(g().getResources()
                .getColor(ColorRes.primary_transparent));
        ((Activity_Main) g()).getToolbar()
                .setTitleTextColor(z().getColor(ColorRes.body_text_2_inverse));
        ((Activity_Main) g()).getToolbar()
                .setSubtitleTextColor(z().getColor(ColorRes.body_text_3_inverse));
        // Change the color of the status background on Lollipop
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((Activity_Main) g())
                    .getDrawerLayout()
                    .setStatusBarBackground(ColorRes.primary_dark);
            // setNavigationBarColor exists only from Lollipop on, which is why it sits inside the
            // version check.
            g().getWindow()
                    .setNavigationBarColor(z().getColor(ColorRes.primary_transparent));
        }
        // Enable the drawer
        ((Activity_Main) g()).getDrawerLayout()
                .setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Initializes the list of verses.
     */

    private void setupAdapter() {
        final BibleDatabase db = new BibleDatabase(g());
        db.open();

        adapter = new VerseCursorAdapter(db.getBookmarks(), this, null);

        listView.setAdapter(adapter);

        db.close();
    }

    /**
     * Initializes the header and footer of the verse list.
     */

    private void setupList() {

        b(contentView);

        listView = (ObservableListView) contentView.findViewById(IdResources.scroll);

        View footer = LayoutInflater.from(g()).inflate(LayoutRes.dummy_footer_verses, listView, false);
        View header = LayoutInflater.from(g()).inflate(LayoutRes.dummy_header_verses, listView, false);

        // Both views are added before setupAdapter calls setAdapter, the order older ListView
        // versions require, so b(Bundle) must keep setupList first.
        listView.addFooterView(footer);
        listView.addHeaderView(header);
    }

    /**
     * Remove any pending runnables from the handler.
     */

    @Override
    public void R() {
        super.R();
        // handler is assigned only in b(Bundle), and this relies on that having run.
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
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(LayoutRes.fragment_verseslist, container, false);

        return inflater.inflate(LayoutRes.progress_fragment_bookmarks, container, false);
    }

    @Override
    public void a(Menu menu, MenuInflater inflater) {
        super.a(menu, inflater);
        inflater.inflate(MenuResources.menu_bookmarks, menu);
    }

    /**
     * Bind the views and initialize the ListView.
     * @param savedInstanceState the saved bundle.
     */

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);

        setupList();
        styleToolbar();
        setupAdapter();

        handler = new Handler();
        // The duration is read for this post before the next line resets it to 0, so this post
        // still waits the full time while later readers get 0.
        handler.postDelayed(refreshTask, ((Activity_Main) g()).getAnimDuration());
        ((Activity_Main) g()).setAnimDuration(0);
    }

    @Override
    public boolean b(MenuItem item) {
        // Items are matched by their displayed title against the localized strings, not by id. A
        // null title matches nothing, and an item matching neither string falls through to super.
        if (item.getTitle() != null) {
            if (item.getTitle().equals(a(StringResources.Action_Delete)))
                SettingsDialogs.showDeleteDialog(this);
            if (item.getTitle().equals(a(StringResources.Action_Search)))
                BibleUtils.openSearch(g());
        }

        return super.b(item);
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        j(true);
        g(true);
    }

    /**
     * This needs setupAdapter to have run. The new cursor replaces the old one and the emptiness
     * state is passed again, the same way refreshTask does on first display.
     */
    public void reloadBookmarks() {
        BibleDatabase db = new BibleDatabase(g());
        db.open();
        adapter.setCursor(db.getBookmarks());
        adapter.notifyDataSetChanged();
        db.close();
        l(adapter.isEmpty());
    }
}
