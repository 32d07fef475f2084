/*
 * Renders the verses of a chapter from a cursor, one row per verse, in ChapterFragment's list.
 * Each row shows a smaller verse number from column 3 and the text from column 4. When column 5
 * holds a non-zero highlight colour, the row is recoloured, and a note from column 6 may be
 * appended, in full or as a short marker depending on a preference. Tapping a row moves the cursor
 * back to that row and opens the verse popup menu with the row's columns.
 */
package com.melvitix.theholybible.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.melvitix.theholybible.R;
import com.melvitix.theholybible.IdResources;
import com.melvitix.theholybible.StringResources;
import com.melvitix.theholybible.database.BibleUtils;
import com.melvitix.theholybible.database.Preferences;
import com.melvitix.theholybible.fragments.ChapterFragment;

public class ReadingCursorAdapter extends CursorAdapter {
  private ChapterFragment fragment;

  /**
   * Uses the fragment's activity as the context, so the fragment must be attached when the adapter
   * is built.
   */
  public ReadingCursorAdapter(ChapterFragment fragment, Cursor c) {
    super(fragment.getActivity(), c);
    this.fragment = fragment;
  }

  @Override
  public void bindView(View view, Context context, Cursor cursor) {
  }

  @Override
  public View newView(Context context, Cursor cursor, ViewGroup parent) {
    return null;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ReadingViewHolder holder;
    if (convertView == null) {
      holder = new ReadingViewHolder();
      LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = inflater.inflate(R.layout.item_reading, parent, false);

      holder.dummy = convertView.findViewById(IdResources.dummy);
      holder.verseText = (TextView) convertView.findViewById(IdResources.tv_verse);
      holder.frame = convertView.findViewById(IdResources.frame);
      // The font size is applied only when a row is first inflated, so recycled rows keep the size
      // that was in effect when they were created.
      holder.verseText.setTextSize(TypedValue.COMPLEX_UNIT_PX, BibleUtils.getReadingFontSize(mContext));

      convertView.setTag(holder);
    } else
      holder = (ReadingViewHolder) convertView.getTag();

    getCursor().moveToPosition(position);

    // For verse 7 this is "7 ", and the trailing space keeps the number apart from the text
    // appended after it.
    Spannable number = new SpannableString(getCursor().getInt(3) + " ");

    // Column 5 holds the highlight colour; 0 means the verse is not highlighted
    if (getCursor().getInt(5) == 0) {
      number.setSpan(new ForegroundColorSpan(BibleUtils.getThemeColor(mContext, BibleUtils.getThemeIndex(getCursor().getInt(1)), 3)), 0, number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      holder.verseText.setTextColor(mContext.getResources().getColor(R.color.body_text_2));
    } else {
      // A highlighted verse switches both the number and the body to the inverse text colours so
      // they stay readable on the highlight background.
      number.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.body_text_3_inverse)), 0, number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      holder.verseText.setTextColor(mContext.getResources().getColor(R.color.body_text_2_inverse));
    }

    // Shrinks the whole verse number to 0.8 of the text size; this span is added on top of the
    // colour span chosen above.
    number.setSpan(new RelativeSizeSpan(0.8f), 0, number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    holder.verseText.setText(number);
    holder.verseText.append(" " + getCursor().getString(4));

    // Uses column 5 as the theme index for the background on every row, including rows whose value
    // is 0.
    holder.verseText.setBackgroundColor(BibleUtils.getThemeColor(mContext, getCursor().getInt(5), 3));

    // A note is shown only for a highlighted verse whose note column is neither null nor empty.
    if (getCursor().getInt(5) != 0 && getCursor().getString(6) != null && getCursor().getString(6).length() > 0) {
      Spannable note;

      if (Preferences.isDisplayNotes(mContext)) {
        // In full mode the label " [Note]: " gets the theme colour and the note text after it gets
        // the inverse colour; the second span starts where the label ends.
        note = new SpannableString(" [" + mContext.getString(StringResources.Note) + "]: " + getCursor().getString(6));
        note.setSpan(new ForegroundColorSpan(BibleUtils.getThemeColor(mContext, getCursor().getInt(5), 1)), 0, (" [" + mContext.getString(StringResources.Note) + "]: ").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        note.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.body_text_3_inverse)), (" [" + mContext.getString(StringResources.Note) + "]: ").length(), note.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      } else {
        // In marker mode only " [Note]" is appended, so the note text itself is not shown in the
        // row.
        note = new SpannableString(" [" + mContext.getString(StringResources.Note) + "]");
        note.setSpan(new ForegroundColorSpan(BibleUtils.getThemeColor(mContext, getCursor().getInt(5), 1)), 0, (" [" + mContext.getString(StringResources.Note) + "]").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        note.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.body_text_3_inverse)), (" [" + mContext.getString(StringResources.Note) + "]").length(), note.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }

      note.setSpan(new RelativeSizeSpan(0.8f), 0, note.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      holder.verseText.append(note);
    }

    // A final copy of the holder lets the anonymous listener reach the dummy view of this row.
    final ReadingViewHolder clickHolder = holder;

    holder.frame.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The cursor is repositioned because other rows have moved it since this row was bound;
        // columns 0 to 4 are then passed to the popup menu, anchored on the dummy view.
        getCursor().moveToPosition(position);
        BibleUtils.showVersePopupMenu(fragment, clickHolder.dummy, getCursor().getInt(0), getCursor().getInt(1), getCursor().getInt(2), getCursor().getInt(3), getCursor().getString(4), 2);
      }
    });

    return convertView;
  }

  public static class ReadingViewHolder {
    public TextView verseText;
    public View dummy;
    public View frame;
  }
}
