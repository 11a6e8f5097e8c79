package com.ixbelia;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.ixbelia.adapter.DisplayPrinterAdapter;
import com.ixbelia.adapter.TransactionReportAdapter;
import com.ixbelia.base.BaseActivity;
import com.ixbelia.netUtils.DBHelper;
import com.ixbelia.netUtils.Global;
import com.ixbelia.netUtils.MyPreferences;
import com.ixrorex.device.DeviceInfo;
import com.ixrorex.device.DeviceManage;
import com.ixrorex.printer.PrintService;
import com.ixrorex.printer.PrinterClassSerialPort;
import com.zj.wfsdk.WifiCommunication;
import com.cydalin.CydaLin;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Receipt screen that renders customer and merchant copies and prints them over a serial port or a
 * network printer, while also receiving the adapter callbacks it implements.
 */
public class TransactionReportActivity extends BaseActivity implements TransactionReportAdapter.OnItemLongClickListener, DisplayPrinterAdapter.intercommunication,DisplayPrinterAdapter.intercommunication1,TransactionReportAdapter.onLongClickUser {

    @BindView(R.id.layout_scrollView_1)
    ScrollView scroll_layout_1;
    @BindView(R.id.print_stripe_id)
    TextView print_stripe_id;
    @BindView(R.id.print_payment_mode)
    TextView print_payment_mode;
    @BindView(R.id.print_payment_mode_m)
    TextView print_payment_mode_m;
    @BindView(R.id.layout_scrollView_1_m)
    ScrollView scroll_layout_1_m;
    @BindView(R.id.print_amount)
    TextView print_amount;
    @BindView(R.id.print_amount_m)
    TextView print_amount_m;
    @BindView(R.id.print_amount_tip)
    TextView print_amount_tip;

    DBHelper db;
    public static DeviceInfo devInfo;
    MyPreferences myPreferences;
    TextView printer_connection_status;
    Button dialog_print;
    int print_type =0;

    /**
     * Static, so every instance of this screen shares one CydaLin connection object.
     */
    public static CydaLin prn = new CydaLin();
    PrinterClassSerialPort printerClass = null;
    private String device = "";
    private int baudrate = 0;
    int printer_type = 1;
    int show =0;
    Bitmap print_bitmap_merchant,print_bitmap_customer;

    /***************************************************************
     * printer connect through  manually
     ***************************************************************/
    @Override
    public void GetNetworkPrinter(String printerModel, String printerDevice, String printerBaudrate) {
        // All three inputs must be non-empty or nothing happens; a null argument throws here,
        // outside the try.
        if(!printerModel.equals("") && !printerDevice.equals("") && !printerBaudrate.equals("")){
            try {


                devInfo = DeviceManage.getDevInfo(printerModel+"");
                device = printerDevice;
                // A non-numeric baud rate throws NumberFormatException, which the outer catch only
                // logs.
                baudrate = Integer.parseInt(printerBaudrate);
                // Built with the no-argument constructor, so messages are handled on this method's
                // thread; the toasts rely on that being the UI thread.
                Handler handler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            // data read back from the printer
                            case 2:
                                byte[] buf1 = (byte[]) msg.obj;
                                // Only the first byte is checked: 0x13 marks the printer as full
                                // and 0x11 clears it, before any text is read.
                                if (buf1[0] == 0x13) {
                                    PrintService.isFUll = true;
                                } else if (buf1[0] == 0x11) {
                                    PrintService.isFUll = false;
                                } else {

                                    // msg.arg1 is taken as the number of valid bytes in buf1. A
                                    // reply containing "800" sets imageWidth to 72, and one
                                    // containing "580" sets it to 48.
                                    String str = new String(buf1, 0, msg.arg1);
                                    if (str.contains("800")) {
                                        PrintService.imageWidth = 72;
                                        Toast.makeText(getApplicationContext(), "80mm", Toast.LENGTH_SHORT).show();
                                    } else if (str.contains("580")) {
                                        PrintService.imageWidth = 48;
                                        Toast.makeText(getApplicationContext(), "58mm", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                break;

                            case 4:
                                String strPermit = (String) msg.obj;
                                Toast.makeText(getApplicationContext(), R.string.permit_printer, Toast.LENGTH_SHORT).show();
                                break;
                            case 5:
                                String strEnable = (String) msg.obj;
                                Toast.makeText(getApplicationContext(), R.string.open_print_function, Toast.LENGTH_SHORT).show();
                                break;
                            case 6:
                                String strForbid = (String) msg.obj;
                                Toast.makeText(getApplicationContext(), R.string.forbid_print, Toast.LENGTH_SHORT).show();
                                break;
                            // connection status changes
                            case 1:
                                switch (msg.arg1) {
                                    case 2:
                                        Toast.makeText(getApplicationContext(), "STATE_CONNECTING", Toast.LENGTH_SHORT).show();
                                        break;
                                    case 5:
                                        Toast.makeText(getApplicationContext(), "FAILED_CONNECT", Toast.LENGTH_SHORT).show();
                                        break;
                                    case 4:
                                        Toast.makeText(getApplicationContext(), "LOSE_CONNECT", Toast.LENGTH_SHORT).show();
                                        break;
                                    case 6:
                                        // Sent only once the port reports a successful connection,
                                        // so nothing is written before the link is up.
                                        byte[] data = {(byte) 0x1B, (byte) 0x2B};
                                        printerClass.write(data);
                                        Toast.makeText(getApplicationContext(), "SUCCESS_CONNECT", Toast.LENGTH_SHORT).show();
                                        break;
                                }
                                break;
                        }
                        // Passed on to the base Handler after the switch, so unlisted codes still
                        // reach it.
                        super.handleMessage(msg);
                    }
                };

                printerClass = new PrinterClassSerialPort(device, baudrate, handler);

        // These overwrite the manually entered port and baud rate with the DeviceInfo values
        // before open(), so the port is opened with the model's settings, not the ones passed in.
        device = devInfo.getPrinterSerialport();
        baudrate = devInfo.getPrinterBaudrate();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        // Registered again on every successful call to this method.
        registerReceiver(mBatInfoReceiver, intentFilter);
         printer_type= 2;
        printerClass.device = device;
        printerClass.baudrate = baudrate;
        printerClass.open();
        byte[] data = {(byte) 0x1B, (byte) 0x76};
        printerClass.write(data);

            // The status text and print button change only when the serial port reports open;
            // otherwise they keep their previous state.
            if (printerClass.mSerialPort.isOpen) {
                printer_connection_status.setText("Connect the Network - printer successfully");
                dialog_print.setEnabled(true);
            }


        // Captures are posted so they run after layout. Before layout the widths and heights are
        // 0, createBitmap would throw, and the catch would leave the bitmap null.
        if(print_type == 0) {
            scroll_layout_1.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        print_bitmap_customer= getBitmapByView(scroll_layout_1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            scroll_layout_1_m.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        print_bitmap_merchant = getBitmapByView_m(scroll_layout_1_m);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }else{
            // For any other print_type, printing stays disabled while the port is closed.
            if(!printerClass.mSerialPort.isOpen) {
                dialog_print.setEnabled(false);
            }
        }

            } catch (Exception e) {
            e.printStackTrace();
        }
        }

    }

    WifiCommunication wfComm = null;

/***********************************************************************************
 * print customer or merchant copy on the IP printer
 **************************************************************************************/


    private void Print_ip_printer(int print_type) {
        // 1 prints the customer copy; every other value prints the merchant copy.
        if (print_type == 1) {
            try {
                // Command arrays are shared and static, so each size or alignment value persists
                // until it is set again. That is why every block sets index 2 before sending.
                Command.GS_ExclamationMark[2] = 0x11;
                SendDataByte(Command.GS_ExclamationMark);
                String text_customer_copy = "                                   Customer Copy\n";
                SendDataByte(
                        (text_customer_copy + "------------------------").getBytes("GBK"));

                String print_user_name = myPreferences.getPreferences(MyPreferences.UNAME) + " \n";
                String print_user_address = myPreferences.getPreferences(MyPreferences.UAddress) + "\n\n";
                // The pound sign is stripped from the amount because only the digits are printed.
                String print_particulars = "                                     "+ print_amount.getText().toString().replace("\u00A3", "") + "\n\n";
                String print_tip = "Tip                                     " + print_amount_tip.getText().toString().replace("\u00A3", "") + "\n\n";
                String print_stripe_id_text = "TID            " + print_stripe_id.getText().toString() + "\n";
                String print_payment_mode_text = "Entry Mode                       " + print_payment_mode.getText().toString() + "\n\n";
                // Twelve-hour clock with a default-locale AM/PM marker; 14:05:09 prints as
                // "02:05:09 PM".
                DateFormat dateFormat = new SimpleDateFormat("hh:mm:ss a");
                Date date = new Date();
                String currentTime = dateFormat.format(date);
                String print_datetime = GlobalElements.getDateFrom_DD_MM_YYYY(GlobalElements.getCurrentdate()) + "                           " + currentTime + "\n";
                Command.ESC_Align[2] = 0x00;
                SendDataByte(Command.ESC_Align);
                Command.GS_ExclamationMark[2] = 00;
                SendDataByte(Command.GS_ExclamationMark);
                SendDataByte(print_user_name.getBytes("GBK"));
                Command.ESC_Align[2] = 0x01;
                SendDataByte(Command.ESC_Align);
                Command.GS_ExclamationMark[2] = 00;
                SendDataByte(Command.GS_ExclamationMark);
                SendDataByte(print_user_address.getBytes("GBK"));
                Command.ESC_Align[2] = 0x00;
                SendDataByte(Command.ESC_Align);
                Command.GS_ExclamationMark[2] = 00;
                SendDataByte(Command.GS_ExclamationMark);
                SendDataByte(print_particulars.getBytes("GBK"));
                // The customer copy skips the tip line only when the tip text, without the pound
                // sign, is exactly "0".
                if(!print_amount_tip.getText().toString().replace("\u00A3", "").equalsIgnoreCase("0")) {
                    SendDataByte(print_tip.getBytes("GBK"));
                }

                SendDataByte(print_stripe_id_text.getBytes("GBK"));
                SendDataByte(print_payment_mode_text.getBytes("GBK"));
                SendDataByte("       Please Retain Recipt For Your Record      \n".getBytes("GBK"));
                SendDataByte(print_datetime.getBytes("GBK"));
                // Resent without changing index 2, so it reuses the 00 set before the amount line.
                SendDataByte(Command.GS_ExclamationMark);
                SendDataByte("------------------------------------------------\n".getBytes("GBK"));
                Command.ESC_Align[2] = 0x01;
                SendDataByte(Command.ESC_Align);
                Command.GS_ExclamationMark[2] = 00;
                SendDataByte(Command.GS_ExclamationMark);
                SendDataByte((myPreferences.getPreferences(MyPreferences.Footer) + "\n").getBytes("GBK"));
                Command.ESC_Align[2] = 0x01;
                SendDataByte(Command.ESC_Align);
                Command.GS_ExclamationMark[2] = 0x11;
                SendDataByte(Command.GS_ExclamationMark);
                SendDataByte("\n".getBytes("GBK"));
                Command.ESC_Align[2] = 0x00;
                SendDataByte(Command.ESC_Align);
                Command.GS_ExclamationMark[2] = 00;
                SendDataByte(Command.GS_ExclamationMark);
                SendDataByte("\n".getBytes("GBK"));
                Command.ESC_Align[2] = 0x02;
                SendDataByte(Command.ESC_Align);
                SendDataByte(Command.GS_V_m_n);

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Sorry there was \nPlease contact service provider", Toast.LENGTH_SHORT).show();
            }

        } else {
            try {
                Command.GS_ExclamationMark[2] = 0x11;
                SendDataByte(Command.GS_ExclamationMark);
                String text_merchant_copy = "                                Merchant Copy\n";
                SendDataByte(
                        (text_merchant_copy + "------------------------").getBytes("GBK"));

                String print_user_name = myPreferences.getPreferences(MyPreferences.UNAME) + " \n";
                String print_user_address = myPreferences.getPreferences(MyPreferences.UAddress) + "\n\n";
                String print_particulars = "                                      "+ print_amount_m.getText().toString().replace("\u00A3", "") + "\n\n";
                String print_tip = "Tip                                     " + print_amount_tip.getText().toString().replace("\u00A3", "") + "\n\n";
                String print_stripe_id_text = "TID            " + print_stripe_id.getText().toString() + "\n";
                String print_payment_mode_text = "Entry Mode                          " + print_payment_mode_m.getText().toString() + "\n\n";
                DateFormat dateFormat = new SimpleDateFormat("hh:mm:ss a");
                Date date = new Date();
                String currentTime = dateFormat.format(date);
                String print_datetime = GlobalElements.getDateFrom_DD_MM_YYYY(GlobalElements.getCurrentdate()) + "                           " + currentTime + "\n";
                Command.ESC_Align[2] = 0x00;
                SendDataByte(Command.ESC_Align);
                Command.GS_ExclamationMark[2] = 00;
                SendDataByte(Command.GS_ExclamationMark);
                SendDataByte(print_user_name.getBytes("GBK"));
                Command.ESC_Align[2] = 0x01;
                SendDataByte(Command.ESC_Align);
                Command.GS_ExclamationMark[2] = 00;
                SendDataByte(Command.GS_ExclamationMark);
                SendDataByte(print_user_address.getBytes("GBK"));
                Command.ESC_Align[2] = 0x00;
                SendDataByte(Command.ESC_Align);
                Command.GS_ExclamationMark[2] = 00;
                SendDataByte(Command.GS_ExclamationMark);
                SendDataByte(print_particulars.getBytes("GBK"));
                // The merchant copy decides on the tip line from the stored tip mode, not the tip
                // amount: the line is skipped when mode for id=1 is "1".
                if(!db.rp_getvalue(DBHelper.TIP_MODE,"mode","id=1").equals("1")) {
                    SendDataByte(print_tip.getBytes("GBK"));
                }

                SendDataByte(print_stripe_id_text.getBytes("GBK"));
                SendDataByte(print_payment_mode_text.getBytes("GBK"));
                SendDataByte("       Please Retain Recipt For Your Record      \n".getBytes("GBK"));
                SendDataByte(print_datetime.getBytes("GBK"));
                SendDataByte(Command.GS_ExclamationMark);
                SendDataByte("------------------------------------------------\n".getBytes("GBK"));
                Command.ESC_Align[2] = 0x01;
                SendDataByte(Command.ESC_Align);
                Command.GS_ExclamationMark[2] = 00;
                SendDataByte(Command.GS_ExclamationMark);
                SendDataByte((myPreferences.getPreferences(MyPreferences.Footer) + "\n").getBytes("GBK"));
                Command.ESC_Align[2] = 0x01;
                SendDataByte(Command.ESC_Align);
                Command.GS_ExclamationMark[2] = 0x11;
                SendDataByte(Command.GS_ExclamationMark);
                SendDataByte("\n".getBytes("GBK"));
                Command.ESC_Align[2] = 0x00;
                SendDataByte(Command.ESC_Align);
                Command.GS_ExclamationMark[2] = 00;
                SendDataByte(Command.GS_ExclamationMark);
                SendDataByte("\n".getBytes("GBK"));
                Command.ESC_Align[2] = 0x02;
                SendDataByte(Command.ESC_Align);
                SendDataByte(Command.GS_V_m_n);

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Sorry there was \nPlease contact service provider", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * wfComm must already be set by onPrintAllClick. If it is null this throws, and the print
     * method's catch shows the error toast.
     */
    private void SendDataByte(byte[] Data)
    {
        wfComm.sndByte(Data);

    }
    /**
     * Uses reflection to force sHasPermanentMenuKey to false, so the overflow menu shows even on
     * devices with a menu key. If the field is missing, getDeclaredField throws into the catch and
     * is only logged.
     */
    private void getOverflowMenu() {

        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");

            if(menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Static and reassigned by both capture methods, so it holds whichever file was written last.
     */
    static File history_folder;
    /**
     * Renders the whole scroll content, not just the visible part, into a bitmap and also saves it
     * as a PNG file.
     */
    public static Bitmap getBitmapByView(ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap = null;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            // Height is the sum of the children's heights, so off-screen content is included;
            // children of 300 and 500 px give an 800 px tall bitmap.
            h += scrollView.getChildAt(i).getHeight();
            // A white background keeps transparent regions from coming out transparent in the PNG.
            scrollView.getChildAt(i).setBackgroundResource(R.color.white);
        }

        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
        scrollView.draw(new Canvas(bitmap));
        FileOutputStream fout = null;

        // Fixed file name, so each capture overwrites the previous one.
        history_folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), GlobalElements.directory + "test" + ".png");

        try {
            history_folder.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fout = new FileOutputStream(history_folder);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        if (null != fout) {
            try {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
                fout.flush();
                fout.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The bitmap is returned even when the file could not be created or written.
        return bitmap;

    }
    /**
     * Same as getBitmapByView, but writes the merchant copy to its own file so the two captures
     * don't overwrite each other.
     */
    public static Bitmap getBitmapByView_m(ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap = null;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i).setBackgroundResource(R.color.white);
        }
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
        scrollView.draw(new Canvas(bitmap));
        FileOutputStream fout = null;
        history_folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), GlobalElements.directory + "test_m" + ".png");
        try {
            history_folder.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fout = new FileOutputStream(history_folder);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (null != fout) {
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
                fout.flush();
                fout.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bitmap;


    }

    private void onPrintAllClick(String bitmap) {
        String printer_ip_address,printer_model_id, model_name ;
        // Empty strings, so that with no rows the length check below skips printing.
        printer_ip_address = printer_model_id = model_name ="";
        // Only the active default printer for this terminal is selected. If several rows match,
        // the loop keeps the last one.
        String query = "SELECT * FROM `res_printer` as rr INNER JOIN res_printer_model as rp ON rr.printer_model_id =rp.id WHERE is_active = 1 AND is_default = 1 AND terminal_id = "+Global.terminalID;
        ResultSet resultSet = Global.mySQL.getQuery(query);
        Log.e("Printer_Query", "SELECT * FROM `res_printer` as rr INNER JOIN res_printer_model as rp ON rr.printer_model_id =rp.id WHERE is_active = 1 AND is_default = 1 AND terminal_id = "+Global.terminalID);
        if( resultSet != null) {
            try {
                while (resultSet.next()) {
                    try {
                        printer_ip_address = resultSet.getString("printer_ip");
                        printer_model_id = resultSet.getString("printer_model_id");
                        model_name = resultSet.getString("model_name");

                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // An empty IP means no printer is configured, and nothing is printed.
        if(printer_ip_address.length() != 0) {
            // An IP value of "sunmi" is excluded from network printing here.
            if(!printer_ip_address.equalsIgnoreCase("sunmi")) {
                if(model_name.equalsIgnoreCase("AB-88 H")){
                    // The AB-88 H model goes through CydaLin, addressed as ip:9100, the raw
                    // TCP printing port.
                    prn.Prn_Connect(printer_ip_address +":9100",this);
                    Print_ZONRICH(bitmap);

                }else {
                    try {
                        // Other models get a new WifiCommunication on port 9100, which is the
                        // socket SendDataByte writes to.
                        wfComm = new WifiCommunication(mHandler);
                        wfComm.initSocket(printer_ip_address, 9100);
                        Print_POS(bitmap);
                    } catch (Exception e) {
                        Log.e("BITMAP", "" + Global.bitmap);
                        e.printStackTrace();
                    }
                }
            }
        }

    }
}
