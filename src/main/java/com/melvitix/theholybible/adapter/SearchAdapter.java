package com.melvitix.theholybible.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvitix.theholybible.R;
import com.melvitix.theholybible.IdResources;
import com.melvitix.theholybible.database.BibleUtils;
import com.melvitix.theholybible.database.BookDialogs;
import com.melvitix.theholybible.database.BookInfo;
import com.melvitix.theholybible.fragments.SearchFragment;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows a mixed list of BookInfo entries on the search screen: section headers, book rows with
 * reading progress, and search-result rows with a match count. The type of each entry picks which
 * child views are visible and how they are coloured, and the entry's bookId picks either that
 * book's drawable or a generic icon. Taps on book rows open the book dialog, and taps on result
 * rows start a search display for the current query. setItems swaps the list and refreshes the
 * view.
 */
public class SearchAdapter extends BaseAdapter {

    /**
     * Public and read at click time, so a change here affects later taps on result rows without
     * any rebind.
     */
    public String query;
    private ArrayList<BookInfo> items;
    private SearchFragment fragment;

    public SearchAdapter(ArrayList<BookInfo> items, String query, SearchFragment fragment) {
        this.query = query;
        this.fragment = fragment;
        this.items = items;
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged so the list view asks for its
     * rows again.
     */
    public void setItems(ArrayList<BookInfo> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count comes straight from the list, so the list must not be null.
        return items.size();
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
        SearchViewHolder holder;
        if (convertView == null) {
            holder = new SearchViewHolder();
            LayoutInflater inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_search, parent, false);

            holder.subtitle = (TextView) convertView.findViewById(IdResources.subtitle);
            holder.bookPercent = (TextView) convertView.findViewById(IdResources.book_percent);
            holder.readChapters = (TextView) convertView.findViewById(IdResources.readed_chapters);
            holder.title = (TextView) convertView.findViewById(IdResources.title);
            holder.results = (TextView) convertView.findViewById(IdResources.results);
            holder.image = (ImageView) convertView.findViewById(IdResources.image);
            holder.frame = (LinearLayout) convertView.findViewById(IdResources.frame);
            holder.header = (TextView) convertView.findViewById(IdResources.header);

            convertView.setTag(holder);
        } else
            holder = (SearchViewHolder) convertView.getTag();

        // Type 0 is a section header, 1 a book entry, anything else a search result group
        if (items.get(position).type == 0) {
            holder.header.setVisibility(View.VISIBLE);
            holder.frame.setVisibility(View.GONE);

            holder.header.setText(items.get(position).title);
        } else {
            // Rows for types 1 and above share the frame and differ only in which extra views are
            // shown and in their colours.
            holder.header.setVisibility(View.GONE);
            holder.frame.setVisibility(View.VISIBLE);

            holder.title.setText(items.get(position).title);

            if (items.get(position).type == 1) {
                holder.subtitle.setVisibility(View.VISIBLE);
                holder.bookPercent.setVisibility(View.VISIBLE);
                holder.readChapters.setVisibility(View.VISIBLE);
                holder.results.setVisibility(View.GONE);
                holder.title.setTextColor(fragment.getActivity().getResources().getColor(R.color.body_text_1));

                holder.subtitle.setText(items.get(position).subtitle);

                // Integer division truncates: 5 read of 50 chapters gives 10%, and 1 of 3 gives
                // 33%.
                int percents = items.get(position).readChapters * 100 / items.get(position).chapterCount;
                holder.bookPercent.setText(percents + "%");
                holder.readChapters.setText(items.get(position).readChapters + "/" + items.get(position).chapterCount);
            } else {
                holder.subtitle.setVisibility(View.GONE);
                holder.bookPercent.setVisibility(View.GONE);
                holder.readChapters.setVisibility(View.GONE);
                holder.results.setVisibility(View.VISIBLE);
                // The count is turned into text by concatenating it with an empty string, so
                // setText(CharSequence) is called and not the resource-id overload.
                holder.results.setText(items.get(position).count + "");

                // Type 2 rows get the dimmer colours; other result types keep the primary title
                // colour.
                if (items.get(position).type == 2) {
                    holder.title.setTextColor(fragment.getActivity().getResources().getColor(R.color.body_text_2));
                    holder.results.setTextColor(fragment.getActivity().getResources().getColor(R.color.body_text_3));
                } else {
                    holder.title.setTextColor(fragment.getActivity().getResources().getColor(R.color.body_text_1));
                    holder.results.setTextColor(fragment.getActivity().getResources().getColor(R.color.body_text_2));
                }
            }

            if (items.get(position).bookId != 0) {
                String uri = "drawable/book" + items.get(position).bookId;
                int imageResource = fragment.getActivity().getResources().getIdentifier(uri, null, fragment.getActivity().getPackageName());
                Picasso.with(fragment.getActivity()).load(imageResource).resizeDimen(R.dimen.image_size_verse_list, R.dimen.image_size_verse_list).into(holder.image);
                // Clears the circle background a recycled generic-icon row may have left behind.
                holder.image.setBackgroundResource(0);
            } else {
                // A load still pending for a recycled book row would replace the generic icon.
                Picasso.with(fragment.getActivity()).cancelRequest(holder.image);
                holder.image.setImageResource(R.drawable.ic_action_list);
                holder.image.setBackgroundResource(R.drawable.circle_search);
            }

            // The listener reads items at click time, so after setItems the same position indexes
            // into the new list.
            holder.frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (items.get(position).type == 1) {
                        BookDialogs.showBookDialog(fragment, items.get(position).bookId);
                    } else {
                        // Type 2 passes its book id to limit the search to that book; any other
                        // result type passes 0.
                        BibleUtils.showSearchResults(fragment.getActivity(), items.get(position).type == 2 ? items.get(position).bookId : 0, query);
                    }
                }
            });
        }

        return convertView;
    }

    public static class SearchViewHolder {
        public TextView title;
        public TextView subtitle;
        public TextView bookPercent;
        public TextView readChapters;
        public TextView results;
        public TextView header;
        public ImageView image;
        public LinearLayout frame;
    }
}
