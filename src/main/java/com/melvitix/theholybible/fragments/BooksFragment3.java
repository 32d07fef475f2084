/*
 * Builds a tabbed books screen and restyles the host activity around it. onCreateView inflates the
 * layout, attaches a HomePagerAdapter to the ViewPager and binds a TabLayout to it, then sets the
 * action bar title, colours, elevations and drawer lock on Activity_Main. On tablets the TabLayout
 * is created in code and added to the activity's toolbar, and onDestroyView removes it again; on
 * phones it comes from the inflated layout. currentPage starts at 1, survives configuration
 * changes through setRetainInstance and changes on page selection, which re-runs
 * onPrepareOptionsMenu to pick the menu. Menu actions open search or toggle the progress-by-books
 * preference, then tell the callback set through setCallback to reload.
 */
package com.melvitix.theholybible.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.view.ViewCompat;

import com.melvitix.theholybible.R;
import com.melvitix.theholybible.activities.Activity_Main;
import com.melvitix.theholybible.adapter.HomePagerAdapter;
import com.melvitix.theholybible.database.BibleUtils;
import com.melvitix.theholybible.database.Preferences;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.google.android.material.tabs.TabLayout;

import utils.device.DeviceUtils;

/**
 * Books screen with a tabbed ViewPager. The tabs go into the toolbar on tablets,
 * otherwise into the layout's own sliding_tabs view.
 */
public class BooksFragment3 extends Fragment {

    /**
     * Index of the selected pager page. Page 0 gets menu_progress and every other page gets
     * menu_books.
     */
    private int currentPage;
    private TabLayout tabLayout;

    /**
     * Must be set through setCallback before any titled menu item other than search is chosen,
     * because notifyCallback calls it without a null check.
     */
    private ProgressFragment callback;

    private void setupViewPager(View v) {
        final ViewPager viewPager = (ViewPager) v.findViewById(R.id.pager);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);

        if (DeviceUtils.isTablet(getActivity())) {

            // On tablets a new TabLayout is made on every onCreateView, so each one has to be
            // taken out of the toolbar in onDestroyView.
            tabLayout = new TabLayout(new ContextThemeWrapper(getActivity(), R.style.Theme_Tabs));
            Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            if (DeviceUtils.isLandscape(getActivity())) {
                // setMargins takes pixels, so this is a 16 px left gap, used only on landscape
                // tablets.
                layoutParams.setMargins(16, 0, 0, 0);
            }

            // Add TabLayout as view to the toolbar
            ((Activity_Main) getActivity()).getToolbar().addView(tabLayout, layoutParams);
        } else {
            tabLayout = (TabLayout) v.findViewById(R.id.sliding_tabs);
        }

        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        viewPager.setAdapter(new HomePagerAdapter(getActivity(), getChildFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // Invalidating the menu makes onPrepareOptionsMenu run again with the new
                // currentPage.
                getActivity().supportInvalidateOptionsMenu();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Restores the kept page before the tabs are bound. On a first creation this is page 1.
        viewPager.setCurrentItem(currentPage);
        // The tabs are built from the adapter, so this must come after setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void applyToolbarStyle() {
        // No title is set on a portrait tablet. Nav_Books is used on a tablet or in landscape,
        // and Nav_Books_ActionBar on a portrait phone.
        if (!DeviceUtils.isTablet(getActivity()) || DeviceUtils.isLandscape(getActivity())) {
            if (DeviceUtils.isTablet(getActivity()) || DeviceUtils.isLandscape(getActivity())) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.Nav_Books);
            } else {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.Nav_Books_ActionBar);
            }
        }

        if (DeviceUtils.isTablet(getActivity()) && !DeviceUtils.isLandscape(getActivity())) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        } else {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(null);

        ((Activity_Main) getActivity()).getToolbarContainer().setBackgroundColor(ScrollUtils.getColorWithAlpha(1, getResources().getColor(R.color.primary)));

        ((Activity_Main) getActivity()).setBannerColor(getActivity().getResources().getColor(R.color.primary_transparent));

        // The elevation goes either onto the toolbar container or onto the tabs
        if (DeviceUtils.isTablet(getActivity())) {
            // Tablet: the container gets elevation_toolbar and the tabs get 0. Phone: the
            // container gets 0 and the tabs get elevation_tabs.
            ViewCompat.setElevation(((Activity_Main) getActivity()).getToolbarContainer(), getResources().getDimension(R.dimen.elevation_toolbar));
        } else {
            ViewCompat.setElevation(((Activity_Main) getActivity()).getToolbarContainer(), 0);
        }

        // Set tab elevation (shadow)
        ViewCompat.setElevation(tabLayout, DeviceUtils.isTablet(getActivity()) ? 0 : getResources().getDimension(R.dimen.elevation_tabs));

        ((Activity_Main) getActivity()).getToolbar().setTitleTextColor(getResources().getColor(R.color.body_text_2_inverse));
        ((Activity_Main) getActivity()).getToolbar().setSubtitleTextColor(getResources().getColor(R.color.body_text_3_inverse));

        // setNavigationBarColor exists only from API 21 (Lollipop), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((Activity_Main) getActivity()).getDrawerLayout().setStatusBarBackground(R.color.primary_dark);
            getActivity().getWindow().setNavigationBarColor(getResources().getColor(R.color.primary_transparent));
        }

        // Unlock drawer navigation
        ((Activity_Main) getActivity()).getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void onDestroyView() {
        // Only tablets added tabLayout to the activity toolbar. Without this removal, the next
        // onCreateView would add a second tab strip beside the first.
        super.onDestroyView();
        // Remove TabLayout from the toolbar
        if (DeviceUtils.isTablet(getActivity())) {
            if (tabLayout != null) {
                ((Activity_Main) getActivity()).getToolbar().removeView(tabLayout);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_books, container, false);

        // Must run before applyToolbarStyle, which sets the elevation on tabLayout and would get
        // null otherwise.
        setupViewPager(v);
        applyToolbarStyle();

        return v;
    }

    public void setCallback(ProgressFragment listener) {
        callback = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps currentPage and callback across configuration changes, so
        // onCreate does not run again to reset them.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        // The screen opens on the second page (index 1), so onPrepareOptionsMenu shows menu_books
        // at first.
        currentPage = 1;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Example: index 0 inflates menu_progress; indexes 1, 2 and so on inflate menu_books.
        if ((currentPage > 0)) {
            getActivity().getMenuInflater().inflate(R.menu.menu_books, menu);
        } else {
            getActivity().getMenuInflater().inflate(R.menu.menu_progress, menu);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getTitle() != null) {
            // Items are matched by their title text against string resources, not by id.
            if (item.getTitle().equals(getString(R.string.Action_Search))) {
                BibleUtils.openSearch(getActivity());
            } else if (item.getTitle().equals(getString(R.string.Action_SwitchProgress))) {
                // Flips the stored preference, then makes the callback reload so the progress view
                // shows the new mode.
                Preferences.setProgressByBooks(getActivity(), !Preferences.isProgressByBooks(getActivity()));
                notifyCallback();
            } else {
                // Any other titled item also triggers a reload.
                notifyCallback();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Forwards to the callback's reloadProgress and needs setCallback to have run first.
     */
    public void notifyCallback() {
        callback.reloadProgress();
    }
}
