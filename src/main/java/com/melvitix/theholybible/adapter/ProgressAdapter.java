/*
 * Shows one row per ReadingState with a name, a completed-count line and a donut chart of the
 * percent. When a row's theme index is nonzero, its colors come from that index through
 * BibleUtils. When the index is zero, fixed share and header colors are used. A Preferences
 * setting, read on every bind, decides whether the subtitle and donut count books or chapters.
 * setProgressList replaces the list and redraws.
 */
package com.melvitix.theholybible.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvitix.theholybible.R;
import com.melvitix.theholybible.IdResources;
import com.melvitix.theholybible.StringResources;
import com.melvitix.theholybible.database.BibleUtils;
import com.melvitix.theholybible.database.Preferences;
import com.melvitix.theholybible.database.ReadingState;

import java.util.ArrayList;

import utils.view.DonutProgress;

public class ProgressAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held by reference; this adapter never copies or edits it.
     */
    private ArrayList<ReadingState> progressList;

    public ProgressAdapter(Context context, ArrayList<ReadingState> list) {
        this.context = context;
        this.progressList= list;
    }

    /**
     * Replaces the list and calls notifyDataSetChanged so the visible rows are rebound against it.
     */
    public void setProgressList(ArrayList<ReadingState> progressList) {
        this.progressList = progressList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return progressList.size();
    }

    /**
     * getView reads progressList by index, so this returns null for every position.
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
        ProgressViewHolder holder;

        // A fresh view is inflated from item_progress with its lookups cached in the tag; a
        // recycled view reuses them.
        if (convertView == null) {
            holder = new ProgressViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            resultView = inflater.inflate(R.layout.item_progress, parent, false);

            holder.titleView = (TextView) resultView.findViewById(IdResources.title);
            holder.subtitleView = (TextView) resultView.findViewById(IdResources.subtitle);
            holder.donut = (DonutProgress) resultView.findViewById(IdResources.donut_progress);
            holder.frame = resultView.findViewById(IdResources.frame);
            resultView.setTag(holder);
        } else {
            resultView = convertView;
            holder = (ProgressViewHolder) convertView.getTag();
        }

        holder.titleView.setText(progressList.get(position).name);

        // Both branches set all six colors, so a recycled row never keeps colors from a row of the
        // other kind.
        if (progressList.get(position).themeIndex != 0) {
            // For the same theme index, the finished stroke, unfinished stroke and text each take
            // a different theme color.
            holder.donut.setFinishedStrokeColor(BibleUtils.getThemeColor(context, progressList.get(position).themeIndex, 2));
            holder.donut.setUnfinishedStrokeColor(BibleUtils.getThemeColor(context, progressList.get(position).themeIndex, 5));
            holder.donut.setTextColor(BibleUtils.getThemeColor(context, progressList.get(position).themeIndex, 3));

            holder.titleView.setTextColor(context.getResources().getColor(R.color.body_text_2));
            holder.subtitleView.setTextColor(context.getResources().getColor(R.color.body_text_3));
            holder.frame.setBackgroundResource(R.color.background_content);
        } else {
            holder.donut.setFinishedStrokeColor(context.getResources().getColor(R.color.share_main));
            holder.donut.setUnfinishedStrokeColor(context.getResources().getColor(R.color.share_progress));
            holder.donut.setTextColor(context.getResources().getColor(R.color.share_transparent));

            holder.titleView.setTextColor(context.getResources().getColor(R.color.body_text_1));
            holder.subtitleView.setTextColor(context.getResources().getColor(R.color.body_text_2));
            holder.frame.setBackgroundResource(R.color.background_header);
        }

        final String completed;
        // When isProgressByBooks returns true the row counts completed books; otherwise it counts
        // completed chapters.
        if (Preferences.isProgressByBooks(context)) {
            // The CompletedBooks format is filled with the completed and total book counts, such
            // as 3 and 66.
            completed = String.format(context.getString(StringResources.CompletedBooks), progressList.get(position).completedBooks,
                    progressList.get(position).books);
            // The integer percent truncates: 3 of 66 books gives 4. books here, and
            // chapters below, must be above zero.
            holder.donut.setProgress(progressList.get(position).completedBooks * 100 / progressList.get(position).books);
        } else {
            completed = String.format(context.getString(StringResources.CompletedChapters), progressList.get(position).readChapters,
                    progressList.get(position).chapters);
            // 120 chapters read of 1189 gives a donut value of 10 after truncation.
            holder.donut.setProgress(progressList.get(position).readChapters * 100 / progressList.get(position).chapters);
        }

        // Set once after the branch, so both counting modes share one assignment.
        holder.subtitleView.setText(completed);

        return resultView;
    }



    public static class ProgressViewHolder {
        public TextView titleView;
        public TextView subtitleView;
        public DonutProgress donut;
        public View frame;
    }
}
