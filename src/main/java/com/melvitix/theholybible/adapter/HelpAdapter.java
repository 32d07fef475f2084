/*
 * Fills a help and about list from three parallel string arrays of titles, texts and drawable
 * names, read from resources when the adapter is built. Position 2 is drawn as a section header,
 * and every other position as a row with a title, text and image. Taps on positions 1, 3, 4 and 5
 * open the privacy policy link or call ShareHelper to rate the app, share it and send an email.
 * Taps on other positions do nothing.
 */
package com.melvitix.theholybible.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvitix.theholybible.R;
import com.melvitix.theholybible.IdResources;
import com.melvitix.theholybible.StringResources;
import com.melvitix.theholybible.Strings;
import helpers.share.ShareHelper;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class HelpAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The row count comes from this array; texts and images are indexed by the same position, so
     * they must be at least as long.
     */
    private final String[] titles;
    private final String[] texts;
    private final String[] images;

    public HelpAdapter(Context context) {
        this.context = context;
        titles = context.getResources().getStringArray(Strings.App_Titles);
        texts = context.getResources().getStringArray(Strings.App_Text);
        images = context.getResources().getStringArray(Strings.App_Images);
    }

    @Override
    public int getCount() {
        return titles.length;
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
        HelpViewHolder holder;

        // A fresh view is inflated from item_help and its lookups cached in the tag; a recycled
        // view reuses them.
        if (convertView == null) {
            holder = new HelpViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            resultView = inflater.inflate(R.layout.item_help, parent, false);

            holder.directionText = (TextView) resultView.findViewById(IdResources.verse_direction);
            holder.contentText = (TextView) resultView.findViewById(IdResources.verse_content);
            holder.imageView = (ImageView) resultView.findViewById(IdResources.image);
            holder.frame = resultView.findViewById(IdResources.frame);
            holder.headerText = (TextView) resultView.findViewById(IdResources.header);
            resultView.setTag(holder);
        } else {
            resultView = convertView;
            holder = (HelpViewHolder) convertView.getTag();
        }

        // The item at position 2 is a section header
        if (position == 2) {
            holder.headerText.setVisibility(View.VISIBLE);
            // Only the title is read for the header, so the texts and images entries at position 2
            // go unused.
            holder.frame.setVisibility(View.GONE);
            holder.headerText.setText(titles[position]);
        } else {
            holder.headerText.setVisibility(View.GONE);
            holder.frame.setVisibility(View.VISIBLE);

            // Resolves the image name to a drawable id: an entry "x" becomes "drawable/x", and
            // with a null type argument the prefix supplies the type.
            final String imagePath = "drawable" + "/" + images[position];
            final int imageResource = context.getResources().getIdentifier(imagePath, null, context.getPackageName());
            holder.directionText.setText(titles[position]);
            holder.contentText.setText(texts[position]);
            RequestCreator request = Picasso.with(context).load(imageResource);
            request.resizeDimen(R.dimen.image_size_settings_list, R.dimen.image_size_settings_list);
            request.into(holder.imageView);

            // Alpha is reset to fully opaque on each bind, so a recycled row is drawn opaque
            // whatever alpha it held.
            holder.directionText.setAlpha(1);
            holder.contentText.setAlpha(1);
            holder.imageView.setAlpha(1);
        }

        // Set on every bind, the header included, and switches on the position captured for this
        // bind.
        holder.frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (position) {
                    case 1:
                        // Views the policy address from resources with ACTION_VIEW; startActivity
                        // throws ActivityNotFoundException if no app can handle that URI.
                        final Intent privacyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(StringResources.App_PrivacyPolicy)));
                        context.startActivity(privacyIntent);
                        break;
                    case 3:
                        ShareHelper.rateApp(context);
                        break;
                    case 4:
                        ShareHelper.shareApp(context, context.getString(StringResources.App_Name), context.getString(StringResources.App_Url));
                        break;
                    case 5:
                        ShareHelper.sendEmail(context, context.getString(StringResources.App_Name), context.getString(StringResources.App_email), false);
                        break;
                }
            }
        });

        return resultView;
    }

    private static class HelpViewHolder {
        TextView directionText;
        TextView contentText;
        ImageView imageView;
        View frame;
        TextView headerText;
    }
}
