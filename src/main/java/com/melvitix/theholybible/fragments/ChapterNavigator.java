/*
 * Shows one book of the Bible as swipeable chapter pages. It keeps the main activity's shared
 * toolbar, colors and bookmark button in step with the page on screen. onCreate restores the last
 * book and chapter from Preferences, and onCreateView inflates a layout themed for that book and
 * builds the button and title view. onActivityCreated then styles the toolbar and builds the
 * pager, and it relies on the views made earlier. Turning a page, or calling showChapter, updates
 * currentBook and currentChapter, writes them back to Preferences and refreshes the title and
 * button.
 */
package com.melvitix.theholybible.fragments;

import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.core.view.ViewCompat;

import com.melvitix.theholybible.IdResources;
import com.melvitix.theholybible.R;
import com.melvitix.theholybible.MenuResources;
import com.melvitix.theholybible.StringResources;
import com.melvitix.theholybible.activities.Activity_Main;
import com.melvitix.theholybible.adapter.BookChaptersPagerAdapter;
import com.melvitix.theholybible.database.BibleDatabase;
import com.melvitix.theholybible.database.BibleUtils;
import com.melvitix.theholybible.database.BookDialogs;
import com.melvitix.theholybible.database.Preferences;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.melnykov.fab.FloatingActionButton;

public class ChapterNavigator extends Fragment {

    private ViewPager pager;
    private FloatingActionButton fab;
    private View titleView;
    private TextView titleText;

    /**
     * Book id that drives the pager adapter, the theme colors, the title text and the bookmark
     * queries.
     */
    private int currentBook;
    /**
     * Chapters count from 1 while pager positions count from 0, so page p always holds chapter p +
     * 1.
     */
    private int currentChapter;

    /**
     * Runs from onCreateView, before onActivityCreated, so pager, fab and titleView exist by the
     * time setupToolbar, applyTheme and setupPager use them.
     */
    private void setupViews(View view) {

        // Set keep screen on
        view.setKeepScreenOn(Preferences.isKeepScreenOn(getActivity()));

        // Initialize viewpager
        pager = (ViewPager) view.findViewById(IdResources.pager);

        // Setup bookmark fab
        fab = (FloatingActionButton) view.findViewById(IdResources.fab);
        fab.setColorRippleResId(R.color.ripple_light);
        // Marks the shown chapter and hides the button at once, matching what updateFabVisibility
        // does for a chapter that is already marked.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Bookmark chapter
                BibleDatabase db = new BibleDatabase(getActivity());
                db.openDatabase();
                db.setChapterMarked(currentBook, currentChapter, true);
                fab.hide();
                db.close();
            }
        });

        // Starts hidden; setupPager ends with updateFabVisibility, which shows the button only if
        // the chapter is not yet marked.
        fab.hide(false);

        // Inflate title view
        titleView = getActivity().getLayoutInflater().inflate(R.layout.item_title, null);
        titleText = (TextView) titleView.findViewById(IdResources.title);

        // Set quick-access listener
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BookDialogs.showQuickAccessDialog(ChapterNavigator.this);
            }
        });
    }

    /**
     * Adds titleView to the activity's toolbar, which is shared with other fragments; onDestroyView
     * takes it off again.
     */
    private void setupToolbar(Bundle savedInstanceState) {
        // Style the toolbar
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(null);
        ViewCompat.setElevation(((Activity_Main) getActivity()).getToolbarContainer(), getResources().getDimension(R.dimen.elevation_toolbar));
        ((Activity_Main) getActivity()).getToolbar().setTitleTextColor(
                getResources().getColor(R.color.body_text_2_inverse));
        ((Activity_Main) getActivity()).getToolbar().setSubtitleTextColor(
                getResources().getColor(R.color.body_text_3_inverse));
        // applyTheme reads currentBook, which onCreate has already restored, and it needs the fab
        // that setupViews created.
        applyTheme();

        // Lock the drawer layout
        ((Activity_Main) getActivity()).getDrawerLayout().setDrawerLockMode(
                DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Add the title view
        ((Activity_Main) getActivity()).getToolbar().addView(titleView);
    }

    /**
     * Replaces any earlier adapter with one for currentBook, so it serves both the first display
     * and showChapter when the book changes.
     */
    private void setupPager() {
        // Setup adapter
        BookChaptersPagerAdapter adapter = new BookChaptersPagerAdapter(
                getActivity(), getChildFragmentManager(), currentBook);
        pager.setAdapter(adapter);

        // Register page change listener
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Maps the zero-based position to a chapter: swiping to position 4 selects chapter
                // 5, saves it and sets the title to the book name followed by " : 5".
                currentChapter = position + 1;
                Preferences.setLastReadingChapter(getActivity(), currentChapter);
                updateFabVisibility();
                titleText.setText(BibleUtils.getBookName(getActivity(), currentBook)
                        + " : " + currentChapter);
            }
        });

        // Set current item and save as last reading
        pager.setCurrentItem(currentChapter-1);
        // The book is saved only here, since page turns within the pager never change it.
        Preferences.setLastReadingBook(getActivity(), currentBook);
        Preferences.setLastReadingChapter(getActivity(), currentChapter);
        // Clears the first-reading flag now that a chapter has been opened.
        Preferences.setFirstReading(getActivity(), false);

        // Set title
        titleText.setText(BibleUtils.getBookName(getActivity(), currentBook) + " : "
                + currentChapter);
        // Title, saved chapter and button are set directly rather than left to the listener.
        // ViewPager reports a selection only when the page changes, and opening chapter 1 stays on
        // position 0.
        updateFabVisibility();
    }

    /**
     * Methods
     */

    private void applyTheme() {
        // Set colors to book theme
        ((Activity_Main) getActivity()).getToolbarContainer().setBackgroundColor(
                ScrollUtils.getColorWithAlpha(1, BibleUtils.getThemeColor(getActivity(),
                BibleUtils.getThemeIndex(currentBook), 0)));
        ((Activity_Main) getActivity()).setBannerColor(BibleUtils.getThemeColor(
                getActivity(), BibleUtils.getThemeIndex(currentBook), 3));
        // Status bar and navigation bar colors are only set from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((Activity_Main) getActivity()).getDrawerLayout().setStatusBarBackgroundColor(
                    BibleUtils.getThemeColor(getActivity(), BibleUtils.getThemeIndex(currentBook), 1));
            getActivity().getWindow().setNavigationBarColor(BibleUtils.getThemeColor(
                    getActivity(), BibleUtils.getThemeIndex(currentBook), 3));
        }
        // Every color here comes from the theme index of currentBook, so this must run again
        // whenever the book changes to recolor the toolbar, banner, bars and button.
        fab.setColorNormal(BibleUtils.getThemeColor(getActivity(),
                BibleUtils.getThemeIndex(currentBook), 2));
        fab.setColorPressed(BibleUtils.getThemeColor(getActivity(),
                BibleUtils.getThemeIndex(currentBook), 1));
    }

    /**
     * Valid only after setupPager has set the adapter; before that getAdapter returns null.
     */
    public int getPageCount() {
        // Return page count
        return this.pager.getAdapter().getCount();
    }

    /**
     * Opens its own database connection for each call and closes the cursor and then the
     * connection before returning.
     */
    public void updateFabVisibility() {
        // Update bookmark fab state
        BibleDatabase db = new BibleDatabase(getActivity());
        db.openDatabase();
        // A chapter counts as bookmarked when at least one marked row is found.
        Cursor marked = db.getMarkedChapter(currentBook, currentChapter);
        if (marked.getCount() > 0) {
            fab.hide();
        } else {
            fab.show();
        }
        marked.close();
        db.close();
    }

    /**
     * index is a zero-based page. For the book already shown it only moves the pager, and
     * onPageSelected stores chapter index + 1. For another book, e.g. showChapter(5, 2), it sets
     * chapter 3, rebuilds the pager for book 5 and recolors.
     */
    public void showChapter(int book, int index) {
        // Show a chapter
        if (book == currentBook) {
            pager.setCurrentItem(index);
        } else {
            currentBook = book;
            currentChapter = index+1;
            setupPager();
            applyTheme();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Initialize
        setupToolbar(savedInstanceState);
        setupPager();

        // Reset animation duration
        ((Activity_Main) getActivity()).setAnimDuration(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables the reading menu that onOptionsItemSelected handles.
        this.setHasOptionsMenu(true);

        // Restore the last reading position
        currentBook = Preferences.getLastReadingBook(getActivity());
        currentChapter = Preferences.getLastReadingChapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Use themed inflater
        inflater = inflater.cloneInContext(BibleUtils.getThemeWrapper(
                getActivity(), currentBook));

        // Inflate the layout
        View view = inflater.inflate(R.layout.stackfragment_reading, container, false);

        // Setup components
        setupViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Remove the title view
        if (titleView != null) {
            ((Activity_Main) getActivity()).getToolbar().removeView(titleView);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        super.onCreateOptionsMenu(menu, inflater);

        // Inflate menu resource file.
        inflater.inflate(MenuResources.menu_reading, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items are told apart by title text, so an item only acts if its title equals the
        // matching string resource.
        if (item.getTitle() != null) {
            if (item.getTitle().equals(getString(StringResources.Action_Chapters))) {
                // Show books dialog
                BookDialogs.showBookDialog(this, currentBook);
            }

            // Passes the activity's pro flag along with the current book and chapter to the share
            // helper.
            if (item.getTitle().equals(getString(StringResources.Action_Share))) {
                // Share the verse
                BibleUtils.shareVerse(getActivity(),
                        ((Activity_Main) getActivity()).isProVersion(), currentBook,
                        currentChapter, 0);
            }
        }

        // Both branches fall through to the superclass result rather than returning true.
        return super.onOptionsItemSelected(item);
    }
}
