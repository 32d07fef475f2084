package com.melvitix.theholybible.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cursoradapter.widget.CursorAdapter;

import com.melvitix.theholybible.R;
import com.melvitix.theholybible.IdResources;
import com.melvitix.theholybible.StringResources;
import com.melvitix.theholybible.activities.Activity_Share;

/**
 * Lists the verses from a cursor so the user can pick which ones Activity_Share puts into its
 * share image. A row shows the verse number from column 3 and the text from column 4. The selected
 * flags live in the activity's boolean array, indexed by row position, so that array must have at
 * least as many entries as the cursor has rows. A tap changes the row's look at once, toggles its
 * flag, and asks the activity to rebuild the verse text and then refresh the image.
 */
public class ShareAdapter extends CursorAdapter {
    /**
     * The context must be the Activity_Share instance, because getView casts mContext to it.
     */
    public ShareAdapter(Context context, Cursor cursor) {
        super(context, cursor);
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
        final ShareViewHolder holder;
        if (convertView == null) {
            holder = new ShareViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_share, parent, false);

            holder.verseText = (TextView) convertView.findViewById(IdResources.tv_verse);

            convertView.setTag(holder);
        } else
            holder = (ShareViewHolder) convertView.getTag();

        getCursor().moveToPosition(position);

        // For verse 3 with text "In the beginning" the row reads "3 - In the beginning".
        holder.verseText.setText(getCursor().getInt(3) + " - " + getCursor().getString(4));

        if (((Activity_Share) mContext).getSelectedVerses()[position]) {
            holder.verseText.setBackgroundColor(((Activity_Share) mContext).getShareColor());
            // Alpha 85 on the 0 to 255 scale leaves the share colour at about one third opacity
            // behind the text.
            holder.verseText.getBackground().setAlpha(85);
            holder.verseText.setTextColor(mContext.getResources().getColor(R.color.body_text_1));
        } else {
            holder.verseText.setBackgroundColor(Color.TRANSPARENT);
            holder.verseText.setTextColor(mContext.getResources().getColor(R.color.body_text_2));
        }

        // The listener is set on the whole row, and the final holder lets it restyle this row
        // without rebinding the list.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts the flags currently set before deciding whether a new selection is
                // allowed.
                int count = 0;

                for (int i = 0; i < ((Activity_Share) mContext).getSelectedVerses().length; i++) {
                    if (((Activity_Share) mContext).getSelectedVerses()[i])
                        count += 1;
                }

                // At most 10 verses can be selected at once
                if (((Activity_Share) mContext).getSelectedVerses()[position]) {
                    // Deselecting is always allowed, whatever the count.
                    holder.verseText.setBackgroundColor(Color.TRANSPARENT);
                    holder.verseText.setTextColor(mContext.getResources().getColor(R.color.body_text_2));

                    ((Activity_Share) mContext).getSelectedVerses()[position] = !((Activity_Share) mContext).getSelectedVerses()[position];
                    ((Activity_Share) mContext).buildVerseText();
                    ((Activity_Share) mContext).refreshShareImage();

                } else if (count < 10) {
                    holder.verseText.setBackgroundColor(((Activity_Share) mContext).getShareColor());
                    holder.verseText.getBackground().setAlpha(85);
                    holder.verseText.setTextColor(mContext.getResources().getColor(R.color.body_text_1));

                    ((Activity_Share) mContext).getSelectedVerses()[position] = !((Activity_Share) mContext).getSelectedVerses()[position];
                    ((Activity_Share) mContext).buildVerseText();
                    ((Activity_Share) mContext).refreshShareImage();

                } else
                    Toast.makeText(mContext, StringResources.ShareWarning, Toast.LENGTH_SHORT).show();
            }
        });

        return convertView;
    }

    public static class ShareViewHolder {
        public TextView verseText;
    }
}
