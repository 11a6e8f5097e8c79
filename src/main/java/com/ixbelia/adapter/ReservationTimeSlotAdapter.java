/*
 * Fills the reservation dialog's time-slot grid with one time_slot_item cell per string, showing
 * the slot text exactly as given. Each item is the string itself, and its id is its position.
 */
package com.ixbelia.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixbelia.R;

import java.util.ArrayList;

/**
 * The cells of the time-slot grid (dialog_reservation_time_slot): one slot text per cell.
 */
public class ReservationTimeSlotAdapter extends BaseAdapter {

    Activity activity;
    ArrayList<String> timeSlots;

    public ReservationTimeSlotAdapter(Activity activity, ArrayList<String> timeSlots) {
        this.activity = activity;
        this.timeSlots = timeSlots;
    }

    @Override
    public int getCount() {
        return timeSlots.size();
    }

    @Override
    public Object getItem(int position) {
        return timeSlots.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A slot has no id of its own, so the position stands in, and ids shift if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A new cell is inflated only when the grid offers none to recycle; a reused cell just
            // gets the new text.
            view = activity.getLayoutInflater().inflate(R.layout.time_slot_item, parent, false);
        }
        ((TextView) view.findViewById(R.id.timeSlot)).setText(timeSlots.get(position));
        return view;
    }
}
