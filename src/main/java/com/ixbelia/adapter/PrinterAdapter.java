/*
 * Shows saved printers as dashboard rows with a name and an icon, and reports long presses to the
 * hosting screen. Each bind picks the label from the printer type and looks up the icon by
 * drawable resource name. It also installs a long-click listener that passes the printer's id and
 * row position to the context, which must implement OnItemLongClickListener.
 */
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
import com.ixbelia.model.PrinterModel;
import com.ixbelia.netUtils.DBHelper;
import com.ixbelia.netUtils.MyPreferences;

import java.util.ArrayList;

public class PrinterAdapter extends RecyclerView.Adapter<PrinterAdapter.ViewHolder> {

    private Context context;

    private ArrayList<PrinterModel> data;
    MyPreferences myPreferences;
    DBHelper db;

    public interface OnItemLongClickListener {
        boolean onItemLongClicked(String id, int position);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        ImageView img;
        LinearLayout list_dashboard_main;

        public ViewHolder(View itemView) {
            super(itemView);


            name = (TextView) itemView.findViewById(R.id.list_dashboard_name);
            img = (ImageView) itemView.findViewById(R.id.list_dashboard_img);
            list_dashboard_main =  itemView.findViewById(R.id.list_dashboard_main);

        }
    }


    public PrinterAdapter(Context context, ArrayList<PrinterModel> getSet) {
        this.data = getSet;
        this.context = context;
        myPreferences = new MyPreferences(context);
        db = new DBHelper(context);

    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_dashboard, parent, false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        // Type "1" shows the name; every other type, including unknown ones, shows the device
        // name.
        if (data.get(position).getPrinter_type().equals("1")) {
            holder.name.setText(data.get(position).getName());

        } else {
            holder.name.setText(data.get(position).getDevice_name());

        }

        GlobalElements.overrideFonts_Roboto_Regular(context,holder.list_dashboard_main);
        try {
            // Image path is the name of a drawable resource
            Resources res = context.getResources();
            // getIdentifier returns 0 when no drawable has that name, and getDrawable(0) throws
            // Resources.NotFoundException; the catch prints it and no image is set for this bind.
            Drawable drawable = res.getDrawable(res.getIdentifier(data.get(position).getImage_path(),
                    "drawable", context.getPackageName()));
            holder.img.setImageDrawable(drawable);
        }
        catch(Exception e){
            e.printStackTrace();

        }

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                try {
                    ((OnItemLongClickListener)context).onItemLongClicked(data.get(position).getId(),position);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                // Returning false leaves the long press unconsumed, so the view's default
                // long-click handling still runs.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

}
