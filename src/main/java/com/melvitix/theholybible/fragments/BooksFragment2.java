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

import androidx.core.view.ViewCompat;

import com.melvitix.theholybible.IdResources;
import com.melvitix.theholybible.R;
import com.melvitix.theholybible.StringResources;
import com.melvitix.theholybible.activities.Activity_Main;
import com.melvitix.theholybible.adapter.HelpAdapter;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;

/**
 * A fragment that shows a simple list with a footer.
 */

public class BooksFragment2 extends c.d.a.BaseFragment {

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
                setContentShown(true);
                ((Activity_Main) getActivity()).setAnimDuration(0);
            }
        };

    // Handlers
    private Handler handler;

    /**
     * Initializes the toolbar with style and icons.
     */

    private void styleToolbar() {
        // Sets up the toolbar
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar()
                .setTitle(StringResources.Nav_App);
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
            // setNavigationBarColor exists only from Lollipop on, which is why it sits inside the
            // version check.
            getActivity().getWindow()
                    .setNavigationBarColor(getResources().getColor(R.color.primary_transparent));
        }
        // Enable the drawer
        ((Activity_Main) getActivity()).getDrawerLayout()
                .setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Initializes the list adapter.
     */

    private void setupAdapter() {
        HelpAdapter adapter = new HelpAdapter(getActivity());

        listView.setAdapter(adapter);
    }

    /**
     * Binds the list and adds its footer.
     */

    private void setupList() {

        setContentView(contentView);

        listView = (ListView) contentView.findViewById(IdResources.scroll);

        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.dummy_footer_books, listView, false);

        // onActivityCreated runs setupList before setupAdapter, so the footer is added before
        // setAdapter, as older ListView versions require.
        listView.addFooterView(footer);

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
        // There is no themed context here, unlike the chapter and verse screens. contentView is
        // kept for setupList to bind from.
        contentView = inflater.inflate(R.layout.fragment_settings, container, false);

        return inflater.inflate(R.layout.progress_fragment_main, container, false);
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

        handler = new Handler();
        // The post runs on a later pass of the main looper, so setupAdapter below still finishes
        // before refreshTask even when the delay is 0.
        handler.postDelayed(refreshTask, ((Activity_Main) getActivity()).getAnimDuration());

        setupAdapter();
    }

}
