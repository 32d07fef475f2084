/*
 * Builds the home screen: a list of eight verses chosen once per fragment, topped by a header for
 * the last-read chapter, with its read mark, book and next-chapter buttons and a short verse
 * preview, plus a reading-progress donut on landscape tablets. onCreate picks the verse ids.
 * onCreateView inflates the home layout and returns a progress layout. onActivityCreated looks up
 * the views, styles the toolbar and posts refreshRunnable, whose loadContent builds the list,
 * binds the header and shows the content. Scrolling then drives the header parallax.
 * findHeaderViews must run before loadContent because every later step uses the fields it assigns.
 */
package com.melvitix.theholybible.fragments;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.core.view.ViewCompat;

import c.d.a.BaseFragment;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.melvitix.theholybible.R;
import com.melvitix.theholybible.IdResources;
import com.melvitix.theholybible.MenuResources;
import com.melvitix.theholybible.StringResources;
import com.melvitix.theholybible.activities.Activity_Main;
import com.melvitix.theholybible.adapter.VerseCursorAdapter;
import com.melvitix.theholybible.database.BibleDatabase;
import com.melvitix.theholybible.database.BibleUtils;
import com.melvitix.theholybible.database.BookDialogs;
import com.melvitix.theholybible.database.Preferences;
import com.melvitix.theholybible.database.ReadingState;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.nineoldandroids.view.ViewHelper;

import utils.device.DeviceUtils;

import java.util.ArrayList;

import utils.view.DonutProgress;

public class HomeFragment extends BaseFragment implements ObservableScrollViewCallbacks {

    /**
     * Created in setupListView. refreshList only swaps its cursor, so refreshList needs
     * loadContent to have run first.
     */
    private VerseCursorAdapter adapter;
    private ObservableListView listView;
    /**
     * Assigned once in onCreate and kept across configuration changes by the retained instance.
     * setupListView and refreshList both read indexes 0 to 7.
     */
    private ArrayList<Integer> verseIds;
    /**
     * headerFrame is assigned only on a portrait phone, and updateHeaderParallax moves it only in
     * that case. headerView and footerView are inflated in findHeaderViews and become the list's
     * header and footer.
     */
    private View headerFrame, headerView,  headerBackground, footerView;
    /**
     * Assigned only on a portrait phone, alongside headerFrame, and moved with the scroll in that
     * branch of the parallax.
     */
    private View imageContainer;
    /**
     * Holds the list. Its children are removed before each new list is added, so repeated setup
     * never stacks lists.
     */
    private FrameLayout listHolder;

    /**
     * Filled by Picasso in setupListView. It is moved by the parallax only outside the
     * portrait-phone case.
     */
    private ImageView headerImage;
    /**
     * On a portrait phone, titleView and subtitleView come from the fixed header in fragmentView.
     * In every other layout they come from the list header.
     */
    private TextView nextView, verseContentView, titleView, subtitleView;
    private TextView bookView;
    /**
     * Its checked state mirrors the database mark for the stored last-read chapter; see
     * bindContinueSection and updateReadCheckBox.
     */
    private CheckBox readCheckBox;

    /* PROGRESS UI */
    private DonutProgress donutProgress;
    /**
     * These are assigned only on landscape tablets, and updateProgress is only called under that
     * same condition.
     */
    private TextView progressText, oldProgressView, newProgressView,
            oldPercentView, newPercentView;

    /**
     * Inflated in onCreateView but not returned from it. findHeaderViews hands it to
     * setContentView.
     */
    private View fragmentView;
    /**
     * Created in onActivityCreated. onDestroyView removes the pending refreshRunnable from it.
     */
    private Handler handler;

    /**
     * Use to cause the animation to play, and the list to load
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs once per onActivityCreated, after the delay posted there.
            loadContent();
        }
    };

    /**
     * Portrait tablets show the app title on an opaque, elevated toolbar. Phones and landscape
     * tablets hide the title and get a fully transparent toolbar container with no elevation, so
     * the header image shows through. On those layouts updateHeaderParallax fades the header
     * background color in as the list scrolls.
     */
    private void configureToolbar() {

        if (DeviceUtils.isTablet(getActivity()) && !DeviceUtils.isLandscape(getActivity()))
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
        else
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(null);
        // The same tablet-and-portrait test as above chooses between the opaque styling (alpha 1)
        // and the transparent styling (alpha 0) of the primary color.
        if (DeviceUtils.isTablet(getActivity()) && !DeviceUtils.isLandscape(getActivity())) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(StringResources.App_Title);
           ViewCompat.setElevation(((Activity_Main) getActivity()).getToolbarContainer()
                    , getResources().getDimension(R.dimen.elevation_toolbar));
           ((Activity_Main) getActivity()).getToolbarContainer().
                    setBackgroundColor(ScrollUtils.getColorWithAlpha(1
                            , getResources().getColor(R.color.primary)));
        } else {
            ((Activity_Main) getActivity()).getToolbarContainer().
                    setBackgroundColor(ScrollUtils.getColorWithAlpha(0
                            , getResources().getColor(R.color.primary)));
           ViewCompat.setElevation(((Activity_Main) getActivity()).getToolbarContainer()
                    , 0f);
        }
        ((Activity_Main) getActivity()).setBannerColor(getActivity().
                getResources().getColor(R.color.primary_transparent));
        ((Activity_Main) getActivity()).getToolbar()
                .setTitleTextColor(getResources().
                        getColor(R.color.body_text_2_inverse));
        ((Activity_Main) getActivity()).getToolbar()
                .setSubtitleTextColor(getResources().
                        getColor(R.color.body_text_3_inverse));
        // setNavigationBarColor only exists from API 21 (Lollipop), so both status bar and
        // navigation bar styling are guarded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((Activity_Main) getActivity()).getDrawerLayout().
                    setStatusBarBackground(R.color.primary_dark);
            getActivity().getWindow().
                    setNavigationBarColor(getResources().
                            getColor(R.color.primary_transparent));
        }

        ((Activity_Main) getActivity()).getDrawerLayout().
                setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

    }


    /**
     * Builds the list before binding the header texts and listeners, then marks the content as
     * shown once both are in place.
     */
    private void loadContent() {
        setupListView();
        bindContinueSection();
        setContentShown(true);
    }


    /**
     * Binds the header section for the stored last-read book and chapter. It sets the read mark,
     * theme drawables, click handlers, title texts, a truncated preview of that chapter's verses
     * and, on landscape tablets, the progress figures. A single database connection opened here
     * serves both the mark lookup and the verse query and is closed near the end.
     */
    private void bindContinueSection() {

        final int bookId = Preferences.getLastReadingBook(getActivity());
        final int chapter = Preferences.getLastReadingChapter(getActivity());

        BibleDatabase bibleDatabase = new BibleDatabase(getActivity());
        bibleDatabase.openDatabase();
        // Only a count of exactly one checks the box. Zero rows, or more than one, leaves it
        // unchecked.
        Cursor marked = bibleDatabase.getMarkedChapter(bookId, chapter);
        if (marked.getCount() == 1)
            readCheckBox.setChecked(true);
        else
            readCheckBox.setChecked(false);
        marked.close();
        // Both drawables use the theme index of the current book, shifted down by one, and differ
        // only in the third argument.
        readCheckBox.setCompoundDrawablesWithIntrinsicBounds(
                BibleUtils.getButtonDrawable(getActivity(), BibleUtils.getThemeIndex(bookId) - 1, 0),
                null, null, null);
        bookView.setCompoundDrawablesWithIntrinsicBounds(
                BibleUtils.getButtonDrawable(getActivity(), BibleUtils.getThemeIndex(bookId) - 1, 1),
                null, null, null);

        // The next button takes the theme of the book it will open. Example: on the last chapter
        // of book 5 it uses book 6's theme, matching the click handler below that opens book 6,
        // chapter 1. Mid-book, or with a bookId of 66 or above, the current book's theme is kept.
        if ((chapter < BibleUtils.getChapterCount(getActivity(), bookId)) || bookId >= 66)
            nextView.setCompoundDrawablesWithIntrinsicBounds(
                    BibleUtils.getButtonDrawable(getActivity(), BibleUtils.getThemeIndex(bookId) - 1, 1),
                    null, null, null);
        else
            nextView.setCompoundDrawablesWithIntrinsicBounds(BibleUtils.getButtonDrawable(getActivity(), BibleUtils.getThemeIndex(bookId + 1) - 1, 1), null, null, null);

        bookView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookDialogs.showBookDialog(HomeFragment.this, bookId);
            }
        });

        // bookId and chapter are captured when binding, so these handlers keep using that position
        // even if the preferences change later. The read check box, itemImage and continueReading
        // handlers read the preferences at click time instead.
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: chapter 3 of a 10-chapter book opens chapter 4. On chapter 10 it opens
                // chapter 1 of the next book, unless bookId is already 66 or above, in which case
                // the click does nothing.
                if (chapter >= BibleUtils.getChapterCount(getActivity(), bookId)) {
                    if (bookId < 66)
                        BibleUtils.openChapter(getActivity(), bookId + 1, 1);
                } else
                    BibleUtils.openChapter(getActivity(), bookId, chapter + 1);
            }
        });

        // The listener is attached only after the initial setChecked above, so binding does not
        // write the stored state back. Any later setChecked call, such as in updateReadCheckBox,
        // goes through this listener and writes to the database, for the stored last position
        // that updateReadCheckBox reads.
        readCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                BibleDatabase bibleDatabase = new BibleDatabase(getActivity());
                bibleDatabase.openDatabase();
                bibleDatabase.setChapterMarked(Preferences.getLastReadingBook(getActivity()),
                        Preferences.getLastReadingChapter(getActivity()), isChecked);
                bibleDatabase.close();
                if (DeviceUtils.isLandscape(getActivity()) &&
                        DeviceUtils.isTablet(getActivity()))
                    updateProgress(false);
            }
        });

        // On a first reading, fixed welcome texts replace the last-record subtitle. Otherwise the
        // subtitle reads as, for example, "<book name>, Chapter 3", taken fresh from the
        // preferences.
        if (Preferences.isFirstReading(getActivity())) {
            titleView.setText(getString(StringResources.Welcome));
            subtitleView.setText(getString(StringResources.NotRecord));
        } else {
            titleView.setText(getString(StringResources.LastRecord));
            subtitleView.setText(BibleUtils.getBookName(getActivity(),
                    Preferences.getLastReadingBook(getActivity())) + ", "
                    + getString(StringResources.Chapter) + " " +
                    Preferences.getLastReadingChapter(getActivity()));
        }
        // The preview starts empty, so a chapter with no verse rows leaves verseContentView with
        // whatever text its layout already had.
        String verseContent = "";

        // Uses the connection opened for the mark lookup above. The cursor is closed before that
        // connection is closed.
        final Cursor c = bibleDatabase.getChapterVerses(bookId, chapter);

        if (c.moveToFirst()) {

            do {
                // Column 4 of each verse row is joined with a trailing space into one paragraph.
                // An empty cursor skips the text and its truncation entirely.
                verseContent = verseContent + c.getString(4) + " ";
            } while (c.moveToNext());
            verseContentView.setText(verseContent);

            // The line count depends on device class and orientation and is handed to
            // truncateToLines once layout is done.
            final int maxLines;
            // Chosen lines: tablet 20 in portrait and 16 in landscape. A device reported as a
            // small tablet but not a tablet gets 12 in portrait and 8 in landscape. Any other
            // device gets 8 in portrait and 6 in landscape.
            if (DeviceUtils.isTablet(getActivity())) {
                if (!DeviceUtils.isLandscape(getActivity()))
                    maxLines = 20;
                else
                    maxLines = 16;
            } else {
                if (DeviceUtils.isSmallTablet(getActivity())) {
                    if (!DeviceUtils.isLandscape(getActivity()))
                        maxLines = 12;
                    else
                        maxLines = 8;
                } else if (DeviceUtils.isLandscape(getActivity()))
                    maxLines = 6;
                else
                    maxLines = 8;
            }
            verseContentView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removing the listener first makes it fire only once. The setText
                            // below triggers another layout pass, which would otherwise truncate
                            // the text again.
                            verseContentView.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                            // Truncation waits for global layout because truncateToLines works from
                            // the view as laid out. Before that point the text would be cut
                            // against an unmeasured view.
                            verseContentView.setText(
                                    BibleUtils.truncateToLines(getActivity(),
                                            verseContentView, maxLines, getString(StringResources.Continue)));
                        }
                    });
        }
        c.close();

        bibleDatabase.close();

        // This first call animates the donut. Later calls from the check box listener pass false
        // and set the values directly.
        if (DeviceUtils.isLandscape(getActivity()) && DeviceUtils.isTablet(getActivity()))
            updateProgress(true);


    }


    /**
     * A new ObservableListView is built on each call, with dividers, fading edges and the scroll
     * bar turned off so the header blends into the list.
     */
    private void setupListView() {

        listView = new ObservableListView(getActivity());
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(false);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setClipToPadding(false);
        listView.setFadingEdgeLength(0);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        listHolder.removeAllViews();
        listHolder.addView(listView);

        headerView.setClickable(true);

        // Header and footer are added before setAdapter. Older ListView versions require that
        // order.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);

        // The connection is closed once the adapter holds the verse cursor, which is queried by
        // the eight stored ids.
        BibleDatabase bibleDatabase = new BibleDatabase(getActivity());
        bibleDatabase.openDatabase();

        // verseIds must hold at least eight entries; positions 0 to 7 are read here and in
        // refreshList.
        adapter = new VerseCursorAdapter(
                bibleDatabase.getVersesById(
                        verseIds.get(0),
                        verseIds.get(1),
                        verseIds.get(2),
                        verseIds.get(3),
                        verseIds.get(4),
                        verseIds.get(5),
                        verseIds.get(6),
                        verseIds.get(7)),
                HomeFragment.this, null);

        listView.setAdapter(adapter);
        // Scroll events reach onScrollChanged, which drives updateHeaderParallax.
        listView.setScrollViewCallbacks(HomeFragment.this);
        bibleDatabase.close();

        // The header image is resized to the fragment view's current width and the header_image
        // height, then center-cropped, so it fills the header band.
        RequestCreator requestCreator = Picasso.with(getActivity()).load(R.drawable.header_home);
        requestCreator.resize(getView().getWidth(), getResources()
                .getDimensionPixelSize(R.dimen.header_image));
        requestCreator.centerCrop();
        requestCreator.into(headerImage);

    }

    /**
     * Looks up and wires every header view, choosing between the list header and the fixed home
     * layout by device shape. It also caches the progress views on landscape tablets and loads the
     * current book's image.
     */
    private void findHeaderViews() {

        setContentView(fragmentView);

        listHolder = (FrameLayout) fragmentView.findViewById(IdResources.listholder);

        // Inflated with attachToRoot false. Both views are attached to the list later, in
        // setupListView.
        headerView = LayoutInflater.from(getActivity()).
                inflate(R.layout.header_home, listView, false);

        footerView = LayoutInflater.from(getActivity()).
                inflate(R.layout.dummy_footer_home, listView, false);

        headerImage = (ImageView) fragmentView.findViewById(IdResources.imageHeader);
        headerBackground = fragmentView.findViewById(IdResources.backgroundHeader);

        // A portrait phone keeps its title in the fixed header frame, which the parallax moves.
        // All other layouts place it inside the scrolling list header.
        if (DeviceUtils.isLandscape(getActivity()) || DeviceUtils.isTablet(getActivity()))
            titleView = (TextView) headerView.findViewById(IdResources.tv_header_title);
        else {
            headerFrame = fragmentView.findViewById(IdResources.headerFrame);
            titleView = (TextView) fragmentView.findViewById(IdResources.tv_header_title);
        }
        // The subtitle is taken from the same container as the title, chosen by the same test.
        subtitleView = (TextView) (DeviceUtils.isLandscape(getActivity()) ||
                DeviceUtils.isTablet(getActivity()) ? headerView
                :  fragmentView).findViewById(IdResources.tv_header_subtitle);

        ImageView itemImage;
        // In the list-header layouts, the header background, the quick-access menu button and the
        // book image all live in headerView. A portrait phone takes the image and its container
        // from fragmentView.
        if (DeviceUtils.isLandscape(getActivity()) || DeviceUtils.isTablet(getActivity())) {

            LinearLayout headerLayout = (LinearLayout) headerView.findViewById(IdResources.header);
            headerLayout.setBackgroundResource(BibleUtils
                    .getHeaderBackground(BibleUtils.getThemeIndex(Preferences.getLastReadingBook(getActivity()))));
            itemImage = (ImageView) headerView.findViewById(IdResources.image);

            ((ImageButton) headerView.findViewById(IdResources.menu))
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BookDialogs.showQuickAccessDialog(HomeFragment.this);
                        }
                    });

            // The progress widgets exist only in the landscape-tablet header, so these lookups and
            // the More button are limited to that case.
            if (DeviceUtils.isLandscape(getActivity()) && DeviceUtils.isTablet(getActivity())) {
                donutProgress = (DonutProgress)
                        headerView.findViewById(IdResources.donut_progress);
                oldPercentView = (TextView)
                        headerView.findViewById(IdResources.progress_old_percent);
                newPercentView = (TextView)
                        headerView.findViewById(IdResources.progress_new_percent);
                progressText = (TextView)
                        headerView.findViewById(IdResources.tv_progress);
                oldProgressView = (TextView)
                        headerView.findViewById(IdResources.progress_old);
                newProgressView = (TextView)
                        headerView.findViewById(IdResources.progress_new);

                ((Button) headerView.findViewById(IdResources.button_more))
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BibleUtils.openProgress(getActivity());
                            }
                        });

                // The donut and its label take their colors from the current book's theme index,
                // with a different third argument for finished stroke, unfinished stroke and text.
                donutProgress.setFinishedStrokeColor(
                        BibleUtils.getThemeColor(getActivity(),
                                BibleUtils.getThemeIndex(
                                        Preferences.getLastReadingBook(getActivity())), 2));
                donutProgress.setUnfinishedStrokeColor(
                        BibleUtils.getThemeColor(getActivity(),
                                BibleUtils.getThemeIndex(
                                        Preferences.getLastReadingBook(getActivity())), 5));
                donutProgress.setTextColor(
                        BibleUtils.getThemeColor(getActivity(),
                                BibleUtils.getThemeIndex(
                                        Preferences.getLastReadingBook(getActivity())), 3));

                progressText.setTextColor(
                        BibleUtils.getThemeColor(getActivity(),
                                BibleUtils.getThemeIndex(
                                        Preferences.getLastReadingBook(getActivity())), 2));
            }
        } else {
            imageContainer = fragmentView
                    .findViewById(IdResources.imageContainer);
            itemImage = (ImageView) fragmentView.findViewById(IdResources.image);
        }

        // The drawable is looked up by name. Example: last-read book 5 resolves "drawable/book5"
        // in this package. It is resized to a square of image_size_verse_explorer and
        // center-cropped.
        RequestCreator requestCreator = Picasso.with(getActivity()).load(
                getActivity().getResources().getIdentifier(
                        "drawable/book" + Preferences.getLastReadingBook(getActivity()),
                        null,
                        getActivity().getPackageName()
                ));
        requestCreator.resize(getResources().getDimensionPixelSize(
                R.dimen.image_size_verse_explorer),
                getResources().getDimensionPixelSize(
                        R.dimen.image_size_verse_explorer));
        requestCreator.centerCrop();
        requestCreator.into(itemImage);

        // Like continueReading below, this reads the stored position at click time, so it follows
        // later preference changes.
        itemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BibleUtils.openChapter(getActivity(), Preferences.getLastReadingBook(getActivity()),
                        Preferences.getLastReadingChapter(getActivity()));
            }
        });

        // These views come from headerView in every layout, so bindContinueSection can use them no
        // matter which branch ran above.
        verseContentView = (TextView)
                headerView.findViewById(IdResources.verse_content);
        readCheckBox = (CheckBox) headerView.findViewById(IdResources.readed);
        nextView = (TextView) headerView.findViewById(IdResources.next);
        bookView = (TextView) headerView.findViewById(IdResources.book);

        View continueReading = headerView.findViewById(IdResources.continueReading);

        ((TextView) headerView.findViewById(IdResources.header_divider)).setTextColor(
                BibleUtils.getThemeColor(getActivity(),
                        BibleUtils.getThemeIndex(
                                Preferences.getLastReadingBook(getActivity()))
                        , 2));

        continueReading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BibleUtils.openChapter(getActivity(), Preferences.getLastReadingBook(getActivity()),
                        Preferences.getLastReadingChapter(getActivity()));
            }
        });

    }

    /**
     * Removing the pending refreshRunnable keeps loadContent from running after the view has been
     * torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(refreshRunnable);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Kept in a field for findHeaderViews, while the progress layout inflated below becomes
        // the fragment's view.
        fragmentView = inflater.inflate(R.layout.fragment_home, container, false);

        // The returned view is the progress layout. fragmentView is kept separately and handed to
        // setContentView in findHeaderViews.
        return inflater.inflate(R.layout.progress_fragment_main, container, false);

    }

    /**
     * Only the vertical offset is used. The first-scroll and dragging flags are ignored.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        updateHeaderParallax(scrollY);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(MenuResources.menu_home, menu);
    }

    /**
     * Required by ObservableScrollViewCallbacks. No up, cancel or down handling is needed here.
     */
    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    /**
     * The first load waits for the activity's animation duration, which is then reset to 0.
     * Example: a 300 ms duration delays this load by 300 ms, and later creations post with no
     * delay.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findHeaderViews();
        configureToolbar();
        handler = new Handler();
        handler.postDelayed(refreshRunnable, ((Activity_Main) getActivity()).getAnimDuration());
        ((Activity_Main) getActivity()).setAnimDuration(0);
    }

    /**
     * Items are matched by their visible title rather than by id. Items with a null title are
     * skipped, and the result always comes from the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getTitle() != null) {
            if (item.getTitle().equals(getString(StringResources.Action_Search)))
                BibleUtils.openSearch(getActivity());
            if (item.getTitle().equals(getString(StringResources.Action_GoToChapter)))
                BookDialogs.showQuickAccessDialog(this);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Options menu items come from menu_home, inflated in onCreateOptionsMenu.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The instance is retained, so verseIds is computed only once per fragment and survives
        // configuration changes.
        setRetainInstance(true);
        // Eight or more ids are needed, since setupListView and refreshList read indexes 0 to 7.
        verseIds = BibleUtils.getRandomVerseNumbers(getActivity());

    }

    /**
     * Moves header views against the scroll and computes an alpha ratio from 0 to 1 for the header
     * background. A portrait phone uses one formula, and every other layout uses a slower
     * parallax.
     */
    protected void updateHeaderParallax(int scrollY) {

        int toolbarHeight = getResources().
                getDimensionPixelSize(R.dimen.toolbar_height);
        int headerHeight = getResources().
                getDimensionPixelSize(R.dimen.header_image);
        int headerBottomHeight = getResources().
                getDimensionPixelSize(R.dimen.header_height);
        int color = getResources().
                getColor(R.color.primary);

        float ratio;

        if (!DeviceUtils.isLandscape(getActivity())
                && !DeviceUtils.isTablet(getActivity())) {
            // Example with header 240, toolbar 56 and bottom 72: baseHeight is 184 and
            // smallerHeight2 is 112. A scrollY of 0 gives ratio 0, a scrollY of 56 gives 0.5, and
            // 112 or more gives 1.
            int baseHeight = headerHeight - toolbarHeight;
            int minusHeight = baseHeight - scrollY;
            int smallerHeight = Math.max(0, minusHeight - headerBottomHeight);
            int smallerHeight2 = baseHeight - headerBottomHeight;
            ratio = 1 - (float) smallerHeight / smallerHeight2;

            // With the same numbers this is scrollY minus 112. The frame follows the scroll up to
            // 112 and then stays pinned at -112, leaving the bottom strip below the toolbar.
            int deltaTranslationY = (scrollY - headerHeight) + toolbarHeight + headerBottomHeight;

            if (deltaTranslationY <= 0)

                ViewHelper.setTranslationY(headerFrame, -scrollY);
            else
                ViewHelper.setTranslationY(headerFrame,
                        -headerHeight + toolbarHeight + headerBottomHeight);
            ViewHelper.setTranslationY(imageContainer, -scrollY);
        } else {

            // Landscape devices move at half the scroll speed and portrait tablets at two thirds.
            // The int scrollY is divided by a float, so the offset stays fractional.
            float divider;
            if (DeviceUtils.isLandscape(getActivity()) || !DeviceUtils.isTablet(getActivity()))
                divider = 2f;
            else
                divider = 1.5f;
            int baseHeight = headerHeight - toolbarHeight;
            // Example with baseHeight 184 and a divider of 2: a scrollY of 184 gives minusHeight
            // 92 and ratio 0.5, and 368 gives 0 and ratio 1. Beyond that, both views stay pinned
            // at -184.
            float minusHeight = baseHeight - scrollY / divider;
            float smallerHeight = Math.max(0, minusHeight);
            ratio = 1 - smallerHeight / baseHeight;

            int deltaTranslationY = (int) (minusHeight);

            if (deltaTranslationY < 0) {
                ViewHelper.setTranslationY(headerImage, -headerHeight + toolbarHeight);
                ViewHelper.setTranslationY(headerBackground, -headerHeight + toolbarHeight);
            } else {
                ViewHelper.setTranslationY(headerImage, -scrollY / divider);
                ViewHelper.setTranslationY(headerBackground, -scrollY / divider);
            }
        }

        // Portrait tablets skip the fade because configureToolbar already made their toolbar
        // opaque.
        if (DeviceUtils.isLandscape(getActivity()) || !DeviceUtils.isTablet(getActivity()))
            headerBackground.setBackgroundColor(ScrollUtils.getColorWithAlpha(ratio, color));

    }

    @Override
    public void onDownMotionEvent() {

    }


    /**
     * The check state is taken from the database for the stored last position. Because setChecked
     * goes through the listener attached in bindContinueSection, that state is also written back
     * (as one mark at most).
     */
    public void updateReadCheckBox() {

        // Only the stored position matters here, not the bookId and chapter captured when
        // bindContinueSection ran.
        int lastBook = Preferences.getLastReadingBook(getActivity());
        int lastChapter = Preferences.getLastReadingChapter(getActivity());

        /* Check current last book and chapter in database */

        BibleDatabase bibleDatabase = new BibleDatabase(getActivity());
        bibleDatabase.openDatabase();

        Cursor marked = bibleDatabase.getMarkedChapter(lastBook, lastChapter);
        // Exactly one matching row counts as marked, as in bindContinueSection.
        if (marked.getCount() == 1)
            readCheckBox.setChecked(true);
        else
            readCheckBox.setChecked(false);
        marked.close();

        bibleDatabase.close();
    }

    /**
     * Queries the same eight verse ids again and hands the new cursor to the existing adapter, so
     * it must not run before setupListView has created the adapter.
     */
    public void refreshList() {
        BibleDatabase bibleDatabase = new BibleDatabase(getActivity());
        bibleDatabase.openDatabase();

        adapter.changeCursor(bibleDatabase.getVersesById(
                verseIds.get(0),
                verseIds.get(1),
                verseIds.get(2),
                verseIds.get(3),
                verseIds.get(4),
                verseIds.get(5),
                verseIds.get(6),
                verseIds.get(7)));
        adapter.notifyDataSetChanged();
        bibleDatabase.close();
    }


    /**
     * Builds one ReadingState per book category and then sums them into two testament entries and one
     * global entry. The donut shows the global entry and the text views show the testament
     * entries.
     */
    void updateProgress(boolean animated) {
        // Totals are built per category, then per testament, then globally, before any view is
        // touched.
        BibleDatabase bibleDatabase = new BibleDatabase(getActivity());
        bibleDatabase.openDatabase();
        // In each row, column 0 is the book index, column 2 the chapter count and column 3 the
        // read-chapter count.
        Cursor status = bibleDatabase.getBooksWithChapterCounts(0);

        ArrayList<ReadingState> states = new ArrayList<>();
        // The three arrays are read at the same index, so each position pairs a category name with
        // its testament and theme index. A book's category from getBookCategory must fall inside
        // this list.
        for(int i = 0; i < BibleUtils.getBookCategories(getActivity()).length; i++) {
            String name = BibleUtils.getBookCategories(getActivity())[i];
            int testament = BibleUtils.getTcIds(getActivity())[i];
            int themeIndex = BibleUtils.getCategoryIds(getActivity())[i];
            states.add(new ReadingState(name, testament, themeIndex));
        }
        if (status.moveToFirst()) {
            do {
                int bookIndex = status.getInt(0);
                int index = BibleUtils.getBookCategory(bookIndex);
                states.get(index).books++;
                states.get(index).chapters += status.getInt(2);
                states.get(index).readChapters += status.getInt(3);
                // A book counts as completed when every chapter is read. A book reporting zero
                // chapters and zero read also counts.
                if (status.getInt(2) == status.getInt(3))
                    states.get(index).completedBooks++;
            } while(status.moveToNext());
        }
        status.close();
        bibleDatabase.close();
        // global
        ReadingState global = new ReadingState(getString(StringResources.Global)
                , 2, 0);
        // testaments
        ArrayList<ReadingState> testatments = new ArrayList<ReadingState>();
        // The list is indexed by each category's testament value, so those values must be 0 or 1.
        // The first entry added holds the old-testament totals and the second the new.
        testatments.add(new ReadingState(getString(StringResources.TestamentOld)
                , 2, 0));
        testatments.add(new ReadingState(getString(StringResources.TestamentNew), 2, 0));
        for (int i = 0; i < states.size(); i++) {
            testatments.get(states.get(i).testament).books += states.get(i).books;
            testatments.get(states.get(i).testament).chapters += states.get(i).chapters;
            testatments.get(states.get(i).testament).completedBooks += states.get(i).completedBooks;
            testatments.get(states.get(i).testament).readChapters += states.get(i).readChapters;
        }
        for (int i =0; i < states.size(); i++) {
            global.books += states.get(i).books;
            global.chapters += states.get(i).chapters;
            global.completedBooks += states.get(i).completedBooks;
            global.readChapters += states.get(i).readChapters;
        }

        //update donut
        if (animated) {
            // The animated path lets ProgressAnimation fill the donut and label from the global
            // totals over 400 ms.
            Animation animation = new BibleUtils.ProgressAnimation(donutProgress, progressText, global);
            animation.setDuration(400);
            donutProgress.startAnimation(animation);
        } else {
            final int percentage;
            final String dText;
            if (Preferences.isProgressByBooks(getActivity())) {
                // Integer division truncates. Example: 30 of 70 books gives 3000 / 70 = 42
                // percent. The divisor, books or chapters, must be nonzero.
                percentage = global.completedBooks * 100 / global.books;
                dText = String.format(getString(StringResources.CompletedBooks),
                        global.completedBooks, global.books);
            } else {
                percentage = global.readChapters * 100 / global.chapters;
                dText = String.format(getString(StringResources.CompletedChapters),
                        global.readChapters, global.chapters);
            }
            donutProgress.setProgress(percentage);
            progressText.setText(dText);
        }

        // Testament figures use the same books-or-chapters setting as the donut, shown as
        // "completed/total" plus a truncated percentage, with the same nonzero-total precondition.
        if (Preferences.isProgressByBooks(getActivity())) {
            oldProgressView.setText(testatments.get(0).completedBooks + "/" +
                    testatments.get(0).books);
            newProgressView.setText(testatments.get(1).completedBooks + "/" +
                    testatments.get(1).books);
            oldPercentView.setText(testatments.get(0).completedBooks * 100 /
                    testatments.get(0).books + "%");
            newPercentView.setText((testatments.get(1).completedBooks * 100 /
                    testatments.get(1).books) + "%");
        } else {
            oldProgressView.setText(testatments.get(0).readChapters + "/" +
                    testatments.get(0).chapters);
            newProgressView.setText(testatments.get(1).readChapters + "/" +
                    testatments.get(1).chapters);
            oldPercentView.setText(testatments.get(0).readChapters * 100 /
                    testatments.get(0).chapters + "%");
            newPercentView.setText((testatments.get(1).readChapters * 100 /
                    testatments.get(1).chapters) + "%");
        }

    }
}
