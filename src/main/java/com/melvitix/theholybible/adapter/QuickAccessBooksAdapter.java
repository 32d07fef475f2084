/*
 * Shows the books from a cursor as rows in a quick-access dialog and marks the most recently read
 * book. getView does all the row work itself: it reads the book id from column 0 and the title
 * from column 1, and it loads a drawable whose name comes from that id. The last-read book id is
 * read from Preferences once, in the constructor. Tapping a row dismisses the dialog it was given
 * and then opens the book dialog for that row's book on the given fragment.
 */
package com.melvitix.theholybible.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.fragment.app.Fragment;

import com.melvitix.theholybible.R;
import com.melvitix.theholybible.IdResources;
import com.melvitix.theholybible.StringResources;
import com.melvitix.theholybible.database.BibleUtils;
import com.melvitix.theholybible.database.BookDialogs;
import com.melvitix.theholybible.database.Preferences;

import com.squareup.picasso.Picasso;

public class QuickAccessBooksAdapter extends CursorAdapter {

    private final Fragment fragment;
    private final AlertDialog dialog;
    /**
     * Read only once, when the adapter is built, so a later change to the last-read book appears
     * only after a new adapter is created.
     */
    private final int lastBook;

    public QuickAccessBooksAdapter(Context context, Cursor cursor, Fragment fragment, AlertDialog dialog) {
        super(context, cursor);
        this.fragment = fragment;
        this.dialog = dialog;
        this.lastBook = Preferences.getLastReadingBook(mContext);
    }

    /**
     * Left empty because getView is overridden and does its own inflation and binding.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return null;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Reuses the row's cached holder when convertView is recycled, moves the shared cursor to this
     * position, and then binds the image, the title and the last-read marking.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        QuickAccessViewHolder holder;
        if (convertView == null) {
            holder = new QuickAccessViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_quickaccess_books, parent, false);

            holder.title = (TextView) convertView.findViewById(IdResources.title);
            holder.subtitle = (TextView) convertView.findViewById(IdResources.subtitle);
            holder.frame = (LinearLayout) convertView.findViewById(IdResources.frame);
            holder.image = (ImageView) convertView.findViewById(IdResources.image);
            holder.color = (LinearLayout) convertView.findViewById(IdResources.color);

            convertView.setTag(holder);
        } else
            holder = (QuickAccessViewHolder) convertView.getTag();

        // The adapter has a single cursor for every row, so it must be moved to this row before
        // any column is read.
        getCursor().moveToPosition(position);

        // The drawable name is built from the book id, for example id 12 gives "drawable/book12",
        // and getIdentifier turns that name into a resource id.
        String uri = "drawable/book" + getCursor().getInt(0);
        int imageResource = mContext.getResources().getIdentifier(uri, null, mContext.getPackageName());
        Picasso.with(mContext).load(imageResource).resizeDimen(R.dimen.image_size_verse_list, R.dimen.image_size_verse_list).into(holder.image);
        holder.title.setText(getCursor().getString(1));

        // Mark the book that was read last
        if (!Preferences.isFirstReading(mContext) && lastBook == getCursor().getInt(0)) {
            // Both branches set the title colour, the subtitle visibility and the background, so a
            // recycled row never keeps the marking from the row it showed before.
            holder.title.setTextColor(mContext.getResources().getColor(R.color.body_text_1_inverse));
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.color.setBackgroundColor(BibleUtils.getThemeColor(mContext, BibleUtils.getThemeIndex(getCursor().getInt(0)), 3));
            // Builds a subtitle from the "last record" label and the "chapter" label, followed by
            // the chapter number stored in Preferences.
            holder.subtitle.setText(mContext.getString(StringResources.LastRecord) + ": " + mContext.getString(StringResources.Chapter) + " " + Preferences.getLastReadingChapter(mContext));
        } else {
            holder.title.setTextColor(mContext.getResources().getColor(R.color.body_text_1));
            holder.subtitle.setVisibility(View.GONE);
            holder.color.setBackgroundColor(Color.TRANSPARENT);
        }

        holder.frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cursor is moved again on click because binding later rows has moved it since
                // this row was bound.
                getCursor().moveToPosition(position);
                // Dismisses the quick-access dialog first and then opens the book dialog for the
                // tapped book.
                dialog.dismiss();
                BookDialogs.showBookDialog(fragment, getCursor().getInt(0));
            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views in the row's tag, so recycled rows skip findViewById.
     */
    public static class QuickAccessViewHolder {
        public TextView title;
        public TextView subtitle;
        public ImageView image;
        public LinearLayout color;
        public LinearLayout frame;
    }
}
