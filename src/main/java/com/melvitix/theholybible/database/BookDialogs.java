/*
 * Builds three modal dialogs for a Bible reader: one to add, update or delete a coloured bookmark
 * with a note on a single verse, one with two tabs and a pager for picking a book, and one with a
 * grid of a book's chapters whose read marks can be edited. Each method opens a BibleDatabase,
 * reads what it needs and closes it before the user acts, and each button listener opens a fresh
 * connection for its own write. After a write, the calling fragment is refreshed by comparing its
 * exact runtime class and calling that fragment's reload method. The context must be an
 * AppCompatActivity, because layouts are inflated through its inflater.
 */
package com.melvitix.theholybible.database;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;

import com.melvitix.theholybible.R;
import com.melvitix.theholybible.adapter.ChapterAdapter;
import com.melvitix.theholybible.adapter.TestamentPagerAdapter;
import com.melvitix.theholybible.fragments.BooksFragment;
import com.melvitix.theholybible.fragments.BookmarksFragment;
import com.melvitix.theholybible.fragments.ChapterFragment;
import com.melvitix.theholybible.fragments.ChapterNavigator;
import com.melvitix.theholybible.fragments.HomeFragment;
import com.melvitix.theholybible.fragments.SearchResultsFragment;
import com.melvitix.theholybible.fragments.SearchFragment;
import com.melvitix.theholybible.fragments.VerseFragment;
import com.google.android.material.tabs.TabLayout;

import utils.animation.FabAnimationsHolder;
import utils.device.DeviceUtils;

/**
 * Holds only static methods and keeps no state between calls.
 */
public class BookDialogs {


    /**
     * bookmarkId is the key of the bookmark row. book, chapter and verse are used only for the
     * title, the image and the theme. Whether the dialog offers Update and Delete or only Add is
     * decided once, while the dialog is built.
     */
    public static void showBookmarkDialog(final Context context, final int bookmarkId, final int book, final int chapter,final int verse, final Fragment fragment){
        // The drawable is looked up by name, "book" followed by the book number. getIdentifier
        // returns 0 when no drawable has that name.
        String mDrawablePath = "drawable/book"+book;
        int resId = context.getResources().getIdentifier(mDrawablePath, null, context.getPackageName());
        // The cast throws ClassCastException unless the context is an AppCompatActivity.
        View dialogTitle = ((AppCompatActivity)context).getLayoutInflater().inflate(R.layout.dialog_title_bookmarks, null);
        ImageView image = dialogTitle.findViewById(R.id.image);
        TextView title = dialogTitle.findViewById(R.id.title);
        // The title joins book name, chapter and verse with colons. For example, chapter 3 and
        // verse 16 give "<name>:3:16".
        title.setText(BibleUtils.getBookName(context, book)+":"+chapter+":"+verse);
        Picasso.with(context).load(resId).resizeDimen(R.dimen.image_size_verse_list, R.dimen.image_size_verse_list).into(image);

        // This connection serves only the existence check below. It is closed only after both
        // builder branches have run.
        final BibleDatabase bibleDatabase = new BibleDatabase(context);
        bibleDatabase.openDatabase();

        View dialogMessage = ((AppCompatActivity)context).getLayoutInflater().inflate(R.layout.dialog_content_bookmarks, null);

        // The wrapper carries the book's theme, so widgets built from it take that book's colours.
        Context mThemeContext = BibleUtils.getThemeWrapper(context, book);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final FrameLayout noteContainer = dialogMessage.findViewById(R.id.notecontainer);
        // The note field is created in code from the themed context rather than taken from the
        // layout. It is added full width with wrapped height.
        final EditText note = new EditText(mThemeContext);
        Typeface typeface = androidx.core.content.res.ResourcesCompat.getFont(context, R.font.roboto_regular);
        note.setTypeface(typeface);
        note.setHint(R.string.Hint_Note);
        noteContainer.addView(note, params);

        // The radio group is written in onShow and read again when the positive button is tapped.
        final RadioGroup colors = dialogMessage.findViewById(R.id.radioGroup);
        final HorizontalScrollView horizontalScrollView= dialogMessage.findViewById(R.id.horizontalScrollView);

        AlertDialog alertDialog;

        // Only the boolean is kept and the cursor is closed at once. An existing row gives Update,
        // Delete and Cancel; a missing row gives Add and Cancel.
        Cursor bookmark = bibleDatabase.getBookmark(bookmarkId);
        boolean exists = bookmark.moveToFirst();
        bookmark.close();
        if(exists){
            AlertDialog.Builder builder = new AlertDialog.Builder(context, BibleUtils.getDialogTheme(book, false));
            builder.setCustomTitle(dialogTitle);
            builder.setView(dialogMessage);
            builder.setIcon(resId);
            // A null listener means Cancel only dismisses the dialog.
            builder.setNegativeButton(R.string.Cancel, null);
            builder.setPositiveButton(R.string.Update, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The default is the book's theme index, and it is kept when none of the
                    // listed buttons is checked. The numbers 1 to 11 must stay in step with the
                    // switch in onShow, or a saved colour reopens with the wrong swatch.
                    int selectedColor = BibleUtils.getThemeIndex(book);
                    if (colors.getCheckedRadioButtonId() == R.id.radio_grey){
                        selectedColor = 1;
                    } else if (colors.getCheckedRadioButtonId() == R.id.radio_red){
                        selectedColor = 2;
                    } else if (colors.getCheckedRadioButtonId() == R.id.radio_brown){
                        selectedColor = 3;
                    } else if (colors.getCheckedRadioButtonId() == R.id.radio_purple){
                        selectedColor = 4;
                    } else if (colors.getCheckedRadioButtonId() == R.id.radio_indigo){
                        selectedColor = 5;
                    } else if (colors.getCheckedRadioButtonId() == R.id.radio_amber){
                        selectedColor = 6;
                    } else if (colors.getCheckedRadioButtonId() == R.id.radio_orange){
                        selectedColor = 7;
                    } else if (colors.getCheckedRadioButtonId() == R.id.radio_green){
                        selectedColor = 8;
                    } else if (colors.getCheckedRadioButtonId() == R.id.radio_teal){
                        selectedColor = 9;
                    } else if (colors.getCheckedRadioButtonId() == R.id.radio_blue){
                        selectedColor = 10;
                    } else if (colors.getCheckedRadioButtonId() == R.id.radio_sea){
                        selectedColor = 11;
                    }
                    // A new connection is needed because the outer one is closed by the time the
                    // user taps. The row is checked again, so a bookmark removed in the meantime
                    // is inserted rather than updated.
                    BibleDatabase db = new BibleDatabase(context);
                    db.openDatabase();
                    Cursor existing = db.getBookmark(bookmarkId);
                    if(existing.moveToFirst()){
                        // A null Editable is stored as an empty string.
                        db.updateBookmark(bookmarkId, selectedColor, note.getText() == null ? "" : note.getText().toString());
                    } else {
                        db.insertBookmark(bookmarkId, selectedColor, note.getText() == null ? "" : note.getText().toString());
                    }
                    existing.close();
                    db.close();
                    // The exact class is compared, so a subclass of these fragments gets no
                    // refresh, and neither does any other fragment. A null fragment throws
                    // NullPointerException here.
                    if (fragment.getClass() == ChapterFragment.class){
                        ((ChapterFragment) fragment).refreshData();
                    }
                    if (fragment.getClass() == HomeFragment.class){
                        ((HomeFragment) fragment).refreshList();
                    }
                    if (fragment.getClass() == BookmarksFragment.class){
                        ((BookmarksFragment) fragment).reloadBookmarks();
                    }
                    if (fragment.getClass() == SearchResultsFragment.class){
                        ((SearchResultsFragment) fragment).reloadResults();
                    }
                    if (fragment.getClass() == VerseFragment.class){
                        ((VerseFragment) fragment).refresh();
                    }
                }
            });
            // Delete removes the row by id and then runs the same refresh chain as Update.
            builder.setNeutralButton(R.string.Delete, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    BibleDatabase db = new BibleDatabase(context);
                    db.openDatabase();
                    db.deleteBookmark(bookmarkId);
                    db.close();
                    if (fragment.getClass() == ChapterFragment.class){
                        ((ChapterFragment) fragment).refreshData();
                    }
                    if (fragment.getClass() == HomeFragment.class){
                        ((HomeFragment) fragment).refreshList();
                    }
                    if (fragment.getClass() == BookmarksFragment.class){
                        ((BookmarksFragment) fragment).reloadBookmarks();
                    }
                    if (fragment.getClass() == SearchResultsFragment.class){
                        ((SearchResultsFragment) fragment).reloadResults();
                    }
                    if (fragment.getClass() == VerseFragment.class){
                        ((VerseFragment) fragment).refresh();
                    }
                }
            });
            alertDialog = builder.create();
        } else {
            // There is no stored row yet, so no Delete button is offered.
            AlertDialog.Builder builder = new AlertDialog.Builder(context, BibleUtils.getDialogTheme(book, false));
            builder.setCustomTitle(dialogTitle);
            builder.setView(dialogMessage);
            builder.setIcon(resId);
            builder.setNegativeButton(R.string.Cancel, null);
            builder.setPositiveButton(R.string.Add, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // This uses the same colour numbering as the Update branch. The listener also
                    // updates or inserts, so it still works if a row with this id appeared after
                    // the dialog was built.
                    int selectedColor = BibleUtils.getThemeIndex(book);
                    if (colors.getCheckedRadioButtonId() == R.id.radio_grey){
                        selectedColor = 1;
                    } else if (colors.getCheckedRadioButtonId() == R.id.radio_red){
                        selectedColor = 2;
                    } else if (colors.getCheckedRadioButtonId() == R.id.radio_brown){
                        selectedColor = 3;
                    } else if (colors.getCheckedRadioButtonId() == R.id.radio_purple){
                        selectedColor = 4;
                    } else if (colors.getCheckedRadioButtonId() == R.id.radio_indigo){
                        selectedColor = 5;
                    } else if (colors.getCheckedRadioButtonId() == R.id.radio_amber){
                        selectedColor = 6;
                    } else if (colors.getCheckedRadioButtonId() == R.id.radio_orange){
                        selectedColor = 7;
                    } else if (colors.getCheckedRadioButtonId() == R.id.radio_green){
                        selectedColor = 8;
                    } else if (colors.getCheckedRadioButtonId() == R.id.radio_teal){
                        selectedColor = 9;
                    } else if (colors.getCheckedRadioButtonId() == R.id.radio_blue){
                        selectedColor = 10;
                    } else if (colors.getCheckedRadioButtonId() == R.id.radio_sea){
                        selectedColor = 11;
                    }
                    BibleDatabase db = new BibleDatabase(context);
                    db.openDatabase();
                    Cursor existing = db.getBookmark(bookmarkId);
                    if(existing.moveToFirst()){
                        db.updateBookmark(bookmarkId, selectedColor, note.getText() == null ? "" : note.getText().toString());
                    } else {
                        db.insertBookmark(bookmarkId, selectedColor, note.getText() == null ? "" : note.getText().toString());
                    }
                    existing.close();
                    db.close();
                    if (fragment.getClass() == ChapterFragment.class){
                        ((ChapterFragment) fragment).refreshData();
                    }
                    if (fragment.getClass() == HomeFragment.class){
                        ((HomeFragment) fragment).refreshList();
                    }
                    if (fragment.getClass() == BookmarksFragment.class){
                        ((BookmarksFragment) fragment).reloadBookmarks();
                    }
                    if (fragment.getClass() == SearchResultsFragment.class){
                        ((SearchResultsFragment) fragment).reloadResults();
                    }
                    if (fragment.getClass() == VerseFragment.class){
                        ((VerseFragment) fragment).refresh();
                    }
                }
            });
            alertDialog = builder.create();
        }
        // This closes only the existence-check connection. The listeners and onShow each open
        // their own.
        bibleDatabase.close();

        // The fields are filled when the dialog is shown, from a fresh read of the row. A new
        // bookmark keeps an empty note and starts at the book's theme index.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BibleDatabase db = new BibleDatabase(context);
                db.openDatabase();
                Cursor cursor = db.getBookmark(bookmarkId);
                int mColor;
                if(cursor.moveToFirst()) {
                    // As used here, column 2 holds the note and column 1 the colour number.
                    note.setText(cursor.getString(2));
                    mColor = cursor.getInt(1);
                } else {
                    mColor = BibleUtils.getThemeIndex(book);
                }
                // A colour outside 1 to 11 leaves every button unchecked, but the scroll below
                // still runs for any positive value.
                switch (mColor) {
                    case 1:
                        colors.check(R.id.radio_grey);
                        break;
                    case 2:
                        colors.check(R.id.radio_red);
                        break;
                    case 3:
                        colors.check(R.id.radio_brown);
                        break;
                    case 4:
                        colors.check(R.id.radio_purple);
                        break;
                    case 5:
                        colors.check(R.id.radio_indigo);
                        break;
                    case 6:
                        colors.check(R.id.radio_amber);
                        break;
                    case 7:
                        colors.check(R.id.radio_orange);
                        break;
                    case 8:
                        colors.check(R.id.radio_green);
                        break;
                    case 9:
                        colors.check(R.id.radio_teal);
                        break;
                    case 10:
                        colors.check(R.id.radio_blue);
                        break;
                    case 11:
                        colors.check(R.id.radio_sea);
                        break;
                }
                // Scroll the colour row so the selected swatch (42 units wide each) is in view
                if (mColor > 0) {
                    // For example, colour 3 scrolls by 42 * DeviceUtils.getDensity(context) * 2, which is 84 times
                    // that factor. Colour 1 stays at offset 0.
                    horizontalScrollView.scrollTo((int) (42 * DeviceUtils.getDensity(context) * (mColor - 1)), 0);
                }
                // The cursor and the connection are released after each showing.
                cursor.close();
                db.close();
            }
        });
        // onShow fires after this call, so the listener must be set before it.
        alertDialog.show();
    }

    /**
     * The fragment must be attached to an activity. Otherwise context is null and the first
     * resource lookup throws.
     */
    public static void showQuickAccessDialog(final Fragment fragment){
        final Context context = fragment.getActivity();
        int toolbarHeight = context.getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, toolbarHeight);

        int THEME;
        // Before any reading has been recorded, a fixed quick-access theme is used. After that,
        // the dialog takes the theme of the last book read.
        if (Preferences.isFirstReading(context)){
            THEME = R.style.Theme_QuickAccess_Dialog;
        } else {
            THEME = BibleUtils.getDialogTheme(Preferences.getLastReadingBook(context), false);
        }
        // Each view is built from a wrapper of the same theme, so the pager, the tabs and their
        // container share its colours.
        ViewPager viewPager = new ViewPager(new androidx.appcompat.view.ContextThemeWrapper(context, THEME));
        TabLayout tabLayout = new TabLayout(new androidx.appcompat.view.ContextThemeWrapper(context, THEME));
        LinearLayout linearLayout = new LinearLayout(new androidx.appcompat.view.ContextThemeWrapper(context, THEME));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // The tab strip is fixed to the toolbar height, and the pager sits below it.
        linearLayout.addView(tabLayout, params);
        linearLayout.addView(viewPager);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The indicator is 4 density units converted to pixels. For example, a density of 2.0
        // gives 8 pixels.
        tabLayout.setSelectedTabIndicatorHeight((int) (DeviceUtils.getDensity(context) * 4.0F));
        AlertDialog.Builder builder = new AlertDialog.Builder(context, THEME);
        builder.setView(linearLayout);
        builder.setNegativeButton(R.string.Close, null);
        final AlertDialog alertDialog = builder.create();
        // The dialog is shown before the pager gets its adapter. The adapter receives both the
        // dialog and the fragment.
        alertDialog.show();
        viewPager.setAdapter(new TestamentPagerAdapter(context, alertDialog, fragment));
        // setupWithViewPager creates one tab for each adapter page, titled from the adapter's page
        // titles.
        tabLayout.setupWithViewPager(viewPager);
        // Books after the 39th belong to the second tab
        if (Preferences.getLastReadingBook(context) > 39) {
            // Passing false jumps straight to the page without the smooth-scroll animation.
            viewPager.setCurrentItem(1, false);
        }
    }

    /**
     * Opens with only Close visible. The edit button switches to edit mode, which shows the
     * select-all box, Cancel and Update. Update writes the adapter's marks for the whole book,
     * reloads them and refreshes the calling fragment.
     */
    public static void showBookDialog(final Fragment fragment, final int book){
        String mDrawablePath = "drawable/book"+book;
        Context context = fragment.getActivity();
        int resId = context.getResources().getIdentifier(mDrawablePath, null, context.getPackageName());
        LayoutInflater inflater = ((AppCompatActivity)context).getLayoutInflater();
        View dialogTitle = inflater.inflate(R.layout.dialog_title_book, null);
        ImageView image = dialogTitle.findViewById(R.id.image);
        TextView title = dialogTitle.findViewById(R.id.title);
        final TextView subtitle = dialogTitle.findViewById(R.id.subtitle);
        ImageButton editButton = dialogTitle.findViewById(R.id.editButton);
        LinearLayout titleContainer = dialogTitle.findViewById(R.id.titleContainer);
        // The select-all box is placed in the title row but stays hidden until edit mode. Its text
        // is empty, so only the box itself shows.
        final androidx.appcompat.widget.AppCompatCheckBox selectAll = new androidx.appcompat.widget.AppCompatCheckBox(BibleUtils.getThemeWrapper(context, book));
        GridView chapterGrid = new GridView(BibleUtils.getThemeWrapper(context, book));
        titleContainer.addView(selectAll);
        selectAll.setText("");
        selectAll.setVisibility(View.GONE);
        title.setText(BibleUtils.getBookName(context, book));
        Picasso.with(context).load(resId).resizeDimen(R.dimen.image_size_verse_list, R.dimen.image_size_verse_list).into(image);
        // Chapter n is stored at index n-1. A chapter number from the database outside 1 to
        // getChapterCount throws ArrayIndexOutOfBoundsException. noneCompleted is only ever
        // allocated, so it stays all false and serves as the template for clearing completed.
        final boolean[] completed = new boolean[BibleUtils.getChapterCount(context, book)];
        final boolean[] noneCompleted = new boolean[BibleUtils.getChapterCount(context, book)];
        BibleDatabase bibleDatabase = new BibleDatabase(context);
        bibleDatabase.openDatabase();
        Cursor cursor = bibleDatabase.getChaptersOfBook(book);
        // Column 1 of each row is taken as a 1-based chapter number, and its flag is set.
        if (cursor.moveToFirst()){
            do {
                completed[cursor.getInt(1)-1] = true;
            } while (cursor.moveToNext());
        }
        cursor.close();
        bibleDatabase.close();
        AlertDialog.Builder builder = new AlertDialog.Builder(context, BibleUtils.getDialogTheme(book, false));
        builder.setView(chapterGrid);
        builder.setCustomTitle(dialogTitle);
        // All three buttons are built with null listeners. Cancel and Update get their real
        // listeners through getButton, which returns the buttons only after show(). Listeners set
        // this way replace the automatic dismiss, so the dialog stays open on those taps.
        builder.setPositiveButton(R.string.Close, null);
        builder.setNegativeButton(R.string.Cancel, null);
        builder.setNeutralButton(R.string.Update, null);
        final AlertDialog alertDialog = builder.create();
        final ChapterAdapter chapterAdapter;
        // The adapter is given the same completed array that the Update listener later clears and
        // refills. It also gets the subtitle and the select-all box.
        chapterAdapter = new ChapterAdapter(fragment, BibleUtils.getThemeWrapper(context, book), alertDialog, completed, book, subtitle, selectAll);
        chapterGrid.setAdapter(chapterAdapter);
        alertDialog.show();
        if (Preferences.getLastReadingBook(context) == book){
            // For last chapter c, index c-2 is selected when c is 2 or more, otherwise index 0.
            // For example, chapter 5 selects index 3 (chapter 4), so the previous chapter is at
            // the top. Chapter 1 selects index 0.
            chapterGrid.setSelection(Preferences.getLastReadingChapter(context)-1 > 0 ? Preferences.getLastReadingChapter(context)-2 : Preferences.getLastReadingChapter(context)-1);
        }
        // The dialog starts in view mode. Hiding the buttons must wait until after show(), when
        // they exist.
        alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(View.GONE);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.GONE);
        final ImageButton mEditButton = editButton;
        // Enters edit mode: Close is swapped for Cancel and Update, and the adapter is handed the
        // stored flags to start from.
        mEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectAll.setAnimation(FabAnimationsHolder.showAnimation(context));
                selectAll.setVisibility(View.VISIBLE);
                mEditButton.setVisibility(View.GONE);
                alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(View.VISIBLE);
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.GONE);
                chapterAdapter.setCompleted(completed);
                chapterGrid.setAnimation(FabAnimationsHolder.showAnimation(context));
            }
        });
        // Cancel returns to view mode and hands the completed array back to the adapter, without
        // touching the database.
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectAll.setVisibility(View.GONE);
                mEditButton.setAnimation(FabAnimationsHolder.showAnimation(context));
                mEditButton.setVisibility(View.VISIBLE);
                alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(View.GONE);
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.GONE);
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
                chapterAdapter.setCompleted(completed);
                chapterGrid.setAnimation(FabAnimationsHolder.showAnimation(context));
            }
        });
        // Update returns to view mode, stores the marks and rebuilds the flags from the database,
        // so the grid and subtitle show what was actually saved.
        alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectAll.setVisibility(View.GONE);
                mEditButton.setAnimation(FabAnimationsHolder.showAnimation(context));
                mEditButton.setVisibility(View.VISIBLE);
                alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(View.GONE);
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.GONE);
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
                // Reset the flags, store the adapter's selection and reload the completed chapters
                System.arraycopy(noneCompleted, 0, completed, 0, completed.length);
                BibleDatabase db = new BibleDatabase(context);
                db.openDatabase();
                // The adapter's array is written for the book as a whole, before it is read back
                // below.
                db.setChaptersMarked(book, chapterAdapter.getCompleted());
                // Each stored row counts once. For example, a book of 50 chapters with 3 stored
                // rows sets the subtitle from CompletedChapters with 3 and 50.
                int completedChapters = 0;
                Cursor cursor = db.getChaptersOfBook(book);
                if (cursor.moveToFirst()){
                    do {
                        completed[cursor.getInt(1)-1] = true;
                        completedChapters++;
                    } while (cursor.moveToNext());
                }
                cursor.close();
                db.close();
                subtitle.setText(String.format(context.getString(R.string.CompletedChapters), completedChapters, completed.length));
                chapterAdapter.setCompleted(completed);
                chapterGrid.setAnimation(FabAnimationsHolder.showAnimation(context));

                // Only these four exact classes are refreshed, each through its own method. Any
                // other fragment is left as it is.
                if (fragment.getClass() == ChapterNavigator.class){
                    ((ChapterNavigator) fragment).updateFabVisibility();
                }
                if (fragment.getClass() == BooksFragment.class){
                    ((BooksFragment) fragment).reloadBooks();
                }
                if (fragment.getClass() == SearchFragment.class){
                    ((SearchFragment) fragment).refreshResults();
                }
                if (fragment.getClass() == HomeFragment.class){
                    ((HomeFragment) fragment).updateReadCheckBox();
                }
            }
        });
        // Ticking or clearing the box sets all chapters in the adapter to the box's new checked
        // state.
        selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chapterAdapter.selectAll(selectAll.isChecked());
            }
        });

    }

}
