/*
 * Drives a side menu of radio buttons that stand for tabs 0 to 5, and asks Activity_Main to show
 * the chosen tab. onCreate retains the instance and calls readSavedTab, which picks the starting
 * tab from a stored daily verse value and arms a single pending navigation. onResume then passes
 * that tab to selectTab, which navigates only while armed. User clicks go through tabClickListener
 * to navigateTo, and showProButton shows or hides the pro entries and wires their purchase click.
 */
package com.melvitix.theholybible.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.melvitix.theholybible.IdResources;
import com.melvitix.theholybible.R;
import com.melvitix.theholybible.StringResources;
import com.melvitix.theholybible.activities.Activity_Main;
import com.melvitix.theholybible.database.Preferences;
import com.melnykov.fab.FloatingActionButton;

import utils.animation.FabAnimationsHolder;

public class Fragment_Menu extends Fragment {
    private View proRadioView;
    private View proContainer;
    private int selectedTab;
    private boolean pendingNavigate;
    private int dailyVerse;
    private RadioButton homeRadio;
    private RadioButton booksRadio;
    private RadioButton settingsRadio;
    private RadioButton exploreRadio;
    private RadioButton bookmarksRadio;
    private RadioButton appRadio;
    private FloatingActionButton menuFab;

    private void bindViews(View layout) {
        proContainer = layout.findViewById(IdResources.proView);
        menuFab = (FloatingActionButton) layout.findViewById(IdResources.menufab);
        ImageView header_image = (ImageView) layout.findViewById(IdResources.imageHeader);
        homeRadio = (RadioButton) layout.findViewById(IdResources.radio_home);
        booksRadio = (RadioButton) layout.findViewById(IdResources.radio_books);
        bookmarksRadio = (RadioButton) layout.findViewById(IdResources.radio_bookmarks);
        settingsRadio = (RadioButton) layout.findViewById(IdResources.radio_settings);
        exploreRadio = (RadioButton) layout.findViewById(IdResources.radio_explore);
        appRadio = (RadioButton) layout.findViewById(IdResources.radio_app);
        proRadioView = layout.findViewById(IdResources.radio_pro);

        appRadio.setOnClickListener(tabClickListener);
        settingsRadio.setOnClickListener(tabClickListener);
        homeRadio.setOnClickListener(tabClickListener);
        booksRadio.setOnClickListener(tabClickListener);
        bookmarksRadio.setOnClickListener(tabClickListener);
        exploreRadio.setOnClickListener(tabClickListener);

        // Picasso's centerCrop needs a target size, so the header image is first resized to the
        // menu width and header height and then cropped to fill it.
        RequestCreator headerPicture = Picasso.with(getActivity()).load(R.drawable.header_menu);
        headerPicture.resize(getResources().getDimensionPixelSize(R.dimen.menu_width), getResources().getDimensionPixelSize(R.dimen.menu_image_height));
        headerPicture.centerCrop();
        headerPicture.into(header_image);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_menu, container, false);
        bindViews(layout);
        return layout;
    }

    /**
     * A nonzero stored value goes into dailyVerse and selects the explore tab (0). Otherwise the
     * home tab (1) is selected.
     */
    private void readSavedTab() {
        if (Preferences.getCurrentDialyVerse(getActivity()) != 0) {
            dailyVerse = Preferences.getCurrentDialyVerse(getActivity());
            selectedTab = 0;

        } else {
            dailyVerse = 0;
            selectedTab = 1;
        }

        // The stored value is reset to 0 after reading, so a later creation of this fragment
        // starts on home unless a new value is stored.
        Preferences.setCurrentDialyVerse(getActivity(), 0);
        pendingNavigate = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because the instance is retained, onCreate does not run again on a configuration change.
        // Later resumes therefore only recheck the radio for the kept tab and do not navigate
        // unless pendingNavigate was armed.
        selectTab(selectedTab, false);
    }

    /**
     * Checks the radio for the position, and checks none for values outside 0 to 5. Navigation
     * through showTab happens only when forced or when readSavedTab has armed it.
     */
    public void selectTab(int position, boolean force) {

        selectedTab = position;

        switch (selectedTab) {
            case 0:
                exploreRadio.setChecked(true);
                break;

            case 1:
                homeRadio.setChecked(true);
                break;

            case 2:
                booksRadio.setChecked(true);
                break;

            case 3:
                bookmarksRadio.setChecked(true);
                break;

            case 4:
                settingsRadio.setChecked(true);
                break;

            case 5:
                appRadio.setChecked(true);
                break;
        }

        if (pendingNavigate | force) {
            ((Activity_Main) getActivity()).showTab(selectedTab, true, dailyVerse);
        }

        // Cleared after each call, so the navigation armed by readSavedTab happens at most once.
        pendingNavigate = false;
    }

    public void showProButton(final boolean enabled, final boolean purchased, final com.appbrain.AdService appBrain) {

        // Pro entries are hidden only when billing is enabled and the version is purchased; in
        // every other case all three views are shown.
        if (enabled && purchased){

            // The hide animation is attached only to views that are currently visible, so views
            // already gone are not animated again.
            if (proRadioView.getVisibility() == View.VISIBLE){
                proRadioView.setAnimation(FabAnimationsHolder.hideAnimation(getActivity()));
            }
            if (proContainer.getVisibility() == View.VISIBLE){
                proContainer.setAnimation(FabAnimationsHolder.hideAnimation(getActivity()));
            }
            if (menuFab.getVisibility() == View.VISIBLE) {
                menuFab.setAnimation(FabAnimationsHolder.hideAnimation(getActivity()));
            }

            proRadioView.setVisibility(View.GONE);
            proContainer.setVisibility(View.GONE);
            menuFab.setVisibility(View.GONE);

        } else {
            proRadioView.setVisibility(View.VISIBLE);
            proContainer.setVisibility(View.VISIBLE);
            menuFab.setVisibility(View.VISIBLE);
        }

        // The offer wall listener is attached to menuFab in both branches, whatever its
        // visibility.
        appBrain.setOfferWallClickListener(getActivity(), menuFab);

        proRadioView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Enabled and not purchased starts the purchase, enabled and purchased does
                // nothing, and disabled billing only shows a toast.
                if (enabled) {
                    if (!purchased) {
                        ((Activity_Main) getActivity()).purchaseProVersion();
                    }
                } else {
                    Toast.makeText(getActivity(), StringResources.Toast_Billing_Disabled, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Assigned as a field initializer, so it exists before bindViews attaches it. Each radio id
     * maps to the tab number used by selectTab, and any other id is ignored.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            int tabSelected = v.getId();

            if (tabSelected == IdResources.radio_explore) {
                navigateTo(0, false);

            } else if (tabSelected == IdResources.radio_home) {
                navigateTo(1, false);

            } else if (tabSelected == IdResources.radio_books) {
                navigateTo(2, false);

            } else if (tabSelected == IdResources.radio_bookmarks) {
                navigateTo(3, false);

            } else if (tabSelected == IdResources.radio_settings) {
                navigateTo(4, false);

            } else if (tabSelected == IdResources.radio_app) {
                navigateTo(5, false);
            }
        }
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps selectedTab, dailyVerse and pendingNavigate across
        // configuration changes.
        setRetainInstance(true);
        readSavedTab();
    }

    /**
     * With force set, the matching radio is checked from code. Clicks pass false because the user
     * already checked it. showTab is called on every call and always receives dailyVerse.
     */
    public void navigateTo(int position, boolean force) {

        if (force) {
            switch (position) {
                case 0:
                    exploreRadio.setChecked(true);
                    break;

                case 1:
                    homeRadio.setChecked(true);
                    break;

                case 2:
                    booksRadio.setChecked(true);
                    break;

                case 3:
                    bookmarksRadio.setChecked(true);
                    break;

                case 4:
                    settingsRadio.setChecked(true);
                    break;

                case 5:
                    appRadio.setChecked(true);
                    break;
            }
        }

        // Position 6 is passed to showTab but never stored, so the radio that onResume checks
        // afterwards is still the last tab from 0 to 5.
        if (position != 6) {
            //Saves last selected tab (0-5)
            selectedTab = position;
        }

        ((Activity_Main) getActivity()).showTab(position, force, dailyVerse);
    }

    public int getSelectedTab() { return selectedTab; }
}
