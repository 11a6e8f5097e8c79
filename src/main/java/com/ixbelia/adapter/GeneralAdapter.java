/*
 * Adapts a list of GeneralModel entries for a spinner: each row inflates list_general and shows
 * the entry's name. getItemId hands back the entry's own id, so a selection listener receives that
 * id rather than the row index. The constructor keeps the caller's list itself, so changes to it
 * show once notifyDataSetChanged is called.
 */
package com.ixbelia.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixbelia.R;
import com.ixbelia.model.GeneralModel;

import java.util.ArrayList;

/**
 * Spinner adapter showing each entry's name; the item id is the entry's id.
 */
public class GeneralAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * The backing list; getCount, getItem, getItemId and getView all read it by position.
     */
    private ArrayList<GeneralModel> data;

    public GeneralAdapter(Activity activity, ArrayList<GeneralModel> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public GeneralModel getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id the spinner reports on selection is the model's id, not the position, so two
        // entries sharing an id are indistinguishable to an id-based listener.
        return data.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; only its text is reset below.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.list_general, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.list_general_name)).setText(data.get(position).getName());
        return convertView;
    }
}
