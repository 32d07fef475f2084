package com.melvitix.theholybible.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvitix.theholybible.R;
import com.melvitix.theholybible.IdResources;
import com.melvitix.theholybible.StringResources;
import com.melvitix.theholybible.Strings;
import com.melvitix.theholybible.activities.Activity_Main;
import com.melvitix.theholybible.database.SettingsDialogs;

import com.squareup.picasso.Picasso;

/**
 * Builds the settings list from three parallel string arrays of titles, texts and drawable names,
 * all indexed by row position. Positions 0 and 4 are section headers and every other row is an
 * entry with an icon. Some entries are dimmed, and entry 7 depends on whether billing is available
 * in the hosting Activity_Main. Each entry's click opens a settings dialog, shows a toast,
 * restores purchases or opens the system app details screen, chosen by a switch on position.
 */
public class SettingsAdapter extends BaseAdapter {

    /**
     * Cast to Activity_Main for billing calls, so the adapter must be created with that activity
     * as its context.
     */
    private final Context context;
    private final String[] titles;
    private final String[] texts;
    private final String[] images;

    public SettingsAdapter(Context context) {
        this.context = context;
        // The row count comes from the titles array, so the texts and images arrays must be at
        // least as long.
        this.titles = context.getResources().getStringArray(Strings.Settings_Titles);
        this.texts = context.getResources().getStringArray(Strings.Settings_Text);
        this.images = context.getResources().getStringArray(Strings.Settings_Images);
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
        SettingsViewHolder holder;
        if (convertView == null) {
            holder = new SettingsViewHolder();

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Entry rows reuse the item_help layout, with the title and text bound to its
            // verse-direction and verse-content views.
            convertView = inflater.inflate(R.layout.item_help, parent, false);

            holder.title = (TextView) convertView.findViewById(IdResources.verse_direction);
            holder.text = (TextView) convertView.findViewById(IdResources.verse_content);
            holder.image = (ImageView) convertView.findViewById(IdResources.image);
            holder.frame = convertView.findViewById(IdResources.frame);
            holder.header = (TextView) convertView.findViewById(IdResources.header);

            convertView.setTag(holder);
        } else
            holder = (SettingsViewHolder) convertView.getTag();

        // Positions 0 and 4 are section headers
        if (position == 0 || position == 4) {
            holder.header.setVisibility(View.VISIBLE);
            holder.frame.setVisibility(View.GONE);

            holder.header.setText(titles[position]);
        } else {
            holder.header.setVisibility(View.GONE);
            holder.frame.setVisibility(View.VISIBLE);

            // The drawable name comes from the images array, for example "drawable/" plus an entry
            // name, and is resolved at runtime with getIdentifier.
            String uri = "drawable/" + images[position];
            int imageResource = context.getResources().getIdentifier(uri, null, context.getPackageName());
            Picasso.with(context).load(imageResource).resizeDimen(R.dimen.image_size_settings_list, R.dimen.image_size_settings_list).into(holder.image);

            holder.title.setText(titles[position]);
            holder.text.setText(texts[position]);

            // Positions 5 and 6 are always dimmed to 0.4; position 7 is dimmed only while billing
            // is unavailable, and every other entry is fully opaque.
            float alpha = 1f;
            if (position == 5 || position == 6 || (position == 7 && !((Activity_Main) context).isBillingAvailable()))
                alpha = .4f;
            holder.title.setAlpha(alpha);
            holder.text.setAlpha(alpha);
            holder.image.setAlpha(alpha);
        }

        // The listener is also set on header rows, but their frame is hidden and the switch has no
        // case for 0 or 4, so tapping there does nothing.
        holder.frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (position) {
                    case 1: {
                        SettingsDialogs.showFontDialog(context);
                        break;
                    }
                    case 2: {
                        SettingsDialogs.showScreenDialog(context);
                        break;
                    }
                    case 8: {
                        SettingsDialogs.showWidgetDialog(context);
                        break;
                    }
                    case 3: {
                        SettingsDialogs.showNotesDialog(context);
                        break;
                    }
                    case 5: {
                        Toast.makeText(context, StringResources.Toast_CommingSoon, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case 6: {
                        Toast.makeText(context, StringResources.Toast_CommingSoon, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // When billing is available, the confirmation toast is shown and then the
                    // billing processor reloads the owned purchases.
                    case 7: {
                        if (((Activity_Main) context).isBillingAvailable()) {
                            Toast.makeText(context, StringResources.Toast_Billing_Restored, Toast.LENGTH_SHORT).show();
                            ((Activity_Main) context).getBillingProcessor().loadOwnedPurchasesFromGoogle();
                        } else {
                            Toast.makeText(context, StringResources.Toast_Billing_Disabled, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    case 9: {
                        // Opens the system application details screen for this app's own package
                        // through a "package" scheme URI.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                        intent.setData(uri);
                        context.startActivity(intent);
                        break;
                    }
                }
            }
        });

        return convertView;
    }

    public static class SettingsViewHolder {
        public TextView title;
        public TextView text;
        public TextView header;
        public ImageView image;
        public View frame;
    }
}
