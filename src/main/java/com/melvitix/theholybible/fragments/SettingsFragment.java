/*
 * Shows the settings list inside a wrapper layout that the base class controls. onCreateView
 * returns the wrapper and keeps the real settings view. onActivityCreated hands that view to
 * setContentView, styles the toolbar and unlocks the drawer. It then posts refreshTask after the
 * activity's animation duration and attaches a SettingsAdapter. refreshTask reveals the content
 * and sets the activity's animation duration to 0.
 */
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

import com.melvitix.theholybible.R;
import com.melvitix.theholybible.activities.Activity_Main;
import com.melvitix.theholybible.adapter.SettingsAdapter;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;

public class SettingsFragment extends c.d.a.BaseFragment {

    private ListView listView;
    /**
     * Inflated in onCreateView but shown only once setupList passes it to setContentView.
     */
    private View settingsView;
    /**
     * Created in onActivityCreated and read again in onDestroyView.
     */
    private Handler handler;

    /**
     * Sets the duration to 0 after revealing, so later delays read from getAnimDuration are zero.
     */
    private Runnable refreshTask = new Runnable() {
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
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.Nav_Settings);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(null);

        ((Activity_Main) getActivity()).getToolbarContainer().setBackgroundColor(ScrollUtils.getColorWithAlpha(1, getResources().getColor(R.color.primary)));
        // There are no tabs here, so the shadow goes on the toolbar container.
        ViewCompat.setElevation(((Activity_Main) getActivity()).getToolbarContainer(), getResources().getDimension(R.dimen.elevation_toolbar));

        ((Activity_Main) getActivity()).setBannerColor(getActivity().getResources().getColor(R.color.primary_transparent));

        ((Activity_Main) getActivity()).getToolbar().setTitleTextColor(getResources().getColor(R.color.body_text_2_inverse));
        ((Activity_Main) getActivity()).getToolbar().setSubtitleTextColor(getResources().getColor(R.color.body_text_3_inverse));

        // setNavigationBarColor exists only from API 21 (Lollipop).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((Activity_Main) getActivity()).getDrawerLayout().setStatusBarBackground(R.color.primary_dark);
            getActivity().getWindow().setNavigationBarColor(getResources().getColor(R.color.primary_transparent));
        }

        ((Activity_Main) getActivity()).getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    private void setupAdapter() {
        SettingsAdapter adapter = new SettingsAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    private void setupList() {
        // Must come before findViewById, because listView is looked up inside settingsView.
        setContentView(settingsView);

        // Access ListView
        listView = (ListView) settingsView.findViewById(R.id.scroll);
        // The footer is inflated with the list's layout params and then added as a footer.
        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.dummy_footer_books, listView, false);
        listView.addFooterView(footer);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending refreshTask so it cannot run after the view is gone. handler only
        // exists once onActivityCreated has run.
        handler.removeCallbacks(refreshTask);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        settingsView = inflater.inflate(R.layout.fragment_settings, container, false);
        // The returned wrapper is the view the base class fills; settingsView is kept for
        // setupList.
        return inflater.inflate(R.layout.progress_fragment_main, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // setupList has to run before setupAdapter, since it assigns listView.
        setupList();
        setupToolbar();

        handler = new Handler();
        // The delay is the activity's current animation duration, which is 0 after any reveal has
        // reset it.
        handler.postDelayed(refreshTask, ((Activity_Main) getActivity()).getAnimDuration());
        setupAdapter();
    }
}
