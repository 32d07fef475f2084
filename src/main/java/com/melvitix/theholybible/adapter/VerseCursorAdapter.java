/*
 * Renders verse rows from a cursor whose columns are, in order, id, book, chapter, verse number,
 * text, color and note. All of the work happens in getView, which replaces the newView/bindView
 * path. Each row shows a book picture loaded with Picasso and a book name:chapter:verse heading.
 * It also shows the text, with the first match of the search query in bold italic, and a color
 * marker and note when the color is nonzero. The layout and picture size depend on whether the
 * owning fragment is exactly HomeFragment. Tapping a row moves the cursor back to that row and
 * opens the verse popup menu.
 */
package com.melvitix.theholybible.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melvitix.theholybible.R;
import com.melvitix.theholybible.IdResources;
import com.melvitix.theholybible.StringResources;
import com.melvitix.theholybible.database.BibleUtils;
import com.melvitix.theholybible.fragments.HomeFragment;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.Locale;

public class VerseCursorAdapter extends androidx.cursoradapter.widget.CursorAdapter {

    private String searchQuery;
    private Fragment fragment;

    public VerseCursorAdapter(Cursor cursor, Fragment mFragment, String searchQuery) {
        super(mFragment.getActivity(), cursor);
        this.fragment = mFragment;
        this.searchQuery = searchQuery;
    }

    // Views are created and bound in getView()
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // CursorAdapter's own getView is replaced below, so this null never reaches the list.
        return null;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;

        if (convertView == null) {

            viewHolder = new ViewHolder();

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // This is an exact class test, so a subclass of HomeFragment gets item_verse.
            convertView = inflater.inflate(fragment.getClass() == HomeFragment.class
                    ? R.layout.item_home : R.layout.item_verse, parent, false);

            viewHolder.verseDirection = convertView.findViewById(IdResources.verse_direction);
            viewHolder.verseContent = convertView.findViewById(IdResources.verse_content);
            viewHolder.verseNote = convertView.findViewById(IdResources.verse_note);
            viewHolder.verseImage = convertView.findViewById(IdResources.image);
            viewHolder.itemFrame = convertView.findViewById(IdResources.itemframe);

            // Storing the holder as the tag means findViewById runs once per inflated view, not
            // once per bind.
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The adapter's single cursor is moved for every row, so code that reads it later must
        // move it again, as the click listener does.
        getCursor().moveToPosition(position);

        // The drawable is looked up by name from the book number; for example, book 3 gives
        // drawable/book3. getIdentifier returns 0 when no such drawable exists.
        String imageName = "drawable/book" + getCursor().getInt(1);
        int image = mContext.getResources().getIdentifier(imageName, null, mContext.getPackageName());

        RequestCreator requestCreator;
        int imageSize;

        // Both branches build the same request and differ only in the size resource.
        if (fragment.getClass() == HomeFragment.class) {
            requestCreator = Picasso.with(mContext).load(image);
            imageSize = R.dimen.image_size_verse_list;
        } else {
            requestCreator = Picasso.with(mContext).load(image);
            imageSize = R.dimen.image_size_book_grid;
        }

        // resizeDimen takes dimension resource ids, and the same id is given for width and height,
        // so every picture is square.
        requestCreator.resizeDimen(imageSize, imageSize);
        requestCreator.into(viewHolder.verseImage);

        /* Setting up the direction of the verse*/
        viewHolder.verseDirection.setText(BibleUtils.getBookName(mContext, getCursor().getInt(1))
                + ":" + getCursor().getInt(2) + ":" + getCursor().getInt(3));

        /* Setting up content of the verse and highlight search query if available */
        if (searchQuery != null) {
            Spannable wordToSpan;
            // Matching is done on lowercase copies in Locale.US, so case is ignored and only the
            // first occurrence is marked. The offsets found in the lowercased text are then
            // applied to the original text.
            int anchorIndex = getCursor().getString(4).toLowerCase(Locale.US).indexOf(searchQuery.toLowerCase(Locale.US));
            wordToSpan = new SpannableString(getCursor().getString(4));
            try {
                wordToSpan.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), anchorIndex, anchorIndex + searchQuery.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                wordToSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.body_text_1)), anchorIndex, anchorIndex + searchQuery.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                // The query may not occur in the text as written (index -1); the verse is then shown without highlight
            }
            viewHolder.verseContent.setText(wordToSpan);
        } else {
            viewHolder.verseContent.setText(getCursor().getString(4));
        }

        // Column 5 is the color, and 0 means no marker and no note, even when a note is stored.
        if (getCursor().getInt(5) != 0) {
            /* Setting up the marker drawable according to the verse's color */
            viewHolder.verseDirection.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    BibleUtils.getButtonDrawable(mContext, getCursor().getInt(5), 2), null);

            // A note shows only when it is non-null and non-empty. The bracketed label is tinted
            // with the verse's theme color, and the note text is then appended after it.
            if (getCursor().getString(6) != null && getCursor().getString(6).length() > 0) {

                viewHolder.verseNote.setVisibility(View.VISIBLE);
                Spannable wordToSpan = new SpannableString("[" + mContext.getString(StringResources.Note) + "]: ");
                wordToSpan.setSpan(
                        new ForegroundColorSpan(BibleUtils.getThemeColor(mContext, getCursor().getInt(5), 1)), 0, wordToSpan.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.verseNote.setText(wordToSpan);
                viewHolder.verseNote.append(getCursor().getString(6));

            } else {
                viewHolder.verseNote.setVisibility(View.GONE);
            }
        } else {
            // Clearing the drawable and hiding the note is needed because a recycled view still
            // carries the previous row's marker and note.
            viewHolder.verseDirection.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    null, null);
            viewHolder.verseNote.setVisibility(View.GONE);
        }

        viewHolder.itemFrame.setOnClickListener(
                v -> {
                    // Other rows have moved the cursor since this row was bound, so the listener
                    // repositions it to the position captured at bind time.
                    getCursor().moveToPosition(position);
                    BibleUtils.showVersePopupMenu(fragment, viewHolder.verseDirection,
                            getCursor().getInt(0),
                            getCursor().getInt(1),
                            getCursor().getInt(2),
                            getCursor().getInt(3),
                            getCursor().getString(4), 0);
                });

        return convertView;
    }

    /**
     * Holds the views of one row and is kept as that row's tag.
     */
    public static class ViewHolder {

        public TextView verseDirection;
        public TextView verseContent;
        public TextView verseNote;
        public ImageView verseImage;

        public LinearLayout itemFrame;
    }
}
