/*
 * Shows saved printers from the local database in a three-column grid and lets the user add two
 * kinds: IP printers, and network printers given as device, directory and port. Network printers
 * are written to the database straight from their dialog. An IP printer is written only after a
 * socket to its address connects. The save click stores the values in printerIp, printerPort and
 * printerName and opens the socket, then the handler's connect case saves them and starts a thread
 * that polls the printer for status bytes. A long press on a tile asks before deleting that record
 * and reloading the list.
 */
package com.ixbelia;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.clans.fab.FloatingActionButton;
import com.ixbelia.adapter.PrinterAdapter;
import com.ixbelia.custom.SpacesItemDecoration;
import com.ixbelia.custom.Toaster;
import com.ixbelia.custom.Validation;
import com.ixbelia.model.PrinterModel;
import com.ixbelia.netUtils.DBHelper;
import com.ixbelia.netUtils.MyPreferences;
import com.zj.wfsdk.WifiCommunication;

import java.util.ArrayList;

/**
 * Acts as the adapter's long-click listener, so a tile's id and position arrive in
 * onItemLongClicked.
 */
public class AddPrinterActivity extends AppCompatActivity implements PrinterAdapter.OnItemLongClickListener {
    @BindView(R.id.addPrinterRecycleview)
    RecyclerView recycleView;
    PrinterAdapter adapter;
    /**
     * Backing list shared with the adapter; GetPrinter refills this same list in place, so the
     * adapter created on the first load keeps seeing current rows.
     */
    ArrayList<PrinterModel> data = new ArrayList<>();
    MyPreferences myPreferences;
    /**
     * Holds whichever add dialog was shown last; the save and cancel clicks and the handler
     * dismiss it through this field.
     */
    AlertDialog buildInfosDialog;
    DBHelper db;

    @BindView(R.id.fabIpPrinter)
    FloatingActionButton fabIpPrinter;
    @BindView(R.id.fabnetworkPrinter)
    FloatingActionButton fabnetworkPrinter;

    /**
     * Values of the pending IP printer, copied at the save click so the handler can store them
     * once the connection succeeds.
     */
    String printerIp = "";
    String printerName = "";
    int printerPort = 0;


    WifiCommunication wfComm = null;
    /**
     * 0 when no connect attempt is pending, 1 from the save click until the handler gets case 0, 2
     * or 4; save clicks while it is 1 do nothing.
     */
    int connFlag = 0;
    /**
     * Message code the reader thread uses for each status byte, handled in the last case of
     * mHandler.
     */
    private static final int WFPRINTER_REVMSG = 6;
    /**
     * Replaced by a new thread on each successful connect and interrupted on disconnect or send
     * failure.
     */
    revMsgThread revThred = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_printer);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        // Binding must come before GetPrinter and the listener setup, which use recycleView and
        // both buttons.
        ButterKnife.bind(this);
        myPreferences = new MyPreferences(this);
        db = new DBHelper(this);
        // 0 builds the grid and the adapter; later reloads pass 1 and only notify the adapter.
        GetPrinter(0);

        // Events from the communicator arrive as messages on mHandler, whose cases decide what to
        // save or show.
        wfComm = new WifiCommunication(mHandler);

        // Opens a dialog for IP, port and name; the save click only starts a connection, and the
        // record is written later by the handler.
        fabIpPrinter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(AddPrinterActivity.this);
                    final View dialogView = getLayoutInflater().inflate(R.layout.dialog_ip_printer, null);

                    builder.setView(dialogView);

                    ImageView cancel = dialogView.findViewById(R.id.dialogPrinterCancle);
                    Button save = dialogView.findViewById(R.id.dialogPrinterSave);
                    final TextView printer_ip = dialogView.findViewById(R.id.dialogPrinterIP);
                    final TextView printer_port = dialogView.findViewById(R.id.dialogPrinterPort);
                    final TextView printer_name = dialogView.findViewById(R.id.dialogPrinterName);

                    // Each of the three fields gets the selected background and the keyboard on
                    // focus, and the plain background when focus leaves; the listeners differ only
                    // in the view.
                    printer_ip.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                printer_ip.setBackgroundResource(R.drawable.edittextview_selected_background);
                                GlobalElements.showKeyboardWithFocus(printer_ip, AddPrinterActivity.this);
                            } else {
                                printer_ip.setBackgroundResource(R.drawable.edittextview_unselected_background);
                            }
                        }
                    });
                    printer_port.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                printer_port.setBackgroundResource(R.drawable.edittextview_selected_background);
                                GlobalElements.showKeyboardWithFocus(printer_port, AddPrinterActivity.this);
                            } else {
                                printer_port.setBackgroundResource(R.drawable.edittextview_unselected_background);
                            }
                        }
                    });
                    printer_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                printer_name.setBackgroundResource(R.drawable.edittextview_selected_background);
                                GlobalElements.showKeyboardWithFocus(printer_name, AddPrinterActivity.this);
                            } else {
                                printer_name.setBackgroundResource(R.drawable.edittextview_unselected_background);
                            }
                        }
                    });



                    save.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checks run in order and stop at the first failure, so only one field
                            // shows an error at a time: the address must pass the IPv4 rule, and
                            // port and name must not be blank.
                            if(!Validation.isValid(Validation.IPV4,printer_ip.getText().toString())){
                                printer_ip.setError(""+getResources().getString(R.string.printer_ip));
                            }
                            else if(!Validation.isValid(Validation.BLANK_CHECK,printer_port.getText().toString())){
                                printer_port.setError(""+getResources().getString(R.string.printer_port));
                            }
                            else if(!Validation.isValid(Validation.BLANK_CHECK,printer_name.getText().toString())){
                                printer_name.setError(""+getResources().getString(R.string.printer_name));
                            }

                            else
                            {
                                // connect to the printer; it is saved once the handler reports the connection
                                try {
                                    // While an attempt is pending nothing is updated. Case 0
                                    // then saves the values of the attempt that connected.
                                    if (connFlag == 0) {
                                        String ip = printer_ip.getText().toString();
                                        // parseInt throws on text such as "abc" or a number beyond
                                        // int range; the catch below takes it before connFlag is
                                        // set, so the user can correct the port and try again.
                                        int port = Integer.parseInt(printer_port.getText().toString());
                                        connFlag = 1;
                                        Log.d("wifi调试", "点击\"连接\"");
                                        printerIp = "" + ip;
                                        printerPort = port;
                                        printerName = "" + printer_name.getText().toString();
                                        // The result comes back later through mHandler, so the
                                        // dialog stays open until case 0 saves successfully and
                                        // dismisses it.
                                        wfComm.initSocket(ip, printerPort);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismisses without saving; a connection attempt already under way
                            // still reports to mHandler.
                            buildInfosDialog.dismiss();
                        }
                    });



                    buildInfosDialog = builder.create();
                    // Back presses and outside taps don't close the dialog; only the cancel icon
                    // or a successful save does.
                    buildInfosDialog.setCancelable(false);
                    buildInfosDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Network printers need no connection: once device, directory and port are non-blank they
        // are written to the database at once.
        fabnetworkPrinter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(AddPrinterActivity.this);
                    final View dialogView = getLayoutInflater().inflate(R.layout.dialog_network_printer, null);

                    builder.setView(dialogView);


                    ImageView cancel = dialogView.findViewById(R.id.dialognPrinterCancle);
                    Button save = dialogView.findViewById(R.id.dialognPrinterSave);
                    final TextView device = dialogView.findViewById(R.id.dialognPrinterDevice);
                    final TextView device_directory = dialogView.findViewById(R.id.dialognPrinterDiviceDirectory);
                    final TextView device_port = dialogView.findViewById(R.id.dialognPrinterDevicePort);

                    device.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                device.setBackgroundResource(R.drawable.edittextview_selected_background);
                                GlobalElements.showKeyboardWithFocus(device, AddPrinterActivity.this);
                            } else {
                                device.setBackgroundResource(R.drawable.edittextview_unselected_background);
                            }
                        }
                    });
                    device_directory.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                device_directory.setBackgroundResource(R.drawable.edittextview_selected_background);
                                GlobalElements.showKeyboardWithFocus(device_directory, AddPrinterActivity.this);
                            } else {
                                device_directory.setBackgroundResource(R.drawable.edittextview_unselected_background);
                            }
                        }
                    });
                    device_port.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                device_port.setBackgroundResource(R.drawable.edittextview_selected_background);
                                GlobalElements.showKeyboardWithFocus(device_port, AddPrinterActivity.this);
                            } else {
                                device_port.setBackgroundResource(R.drawable.edittextview_unselected_background);
                            }
                        }
                    });

                    save.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(!Validation.isValid(Validation.BLANK_CHECK,device.getText().toString())){
                                device.setError(""+getResources().getString(R.string.nprinter_device));
                            }
                            else if(!Validation.isValid(Validation.BLANK_CHECK,device_directory.getText().toString())){
                                device_directory.setError(""+getResources().getString(R.string.nprinter_device_directory));
                            }
                            else if(!Validation.isValid(Validation.BLANK_CHECK,device_port.getText().toString())){
                                device_port.setError(""+getResources().getString(R.string.nprinter_device_port));
                            }
                            else
                            {
                                // The helper returns a status string: "1" closes the dialog and
                                // reloads the grid, "0", "2", "3" and "4" each show their own
                                // error toast and leave the dialog open, and any other value shows
                                // nothing.
                                String res = db.AddNetworkPrinter(device.getText().toString(),device_directory.getText().toString(),device_port.getText().toString());
                                if (res.equals("0")) {
                                    Toaster.show(AddPrinterActivity.this, "" + getResources().getString(R.string.nprinter_error), true, Toaster.DANGER);
                                } else if (res.equals("1")) {
                                    Toaster.show(AddPrinterActivity.this, "" + getResources().getString(R.string.nprinter_success), true, Toaster.SUCCESS);
                                    buildInfosDialog.dismiss();
                                    GetPrinter(1);
                                } else if (res.equals("2")) {
                                    Toaster.show(AddPrinterActivity.this, "" + getResources().getString(R.string.nprinter_device_already), true, Toaster.DANGER);
                                }
                                else if (res.equals("3")) {
                                    Toaster.show(AddPrinterActivity.this, "" + getResources().getString(R.string.nprinter_device_directory_already), true, Toaster.DANGER);
                                }
                                else if (res.equals("4")) {
                                    Toaster.show(AddPrinterActivity.this, "" + getResources().getString(R.string.nprinter_device_port_already), true, Toaster.DANGER);
                                }
                            }
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            buildInfosDialog.dismiss();
                        }
                    });

                    buildInfosDialog = builder.create();
                    buildInfosDialog.setCancelable(false);
                    buildInfosDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up button closes the printer socket before finishing, as onBackPressed and
                // onDestroy also do.
                wfComm.close();
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Reads every row not marked deleted into data, then either sets up or refreshes the grid; any
     * exception is printed and leaves the list as far as it got.
     */
    public void GetPrinter(int from){
        /**
         * loading the saved printers; from == 0 sets up the list, otherwise it is refreshed
         **/
        try {
            data.clear();
            // Rows with isDelete NULL are skipped as well as those with 1, since in SQL NULL != 1
            // is not true.
            Cursor cursor = db.getData("select * from " + DBHelper.PRINTER + " where isDelete!=1 ");
            // An empty result leaves data empty and the grid blank; the cursor is still closed
            // below.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    PrinterModel model = new PrinterModel();
                    model.setPrinter_type(cursor.getString(cursor.getColumnIndex("printer_type")));
                    // Type "1" rows fill name and IP and blank the device fields; any other type
                    // fills device name, directory and port and blanks name and IP, so each model
                    // carries one kind only.
                    if(cursor.getString(cursor.getColumnIndex("printer_type")).equals("1")){
                        // Prefixing "" turns a NULL column into the text "null" rather than a null
                        // reference.
                        model.setId("" + cursor.getString(cursor.getColumnIndex("id")));
                        model.setName("" + cursor.getString(cursor.getColumnIndex("name")));
                        model.setImage_path("printer");
                        model.setPrinter_ip("" + cursor.getString(cursor.getColumnIndex("printer_ip")));
                        model.setDevice_name("");
                        model.setDevice_directory("");
                        model.setDevice_port("");
                    }
                    else{
                        model.setId("" + cursor.getString(cursor.getColumnIndex("id")));
                        model.setName("");
                        model.setImage_path("printer");
                        model.setPrinter_ip("");
                        model.setDevice_name("" + cursor.getString(cursor.getColumnIndex("device_name")));
                        model.setDevice_directory("" + cursor.getString(cursor.getColumnIndex("device_directory")));
                        model.setDevice_port("" + cursor.getString(cursor.getColumnIndex("device_port")));
                    }

                    data.add(model);
                }
            }
            cursor.close();
            if (from == 0) {
                // The decoration is added only in this branch, so reloads through the else branch
                // don't stack another one on the grid.
                final GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
                recycleView.addItemDecoration(new SpacesItemDecoration(3, 3, false));
                adapter = new PrinterAdapter(this, data);
                recycleView.setAdapter(adapter);
                recycleView.setLayoutManager(mLayoutManager);
            } else {
                // Reloads reuse the adapter, which holds the same data list refilled above.
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        wfComm.close();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        wfComm.close();
    }

    @Override
    public boolean onItemLongClicked(final String id, final int position) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(AddPrinterActivity.this);
            builder.setTitle(getString(R.string.delete));
            builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (db.Delete(DBHelper.PRINTER, "id", id)) {
                    // The reload after this removal rebuilds data from the database, so the grid
                    // ends up matching the stored rows.
                    data.remove(position);
                    GetPrinter(1);
                }else{
                        Toaster.show(AddPrinterActivity.this, "internal error" , true, Toaster.DANGER);
                    }
                }
            });
                    // Cancel closes the dialog and changes nothing.
                    builder.setNegativeButton(getString(android.R.string.cancel),new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog,int which){
                }
            });
            builder.create().show();

        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }



    //handle msg from thread
    private final Handler mHandler = new Handler(){
        // The handler is created while the activity is constructed on the main thread, so these
        // cases run there and may show toasts and touch dialogs and the grid. Both the
        // communicator and revMsgThread post here.
        @Override
        public void handleMessage(Message msg) {

            System.out.print("msg >> "+msg);
            switch (msg.what) {
                // connected: save the printer
                case 0:
                    // Clearing the flag first lets the user start another attempt whatever the
                    // save result is.
                    connFlag = 0;
                    Toaster.show(AddPrinterActivity.this, "Connect the WIFI-printer successful", true, Toaster.SUCCESS);
                    // Saves the values captured at the save click; as in the network dialog, only
                    // "1" closes the dialog and reloads, and the other codes show error toasts.
                    String res = db.AddIpPrinter(printerName,printerIp,printerPort);
                    if (res.equals("0")) {
                        Toaster.show(AddPrinterActivity.this, "" + getResources().getString(R.string.printer_error), true, Toaster.DANGER);
                    } else if (res.equals("1")) {
                        Toaster.show(AddPrinterActivity.this, "" + getResources().getString(R.string.printer_success), true, Toaster.SUCCESS);
                        buildInfosDialog.dismiss();
                        GetPrinter(1);
                    }else if (res.equals("2")) {
                        Toaster.show(AddPrinterActivity.this, "" + getResources().getString(R.string.printer_name_already), true, Toaster.DANGER);
                    } else if (res.equals("3")) {
                        Toaster.show(AddPrinterActivity.this, "" + getResources().getString(R.string.printer_ip_already), true, Toaster.DANGER);
                    } else if (res.equals("4")) {
                        Toaster.show(AddPrinterActivity.this, "" + getResources().getString(R.string.printer_port_already), true, Toaster.DANGER);
                    }

                    /* After connection success,then read from printer. */
                    revThred = new revMsgThread();
                    // A new reader thread starts on each connect and keeps polling until it is
                    // interrupted.
                    revThred.start();
                    break;

                // disconnected
                case 1:
                    Toaster.show(AddPrinterActivity.this, "Disconnect the WIFI-printer successfully", true, Toaster.SUCCESS);
                    // Stops the reader thread; connFlag is left as it is.
                    revThred.interrupt();
                    break;

                // connection error
                case 2:
                    // Only the flag reset and a toast; the dialog stays open so the user can edit
                    // the address and retry.
                    connFlag = 0;
                    Toaster.show(AddPrinterActivity.this, "Connect the WIFI-printer error", true, Toaster.DANGER);


                    break;

                // send data failed
                case 4:
                    connFlag = 0;
                    Toaster.show(AddPrinterActivity.this, "Send Data Failed,please reconnect", true, Toaster.DANGER);
                    revThred.interrupt();
                    break;

                // status byte read from the printer; bit 6 means out of paper
                case WFPRINTER_REVMSG:
                    // The thread sends the int as msg.obj; toString and parseInt turn it back, and
                    // the cast keeps the low 8 bits. Example: 64 is 0100 0000, 64 >> 6 is 1, so
                    // the paper warning shows; 32 gives 0 and nothing is shown.
                    Byte status = (byte) Integer.parseInt(msg.obj.toString());
                    Byte noPaper = (byte) ((status >> 6) & 1);
                    if (noPaper == 1) {
                        Toaster.show(AddPrinterActivity.this, "The printer has no paper", true, Toaster.DANGER);
                    }
                    break;
            }
        }
    };

    /**
     * Polls the printer every 20 ms and forwards each value other than -1 to mHandler as
     * WFPRINTER_REVMSG.
     */
    class revMsgThread extends Thread {
        @Override
        public void run() {
            try {
                Message msg1 = new Message();
                while (true) {
                    int received = wfComm.revByte();

                    if (received != -1) {
                        // A fresh message is taken from the handler for every byte, since a
                        // message that has been sent can't be sent again.
                        msg1 = mHandler.obtainMessage(WFPRINTER_REVMSG);
                        msg1.obj = received;
                        mHandler.sendMessage(msg1);
                    }
                    // Interrupting the thread during this sleep throws InterruptedException, which
                    // ends the loop; an interrupt that lands while revByte runs is seen at the
                    // next sleep.
                    sleep(20);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                Log.d("wifi调试", "退出线程");
            }
        }
    }

}
