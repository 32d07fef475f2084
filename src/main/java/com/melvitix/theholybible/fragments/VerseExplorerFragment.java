/*
 * Pages through verses with a ReadingPagerAdapter, starting from the verse passed to newInstance.
 * onCreate reads the "currentVerse" argument and builds the adapter with it. onCreateView finds
 * the pager, widens it on landscape or tablet layouts and styles the toolbar. onActivityCreated
 * attaches the adapter, sets the phone page limit, listens for page changes into currentPage and
 * moves the pager there. The menu opens search or jumps the pager to a random verse.
 */
package com.melvitix.theholybible.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.core.view.ViewCompat;

import com.melvitix.theholybible.R;
import com.melvitix.theholybible.activities.Activity_Main;
import com.melvitix.theholybible.adapter.ReadingPagerAdapter;
import com.melvitix.theholybible.database.BibleUtils;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;

import utils.device.DeviceUtils;

public class VerseExplorerFragment extends Fragment {

    /**
     * Assigned in setupPager during onCreateView and used by onActivityCreated and the menu.
     */
    private ViewPager pager;

    private ReadingPagerAdapter adapter;

    /**
     * Last selected page index, which setCurrentItem restores in onActivityCreated.
     */
    private int currentPage;
    /**
     * Verse number read from the arguments; the adapter is built with it.
     */
    private int startVerse;

    private void setupPager(View v) {
        pager = (ViewPager) v.findViewById(R.id.pager);

        // On wide layouts, neighbouring pages show beside the current one. The margin separates
        // them, clipChildren false lets them draw past the pager's bounds, and five pages are kept
        // on each side.
        if (DeviceUtils.isLandscape(getActivity()) || DeviceUtils.isTablet(getActivity())) {
            pager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.margin_versepager));
            pager.setClipChildren(false);
            pager.setOffscreenPageLimit(5);
        }
    }

    /**
     * The verse goes into the arguments Bundle, which onCreate reads. A fragment made without this
     * method has no arguments, and onCreate would fail.
     */
    public static VerseExplorerFragment newInstance(int verse) {
        VerseExplorerFragment fragment = new VerseExplorerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("currentVerse", verse);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setupToolbar() {
        // Set colored title & toolbar
        // Using current theme colors
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.Nav_VerseExplorer);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(null);

        ((Activity_Main) getActivity()).getToolbarContainer().setBackgroundColor(ScrollUtils.getColorWithAlpha(1, getResources().getColor(R.color.primary)));
        // This screen has no tabs, so the shadow goes on the toolbar container.
        ViewCompat.setElevation(((Activity_Main) getActivity()).getToolbarContainer(), getResources().getDimension(R.dimen.elevation_toolbar));

        ((Activity_Main) getActivity()).setBannerColor(getActivity().getResources().getColor(R.color.primary_transparent));

        ((Activity_Main) getActivity()).getToolbar().setTitleTextColor(getResources().getColor(R.color.body_text_2_inverse));
        ((Activity_Main) getActivity()).getToolbar().setSubtitleTextColor(getResources().getColor(R.color.body_text_3_inverse));

        // setNavigationBarColor needs API 21 (Lollipop).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((Activity_Main) getActivity()).getDrawerLayout().setStatusBarBackground(R.color.primary_dark);
            getActivity().getWindow().setNavigationBarColor(getResources().getColor(R.color.primary_transparent));
        }

        // Unlock drawer navigation
        ((Activity_Main) getActivity()).getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_verseexplorer, container, false);

        setupPager(v);
        setupToolbar();

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_verseexplorer, menu);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onCreate normally builds the adapter; this covers the case where it is still null.
        if (adapter == null) {
            adapter = new ReadingPagerAdapter(getActivity(), getChildFragmentManager(), startVerse);
        }

        // Landscape and tablet layouts keep the limit that setupPager raised.
        if (!DeviceUtils.isLandscape(getActivity()) && !DeviceUtils.isTablet(getActivity()))
            pager.setOffscreenPageLimit(1);
        // setOnPageChangeListener replaces any earlier listener instead of adding one.
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Save current page
                currentPage = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // On a first creation currentPage is 0, the adapter's first page.
        pager.setCurrentItem(currentPage);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        if (item.getTitle() != null) {
            // The two title checks are separate ifs, not else-if; each compares the item's title
            // with a string resource.
            if (item.getTitle().equals(getString(R.string.Action_Search))) {
                BibleUtils.openSearch(getActivity());
            }
            if (item.getTitle().equals(getString(R.string.Action_Random))) {
                // The code subtracts 1 to turn the returned number into a 0-based page index.
                // Example: 1 goes to page 0 and 10 goes to page 9.
                pager.setCurrentItem(BibleUtils.getRandomVerseNumber(getActivity()) - 1);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        // Needs the arguments set by newInstance, since getArguments is used without a null check.
        startVerse = getArguments().getInt("currentVerse");
        currentPage = 0;

        // Built here so the adapter exists before onActivityCreated attaches it to the pager.
        adapter = new ReadingPagerAdapter(getActivity(), getChildFragmentManager(), startVerse);
    }
}
