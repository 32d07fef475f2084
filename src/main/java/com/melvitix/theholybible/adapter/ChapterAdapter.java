/*
 * Lists one row per chapter of a book inside a dialog and shows whether each chapter is completed.
 * The user can open a chapter or, in select mode, tick chapters on and off. The adapter keeps its
 * own copy of the flags in completed, with completedCount as the number of true entries. After
 * every change it updates the summary text and the select-all checkbox to match that count.
 * Outside select mode the chapter that Preferences stores as last read is drawn highlighted. A tap
 * opens the chapter and dismisses the dialog. setCompleted flips select mode on each call, and
 * getCompleted returns the live flags array.
 */
package com.melvitix.theholybible.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.melvitix.theholybible.R;
import com.melvitix.theholybible.FontRes;
import com.melvitix.theholybible.IdResources;
import com.melvitix.theholybible.StringResources;
import com.melvitix.theholybible.database.BibleUtils;
import com.melvitix.theholybible.database.Preferences;
import com.melvitix.theholybible.fragments.ChapterNavigator;

public class ChapterAdapter extends BaseAdapter {
    private final Fragment fragment;
    /**
     * The fragment's activity, used for the first summary text and for BibleUtils.openChapter;
     * baseContext serves inflation, later strings and Preferences.
     */
    private Context context;
    private Context baseContext;
    /**
     * Dismissed once a chapter has been opened by a tap outside select mode.
     */
    private androidx.appcompat.app.AlertDialog dialog;

    private final int bookIndex;
    /**
     * One flag per chapter, with index 0 for chapter 1. Its length sets the row count and does not
     * change after construction.
     */
    boolean[] completed;
    /**
     * Kept equal to the number of true entries in completed; each method that edits completed
     * updates it.
     */
    private int completedCount;
    /**
     * Starts false; only setCompleted changes it, flipping it on each call.
     */
    private boolean selectMode;
    private TextView summaryText;
    private CheckBox allCheckBox;

    /**
     * Loaded once here; bold marks completed chapters and the last-read chapter, regular marks the
     * rest.
     */
    private final Typeface regular;
    private final Typeface bold;

    public ChapterAdapter(Fragment fragment, Context baseContext, androidx.appcompat.app.AlertDialog dialog, boolean[] checkedStates, int bookIndex, TextView summaryText, CheckBox allCheckBox) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.baseContext = baseContext;
        this.dialog = dialog;
        this.bookIndex = bookIndex;
        this.completed = new boolean[checkedStates.length];
        this.summaryText = summaryText;
        this.allCheckBox = allCheckBox;
        this.completedCount= 0;
        this.selectMode = false;

        // The flags are copied so ticking rows never writes into the caller's array. With 12 of 50
        // true, the summary gets 12 and 50 and the all-box stays unchecked.
        System.arraycopy(checkedStates, 0, completed, 0, checkedStates.length);
        for (int i = 0; i < checkedStates.length; i++){
            if (checkedStates[i]) {
                completedCount++;
            }
        }
        summaryText.setText(String.format(context.getString(StringResources.CompletedChapters),
                completedCount, completed.length));
        // Checked only when every chapter is completed; an empty array also counts as all
        // completed, since 0 equals 0.
        allCheckBox.setChecked(completedCount == checkedStates.length);

        regular = ResourcesCompat.getFont(context, FontRes.roboto_regular);
        bold = ResourcesCompat.getFont(context, FontRes.roboto_bold);
    }

    /**
     * Sets every flag to the same value, so the count is the full length or zero;
     * notifyDataSetChanged then rebinds every visible checkbox and status.
     */
    public void selectAll(boolean isChecked) {
        for (int i = 0; i < completed.length; i++) {
            completed[i] = isChecked;
        }
        completedCount = isChecked ? completed.length : 0;

        summaryText.setText(String.format(baseContext.getString(StringResources.CompletedChapters),
                completedCount, completed.length));
        allCheckBox.setChecked(completedCount == completed.length);

        notifyDataSetChanged();
    }

    /**
     * Each call flips selectMode, so two calls in a row end in the starting mode. The count and
     * all-box are measured against list, so list should match completed's length; a longer one
     * makes System.arraycopy throw IndexOutOfBoundsException.
     */
    public void setCompleted(boolean[] list) {
        selectMode = !selectMode;

        System.arraycopy(list, 0, completed, 0, list.length);
        completedCount = 0;
        for (int i = 0; i < list.length; i++){
            if (list[i]) {
                completedCount++;
            }
        }

        summaryText.setText(String.format(baseContext.getString(StringResources.CompletedChapters),
                completedCount, completed.length));
        allCheckBox.setChecked(completedCount == list.length);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own array, so the caller sees, and can change, the flags the rows are
     * bound to.
     */
    public boolean[] getCompleted() {
        return completed;
    }

    @Override
    public int getCount() {
        return completed.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View resultView;
        final ChapterViewHolder holder;

        // A fresh view is inflated from item_chapter and its lookups cached in the tag; a recycled
        // view reuses them.
        if (convertView == null) {
            holder = new ChapterViewHolder();
            LayoutInflater inflater = (LayoutInflater) baseContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            resultView = inflater.inflate(R.layout.item_chapter, parent, false);

            holder.titleView = (TextView) resultView.findViewById(IdResources.title);
            holder.frame = (FrameLayout) resultView.findViewById(IdResources.frame);
            holder.statusView = (TextView) resultView.findViewById(IdResources.readed_chapters);
            holder.checkBox = (CheckBox) resultView.findViewById(IdResources.completedBox);
            holder.colorBar = (LinearLayout) resultView.findViewById(IdResources.color);
            resultView.setTag(holder);
        } else {
            resultView = convertView;
            holder = (ChapterViewHolder) convertView.getTag();
        }

        holder.checkBox.setChecked(completed[position]);
        // Positions are 0-based but labels are 1-based: position 0 reads as chapter 1 after the
        // localized word.
        holder.titleView.setText(baseContext.getString(StringResources.Chapter) + " " + (position + 1));

        // Outside of select mode the last read chapter is drawn highlighted
        boolean highlighted = false;
        // Completed rows always get the bold Completed label; the color and checkbox depend on
        // select mode and on the last-read match.
        if (completed[position]) {
            holder.statusView.setTypeface(bold);
            holder.statusView.setText(StringResources.Completed);

            if (selectMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);

                // A row matches the last read only when a first reading is recorded, the stored
                // book equals bookIndex and the stored chapter equals position + 1; position 4
                // matches a stored chapter 5.
                if (!Preferences.isFirstReading(baseContext) && Preferences.getLastReadingBook(baseContext) == bookIndex && Preferences.getLastReadingChapter(baseContext) == position + 1) {
                    holder.titleView.setTextColor(baseContext.getResources().getColor(R.color.body_text_1_inverse));
                    holder.statusView.setTextColor(baseContext.getResources().getColor(R.color.body_text_3_inverse));
                    holder.colorBar.setBackgroundColor(BibleUtils.getThemeColor(baseContext, BibleUtils.getThemeIndex(bookIndex), 3));
                    highlighted = true;
                }
            }

            // An unhighlighted completed row resets the bar and title and tints the status with
            // the book's theme color, clearing any highlight left on a recycled view.
            if (!highlighted) {
                holder.colorBar.setBackgroundColor(Color.TRANSPARENT);
                holder.titleView.setTextColor(baseContext.getResources().getColor(R.color.body_text_1));
                holder.statusView.setTextColor(BibleUtils.getThemeColor(baseContext, BibleUtils.getThemeIndex(bookIndex), 2));
            }
        } else {
            // An incomplete row is bold only when it is the last-read chapter outside select mode,
            // and regular otherwise.
            holder.statusView.setTypeface(!Preferences.isFirstReading(baseContext)
                            && (Preferences.getLastReadingBook(baseContext) == bookIndex)
                            && (Preferences.getLastReadingChapter(baseContext) == position + 1)
                            && !selectMode
                    ? bold : regular);
            holder.statusView.setText(StringResources.Incomplete);

            if (selectMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);

                if (!Preferences.isFirstReading(baseContext) && Preferences.getLastReadingBook(baseContext) == bookIndex && Preferences.getLastReadingChapter(baseContext) == position + 1) {
                    holder.titleView.setTextColor(baseContext.getResources().getColor(R.color.body_text_1_inverse));
                    holder.statusView.setTextColor(baseContext.getResources().getColor(R.color.body_text_3_inverse));
                    holder.colorBar.setBackgroundColor(BibleUtils.getThemeColor(baseContext, BibleUtils.getThemeIndex(bookIndex), 3));
                    highlighted = true;
                }
            }

            // Unhighlighted incomplete rows use the plain body_text_3 status color, not the theme
            // color given to completed ones.
            if (!highlighted) {
                holder.colorBar.setBackgroundColor(Color.TRANSPARENT);
                holder.titleView.setTextColor(baseContext.getResources().getColor(R.color.body_text_1));
                holder.statusView.setTextColor(baseContext.getResources().getColor(R.color.body_text_3));
            }
        }

        holder.frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In select mode a tap updates only this row's views and the count, without
                // notifyDataSetChanged. With 49 of 50 completed, tapping the last open chapter
                // gives 50 and checks the all-box.
                if (selectMode) {
                    completed[position] = !completed[position];
                    holder.checkBox.setChecked(completed[position]);

                    if (completed[position]) {
                        holder.statusView.setTypeface(bold);
                        holder.statusView.setText(StringResources.Completed);
                        holder.statusView.setTextColor(BibleUtils.getThemeColor(baseContext, BibleUtils.getThemeIndex(bookIndex), 2));
                    } else {
                        holder.statusView.setTypeface(regular);
                        holder.statusView.setText(StringResources.Incomplete);
                        holder.statusView.setTextColor(baseContext.getResources().getColor(R.color.body_text_3));
                    }

                    // Adds one when the flag turned on and subtracts one when it turned off, so
                    // the count keeps matching the true entries.
                    completedCount += completed[position] ? 1 : -1;
                    summaryText.setText(String.format(baseContext.getString(StringResources.CompletedChapters),
                            completedCount, completed.length));
                    allCheckBox.setChecked(completedCount == completed.length);
                } else {
                    // This is an exact class check, so a subclass of ChapterNavigator takes the
                    // openChapter path. showChapter gets the 0-based position; openChapter
                    // gets the 1-based chapter.
                    if (fragment.getClass() == ChapterNavigator.class) {
                        ((ChapterNavigator) fragment).showChapter(bookIndex, position);
                    } else {
                        BibleUtils.openChapter(context, bookIndex, position + 1);
                    }
                    // The dialog closes after either way of opening the chapter.
                    dialog.dismiss();
                }
            }
        });

        return resultView;
    }

    public static class ChapterViewHolder {
        public FrameLayout frame;
        public TextView titleView;
        public TextView statusView;
        public CheckBox checkBox;
        public LinearLayout colorBar;
    }
}
