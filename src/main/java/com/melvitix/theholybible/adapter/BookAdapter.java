/*
 * Binds a list of BookInfo rows to list item views for a BooksFragment, turning some fixed
 * positions into section headers and the rest into book rows with progress, a cover image and a
 * tap action. getView reuses each recycled view through the BookViewHolder kept in its tag, so
 * both branches set again every field they touch on each bind. A book row shows its read percent
 * and count. When Preferences records that row as the last book read, it is drawn highlighted with
 * a subtitle. setBooks swaps the whole list and redraws; the header positions stay fixed whatever
 * list is passed.
 */
package com.melvitix.theholybible.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvitix.theholybible.R;
import com.melvitix.theholybible.IdResources;
import com.melvitix.theholybible.StringResources;
import com.melvitix.theholybible.database.BibleUtils;
import com.melvitix.theholybible.database.BookDialogs;
import com.melvitix.theholybible.database.BookInfo;
import com.melvitix.theholybible.database.Preferences;
import com.melvitix.theholybible.fragments.BooksFragment;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class BookAdapter extends BaseAdapter {
    private BooksFragment fragment;
    /**
     * Held by reference, not copied; its order must line up with the header positions in getView.
     */
    private ArrayList<BookInfo> books;
    /**
     * Picks which set of header positions getView uses: 2 picks one set, any other value the
     * other.
     */
    private int testament;

    public BookAdapter(BooksFragment fragment, ArrayList<BookInfo> books, int testament) {
        this.fragment = fragment;
        this.books = books;
        this.testament = testament;
    }

    /**
     * Replaces the list and calls notifyDataSetChanged so the visible rows are rebound against the
     * new list.
     */
    public void setBooks(ArrayList<BookInfo> books) {
        this.books = books;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return books.size();
    }

    /**
     * Returns null for every position; getView reads the list by index instead of going through
     * getItem.
     */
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
        BookViewHolder holder;

        // With no view to recycle, item_books is inflated and its child lookups are cached in a
        // holder set as the tag; a recycled view reuses that holder.
        if (convertView == null) {
            holder = new BookViewHolder();
            LayoutInflater inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            resultView = inflater.inflate(R.layout.item_books, parent, false);

            holder.titleView = (TextView) resultView.findViewById(IdResources.title);
            holder.percentView = (TextView) resultView.findViewById(IdResources.book_percent);
            holder.readChaptersView = (TextView) resultView.findViewById(IdResources.readed_chapters);
            holder.imageView = (ImageView) resultView.findViewById(IdResources.image);
            holder.frame = (LinearLayout) resultView.findViewById(IdResources.frame);
            holder.headerView = (TextView) resultView.findViewById(IdResources.header);
            holder.subtitleView = (TextView) resultView.findViewById(IdResources.subtitle);
            holder.colorBar = (LinearLayout) resultView.findViewById(IdResources.color);
            resultView.setTag(holder);
        } else {
            resultView = convertView;
            holder = (BookViewHolder) convertView.getTag();
        }

        // Section headers sit at fixed positions that depend on the testament
        final boolean isHeader = testament == 2 ? position == 0 || position == 5 || position == 7 || position == 21 || position == 30
                : position == 0 || position == 6 || position == 19 || position == 25 || position == 31;

        // In testament 2 the headers sit at 0, 5, 7, 21 and 30. In any other they sit at 0, 6,
        // 19, 25 and 31. A reordered or filtered list needs these indices changed to match.
        if (isHeader) {
            // A header row shows only its title; the book frame is hidden and none of its fields
            // or its listener are set.
            holder.headerView.setVisibility(View.VISIBLE);
            holder.frame.setVisibility(View.GONE);
            holder.headerView.setText(books.get(position).title);

        } else {
            holder.headerView.setVisibility(View.GONE);
            holder.frame.setVisibility(View.VISIBLE);
            holder.titleView.setText(books.get(position).title);
            // Integer math truncates: 7 of 50 chapters gives 14%, 2 of 3 gives 66%. chapterCount
            // must be above zero for every book row.
            holder.percentView.setText((books.get(position).readChapters * 100 / books.get(position).chapterCount) + "%");
            holder.readChaptersView.setText(books.get(position).readChapters + "/" + books.get(position).chapterCount);

            // The cover is found by name: bookId 5 gives "drawable/book5", and with a null type
            // argument the "drawable/" prefix supplies the type.
            final String imagePath = "drawable/book" + books.get(position).bookId;
            final int imageResource = fragment.getActivity().getResources().getIdentifier(imagePath, null, fragment.getActivity().getPackageName());

            // The highlight applies only after a first reading has been recorded and when this
            // row's bookId equals the stored last book.
            if (!Preferences.isFirstReading(fragment.getActivity()) && Preferences.getLastReadingBook(fragment.getActivity()) == books.get(position).bookId) {
                holder.titleView.setTextColor(fragment.getActivity().getResources().getColor(R.color.body_text_1_inverse));
                holder.percentView.setTextColor(fragment.getActivity().getResources().getColor(R.color.body_text_2_inverse));
                holder.readChaptersView.setTextColor(fragment.getActivity().getResources().getColor(R.color.body_text_3_inverse));
                holder.colorBar.setBackgroundColor(BibleUtils.getThemeColor(fragment.getActivity(), BibleUtils.getThemeIndex(books.get(position).bookId), 3));

                holder.subtitleView.setVisibility(View.VISIBLE);
                // The chapter number comes straight from Preferences, not from this row's
                // BookInfo.
                holder.subtitleView.setText(fragment.getActivity().getString(StringResources.LastRecord) + ": " + fragment.getActivity().getString(StringResources.Chapter) + " " + Preferences.getLastReadingChapter(fragment.getActivity()));
            } else {
                // These resets are needed because a recycled view may still carry another book's
                // highlight colors and visible subtitle.
                holder.titleView.setTextColor(fragment.getActivity().getResources().getColor(R.color.body_text_1));
                holder.percentView.setTextColor(fragment.getActivity().getResources().getColor(R.color.body_text_2));
                holder.readChaptersView.setTextColor(fragment.getActivity().getResources().getColor(R.color.body_text_3));
                holder.colorBar.setBackgroundColor(Color.TRANSPARENT);

                holder.subtitleView.setVisibility(View.GONE);
            }

            // Picasso loads the resolved drawable, scaled to image_size_verse_list in both width
            // and height, into this row's image view.
            RequestCreator request = Picasso.with(fragment.getActivity()).load(imageResource);
            request.resizeDimen(R.dimen.image_size_verse_list, R.dimen.image_size_verse_list);
            request.into(holder.imageView);

            // Each bind replaces the listener. It reads books at tap time, so after setBooks it
            // opens the book that now sits at that position.
            holder.frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BookDialogs.showBookDialog(fragment, books.get(position).bookId);
                }
            });
        }


        return resultView;
    }

    public static class BookViewHolder {
        public LinearLayout frame;
        public TextView titleView;
        public TextView percentView;
        public TextView readChaptersView;
        public TextView headerView;
        public TextView subtitleView;
        public ImageView imageView;
        public LinearLayout colorBar;
    }
}
