/*
 * Shows the main screen's list of ScheduleItem as three kinds of row, chosen by position and id.
 * The two blank entries are sized from dimensions, and schedule rows are filled with label, time
 * range, days and mode text. A tap goes through the row's holder to itemListener, and only for
 * schedule rows.
 */
package com.solrania.autoprofile.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrania.autoprofile.R;

import java.text.DateFormatSymbols;
import java.util.ArrayList;

import app.listeners.ScheduleItemClickListener;
import util.AppUtils;

/**
 * Shows the list loadSchedules builds: first a blank entry as tall as the profile header that
 * slides over the list, last a blank entry that keeps the add button off the last row, and between
 * them the schedules, or the "no schedules yet" row for the item with id -1.
 */
public final class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.RowHolder> {
    public final Context context;
    public final MainActivity activity;
    public final ArrayList<ScheduleItem> items;
    /**
     * Not set in this class; it must be assigned before a schedule row is clicked.
     */
    public ScheduleItemClickListener itemListener;

    public ScheduleAdapter(Context context, MainActivity activity, ArrayList<ScheduleItem> items) {
        this.context = context;
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    // 0 a blank entry, 1 the "no schedules yet" row, 2 a schedule.
    @Override
    public final int getItemViewType(int position) {
        // The first and last positions are always blank entries, whatever their items hold, so a
        // list of two items shows only blanks.
        if (position == 0 || position == items.size() - 1) {
            return 0;
        }
        // Example: with five items, each of positions 1 to 3 is either the id -1 row or a
        // schedule.
        return items.get(position).id == -1 ? 1 : 2;
    }

    @Override
    public final RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 0 ? R.layout.blank_item
                : viewType == 1 ? R.layout.empty_item : R.layout.schedule_item;
        return new RowHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public final void onBindViewHolder(RowHolder holder, int position) {
        View view = holder.itemView;
        if (getItemViewType(position) == 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // The height is chosen by position because both blank entries share one layout.
            params.height = context.getResources().getDimensionPixelSize(position == 0
                    ? R.dimen.profile_header_height : R.dimen.add_button_space);
            view.setLayoutParams(params);
        } else if (getItemViewType(position) == 2) {
            ScheduleItem item = items.get(position);
            // The time format is read from the activity at each bind, so rows bound after the
            // activity's timeFormat changes use the new format.
            boolean is24Hour = activity.timeFormat == 0;
            ((TextView) view.findViewById(R.id.schedule_label)).setText(item.name);
            ((TextView) view.findViewById(R.id.schedule_time)).setText(
                    AppUtils.formatTime(item.startTime, is24Hour) + " – "
                            + AppUtils.formatTime(item.startTime + item.duration, is24Hour));
            ((TextView) view.findViewById(R.id.schedule_days)).setText(daysText(item.days));
            ((TextView) view.findViewById(R.id.schedule_mode)).setText(modeText(item.action));
        }
    }

    /**
     * Seven days read as every day. Otherwise Calendar day numbers index the locale's short
     * weekday names; in English, {2, 6} gives "Mon, Fri".
     */
    public final String daysText(int[] days) {
        if (days.length == 7) {
            return context.getString(R.string.every_day);
        }
        String[] names = DateFormatSymbols.getInstance(
                context.getResources().getConfiguration().getLocales().get(0)).getShortWeekdays();
        StringBuilder text = new StringBuilder();
        for (int day : days) {
            // The separator is added only when text already holds a name, so the result never
            // starts with a comma.
            text.append(text.length() == 0 ? "" : ", ").append(names[day]);
        }
        return text.toString();
    }

    // The mode codes: 2 Ring, -1 Do Not Disturb, 4 Silent, 1 Vibrate.
    public final String modeText(int action) {
        // Any code not listed, including Ring's 2, falls to the Ring label.
        switch (action) {
            case -1:
                return context.getString(R.string.mode_dnd);
            case 4:
                return context.getString(R.string.mode_silent);
            case 1:
                return context.getString(R.string.mode_vibrate);
            default:
                return context.getString(R.string.mode_ring);
        }
    }

    public final class RowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public RowHolder(View view) {
            super(view);
            view.setOnClickListener(this);
        }

        // Only schedule rows open the editor.
        @Override
        public final void onClick(View view) {
            int position = getAdapterPosition();
            // NO_POSITION covers a tap on a row whose position is not known at that moment, such
            // as during a data change.
            if (position != RecyclerView.NO_POSITION && getItemViewType() == 2) {
                itemListener.onItemClick(position);
            }
        }
    }
}
