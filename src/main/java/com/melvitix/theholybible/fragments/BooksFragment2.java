package com.melvitix.theholybible.fragments;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import b.g.k.v;

import com.melvitix.theholybible.ColorRes;
import com.melvitix.theholybible.DimenRes;
import com.melvitix.theholybible.IdResources;
import com.melvitix.theholybible.LayoutRes;
import com.melvitix.theholybible.StringResources;
import com.melvitix.theholybible.activities.Activity_Main;
import com.melvitix.theholybible.adapter.HelpAdapter;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;

/**
 * A fragment that shows a simple list with a footer.
 */

public class BooksFragment2 extends c.d.a.a_2 {

    // Views
    private ListView listView;

    // Content view
    private View contentView;

    // Runnables
    private Runnable refreshTask = new Runnable() {

            @Override
            public void run() {
                // The duration is reset only after the delayed post has fired, so this post used
                // the full value.
                m(true);
                ((Activity_Main) g()).setAnimDuration(0);
            }
        };

    // Handlers
    private Handler handler;

    /**
     * Initializes the toolbar with style and icons.
     */

    private void styleToolbar() {
        // Sets up the toolbar
        ((AppCompatActivity) g()).getSupportActionBar().e(true);
        ((AppCompatActivity) g()).getSupportActionBar()
                .c(StringResources.Nav_App);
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
     * Initializes the list adapter.
     */

    private void setupAdapter() {
        HelpAdapter adapter = new HelpAdapter(g());

        listView.setAdapter(adapter);
    }

    /**
     * Binds the list and adds its footer.
     */

    private void setupList() {

        b(contentView);

        listView = (ListView) contentView.findViewById(IdResources.scroll);

        View footer = LayoutInflater.from(g()).inflate(LayoutRes.dummy_footer_books, listView, false);

        // b(Bundle) runs setupList before setupAdapter, so the footer is added before setAdapter,
        // as older ListView versions require.
        listView.addFooterView(footer);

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
        // There is no themed context here, unlike the chapter and verse screens. contentView is
        // kept for setupList to bind from.
        contentView = inflater.inflate(LayoutRes.fragment_settings, container, false);

        return inflater.inflate(LayoutRes.progress_fragment_main, container, false);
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

        handler = new Handler();
        // The post runs on a later pass of the main looper, so setupAdapter below still finishes
        // before refreshTask even when the delay is 0.
        handler.postDelayed(refreshTask, ((Activity_Main) g()).getAnimDuration());

        setupAdapter();
    }

}
