/*
 * Shows a list of printers as selectable rows, one per PrinterModel, and tells the hosting screen
 * when a row is tapped. The constructor keeps the caller's list by reference, so later changes to
 * it appear after a notify call. Tapping a row calls v1_printer(3) on the context, which must
 * implement V1_printer. It then stores the row index in selectedPosition and rebinds every row, so
 * only that row is drawn gray.
 */
package com.ixbelia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbelia.GlobalElements;
import com.ixbelia.R;
import com.ixbelia.model.PrinterModel;
import com.ixbelia.netUtils.DBHelper;
import com.ixbelia.netUtils.MyPreferences;

import java.util.ArrayList;

public class DisplayPrinterAdapter extends RecyclerView.Adapter<DisplayPrinterAdapter.ViewHolder> {

    private Context context;

    private ArrayList<PrinterModel> data;
    MyPreferences myPreferences;
    DBHelper db;
    /**
     * Index of the highlighted row; -1 means none is selected, which matches no position, so every
     * row starts white.
     */
    int selectedPosition=-1;
    public interface V1_printer{
        public void v1_printer(int v1_printer);
    }
    public interface intercommunication {
        public void GetIpPrinter(String ip, int port);
    }
    public interface intercommunication1 {
        public void GetNetworkPrinter(String Brand, String Manufecturer, String name);
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
         LinearLayout list_dashboard_main;

        public ViewHolder(View itemView) {
            super(itemView);


            name = (TextView) itemView.findViewById(R.id.list_dashboard_name);
            list_dashboard_main =  itemView.findViewById(R.id.list_dashboard_main);

        }
    }


    public DisplayPrinterAdapter(Context context, ArrayList<PrinterModel> getSet) {
        this.data = getSet;
        this.context = context;
        myPreferences = new MyPreferences(context);
        db = new DBHelper(context);

    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_display_printer, parent, false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        // The label depends on printer_type: types "1" and "3" show the name, type "2" shows the
        // device name.
        if (data.get(position).getPrinter_type().equals("1")) {
            holder.name.setText(data.get(position).getName());

        } else if (data.get(position).getPrinter_type().equals("2")) {
            holder.name.setText(data.get(position).getDevice_name());

        }
        else if (data.get(position).getPrinter_type().equals("3")) {
            holder.name.setText(data.get(position).getName());

        }

        GlobalElements.overrideFonts_Roboto_Regular(context,holder.list_dashboard_main);


        // Highlight the selected printer
        if (selectedPosition==position){
            holder.list_dashboard_main.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
        }
        else{
            holder.list_dashboard_main.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        holder.list_dashboard_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the context does not implement V1_printer the cast throws; the exception is
                // only printed and the selection stays as it was.
                try {
                    ((V1_printer)context).v1_printer(3);
                    selectedPosition=position;
                    // A full rebind is needed because the row that was selected before must be
                    // repainted white, not just the tapped one.
                    notifyDataSetChanged();

                }
                catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

}
