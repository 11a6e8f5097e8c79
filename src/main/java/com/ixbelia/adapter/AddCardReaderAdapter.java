package com.ixbelia.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbelia.GlobalElements;
import com.ixbelia.R;
import com.ixbelia.model.CardReaderModel;
import com.ixbelia.netUtils.DBHelper;
import com.ixbelia.netUtils.MyPreferences;

import java.util.ArrayList;

/**
 * Adapter for a list of CardReaderModel rows, drawn with the same list_dashboard row layout as the
 * dashboard. Long presses reach the host only when the context passed in implements
 * OnItemLongClickListener.
 */
public class AddCardReaderAdapter extends
        RecyclerView.Adapter<AddCardReaderAdapter.ViewHolder> {


    private ArrayList<CardReaderModel> data;
    private Context context;
    MyPreferences myPreferences;
    DBHelper db;
    /**
     * The hosting context implements this. It receives the row's id and the adapter position it
     * had when the row was bound.
     */
    public interface OnItemLongClickListener {
        boolean onItemLongClicked(String id, int position);
    }


    // Pass in the data into the constructor
    public AddCardReaderAdapter(Context context, ArrayList<CardReaderModel> data) {
        this.data = data;
        this.context = context;
        this.myPreferences = new MyPreferences(context);
        this.db = new DBHelper(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Inflate the custom layout
        View contactView = inflater.inflate(R.layout.list_dashboard, parent, false);

        // Return a new holder instance
        return new ViewHolder(contactView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(data.get(position).getName());
        GlobalElements.overrideFonts_Roboto_Regular(context, holder.list_dashboard_main);

        try {
            Resources res = context.getResources();
            // The image path is used as a drawable resource name in this package. An unknown name
            // resolves to id 0 and getDrawable throws. The catch then clears the ImageView so a
            // recycled holder shows no image from an earlier row.
            Drawable drawable = res.getDrawable(res.getIdentifier(data.get(position).getImage_path(), "drawable", context.getPackageName()));
            holder.img.setImageDrawable(drawable);
        } catch (Exception e) {
            holder.img.setImageDrawable(null);
            e.printStackTrace();
        }

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // If the context does not implement OnItemLongClickListener, the cast throws and
                // the exception is only printed.
                try {
                    ((OnItemLongClickListener)context).onItemLongClicked(data.get(position).getId(),position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false leaves the long press unconsumed, whatever the listener
                // returned.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    public class ViewHolder extends RecyclerView.ViewHolder {
        // Your holder should contain a member variable
        // for any view that will be set as you render a row
        private TextView name;
        ImageView img;
        LinearLayout list_dashboard_main;


        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        public ViewHolder(View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.list_dashboard_name);
            img = (ImageView) itemView.findViewById(R.id.list_dashboard_img);

            list_dashboard_main = (LinearLayout) itemView.findViewById(R.id.list_dashboard_main);

        }

    }
}
