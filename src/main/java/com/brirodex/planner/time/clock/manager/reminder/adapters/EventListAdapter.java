/*
 * Shows calendar events in a RecyclerView, one inflated item_event row per EventModel in the list
 * given at construction. Each bind fills in the name, a start-to-end time line and a one-letter
 * badge. It also sets a click on the event icon that opens that event through the calendar
 * provider's events URI. The adapter reads the list by reference, so it reflects changes to that
 * list once its owner notifies it.
 */
package com.brirodex.planner.time.clock.manager.reminder.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brirodex.planner.time.clock.manager.reminder.R;
import com.brirodex.planner.time.clock.manager.reminder.models.EventModel;

import java.util.List;

public class EventListAdapter extends RecyclerView.Adapter<EventListAdapter.ViewHloder> {
    private Context context;
    private List<EventModel> eventModels;

    public EventListAdapter(Context context, List<EventModel> eventModels) {
        this.context = context;
        this.eventModels = eventModels;
    }

    @NonNull
    @Override
    public ViewHloder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHloder(LayoutInflater.from(context).inflate(R.layout.item_event, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHloder holder, int position) {
        EventModel e = eventModels.get(position);
        String title = e.getTitle();
        holder.mTvName.setText(title);
        String stTime = e.getStTimeString();
        String endTime = e.getEndTimeString();
        // Start and end strings are joined with a spaced hyphen, so start "A" and end "B" show as
        // "A - B".
        String time = stTime + " - " + endTime;
        holder.mTvTime.setText(time);

        // The badge is the title's first character, so "Meeting" gives "M". A null or empty title
        // falls to the else branch.
        if (title != null && !title.matches("") && title.length() > 0) {
            holder.mTvFirst.setText(title.substring(0, 1));
        } else {

            // A fixed fallback letter, so the badge view still shows text when there is no title.
            holder.mTvFirst.setText("S");
        }
        holder.ivEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Appends the event id to CalendarContract.Events.CONTENT_URI, so id 42 gives the
                // events URI followed by /42. ACTION_VIEW then hands it to whichever app views
                // calendar events.
                Uri.Builder builder = CalendarContract.Events.CONTENT_URI
                        .buildUpon();
                builder.appendPath(Long.toString(e.getEventId()));
                intent.setData(builder.build());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return eventModels.size();
    }

    /**
     * Looks up the four row views once when the row is inflated, so each bind reuses them instead
     * of searching the layout again.
     */
    public class ViewHloder extends RecyclerView.ViewHolder {
        TextView mTvName;
        TextView mTvTime;
        TextView mTvFirst;
        ImageView ivEvent;

        public ViewHloder(View itemView) {
            super(itemView);
            mTvFirst = itemView.findViewById(R.id.tvFirst);
            mTvName = itemView.findViewById(R.id.tvEventName);
            mTvTime = itemView.findViewById(R.id.tvEventDuration);
            ivEvent = itemView.findViewById(R.id.ivEvent);
        }
    }
}
