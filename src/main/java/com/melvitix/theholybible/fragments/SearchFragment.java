/*
 * Searches book names and verse text, using an edit field placed in the activity's toolbar and a
 * list of grouped results. onCreateView returns a progress layout and keeps the results layout in
 * contentView. onActivityCreated adds the edit field, installs that layout and then either reruns
 * the last search or shows the keyboard. Pressing the keyboard's search action posts performSearch
 * on a Handler, and it builds the list through loadResults and hands it to a SearchAdapter. The
 * instance is retained, so query, hasResults and results carry over when the activity is
 * recreated.
 */
package com.melvitix.theholybible.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.core.view.ViewCompat;

import com.melvitix.theholybible.IdResources;
import com.melvitix.theholybible.MenuResources;
import com.melvitix.theholybible.R;
import com.melvitix.theholybible.StringResources;
import com.melvitix.theholybible.activities.Activity_Main;
import com.melvitix.theholybible.adapter.SearchAdapter;
import com.melvitix.theholybible.database.BibleDatabase;
import com.melvitix.theholybible.database.BibleUtils;
import com.melvitix.theholybible.database.BookInfo;
import com.melvitix.theholybible.database.SettingsDialogs;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class SearchFragment extends c.d.a.BaseFragment {

    private ListView listView;
    private EditText searchEdit;
    private SearchAdapter searchAdapter;
    private View contentView;

    /**
     * Kept in step with the edit field by its text watcher; empty until the user types.
     */
    private String query;
    /**
     * Set by performSearch; when true, the next onActivityCreated reruns the search instead of
     * opening the keyboard.
     */
    private boolean hasResults;
    private ArrayList<BookInfo> results;

    /**
     * Created lazily and reused for every post, so onDestroyView can cancel whatever search is
     * still pending through this one handler.
     */
    private Handler handler;
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            performSearch();
        }
    };

    private void styleToolbar() {
        // Remove back button and title
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(null);

        // Set colors to app theme
        ((Activity_Main) getActivity()).getToolbarContainer().setBackgroundColor(
                ScrollUtils.getColorWithAlpha(1, getResources().getColor(R.color.primary)));
        // Status bar and navigation bar colors are only set from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((Activity_Main) getActivity()).getDrawerLayout().setStatusBarBackground(
                    R.color.primary_dark);
            getActivity().getWindow().setNavigationBarColor(
                    getResources().getColor(R.color.primary_transparent));
        }

        // Lock the drawer layout
        ((Activity_Main) getActivity()).getDrawerLayout().setDrawerLockMode(
                DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        ViewCompat.setElevation(((Activity_Main) getActivity()).getToolbarContainer(),
                getResources().getDimension(R.dimen.elevation_toolbar));
        ((Activity_Main) getActivity()).setBannerColor(
                getActivity().getResources().getColor(R.color.primary_transparent));
        // A new edit view is added to the toolbar each time styleToolbar runs; onDestroyView removes it.
        createSearchView();
        ((Activity_Main) getActivity()).getToolbar().setTitleTextColor(
                getResources().getColor(R.color.body_text_2_inverse));
        ((Activity_Main) getActivity()).getToolbar().setSubtitleTextColor(
                getResources().getColor(R.color.body_text_3_inverse));
    }

    private void hideKeyboard() {
        // Hide edit keyboard
        try {
            // Any failure is swallowed, for example when no view has focus and getCurrentFocus
            // returns null.
            InputMethodManager inputMethodManager = (InputMethodManager)
                    getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception ignored) {}
    }

    /**
     * Rebuilds results from the current query with one fresh database connection: a Books section
     * from matching names followed by a Verses section of per-book groups.
     */
    private void loadResults() {
        BibleDatabase db = new BibleDatabase(getActivity());
        db.openDatabase();
        Cursor booksCursor = db.searchBooksByName(query);
        Cursor versesCursor = db.searchVersesWithBookName(query);
        ArrayList<BookInfo> booksResults = new ArrayList<>();
        ArrayList<BookInfo> versesResults = new ArrayList<>();
        BookInfo groupInfo;

        // Each matching book row becomes one entry; column 0 is the book id, which also looks up
        // the testament name.
        if (booksCursor.moveToFirst()) {
            do {
                // Add book to books results
                booksResults.add(new BookInfo(booksCursor.getInt(0),
                        booksCursor.getString(1),
                        BibleUtils.getTestamentName(getActivity(), booksCursor.getInt(0)),
                        booksCursor.getInt(2),
                        booksCursor.getInt(3),
                        0,
                        1));
            } while (booksCursor.moveToNext());
        }

        // Rows the database returns are filtered again here, and only text holding the query as a
        // whole word, ignoring case, is counted.
        if (versesCursor.moveToFirst()) {
            do {
                // Note: \b is for word boundaries so we don't select words that only contain
                // the query string at the end / beginning of the word (i.e. autoreply -> autoR, eply)
                if (Pattern.compile("\\b" + Pattern.quote(query) + "\\b", Pattern.CASE_INSENSITIVE)
                        .matcher(versesCursor.getString(2)).find()) {
                    // A verse only joins the last group, so verses must arrive ordered by book.
                    // Matches in books 1, 1, 2 give two groups with the first bumped once, while
                    // 1, 2, 1 would give three groups.
                    if (versesResults.size() > 0) {
                        if (versesCursor.getInt(0) != versesResults.get(
                                versesResults.size() - 1).bookId) {
                            // Add new group title
                            versesResults.add(new BookInfo(
                                    versesCursor.getInt(0),
                                    versesCursor.getString(1),
                                    null, 0, 0,
                                    1, 2));
                        } else {
                            // Increase verse count in the group title
                            versesResults.get(versesResults.size() - 1).count++;
                        }
                    } else {
                        // Add the first group title
                        versesResults.add(new BookInfo(
                                versesCursor.getInt(0),
                                versesCursor.getString(1),
                                null, 0, 0,
                                1, 2));
                    }
                }
            } while (versesCursor.moveToNext());
        }

        // Both cursors are fully read before they and the connection are closed.
        booksCursor.close();
        versesCursor.close();
        db.close();

        // Calculate total results
        groupInfo = new BookInfo(0,
                getString(StringResources.ViewResults), null, 0, 0, 0, 3);
        // Sums the group counts, so the total equals the number of verses that passed the word
        // check across all books.
        for (int i=0; i < versesResults.size(); i++) {
            groupInfo.count += versesResults.get(i).count;
        }

        // Add total results if > 0 and <= 200
        if (groupInfo.count <= 200 && groupInfo.count > 0) {
            // The total row appears only for 1 to 200 verses; for example 250 matches leave it out
            // while the groups stay.
            versesResults.add(0, groupInfo);
        }

        // Add section headers
        if (versesResults.size() > 0) {
            // Inserted at index 0 after the total, so the Verses section reads header, total, then
            // groups.
            versesResults.add(0, new BookInfo(0,
                    getString(StringResources.Verses), null, 0, 0, 0, 0));
        }
        if (booksResults.size() > 0) {
            booksResults.add(0, new BookInfo(0,
                    getString(StringResources.Books), null, 0, 0, 0, 0));
        }

        // Create results list
        results = new ArrayList<>();
        // Books always come before verses in the final list, each section only having a header
        // when it has entries.
        results.addAll(booksResults);
        results.addAll(versesResults);
    }

    /**
     * Called from onActivityCreated. When a retained instance comes back with results, the search
     * reruns once the activity's animation time has passed; otherwise the edit field gets focus
     * and the keyboard.
     */
    private void startSearch() {
        if (hasResults) {
            // Show content and start searching
            hideKeyboard();
            if (handler == null)
                handler = new Handler();
            // The delay is the activity's current animation duration, read before
            // onActivityCreated resets it to 0.
            handler.postDelayed(searchRunnable, ((Activity_Main) getActivity()).getAnimDuration());
        } else {
            // Show keyboard
            showKeyboard();
        }
    }

    private void performSearch() {
        // Load search results
        loadResults();
        // A new adapter is made on every search, and hasResults then follows whether it turned out
        // empty.
        searchAdapter = new SearchAdapter(results, query, this);
        listView.setAdapter(searchAdapter);
        setContentShown(true);
        if (searchAdapter.isEmpty()) {
            hasResults = false;
            setContentEmpty(true);
        } else {
            setContentEmpty(false);
            hasResults = true;
        }
    }

    private void createSearchView() {
        // Create the edit view
        searchEdit = new AppCompatEditText(new ContextThemeWrapper(getActivity(), R.style.Theme_AppDefault));
        // Fills in the retained query before the text watcher is attached below, so this setText
        // does not reach the watcher.
        searchEdit.setText(query);
        searchEdit.setPadding(0, 0, 0, 0);
        searchEdit.setGravity(Gravity.CENTER_VERTICAL);
        searchEdit.setBackgroundResource(android.R.color.transparent);
        searchEdit.setTextAppearance(getActivity(),
                R.style.TextAppearance_Widget_AppCompat_ExpandedMenu_Item);
        searchEdit.setTextColor(getResources().getColor(R.color.body_text_2_inverse));
        searchEdit.setHintTextColor(getResources().getColor(R.color.body_text_3_inverse));
        searchEdit.setHint(StringResources.Hint_Search);
        searchEdit.setSingleLine(true);
        searchEdit.setInputType(InputType.TYPE_TEXT_VARIATION_FILTER);
        // The keyboard offers a search action, which the editor listener below reacts to.
        searchEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI
                | EditorInfo.IME_ACTION_SEARCH);
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        searchEdit.setLayoutParams(layoutParams);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Ensure the query is valid
                    if (searchEdit.getText().toString().length() >= 3) {
                        // Fewer than 3 characters, spaces included, only produce a toast. An exact
                        // match on this fixed string opens the admin dialog instead of a search.
                        if (searchEdit.getText().toString().equals("Z10BSFPIO21")) {
                            // Show admin dialog
                            SettingsDialogs.showAdminDialog(getActivity());
                        } else {
                            // Start search process
                            hideKeyboard();
                            // Shows the progress state until performSearch runs 400 ms later.
                            setContentShown(false);
                            // One handler for every search, so onDestroyView removes them all.
                            if (handler == null)
                                handler = new Handler();
                            handler.postDelayed(searchRunnable, 400);
                        }
                    } else {
                        Toast.makeText(getActivity(),
                                getString(StringResources.Toast_SearchMin), Toast.LENGTH_SHORT).show();
                    }
                    // Returning true consumes the search action; any other action falls through to
                    // default handling.
                    return true;
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                query = s.toString();
                // Any non-empty text enables the menu with the clear action; emptying the field
                // removes it.
                setHasOptionsMenu(s.length() != 0);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Add the edit view to the toolbar
        ((Activity_Main) getActivity()).getToolbar().addView(searchEdit);
    }

    /**
     * Needs contentView from onCreateView; the footer is added here, before performSearch ever
     * sets an adapter on the list.
     */
    @SuppressLint("InflateParams")
    private void setupList() {
        // Setup the list view and footer view
        setContentView(contentView);
        listView = (ListView) contentView.findViewById(IdResources.scroll);
        View footerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.dummy_footer_books, listView, false);
        listView.addFooterView(footerView);
    }

    private void showKeyboard() {
        // Show keyboard
        searchEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager)
                getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Relies on searchEdit from createSearchView, which is why styleToolbar runs before
        // startSearch.
        imm.showSoftInput(searchEdit, 0);
    }

    /**
     * Methods
     */

    public void refreshResults() {
        // Load search results
        loadResults();
        // Needs the adapter from an earlier performSearch; it reuses the current query and updates
        // that adapter in place instead of replacing it.
        searchAdapter.setItems(results);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Initialize
        styleToolbar();
        // Order matters: styleToolbar creates the edit field that startSearch may focus, and
        // setupList creates the list that performSearch fills.
        setupList();
        startSearch();

        // Reset animation duration
        ((Activity_Main) getActivity()).setAnimDuration(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance skips onCreate when the activity is recreated, so these starting
        // values are set only once.
        this.setRetainInstance(true);
        hasResults = false;
        query = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate layouts
        contentView = inflater.inflate(R.layout.stackfragment_search, container, false);
        // The progress layout is the view returned; contentView is installed later by setupList.
        return inflater.inflate(R.layout.progress_fragment_search, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideKeyboard();
        // Drops a pending search so performSearch cannot run after the view is gone.
        if (handler != null) {
            handler.removeCallbacks(searchRunnable);
        }

        // Remove the edit view
        if (searchEdit != null) {
            ((Activity_Main) getActivity()).getToolbar().removeView(searchEdit);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        super.onCreateOptionsMenu(menu, inflater);

        // Inflate menu resource file.
        inflater.inflate(MenuResources.menu_search, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getTitle() != null) {
            // Empties the field, which through the text watcher also empties query and hides the
            // menu, then shows the progress state and waits for new input.
            if (item.getTitle().equals(getString(StringResources.Action_Clear))) {
                // Clear search query
                searchEdit.setText("");
                hasResults = false;
                setContentShown(false);
                showKeyboard();
            }
        }

        return super.onOptionsItemSelected(item);
    }
}
