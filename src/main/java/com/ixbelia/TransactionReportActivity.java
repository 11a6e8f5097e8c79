/*
 * Shared fields link the flows. Receipt text is first written into the print_* views by
 * PrintAgian, onActivityResult or a row's reprint or refund handler, and the Print_* methods then
 * read those views back, so filling must come before printing. report_type picks which of
 * GET_REPORT_DATA, GET_ARCHIVE or GET_REFUND runs again after filtering, archiving or refunding.
 * Each of them empties headername, headerprice, listDataChild and transationList, and its
 * asynchronous reply refills them on success. The list and count fields gather checked source ids
 * across both adapters until llArchiveTransation sends them. buildInfosDialog names the last
 * action dialog built, and the button handlers dismiss it.
 */
package com.ixbelia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cydalin.CydaLin;
import com.google.gson.Gson;
import com.ixbelia.adapter.DisplayPrinterAdapter;
import com.ixbelia.adapter.TransactionReportAdapter;
import com.ixbelia.base.BaseActivity;
import com.ixbelia.common.Contents;
import com.ixbelia.common.NonScrollExpandableListView;
import com.ixbelia.common.Utility;
import com.ixbelia.custom.RecyclerItemClickListener;
import com.ixbelia.custom.SimpleDividerItemDecoration;
import com.ixbelia.custom.Toaster;
import com.ixbelia.custom.Validation;
import com.ixbelia.model.PrinterModel;
import com.ixbelia.model.PullReport;
import com.ixbelia.model.ReportModel;
import com.ixbelia.model.TransactionModelReport;
import com.ixbelia.netUtils.AidlUtil;
import com.ixbelia.netUtils.DBHelper;
import com.ixbelia.netUtils.Global;
import com.ixbelia.netUtils.MyPreferences;
import com.ixbelia.service.ESCUtil;
import com.ixrorex.device.DeviceInfo;
import com.ixrorex.device.DeviceManage;
import com.ixrorex.printer.PrintService;
import com.ixrorex.printer.PrinterClassSerialPort;
import com.stripe.Stripe;
import com.stripe.model.Refund;
import com.zj.wfsdk.WifiCommunication;
import io.mpos.transactions.Transaction;
import io.mpos.ui.shared.MposUi;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * Screen for the transaction reports: the main, refund and archive lists, date filtering,
 * archiving and unarchiving, and printing the summary report. It lists locally stored card payments
 * through GetReport, and server-side day reports and archives grouped by date through
 * GET_REPORT_DATA and GET_ARCHIVE. It reprints a single transaction through the adapter callbacks,
 * handles the card terminal's refund result, fills four receipt copies (the plain, _1, _m and _1_m
 * views) and prints them to the bound printer service, over a serial port or on a network printer:
 * raw ESC/POS bytes over wfComm (Print_POS) or the CydaLin API (Print_ZONRICH). It also receives
 * the printer picked in the printer list.
 */
public class TransactionReportActivity extends BaseActivity implements TransactionReportAdapter.OnItemLongClickListener, DisplayPrinterAdapter.intercommunication, DisplayPrinterAdapter.intercommunication1, TransactionReportAdapter.onLongClickUser {
    public static String TAG = TransactionReportActivity.class.getName();
    /**
     * Printer choices shown by the picker. GetPrinter clears and refills this list on each call,
     * then hands the same list object to a new DisplayPrinterAdapter, so a later change to it also
     * changes what that adapter shows.
     */
    ArrayList<PrinterModel> data = new ArrayList<>();
    /**
     * Connection guard for the wifi printer. GetIpPrinter starts a socket only while this is 0,
     * and it sets the value to 1 first. mHandler puts it back to 0 on messages 0, 2 and 4. Message
     * 1 leaves it at 1, so after a 1 only a later 0, 2 or 4 lets GetIpPrinter connect again.
     */
    int connFlag = 0;
    /**
     * Address of the wifi printer that GetIpPrinter last connected to, kept together with ip_port
     * below. onPrintAllClick does not read these two fields; it opens its own socket to the
     * address it finds in the database.
     */
    String ip_printer;
    int ip_port;

    /**
     * Non-null while the multi-select action bar is showing. The long-press handler in onCreate
     * starts it and onDestroyActionMode sets it back to null. multi_select does nothing while it
     * is null, so row taps cannot change the selection outside multi-select.
     */
    ActionMode mActionMode;
    /**
     * The last Volley request built by any fetch. Each fetch overwrites it just before adding it
     * to queue, so it does not show which requests are still in flight; only the queue knows that.
     */
    private StringRequest mStringRequest;
    /**
     * Volley queue created in onCreate. Every StringRequest in this screen goes through it, so no
     * fetch method may run before onCreate. Volley delivers replies to their listeners on the main
     * thread, which is why the listeners change views directly.
     */
    private RequestQueue queue;
    /**
     * Proxy to the bound printer service. connService sets it once binding completes and clears it
     * on disconnect. Print_v1_copy, Print_v1_Filter_long_report_copy and the totals branch of
     * FilterReport call it with no null check, so printing before the bind finishes throws
     * NullPointerException into their catch blocks, and each of those blocks shows a toast.
     */
    IWoyouService woyouService;
    AlertDialog buildInfosDialog, buildInfosDialog1;
    /**
     * The what code that revMsgThread uses for each byte it receives. mHandler's case for this
     * code only parses the value.
     */
    private static final int WFPRINTER_REVMSG = 6;
    /**
     * One CydaLin instance, static and therefore shared by every instance of this screen.
     * onPrintAllClick connects it before calling Print_ZONRICH. Print_ZONRICH disconnects it after
     * a merchant or refund copy, or when the merchant copy is skipped.
     */
    public static CydaLin prn = new CydaLin();
    /**
     * Serial printer description that GetNetworkPrinter looks up by model name. Its serial port
     * and baud rate replace the values passed to GetNetworkPrinter before the port is opened.
     */
    public static DeviceInfo devInfo;
    /**
     * Shared static path. onCreate points it at the export folder, and each call to
     * getBitmapByView or getBitmapByView_m points it at the PNG file that call writes, so it holds
     * whichever path was set last.
     */
    static File history_folder;
    /**
     * Reader thread for wifi printer replies. On message 0 mHandler creates and starts a fresh
     * one; on messages 1 and 4 it interrupts the current one.
     */
    revMsgThread revThred = null;
    /**
     * Socket link to the network printer. onPrintAllClick creates a new one before each Print_POS
     * run, and every SendDataByte call writes through it, so any print method that sends bytes
     * needs this set first.
     */
    WifiCommunication wfComm = null;
    Menu context_menu;
    /**
     * Status word that Print_v1_copy, Print_POS and Print_ZONRICH put on the receipt. PrintAgian
     * maps a status code into it. The row reprint and refund handlers copy the row's status text
     * into it before printing.
     */
    public String print_status;
    /**
     * Label on the archive strip showing how many rows are checked. The checkbox listeners in both
     * adapters rewrite it; with three rows ticked it reads "Archive Transation ( 3 )".
     */
    TextView txtArchiveCount;
    /**
     * Scroll containers around the receipt layouts. GetIpPrinter and GetNetworkPrinter draw the _1
     * and _1_m ones into print_bitmap_customer and print_bitmap_merchant.
     */
    @BindView(R.id.layout_scrollView_1)
    ScrollView scroll_layout_1;
    @BindView(R.id.layout_scrollView_1_m)
    ScrollView scroll_layout_1_m;
    @BindView(R.id.layout_scrollView)
    ScrollView scroll_layout_v1_printer;
    @BindView(R.id.layout_scrollView_m)
    ScrollView scroll_layout_v1_printer_m;
    /**
     * Strip that archives every checked row in one request. The checkbox listeners show it while
     * count is above zero and hide it at zero. Each new MainCategoryAdapter hides it again, and so
     * does each press of a single row's Archive action.
     */
    LinearLayout llArchiveTransation;
    @BindView(R.id.print_amount_tip_linear_1)
    LinearLayout print_amount_tip_linear_1;
    @BindView(R.id.print_amount_tip_linear)
    LinearLayout print_amount_tip_linear;
    @BindView(R.id.print_amount_tip_linear_m)
    LinearLayout print_amount_tip_linear_m;
    @BindView(R.id.print_amount_tip_linear_1_m)
    LinearLayout print_amount_tip_linear_1_m;
    /**
     * Pictures of the customer and merchant receipt layouts. The printer picker callbacks take
     * them after layout, and only when print_type is 0.
     */
    Bitmap print_bitmap_customer, print_bitmap_merchant;
    int pagecount = 0;
    int maincount = 1;
    /**
     * Serial printer connection, created only in GetNetworkPrinter. The screen receiver is
     * registered there after this object exists, so the receiver can use it without a check.
     * onStop closes it inside a try block because it stays null until a serial printer is picked.
     */
    PrinterClassSerialPort printerClass = null;
    /**
     * Serial device path and baud rate. GetNetworkPrinter first sets them from its arguments, then
     * overwrites them with devInfo's values. mScreenStateReceiver copies them back into
     * printerClass when the screen turns on.
     */
    private String device = "";
    private int baudrate = 0;
    /**
     * Set back to true by each onResume. onStop closes the serial printer only while this is true.
     */
    private boolean close_printer = true;
    /**
     * Kind of printer picked last: GetIpPrinter sets 1 and GetNetworkPrinter sets 2.
     */
    int printer_type = 1;
    /**
     * Printer list adapter. Each call to GetPrinter replaces it.
     */
    DisplayPrinterAdapter adapter;

    @BindView(R.id.MainLayoutTransation)
    LinearLayout MainLayoutTransation;
    /**
     * Shown in place of the grouped list when a fetch reports failure. It carries either the
     * device id notice or "No record found", and the next successful fetch hides it again.
     */
    @BindView(R.id.TextNorecords)
    TextView TextNorecords;
    @BindView(R.id.edtDialogSearch)
    EditText edtDialogSearch;
    /**
     * Grouped list filled by MainCategoryAdapter. It has one group per day, and each group's
     * children are that day's rows.
     */
    @BindView(R.id.openCloseListView)
    NonScrollExpandableListView openCloseListView;
    /**
     * Flat list of the payments stored on the device, bound by GetReport. A long press here starts
     * multi-select archiving, and while multi-select is active each tap toggles a row.
     */
    @BindView(R.id.transaction_report_activity)
    RecyclerView recycleView;

    /**
     * Receipt views come in four sets: plain, _m, _1 and _1_m. Print_v1_copy, Print_POS and
     * Print_ZONRICH read only the plain set. The merchant branch of Print_ip_printer reads
     * print_amount_m and print_payment_mode_m. PrintAgian and onActivityResult fill all four sets,
     * while the row reprint and refund handlers fill only the plain set.
     */
    @BindView(R.id.print_address)
    TextView print_address;
    @BindView(R.id.print_address_1)
    TextView print_address_1;
    @BindView(R.id.print_address_1_m)
    TextView print_address_1_m;
    @BindView(R.id.print_address_m)
    TextView print_address_m;
    @BindView(R.id.print_amount)
    TextView print_amount;
    @BindView(R.id.print_amount_1)
    TextView print_amount_1;
    @BindView(R.id.print_amount_1_m)
    TextView print_amount_1_m;
    @BindView(R.id.print_amount_m)
    TextView print_amount_m;
    @BindView(R.id.print_amount_tip)
    TextView print_amount_tip;
    @BindView(R.id.print_amount_tip_1)
    TextView print_amount_tip_1;
    @BindView(R.id.print_amount_tip_1_m)
    TextView print_amount_tip_1_m;
    @BindView(R.id.print_amount_tip_m)
    TextView print_amount_tip_m;
    @BindView(R.id.print_card)
    TextView print_card;
    @BindView(R.id.print_card_1)
    TextView print_card_1;
    @BindView(R.id.print_card_1_m)
    TextView print_card_1_m;
    @BindView(R.id.print_card_m)
    TextView print_card_m;
    @BindView(R.id.print_card_number)
    TextView print_card_number;
    @BindView(R.id.print_card_number_1)
    TextView print_card_number_1;
    @BindView(R.id.print_card_number_1_m)
    TextView print_card_number_1_m;
    @BindView(R.id.print_card_number_m)
    TextView print_card_number_m;
    @BindView(R.id.print_company_name)
    TextView print_company_name;
    @BindView(R.id.print_company_name_1)
    TextView print_company_name_1;
    @BindView(R.id.print_company_name_1_m)
    TextView print_company_name_1_m;
    @BindView(R.id.print_company_name_m)
    TextView print_company_name_m;
    @BindView(R.id.print_date)
    TextView print_date;
    @BindView(R.id.print_date_1)
    TextView print_date_1;
    @BindView(R.id.print_date_1_m)
    TextView print_date_1_m;
    @BindView(R.id.print_date_m)
    TextView print_date_m;
    @BindView(R.id.print_payment_mode)
    TextView print_payment_mode;
    @BindView(R.id.print_payment_mode_1)
    TextView print_payment_mode_1;
    @BindView(R.id.print_payment_mode_1_m)
    TextView print_payment_mode_1_m;
    @BindView(R.id.print_payment_mode_m)
    TextView print_payment_mode_m;
    @BindView(R.id.print_remark)
    TextView print_remark;
    @BindView(R.id.print_remark_1)
    TextView print_remark_1;
    @BindView(R.id.print_remark_1_m)
    TextView print_remark_1_m;
    @BindView(R.id.print_remark_m)
    TextView print_remark_m;
    @BindView(R.id.print_stripe_id)
    TextView print_stripe_id;
    @BindView(R.id.print_stripe_id_1)
    TextView print_stripe_id_1;
    @BindView(R.id.print_stripe_id_1_m)
    TextView print_stripe_id_1_m;
    @BindView(R.id.print_stripe_id_m)
    TextView print_stripe_id_m;
    @BindView(R.id.print_time)
    TextView print_time;
    @BindView(R.id.print_time_1)
    TextView print_time_1;
    @BindView(R.id.print_time_1_m)
    TextView print_time_1_m;
    @BindView(R.id.print_time_m)
    TextView print_time_m;
    @BindView(R.id.printer_title)
    TextView printer_title_v1;
    @BindView(R.id.printer_title_m)
    TextView printer_title_v1_m;

    /**
     * Amount of the last long-pressed local payment. onItemLongClicked stores it for the dialog's
     * refund button.
     */
    String amount;
    /**
     * Date format dd-MM-yyyy with Locale.US. The date pickers write their choice through it, so
     * the filter fields keep the same format that showFilterDialog presets and that beforeDate is
     * asked to compare.
     */
    private SimpleDateFormat dateFormatter;
    DBHelper db;
    Button dialog_print;
    /**
     * Money format set up in onCreate, with grouping commas and two decimals, so 1234.5 prints as
     * 1,234.50 and 0 as 0.00. Its output contains commas, which is why code that parses these
     * strings strips the commas first.
     */
    DecimalFormat doubleFormat;
    /**
     * Date pickers for the filter fields. setFromDate and setToDate rebuild them each time the
     * filter dialog opens.
     */
    private DatePickerDialog fromDatePickerDialog;
    TextView from_date_txt;
    LinearLayoutManager mLayoutManager;
    /**
     * Grouped-list adapter. Each fetch reply rebuilds it, failed replies included.
     */
    MainCategoryAdapter mainCategoryAdapter;
    MyPreferences myPreferences;
    int pastVisiblesItems;
    TextView printer_connection_status;
    /**
     * Stripe key that GetKeys reads from the key_2 column of the SECRATE table. GetCharge copies
     * it into Stripe.apiKey, so GetKeys must run before any refund; onCreate calls it once.
     */
    String secretKey;
    /**
     * Status of the last Stripe refund. GetCharge writes it from its background thread.
     */
    String status;
    /**
     * Charge id and local row id of the last long-pressed payment. After a card terminal refund,
     * onActivityResult archives traction_id as refunded, so the field must still hold that
     * payment's id when the result arrives.
     */
    String stripe_id;
    private DatePickerDialog toDatePickerDialog;
    TextView to_date_txt;
    int totalItemCount;
    String traction_id;
    /**
     * Adapter over transaction_data. Only GetReport creates it, while refreshAdapter and
     * multi_select write into it, so both rely on GetReport having run.
     */
    TransactionReportAdapter transaction_adapter;
    /**
     * Searchable flat list. Each fetch reply builds it from transationList, next to
     * mainCategoryAdapter, and ShowSearchDialog shows whichever one was built last.
     */
    TransationSearchAdapter transationSearchAdapter;
    int visibleItemCount;
    /**
     * Set to 1 when showFilterDialog opens. From then on, the printer menu item takes its range
     * from the dialog's text views instead of the last nine days, even when the dialog was
     * cancelled.
     */
    int show = 0;
    /**
     * Number of checked rows and their source ids, shared by the checkbox listeners of both
     * adapters. Each new MainCategoryAdapter resets both, and so does each single-row Archive
     * press. llArchiveTransation sends list exactly as it stands.
     */
    int count = 0;
    ArrayList<String> list = new ArrayList<>();
    /**
     * Parallel per-day lists: index i of headername is a day title and index i of headerprice is
     * that day's total. listDataChild maps each title to that day's rows. transationList holds all
     * kept rows in one list for searching. The fetches clear all four together and add to them
     * together.
     */
    List<String> headername = new ArrayList<>();
    List<String> headerprice = new ArrayList<>();
    List<PullReport.List> tempList = new ArrayList<>();
    HashMap<String, List<PullReport.List>> listDataChild = new HashMap<>();
    ArrayList<PullReport.List> transationList = new ArrayList<>();
    /**
     * Which report is shown: main, refundreport or archivereport, taken from the launching intent.
     * It decides which fetch each refresh calls, which long-press dialog opens, and whether the
     * row checkboxes show.
     */
    String report_type = "main";
    /**
     * Local payments loaded by GetReport. FilterReport prints from it, multi-select looks rows up
     * in it by list position, and Print_filter_ip_long_report_printer uses its size to find the
     * last entry.
     */
    ArrayList<TransactionModelReport> transaction_data = new ArrayList<>();
    /**
     * Rows picked in multi-select. It is replaced by a new list when multi-select starts and again
     * when it ends, and refreshAdapter hands the new list to the adapter.
     */
    ArrayList<TransactionModelReport> multiselect_list = new ArrayList<>();
    /**
     * Merchant id and secret of the last long-pressed payment, stored by onItemLongClicked.
     */
    String MERCHANT_ID = "";
    String MERCHANT_SECRET = "";
    private boolean loading = true;
    /**
     * Filter range as dd-MM-yyyy text. An empty value means no range, and the report printers then
     * leave out the From/To line. The filter dialog's OK stores the picked pair, and the printer
     * menu item stores its own computed range.
     */
    String from_date = "";
    String to_date = "";
    /**
     * 0 when no filter is applied and 1 after the filter dialog's OK; Clear All puts it back to 0.
     * onCreateOptionsMenu reads it after each invalidateOptionsMenu.
     */
    int filterType = 0;
    /**
     * Set by ChoosePrinter: 0 for a customer receipt, 1 for the per-entry report and 2 for the
     * totals slip. The printer picker callbacks take receipt pictures only when it is 0.
     */
    int print_type = 0;
    /**
     * True while the multi-select action mode is active; only then does a row tap toggle the
     * selection.
     */
    boolean isMultiSelect = false;


    /**
     * Reader loop for wifi printer replies. It asks wfComm for one byte every 20 ms and posts each
     * byte to mHandler. It runs until it is interrupted, and the revThred field holds the
     * reference mHandler uses to interrupt it.
     */
    class revMsgThread extends Thread
    {
        @Override
        public void run()
        {
            try
            {
                Message message = new Message();

                int iRtn = 0;
                while(true)
                {
                    // A revByte result of -1 is treated as no data. Any other value is posted as a
                    // WFPRINTER_REVMSG message, with the value in obj.
                    iRtn = wfComm.revByte();
                    if(iRtn!=-1)
                    {
                        message = mHandler.obtainMessage(WFPRINTER_REVMSG);
                        message.obj = iRtn;
                        mHandler.sendMessage(message);
                    }
                    // The pause keeps the loop from spinning. An interrupt makes sleep throw
                    // InterruptedException, which leaves the loop and ends the thread.
                    Thread.sleep(20);
                }
            }
            catch(InterruptedException e)
            {
                e.printStackTrace();
                Log.d("wifi调试", "退出线程");
            }
        }

    }

    /**
     * Callbacks for the multi-select action bar. The archive item opens a password dialog and then
     * a yes/no confirmation. Only on Yes is the password checked for the signed-in user; the code
     * then archives every picked row locally and reloads the report. Closing the bar by any route
     * clears the selection.
     */
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_multi_select, menu);
            context_menu = menu;
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Only the archive item is handled here; returning false lets the framework handle any
            // other item.
            if (item.getItemId() != R.id.action_archive) {
                return false;
            }
            try {
                // The password dialog is stored in buildInfosDialog, which its submit and cancel
                // buttons dismiss. The confirmation built inside submit is a separate dialog that
                // closes itself.
                AlertDialog.Builder builder = new AlertDialog.Builder(TransactionReportActivity.this);
                View view = getLayoutInflater().inflate(R.layout.dialog_archive_trensaction, null);
                builder.setView(view);
                ImageView cancel_img = (ImageView) view.findViewById(R.id.dialogArchiveCancle);
                final EditText password_edt = (EditText) view.findViewById(R.id.dialog_archive_password);
                Button submit_btn = (Button) view.findViewById(R.id.dialog_archive_submit);
                // Swaps the field background when focus changes and opens the keyboard when the
                // field gains focus. The other password dialogs in this screen repeat this
                // listener.
                password_edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            password_edt.setBackgroundResource(R.drawable.edittextview_selected_background);
                            GlobalElements.showKeyboardWithFocus(password_edt, TransactionReportActivity.this);
                        } else {
                            password_edt.setBackgroundResource(R.drawable.edittextview_unselected_background);
                        }
                    }
                });
                submit_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Text that fails Validation.PASSWORD gets an inline error and the dialog
                        // stays open. Text that passes only reaches the confirmation, because the
                        // real match happens on Yes.
                        if (!Validation.isValid(Validation.PASSWORD, password_edt.getText().toString())) {
                            password_edt.setError("" + getResources().getString(R.string.password_error));
                        } else {
                            try {
                                // The input type is set to 0 and the keyboard hidden before the
                                // password dialog closes, so the keyboard is gone when the
                                // confirmation appears. password_edt can still be read afterwards.
                                password_edt.setInputType(0);
                                if (password_edt != null) {
                                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                                            .hideSoftInputFromWindow(password_edt.getWindowToken(), 0);
                                }
                                buildInfosDialog.dismiss();
                                AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(TransactionReportActivity.this);
                                confirmBuilder.setTitle("Are you sure want to archive transaction");
                                confirmBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // only an admin user (type 2) with the entered password may archive
                                        String userName = String.valueOf(myPreferences.getPreferences(MyPreferences.UNAME)).replace("'", "''");
                                        String password = password_edt.getText().toString().replace("'", "''");
                                        // The user name comes from the UNAME preference, not from
                                        // the dialog, so the typed password has to belong to the
                                        // signed-in user. Any row count above zero passes.
                                        if (db.getData("select * from " + DBHelper.USER
                                                + " where name='" + userName
                                                + "' and password='" + password
                                                + "' and type=2").getCount() > 0) {
                                            // Each picked row is flagged through
                                            // ArchiveTransection with "1" and an empty third
                                            // argument, one call per row, in selection order.
                                            for (int i = 0; i < multiselect_list.size(); i++) {
                                                Log.e("delete >>", "" + multiselect_list.get(i).getId());
                                                db.ArchiveTransection(multiselect_list.get(i).getId(), "1", "").equals("0");
                                            }
                                            Toast.makeText(TransactionReportActivity.this,
                                                    "Sorry there was \nPlease contact service provider", Toast.LENGTH_SHORT).show();
                                            // Reload whichever report is showing. The same
                                            // three-way choice follows filtering, Clear All and
                                            // refunds.
                                            if (report_type.equalsIgnoreCase("refundreport")) {
                                                GET_REFUND();
                                            } else if (report_type.equalsIgnoreCase("archivereport")) {
                                                GET_ARCHIVE();
                                            } else {
                                                GET_REPORT_DATA();
                                            }
                                            // finish triggers onDestroyActionMode, which empties
                                            // the selection and redraws the list.
                                            if (mActionMode != null) {
                                                mActionMode.finish();
                                            }
                                        } else {
                                            Toast.makeText(TransactionReportActivity.this,
                                                    "Sorry there was \nPlease contact service provider", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                confirmBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Choosing No still closes the action bar, so the picked
                                        // rows are dropped either way.
                                        if (mActionMode != null) {
                                            mActionMode.finish();
                                        }
                                    }
                                });
                                confirmBuilder.create().show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                cancel_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        buildInfosDialog.dismiss();
                    }
                });
                buildInfosDialog = builder.create();
                buildInfosDialog.setCancelable(true);
                buildInfosDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clears multi-select completely. A new empty list is made and refreshAdapter hands it
            // to the adapter, so the adapter and this screen share one selection list again.
            mActionMode = null;
            isMultiSelect = false;
            multiselect_list = new ArrayList<>();
            refreshAdapter();
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu needs no update.
            return false;
        }
    };

    // Reopens the serial printer when the screen turns on and closes it when it turns off
    private final BroadcastReceiver mScreenStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.intent.action.SCREEN_ON".equals(action)) {
                // The stored device and baud rate are copied back before reopening, the same order
                // GetNetworkPrinter uses for its first open.
                printerClass.device = device;
                printerClass.baudrate = baudrate;
                printerClass.open();
            } else if ("android.intent.action.SCREEN_OFF".equals(action)) {
                printerClass.close();
            }
        }
    };

    /**
     * Main-thread handler for the wifi printer. WifiCommunication reports to it, because
     * onPrintAllClick passes it in, and revMsgThread posts received bytes to it. Message 0 clears
     * connFlag and starts a reader thread. Messages 1 and 4 interrupt the reader. Messages 0, 2
     * and 4 clear connFlag, so GetIpPrinter may connect again.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            System.out.print("msg >> " + msg);
            switch (msg.what) {
                case 0:
                    connFlag = 0;
                    try {
                        revThred = new revMsgThread();
                        revThred.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        // revThred is set only by message 0. If a 1 or 4 arrives first, the call
                        // throws NullPointerException, which this catch absorbs.
                        revThred.interrupt();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    connFlag = 0;
                    break;
                case 4:
                    connFlag = 0;
                    try {
                        revThred.interrupt();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case WFPRINTER_REVMSG:
                    try {
                        Integer.parseInt(msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    // Keeps the printer service reference in sync with the binding state
    ServiceConnection connService = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            woyouService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface wraps the binder in the generated AIDL proxy that the print methods
            // call.
            woyouService = IWoyouService.Stub.asInterface(service);
        }
    };

    /**
     * Sets the screen up in a fixed order. It binds views, then creates the helpers later calls
     * rely on (DBHelper, number and date formats, preferences, Volley queue). Next it starts and
     * binds the printer service, colours the bars and sets tip row visibility. Then it loads the
     * report for report_type, reads the Stripe key, creates the export folder and wires touches on
     * the flat list. The fetch is queued before GetKeys runs, but its reply cannot arrive before
     * onCreate returns, because Volley delivers on the main thread.
     */
    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_report);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);


        db = new DBHelper(this);
        doubleFormat = new DecimalFormat("###,###,##0.00");
        doubleFormat.setMinimumFractionDigits(2);
        myPreferences = new MyPreferences(TransactionReportActivity.this);
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        queue = Volley.newRequestQueue(this);

        // Calling startService first keeps the printer service running beyond this binding.
        // woyouService stays null until connService hears back, so printing right after onCreate
        // may find no service.
        Intent intent = new Intent();
        intent.setPackage("woyou.aidlservice.jiuiv5");
        intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
        startService(intent);
        bindService(intent, connService, Context.BIND_AUTO_CREATE);

        txtArchiveCount = (TextView) findViewById(R.id.txtArchiveCount);
        llArchiveTransation = (LinearLayout) findViewById(R.id.llArchiveTransation);


        try {
            // Card reader mode "1" gives the status and action bars the primary dark colour; any
            // other value gives green dark. If the lookup throws, the theme colours stay.
            if (db.rp_getvalue(DBHelper.CARD_READER_MODE, "mode", "id=1").equals("1")) {
                // setStatusBarColor needs API 21, so older devices get only the action bar colour.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = this.getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
                }
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryDark)));

            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = this.getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(this.getResources().getColor(R.color.green_dark));
                }
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.green_dark)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Tip mode "1" hides the tip row on all four receipt copies; any other value shows it. The
        // print methods make the same test before printing a tip line.
        if (db.rp_getvalue(DBHelper.TIP_MODE, "mode", "id=1").equals("1")) {
            print_amount_tip_linear.setVisibility(View.GONE);
            print_amount_tip_linear_m.setVisibility(View.GONE);
            print_amount_tip_linear_1.setVisibility(View.GONE);
            print_amount_tip_linear_1_m.setVisibility(View.GONE);
        } else {
            print_amount_tip_linear.setVisibility(View.VISIBLE);
            print_amount_tip_linear_m.setVisibility(View.VISIBLE);
            print_amount_tip_linear_1.setVisibility(View.VISIBLE);
            print_amount_tip_linear_1_m.setVisibility(View.VISIBLE);
        }

        // Tapping the search field opens the bottom-sheet search instead of typing in place.
        edtDialogSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowSearchDialog();
            }
        });

        try {
            // The title and the first fetch follow report_type. A value other than refundreport or
            // archivereport is rewritten to main.
            report_type = getIntent().getStringExtra("report_type");
            if (report_type.equalsIgnoreCase("refundreport")) {
                getSupportActionBar().setTitle("Refund Report");
                GET_REFUND();
            } else if (report_type.equalsIgnoreCase("archivereport")) {
                getSupportActionBar().setTitle("Archive Report");
                GET_ARCHIVE();
            } else {
                report_type = "main";
                GET_REPORT_DATA();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reads secretKey now, so a later refund has the Stripe key.
        GetKeys();

        try {
            getOverflowMenu();


            // Creates the export folder on external storage when it is missing. mkdir creates only
            // the last level, so the parent must already exist.
            history_folder = new File(
                    Environment.getExternalStorageDirectory().getAbsolutePath(),
                    GlobalElements.directory + "");
            if (!history_folder.exists()) {
                history_folder.mkdir();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        // Taps matter only in multi-select. A long press starts multi-select when
        // GetArchiveTransection for the signed-in UID returns "1" and the row's archive flag is
        // not "2"; later long presses only toggle rows. Both handlers look rows up in
        // transaction_data by position, so that list and the adapter must hold the same rows.
        recycleView.addOnItemTouchListener(new RecyclerItemClickListener(TransactionReportActivity.this, recycleView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (isMultiSelect) {
                    multi_select(position);
                } else {
                    Log.e("", "");
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                try {
                    if (db.GetArchiveTransection(myPreferences.getPreferences(MyPreferences.UID)).equals("1")
                            && !transaction_data.get(position).getArchive_transection().equals("2")) {
                        if (!isMultiSelect) {
                            multiselect_list = new ArrayList<>();
                            isMultiSelect = true;
                            if (mActionMode == null) {
                                mActionMode = startActionMode(mActionModeCallback);
                            }
                        }
                        multi_select(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
        mLayoutManager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(mLayoutManager);

        // Archives all checked rows in one request, sending list as the checkboxes left it.
        llArchiveTransation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Get_ARCHIVE_TRACTION(list);
            }
        });
    }

    /**
     * Toggles the row at position in multiselect_list and sets the action bar title to the count,
     * left blank at zero. Picking three rows shows 3, and unpicking all of them shows nothing.
     * contains and remove match rows through TransactionModelReport.equals. With no action mode
     * the call does nothing.
     */
    public void multi_select(int position) {
        if (mActionMode != null) {
            if (multiselect_list.contains(transaction_data.get(position)))
                multiselect_list.remove(transaction_data.get(position));
            else
                multiselect_list.add(transaction_data.get(position));

            if (multiselect_list.size() > 0) {
                mActionMode.setTitle("" + multiselect_list.size());
            } else {
                mActionMode.setTitle("");
            }

            refreshAdapter();

        }
    }

    /**
     * Hands the adapter the current selection and rows, then redraws it. Call it after any change
     * to multiselect_list or transaction_data.
     */
    public void refreshAdapter() {
        transaction_adapter.selected_usersList = multiselect_list;
        transaction_adapter.data = transaction_data;
        transaction_adapter.notifyDataSetChanged();
    }

    /**
     * Home returns to the dashboard and finishes this screen. Filter opens the range dialog. Clear
     * All reloads the current report and resets filterType. The printer item prints the server
     * summary for a date range.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
                finish();
                return true;
            case R.id.menuFilter:
                showFilterDialog();
                return true;
            case R.id.menuClearAll:
                if (report_type.equalsIgnoreCase("refundreport")) {
                    GET_REFUND();
                } else if (report_type.equalsIgnoreCase("archivereport")) {
                    GET_ARCHIVE();
                } else {
                    GET_REPORT_DATA();
                }

                filterType = 0;
                invalidateOptionsMenu();
                return true;

            case R.id.menuPrinter:
                // Same dd-MM-yyyy text the filter fields hold, so both sources go through
                // getDateFrom_YYYY_MM_DD the same way.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                to_date = dateFormat.format(new Date());

                // Today is parsed back into a London calendar and nine days are subtracted. On day
                // 15 of a month the range runs from day 6 to day 15, which is ten days with both
                // ends counted.
                Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Europe/London"));
                try {
                    c.setTime(dateFormat.parse(to_date));
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                c.add(Calendar.DATE, -9);  // go back nine days
                from_date = dateFormat.format(c.getTime()).toString();

                // Until the filter dialog has been opened, the computed range is used. After that,
                // the dialog's current texts are used, even if the dialog was cancelled.
                if (show == 0) {
                    Get_REPORT(GlobalElements.getDateFrom_YYYY_MM_DD(from_date), GlobalElements.getDateFrom_YYYY_MM_DD(to_date));
                } else {
                    Get_REPORT(GlobalElements.getDateFrom_YYYY_MM_DD(from_date_txt.getText().toString()), GlobalElements.getDateFrom_YYYY_MM_DD(to_date_txt.getText().toString()));
                }

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Inflates the report menu and sets the visibility of filter and clear from the user type and
     * filterType. invalidateOptionsMenu runs this again after each filter change.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.report_activity, menu);
        MenuItem menuFilter = menu.findItem(R.id.menuFilter);
        MenuItem menuClear = menu.findItem(R.id.menuClearAll);

        if (myPreferences.getPreferences(MyPreferences.UTYPE).equals("3")) {
            menuFilter.setVisible(false);
            menuClear.setVisible(false);
        } else {
            if (filterType == 0) {
                menuFilter.setVisible(false);
                menuClear.setVisible(false);
            } else {
                menuFilter.setVisible(false);
                menuClear.setVisible(false);
            }
        }
        return true;
    }

    /**
     * Adapter callback for a long-pressed local payment. It stores the payment's ids, amount and
     * merchant keys in fields, then opens an action dialog: archive or refund in the main report,
     * unarchive in the archive report, nothing in the refund report. It returns false on every
     * path.
     */
    @Override
    public boolean onItemLongClicked(final String traction_id, final String stripe_id, final String amount, String payment_type, String merchentID, String merchentSecret) {

        try {
            this.traction_id = traction_id;
            this.stripe_id = stripe_id;
            this.amount = amount;
            this.MERCHANT_ID = merchentID;
            this.MERCHANT_SECRET = merchentSecret;
            if (report_type.equalsIgnoreCase("main")) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(TransactionReportActivity.this);
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_archive_trensaction, null);
                dialogBuilder.setView(dialogView);


                // The dialog layout has a password part and an action part; both branches open
                // directly on the action part.
                final LinearLayout part_1 = (LinearLayout) dialogView.findViewById(R.id.dialog_archive_part_1);
                final LinearLayout part_2 = (LinearLayout) dialogView.findViewById(R.id.dialog_archive_part_2);
                part_2.setVisibility(View.VISIBLE);
                part_1.setVisibility(View.GONE);

                final ImageView dialogArchiveCancle = (ImageView) dialogView.findViewById(R.id.dialogArchiveCancle);
                final TextView dialogArchive = (TextView) dialogView.findViewById(R.id.dialogArchive);
                final TextView dialogRefund = (TextView) dialogView.findViewById(R.id.dialogRefund);

                final LinearLayout llor = (LinearLayout) dialogView.findViewById(R.id.orLayout);


                final EditText dialog_archive_password_edt = (EditText) dialogView.findViewById(R.id.dialog_archive_password);

                final Button dialog_archive_submit_button = (Button) dialogView.findViewById(R.id.dialog_archive_submit);

                // The actions shown depend on who is signed in and on their refund and archive
                // rights. llor, between the two actions, shows only when both actions show. With
                // neither admin nor supervisor signed in, the layout's own visibility stays.
                if (myPreferences.getPreferences(MyPreferences.admin_islogin).equalsIgnoreCase("login")) {
                    if (myPreferences.getPreferences(MyPreferences.admin_refund).equalsIgnoreCase("true") && myPreferences.getPreferences(MyPreferences.admin_Archive).equalsIgnoreCase("true")) { // admin refund option check
                        dialogRefund.setVisibility(View.VISIBLE);
                        llor.setVisibility(View.VISIBLE);
                        dialogArchive.setVisibility(View.VISIBLE);
                    } else {
                        if (myPreferences.getPreferences(MyPreferences.admin_refund).equalsIgnoreCase("true")) {
                            dialogRefund.setVisibility(View.VISIBLE);
                            llor.setVisibility(View.GONE);
                        } else {
                            llor.setVisibility(View.GONE);
                            dialogRefund.setVisibility(View.GONE);
                        }

                        if (myPreferences.getPreferences(MyPreferences.admin_Archive).equalsIgnoreCase("true")) {
                            dialogArchive.setVisibility(View.VISIBLE);
                            llor.setVisibility(View.GONE);
                        } else {
                            llor.setVisibility(View.GONE);
                            dialogArchive.setVisibility(View.GONE);
                        }
                    }
                } else if (myPreferences.getPreferences(MyPreferences.superviser_islogin).equalsIgnoreCase("login")) {
                    if (myPreferences.getPreferences(MyPreferences.SUPERVISER_REFUND).equalsIgnoreCase("true") && myPreferences.getPreferences(MyPreferences.supervisor_archive_transactions).equalsIgnoreCase("true")) {
                        dialogRefund.setVisibility(View.VISIBLE);
                        llor.setVisibility(View.VISIBLE);
                        dialogArchive.setVisibility(View.VISIBLE);
                    } else {
                        if (myPreferences.getPreferences(MyPreferences.SUPERVISER_REFUND).equalsIgnoreCase("true")) {
                            dialogRefund.setVisibility(View.VISIBLE);
                            llor.setVisibility(View.GONE);
                        } else {
                            llor.setVisibility(View.GONE);
                            dialogRefund.setVisibility(View.GONE);
                        }

                        if (myPreferences.getPreferences(MyPreferences.supervisor_archive_transactions).equalsIgnoreCase("true")) {
                            dialogArchive.setVisibility(View.VISIBLE);
                            llor.setVisibility(View.GONE);
                        } else {
                            llor.setVisibility(View.GONE);
                            dialogArchive.setVisibility(View.GONE);
                        }
                    }
                }


                dialog_archive_password_edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            dialog_archive_password_edt.setBackgroundResource(R.drawable.edittextview_selected_background);
                            GlobalElements.showKeyboardWithFocus(dialog_archive_password_edt, TransactionReportActivity.this);
                        } else {
                            dialog_archive_password_edt.setBackgroundResource(R.drawable.edittextview_unselected_background);
                        }
                    }
                });

                // A match with the supervisor password sets Utility.ISCHECK to 1 and keeps the
                // action part showing; a mismatch only shows a toast.
                dialog_archive_submit_button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!Validation.isValid(Validation.PASSWORD, dialog_archive_password_edt.getText().toString())) {
                            dialog_archive_password_edt.setError("" + getResources().getString(R.string.password_error));

                        } else {
                            try {
                                if (myPreferences.getPreferences(MyPreferences.SUPERVISERPASSWORD).equalsIgnoreCase(dialog_archive_password_edt.getText().toString())) {

                                    part_1.setVisibility(View.GONE);
                                    part_2.setVisibility(View.VISIBLE);

                                    Utility.ISCHECK = 1;
                                } else {
                                    Toast.makeText(TransactionReportActivity.this.getApplicationContext(), "Enter Valid Password !", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                dialogArchive.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        buildInfosDialog.dismiss();
                    }
                });

                // Refund needs a connection. GetCharge then refunds the stored charge id for the
                // stored amount.
                dialogRefund.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkInternet()) {
                            new GetCharge(stripe_id, amount).execute();
                        } else {
                            noInternetAlertDialog();
                        }

                    }
                });

                // Closing the dialog also reloads the main report.
                dialogArchiveCancle.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        buildInfosDialog.dismiss();
                        GET_REPORT_DATA();
                    }
                });

                buildInfosDialog = dialogBuilder.create();
                buildInfosDialog.setCancelable(false);
                buildInfosDialog.show();
            } else if (report_type.equalsIgnoreCase("archivereport")) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(TransactionReportActivity.this);
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_archive_trensaction, null);
                dialogBuilder.setView(dialogView);

                final LinearLayout part_1 = (LinearLayout) dialogView.findViewById(R.id.dialog_archive_part_1);
                final LinearLayout part_2 = (LinearLayout) dialogView.findViewById(R.id.dialog_archive_part_2);
                part_2.setVisibility(View.VISIBLE);
                part_1.setVisibility(View.GONE);

                final ImageView dialogArchiveCancle = (ImageView) dialogView.findViewById(R.id.dialogArchiveCancle);
                final TextView dialogArchive = (TextView) dialogView.findViewById(R.id.dialogArchive);
                final TextView dialogRefund = (TextView) dialogView.findViewById(R.id.dialogRefund);

                dialogArchive.setText("Unarchive Transactions");
                dialogRefund.setVisibility(View.GONE);

                final LinearLayout llor = (LinearLayout) dialogView.findViewById(R.id.orLayout);


                final EditText dialog_archive_password_edt = (EditText) dialogView.findViewById(R.id.dialog_archive_password);

                final Button dialog_archive_submit_button = (Button) dialogView.findViewById(R.id.dialog_archive_submit);
                if (myPreferences.getPreferences(MyPreferences.ARCHIVE).equalsIgnoreCase("true")) {
                    dialogArchive.setVisibility(View.VISIBLE);
                    llor.setVisibility(View.GONE);
                } else {
                    llor.setVisibility(View.GONE);
                    dialogArchive.setVisibility(View.GONE);
                }


                dialog_archive_password_edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            dialog_archive_password_edt.setBackgroundResource(R.drawable.edittextview_selected_background);
                            GlobalElements.showKeyboardWithFocus(dialog_archive_password_edt, TransactionReportActivity.this);
                        } else {
                            dialog_archive_password_edt.setBackgroundResource(R.drawable.edittextview_unselected_background);
                        }
                    }
                });

                dialog_archive_submit_button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!Validation.isValid(Validation.PASSWORD, dialog_archive_password_edt.getText().toString())) {
                            dialog_archive_password_edt.setError("" + getResources().getString(R.string.password_error));

                        } else {
                            try {
                                if (myPreferences.getPreferences(MyPreferences.SUPERVISERPASSWORD).equalsIgnoreCase(dialog_archive_password_edt.getText().toString())) {

                                    part_1.setVisibility(View.GONE);
                                    part_2.setVisibility(View.VISIBLE);

                                    Utility.ISCHECK = 1;
                                } else {
                                    Toast.makeText(TransactionReportActivity.this.getApplicationContext(), "Enter Valid Password !", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                dialogArchive.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The unarchive call runs before the dialog closes, for the long-pressed
                        // payment's charge.
                        Get_UNARCHIVE_TRACTION(stripe_id);
                        buildInfosDialog.dismiss();
                    }
                });

                dialogRefund.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (GlobalElements.isConnectingToInternet(TransactionReportActivity.this)) {
                            new GetCharge(stripe_id, amount).execute();
                        } else {
                            GlobalElements.showDialog(TransactionReportActivity.this);
                        }
                    }
                });

                // Closing the dialog reloads the archive report.
                dialogArchiveCancle.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        buildInfosDialog.dismiss();
                        GET_ARCHIVE();
                    }
                });

                if (myPreferences.getPreferences(MyPreferences.SUPERVISER_REFUND).equalsIgnoreCase("true")) {

                } else if (myPreferences.getPreferences(MyPreferences.ARCHIVE).equalsIgnoreCase("true")) {
                }

                buildInfosDialog = dialogBuilder.create();
                buildInfosDialog.setCancelable(false);
                buildInfosDialog.show();
            }

            Log.e("Transation", "" + report_type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Loads the unarchived local payments for the current card reader mode into transaction_data,
     * newest id first, and binds a new TransactionReportAdapter. All four user types run the same
     * query. Rows for which compareDate returns true are passed to Delete and left out of the
     * list.
     */
    public void GetReport(String fromDate, String toDate) {
        Cursor c = null;
        try {
            // If either bound is empty, the date filter is dropped entirely.
            if (fromDate.equals("") || toDate.equals("")) {
                if (myPreferences.getPreferences(MyPreferences.UTYPE).equals("1")) {
                    c = db.getData("select * from " + DBHelper.MOTOPAYMENT + " where archive_transection!=1 and payment_mode='" + db.rp_getvalue(DBHelper.CARD_READER_MODE, "mode", "id=1") + "' order by id desc");
                } else if (myPreferences.getPreferences(MyPreferences.UTYPE).equals("2")) {
                    c = db.getData("select * from " + DBHelper.MOTOPAYMENT + " where archive_transection!=1 and payment_mode='" + db.rp_getvalue(DBHelper.CARD_READER_MODE, "mode", "id=1") + "' order by id desc");
                } else if (myPreferences.getPreferences(MyPreferences.UTYPE).equals("3")) {
                    c = db.getData("select * from " + DBHelper.MOTOPAYMENT + " where archive_transection!=1 and payment_mode='" + db.rp_getvalue(DBHelper.CARD_READER_MODE, "mode", "id=1") + "' order by id desc");
                } else if (myPreferences.getPreferences(MyPreferences.UTYPE).equals("4")) {
                    c = db.getData("select * from " + DBHelper.MOTOPAYMENT + " where archive_transection!=1 and payment_mode='" + db.rp_getvalue(DBHelper.CARD_READER_MODE, "mode", "id=1") + "' order by id desc");
                }
            } else {
                // escape quotes in the date filters before they go into the query
                fromDate = fromDate.replace("'", "''");
                toDate = toDate.replace("'", "''");
                if (myPreferences.getPreferences(MyPreferences.UTYPE).equals("1")) {
                    // Both bounds are inclusive string comparisons on date_time, so they must be
                    // in the same format as the stored column. The rows below are checked with the
                    // yyyy-MM-dd pattern.
                    c = db.getData("select * from " + DBHelper.MOTOPAYMENT + " where archive_transection!=1 and payment_mode='" + db.rp_getvalue(DBHelper.CARD_READER_MODE, "mode", "id=1") + "' and date_time>='" + fromDate + "' and date_time<='" + toDate + "' order by id desc");
                } else if (myPreferences.getPreferences(MyPreferences.UTYPE).equals("2")) {
                    c = db.getData("select * from " + DBHelper.MOTOPAYMENT + " where archive_transection!=1 and payment_mode='" + db.rp_getvalue(DBHelper.CARD_READER_MODE, "mode", "id=1") + "' and date_time>='" + fromDate + "' and date_time<='" + toDate + "' order by id desc");
                } else if (myPreferences.getPreferences(MyPreferences.UTYPE).equals("3")) {
                    c = db.getData("select * from " + DBHelper.MOTOPAYMENT + " where archive_transection!=1 and payment_mode='" + db.rp_getvalue(DBHelper.CARD_READER_MODE, "mode", "id=1") + "' and date_time>='" + fromDate + "' and date_time<='" + toDate + "' order by id desc");
                } else if (myPreferences.getPreferences(MyPreferences.UTYPE).equals("4")) {
                    c = db.getData("select * from " + DBHelper.MOTOPAYMENT + " where archive_transection!=1 and payment_mode='" + db.rp_getvalue(DBHelper.CARD_READER_MODE, "mode", "id=1") + "' and date_time>='" + fromDate + "' and date_time<='" + toDate + "' order by id desc");
                }
            }
            // The old rows are cleared before the cursor is read, so each call starts the list
            // fresh.
            transaction_data.clear();
            Log.e("MOTODATA", "" + c);
            if (c.getCount() > 0) {
                while (c.moveToNext()) {
                    String id = c.getString(c.getColumnIndex("id"));
                    TransactionModelReport model = new TransactionModelReport();
                    model.setId(id);
                    model.setStripe_id(c.getString(c.getColumnIndex("stripe_id")));
                    model.setCard_holder_name(c.getString(c.getColumnIndex("card_holder_name")));
                    model.setAmount(c.getString(c.getColumnIndex("amount")));
                    model.setCard_number(c.getString(c.getColumnIndex("card_number")));
                    model.setUid(c.getString(c.getColumnIndex("uid")));
                    model.setDate(c.getString(c.getColumnIndex("date_time")));
                    model.setArchive_transection(c.getString(c.getColumnIndex("archive_transection")));
                    model.setPayment_type(c.getString(c.getColumnIndex("payment_type")));
                    model.setMerchant_id(c.getString(c.getColumnIndex("merchant_id")));
                    model.setMerchant_secret(c.getString(c.getColumnIndex("merchant_secret")));
                    // payment_mode and transaction_status are read as ints; every other column is
                    // read as a string.
                    model.setPayment_mode((c.getInt(c.getColumnIndex("payment_mode"))));
                    model.setCurrent_time(c.getString(c.getColumnIndex("current_time")));
                    model.setTransaction_status((c.getInt(c.getColumnIndex("transaction_status"))));
                    model.setCancel_detail(c.getString(c.getColumnIndex("cancel_detail")));
                    model.setAmount_tip(c.getString(c.getColumnIndex("tip")));

                  // compareDate gets the row's date_time and the yyyy-MM-dd pattern. A true result
                  // hands the row's id to Delete on MOTOPAYMENT and leaves the row out of the
                  // list.
                  if (GlobalElements.compareDate(c.getString(c.getColumnIndex("date_time")),"yyyy-MM-dd")){
                      db.Delete(DBHelper.MOTOPAYMENT,"id",id);

                  }else {
                      transaction_data.add(model);
                  }

                }
                // The adapter gets the current multiselect_list, so rows picked earlier stay
                // marked. The empty branch builds the same adapter over the empty list.
                transaction_adapter = new TransactionReportAdapter(this, transaction_data, multiselect_list);
                recycleView.setAdapter(transaction_adapter);
                recycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            } else {
                transaction_adapter = new TransactionReportAdapter(this, transaction_data, multiselect_list);
                recycleView.setAdapter(transaction_adapter);
                recycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                Toast.makeText(TransactionReportActivity.this, "Sorry there was \nPlease contact service provider", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the stored login, restaurant id and device id to PULL_REPORT and, when success is
     * "true", groups the reply by day into the shared lists. An admin gets every day; anyone else
     * gets only the entry dated today in London time. The lists are emptied now, and the reply
     * fills them later on the main thread, so code that runs right after this call still sees them
     * empty.
     */
    public void GET_REPORT_DATA() {
        headername.clear();
        headerprice.clear();
        listDataChild.clear();
        transationList.clear();
        try {
            mStringRequest = new StringRequest(Request.Method.POST, GlobalElements.PULL_REPORT, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("RESTAURANT_MERCHANT", "" + response);

                    // hideProgressDialog runs for any non-null reply, success or failure.
                    if (response != null) {

                        hideProgressDialog();
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("success").equalsIgnoreCase("true")) {
                                Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Europe/London"));
                                Calendar cal1 = Calendar.getInstance(TimeZone.getTimeZone("Europe/London"));
                                cal1.add(Calendar.DATE, -12);
                                // Dates are dd/MM/yyyy strings parsed with no time part, so
                                // compareTo returning 0 means the same calendar day.
                                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                                String date = format.format(cal.getTime());
                                String date12 = format.format(cal1.getTime());
                                Log.e("DAte", "" + date);
                                Log.e("DAte", "" + date12);
                                // Gson maps the reply onto PullReport: result is a list of day
                                // entries, each with date, totalAmount and lists.
                                PullReport pullReport = new Gson().fromJson(response, PullReport.class);
                                Log.e("PULL_DATA", "" + pullReport.result.size());
                                for (int i = 0; i < pullReport.result.size(); i++) {

                                    // If a day's date does not parse, ParseException goes to the
                                    // outer catch. The days added so far stay, but the visibility
                                    // and adapter updates below are skipped.
                                    Date date1 = format.parse(pullReport.result.get(i).date);
                                    Date date2 = format.parse(date12);
                                    Date date3 = format.parse(date);
                                    if (myPreferences.getPreferences(MyPreferences.admin_islogin).equalsIgnoreCase("login")) {
                                        headername.add(pullReport.result.get(i).date);
                                        headerprice.add(pullReport.result.get(i).totalAmount);
                                        listDataChild.put(pullReport.result.get(i).date, pullReport.result.get(i).lists);
                                        transationList.addAll(pullReport.result.get(i).lists);
                                    } else {
                                        if (date3.compareTo(date1) == 0) {
                                            headername.add(pullReport.result.get(i).date);
                                            headerprice.add(pullReport.result.get(i).totalAmount);
                                            listDataChild.put(pullReport.result.get(i).date, pullReport.result.get(i).lists);
                                            transationList.addAll(pullReport.result.get(i).lists);
                                        }


                                    }
                                }
                                openCloseListView.setVisibility(View.VISIBLE);
                                TextNorecords.setVisibility(View.GONE);
                            } else {
                                // For the trimmed msg "Invalid device", this device's id is shown
                                // so it can be passed to the admin. Any other failure shows "No
                                // record found".
                                if ((jsonObject.getString("msg").trim()).equalsIgnoreCase("Invalid device")) {
                                    openCloseListView.setVisibility(View.GONE);
                                    TextNorecords.setVisibility(View.VISIBLE);
                                    TextNorecords.setText("Your Device ID is\n" + myPreferences.getPreferences(MyPreferences.deviceId) + "\n\nYour device is not verified, please contact to system Admin");
                                } else {
                                    openCloseListView.setVisibility(View.GONE);
                                    TextNorecords.setVisibility(View.VISIBLE);
                                    TextNorecords.setText("No record found");
                                }
                            }

                            Log.e("PULL_DATA1", "" + headername.size());
                            // The adapters are rebuilt after a failure too, over the emptied
                            // lists, so nothing from an earlier fetch stays on screen.
                            transationSearchAdapter = new TransationSearchAdapter(TransactionReportActivity.this, transationList, "No");
                            mainCategoryAdapter = new MainCategoryAdapter(TransactionReportActivity.this, headername, headerprice, listDataChild, "No");
                            openCloseListView.setAdapter(mainCategoryAdapter);
                            int count = mainCategoryAdapter.getGroupCount();

                            for (int i = 0; i < count; i++) {
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("username", myPreferences.getPreferences(MyPreferences.USERNAME));
                    params.put("password", myPreferences.getPreferences(MyPreferences.PASSWORD));
                    params.put("res_id", myPreferences.getPreferences(MyPreferences.RESTAURANT_ID));
                    params.put("device_id", myPreferences.getPreferences(MyPreferences.deviceId));
                    return params;
                }
            };
            // 120-second socket timeout, with Volley's default retry count and backoff.
            int socketTimeout = 120000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            mStringRequest.setRetryPolicy(policy);
            queue.add(mStringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same request and grouping as GET_REPORT_DATA, but sent to PULL_ARCHIVE. For every user it
     * keeps the days from twelve days ago up to today, both ends included. The adapters get "Yes",
     * which relabels each row's action to UnArchive.
     */
    public void GET_ARCHIVE() {
        headername.clear();
        headerprice.clear();
        listDataChild.clear();
        transationList.clear();
        try {
            mStringRequest = new StringRequest(Request.Method.POST, GlobalElements.PULL_ARCHIVE, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("RESTAURANT_MERCHANT", "" + response);

                    if (response != null) {

                        hideProgressDialog();
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("success").equalsIgnoreCase("true")) {
                                Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Europe/London"));
                                Calendar cal1 = Calendar.getInstance(TimeZone.getTimeZone("Europe/London"));
                                cal1.add(Calendar.DATE, -12);
                                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                                String date = format.format(cal.getTime());
                                String date12 = format.format(cal1.getTime());
                                Log.e("DAte", "" + date);
                                Log.e("DAte", "" + date12);
                                PullReport pullReport = new Gson().fromJson(response, PullReport.class);
                                Log.e("PULL_DATA", "" + pullReport.result.size());
                                for (int i = 0; i < pullReport.result.size(); i++) {

                                    Date date1 = format.parse(pullReport.result.get(i).date);
                                    Date date2 = format.parse(date12);
                                    Date date3 = format.parse(date);
                                    // date3 is today and date2 is the cutoff. If today is day 20
                                    // of a month, the cutoff is day 8: entries dated day 8 through
                                    // day 20 pass, while day 7 and any day after today fail.
                                    if (date3.compareTo(date1) >= 0 && date2.compareTo(date1) <= 0) {
                                        headername.add(pullReport.result.get(i).date);
                                        headerprice.add(pullReport.result.get(i).totalAmount);
                                        listDataChild.put(pullReport.result.get(i).date, pullReport.result.get(i).lists);
                                        transationList.addAll(pullReport.result.get(i).lists);
                                    }
                                }
                                openCloseListView.setVisibility(View.VISIBLE);
                                TextNorecords.setVisibility(View.GONE);
                            } else {
                                if ((jsonObject.getString("msg").trim()).equalsIgnoreCase("Invalid device")) {
                                    openCloseListView.setVisibility(View.GONE);
                                    TextNorecords.setVisibility(View.VISIBLE);
                                    TextNorecords.setText("Your Device ID is\n" + myPreferences.getPreferences(MyPreferences.deviceId) + "\n\nYour device is not verified, please contact to system Admin");
                                } else {
                                    openCloseListView.setVisibility(View.GONE);
                                    TextNorecords.setVisibility(View.VISIBLE);
                                    TextNorecords.setText("No record found");
                                }
                            }

                            Log.e("PULL_DATA1", "" + headername.size());
                            transationSearchAdapter = new TransationSearchAdapter(TransactionReportActivity.this, transationList, "Yes");
                            mainCategoryAdapter = new MainCategoryAdapter(TransactionReportActivity.this, headername, headerprice, listDataChild, "Yes");
                            openCloseListView.setAdapter(mainCategoryAdapter);
                            int count = mainCategoryAdapter.getGroupCount();

                            for (int i = 0; i < count; i++) {
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("username", myPreferences.getPreferences(MyPreferences.USERNAME));
                    params.put("password", myPreferences.getPreferences(MyPreferences.PASSWORD));
                    params.put("res_id", myPreferences.getPreferences(MyPreferences.RESTAURANT_ID));
                    params.put("device_id", myPreferences.getPreferences(MyPreferences.deviceId));
                    return params;
                }
            };
            int socketTimeout = 120000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            mStringRequest.setRetryPolicy(policy);
            queue.add(mStringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the same PULL_REPORT request as GET_REPORT_DATA but keeps GET_ARCHIVE's twelve-day
     * window. It tags the adapters "Refund", which makes MainCategoryAdapter hide every row whose
     * transactionType is not refund. The day totals in the headers still cover the whole day.
     */
    public void GET_REFUND() {
        headername.clear();
        headerprice.clear();
        listDataChild.clear();
        transationList.clear();
        try {
            mStringRequest = new StringRequest(Request.Method.POST, GlobalElements.PULL_REPORT, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("RESTAURANT_MERCHANT", "" + response);
                    if (response != null) {
                        hideProgressDialog();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            if (jsonObject.getString("success").equalsIgnoreCase("true")) {
                                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/London"));
                                Calendar calendar1 = Calendar.getInstance(TimeZone.getTimeZone("Europe/London"));
                                // DAY_OF_MONTH is the same Calendar field as DATE, so this cutoff
                                // equals the one in GET_ARCHIVE.
                                calendar1.add(Calendar.DAY_OF_MONTH, -12);
                                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                                String todayDate = sdf.format(calendar.getTime());
                                String cutoffDate = sdf.format(calendar1.getTime());
                                Log.e("DAte", "" + todayDate);
                                Log.e("DAte", "" + cutoffDate);

                                Gson gson = new Gson();
                                PullReport data = gson.fromJson(response, PullReport.class);
                                Log.e("PULL_DATA", "" + data.result.size());

                                // keep only the days of the last 12 days up to today
                                for (PullReport.Result daWise : data.result) {
                                    Date entryDate = sdf.parse(daWise.date);
                                    Date cutoff = sdf.parse(cutoffDate);
                                    Date today = sdf.parse(todayDate);

                                    int day1 = today.compareTo(entryDate);
                                    int day2 = cutoff.compareTo(entryDate);
                                    // day1 >= 0 keeps entries up to today, and day2 <= 0 keeps
                                    // entries from the cutoff onward.
                                    if (day1 >= 0 && day2 <= 0) {
                                        headername.add(daWise.date);
                                        headerprice.add(daWise.totalAmount);
                                        listDataChild.put(daWise.date, daWise.lists);
                                        transationList.addAll(daWise.lists);
                                    }
                                }
                                openCloseListView.setVisibility(View.VISIBLE);
                                TextNorecords.setVisibility(View.GONE);
                            } else {
                                if (jsonObject.getString("msg").trim().equalsIgnoreCase("Invalid device")){
                                    openCloseListView.setVisibility(View.GONE);
                                    TextNorecords.setVisibility(View.VISIBLE);
                                    TextNorecords.setText("Your Device ID is\n" + myPreferences.getPreferences(MyPreferences.deviceId) + "\n\nYour device is not verified, please contact to system Admin");
                                }else {
                                    openCloseListView.setVisibility(View.GONE);
                                    TextNorecords.setVisibility(View.VISIBLE);
                                    TextNorecords.setText("No record found");
                                }
                            }

                            Log.e("PULL_DATA1", "" + headername.size());
                            transationSearchAdapter = new TransationSearchAdapter(TransactionReportActivity.this, transationList, "Refund");

                            mainCategoryAdapter = new MainCategoryAdapter(TransactionReportActivity.this, headername, headerprice, listDataChild, "Refund");
                            openCloseListView.setAdapter(mainCategoryAdapter);

                            for (int i = 0; i < mainCategoryAdapter.getGroupCount(); i++) {
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("username", myPreferences.getPreferences(MyPreferences.USERNAME));
                    params.put("password", myPreferences.getPreferences(MyPreferences.PASSWORD));
                    params.put("res_id", myPreferences.getPreferences(MyPreferences.RESTAURANT_ID));
                    params.put("device_id", myPreferences.getPreferences(MyPreferences.deviceId));
                    // The logged copy leaves out the password; params still carries it for the
                    // request.
                    Map<String, String> logParams = new HashMap<String, String>(params);
                    logParams.remove("password");
                    Log.e("Responce_paramiter", "" + logParams);
                    return params;
                }
            };
            // One retry and a 120-second timeout, the same policy the archive, unarchive and
            // summary calls use.
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    120000,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            queue.add(mStringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

//     Archive transactions
    public void Get_ARCHIVE_TRACTION(final ArrayList<String> stid) {
        // Sends the source ids as a JSON array string in source_id, for example ["a","b"], and
        // reloads the main report once any reply arrives. The progress dialog is hidden here on
        // success; otherwise the reply to that reload hides it.
        showProgressDialog();
        try {
            mStringRequest = new StringRequest(Request.Method.POST, GlobalElements.ARCHIVE_TRANSATION, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("ArchiveResponce", "" + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String success = jsonObject.getString("success");
                        Log.e("ArchiveResponce", "" + success);
                        if (success.equalsIgnoreCase("true")) {
                            hideProgressDialog();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    GET_REPORT_DATA();

                    Log.e("Archive", "call_normal");
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    JSONArray jsonArray=new JSONArray(stid);
                    Log.e("Array_responce", "" + jsonArray);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("username", myPreferences.getPreferences(MyPreferences.USERNAME));
                    params.put("password", myPreferences.getPreferences(MyPreferences.PASSWORD));
                    params.put("res_id", myPreferences.getPreferences(MyPreferences.RESTAURANT_ID));
                    params.put("source_id", String.valueOf(jsonArray));
                    return params;
                }
            };
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    120000,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(mStringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // UnArchive transaction
    public void Get_UNARCHIVE_TRACTION(final String stid) {
        // Sends one source id as plain text and reloads the archive report after any reply.
        // transaction_data and the day lists are emptied before the request is sent.
        showProgressDialog();
        transaction_data.clear();
        headername.clear();
        headerprice.clear();
        listDataChild.clear();
        try {
            mStringRequest = new StringRequest(Request.Method.POST, GlobalElements.UNARCHIVE_TRANSATION, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("UnArchiveResponce", "" + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String success = jsonObject.getString("success");
                        Log.e("ArchiveResponce", "" + success);
                        if (success.equalsIgnoreCase("true")) {
                            hideProgressDialog();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    GET_ARCHIVE();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("username", myPreferences.getPreferences(MyPreferences.USERNAME));
                    params.put("password", myPreferences.getPreferences(MyPreferences.PASSWORD));
                    params.put("res_id", myPreferences.getPreferences(MyPreferences.RESTAURANT_ID));
                    params.put("source_id", stid);
                    return params;
                }
            };
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    120000,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(mStringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //    Get report summary and print it
    public void Get_REPORT(final String from_date, final String to_date) {
        // Dates are sent as given; both callers pass yyyy-MM-dd strings. Printing happens only
        // when success is "true", through AidlUtil: the logo if it loads, two title lines, nine
        // totals from the first result, then print3Line and CutPaper.
        Log.e("FROM_DATE",from_date);
        Log.e("To_DATE",to_date);
        transaction_data.clear();
        try {
            mStringRequest = new StringRequest(Request.Method.POST, GlobalElements.REPORT_SUMARY, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("RESTAURANT_REPORT", "" + response);
                    if (response != null) {
                        hideProgressDialog();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            if (jsonObject.getString("success").equalsIgnoreCase("true")) {

                                Gson gson = new Gson();
                                ReportModel data = gson.fromJson(response, ReportModel.class);
                                Log.e("PRINT_DATA", "" + data.result.size());

                                Log.e("PRINT_DATA", data.result.get(0).totalTransaction);
                                Log.e("PRINT_DATA", data.result.get(0).totalRefundAmount);
                                Log.e("PRINT_DATA", data.result.get(0).totalRefundTransactions);
                                // totalSuccessfulAmount arrives as text and is printed with two
                                // decimals, so "1234.5" becomes 1234.50.
                                float total_sucess_amt=Float.parseFloat(data.result.get(0).totalSuccessfulAmount);
                                Log.e("PRINT_DATA", String.format("%.2f",total_sucess_amt));
                                Log.e("PRINT_DATA", data.result.get(0).totalSuccessfulTransactions);
                                Log.e("PRINT_DATA", data.result.get(0).totalPending);
                                Log.e("PRINT_DATA", data.result.get(0).totalPendingTransactions);
                                Log.e("PRINT_DATA", data.result.get(0).totalFailed);
                                Log.e("PRINT_DATA", data.result.get(0).totalFailedTransactions);

                                Bitmap bitmap=null;
                                try {
                                    URL url = new URL(myPreferences.getPreferences(MyPreferences.IMAGE_PATH));
                                    // If fetching the image throws IOException, bitmap stays null
                                    // and the report prints without it.
                                    bitmap=Utility.loadLogo(url);
                                } catch(IOException e) {
                                    System.out.println(e);
                                }
                                try {
                                    if (bitmap != null) {
                                        AidlUtil.getInstance().printBitmap(bitmap, 1);
                                    }
                                    AidlUtil.getInstance().printText("Just 4 Meat", 50, true, false, 1);
                                    AidlUtil.getInstance().printText("Transaction Report", 36, true, false, 1);
                                    // The labels are padded so the colons line up. For example,
                                    // "Total Transaction" gets nine spaces to reach 26 characters
                                    // before its colon.
                                    AidlUtil.getInstance().printText("Total Transaction         :"+ data.result.get(0).totalTransaction, 26, true, false, 0);
                                    AidlUtil.getInstance().printText("Total Refund Amount       :"+ data.result.get(0).totalRefundAmount, 26, true, false, 0);
                                    AidlUtil.getInstance().printText("Total Refund Transactions :"+ data.result.get(0).totalRefundTransactions, 26, true, false, 0);
                                    AidlUtil.getInstance().printText("Total Successful Amount   :"+ String.format("%.2f",total_sucess_amt), 26, true, false, 0);
                                    AidlUtil.getInstance().printText("Total Successful\nTransactions              :"+ data.result.get(0).totalSuccessfulTransactions, 26, true, false, 0);
                                    AidlUtil.getInstance().printText("Total Pending Transactions:"+ data.result.get(0).totalPendingTransactions, 26, true, false, 0);
                                    AidlUtil.getInstance().printText("Total Pending             :"+ data.result.get(0).totalPending, 26, true, false, 0);
                                    AidlUtil.getInstance().printText("Total Failed Transactions :"+ data.result.get(0).totalFailedTransactions, 26, true, false, 0);
                                    AidlUtil.getInstance().printText("Total Failed              :"+ data.result.get(0).totalFailed, 26, true, false, 0);
                                    AidlUtil.getInstance().print3Line();
                                    AidlUtil.getInstance().CutPaper();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("username", myPreferences.getPreferences(MyPreferences.USERNAME));
                    params.put("password", myPreferences.getPreferences(MyPreferences.PASSWORD));
                    params.put("res_id", myPreferences.getPreferences(MyPreferences.RESTAURANT_ID));
                    params.put("from_date",from_date);
                    params.put("to_date", to_date);
                    return params;
                }
            };
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    120000,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(mStringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the range dialog with both fields set to today. OK stores a valid range and refetches
     * the current report; Cancel refetches without storing anything.
     */
    private void showFilterDialog() {
        // Marks that from_date_txt and to_date_txt now exist, which the printer menu item relies
        // on.
        show=1;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.account_report_dialog, null);
        builder.setView(dialogView);
        from_date_txt = (TextView) dialogView.findViewById(R.id.txtFromDate);
        to_date_txt = (TextView) dialogView.findViewById(R.id.txtToDate);

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        to_date_txt.setText(""+sdf.format(new Date()));
        String endDate = to_date_txt.getText().toString();

        // The parse-and-format round trip returns the same text, so From starts out equal to To.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/London"));
        try {
            calendar.setTime(sdf.parse(endDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String start_date = sdf.format(calendar.getTime());
        from_date_txt.setText(start_date.toString());
        // The pickers are rebuilt each time, so their limits follow the current day.
        setFromDate();
        setToDate();

        from_date_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromDatePickerDialog.show();
            }
        });

        to_date_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDatePickerDialog.show();
            }
        });

        Button btnOk = (Button) dialogView.findViewById(R.id.btnOk);
        Button btnCancel = (Button) dialogView.findViewById(R.id.btnCancel);
        final AlertDialog filterDialog = builder.create();

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One field filled and the other empty is refused. With both filled, beforeDate
                // must accept the dd-MM-yyyy pair before it is stored in from_date and to_date;
                // otherwise an error toast keeps the dialog open. With both empty, the filter is
                // marked as applied and the report is refetched.
                if (from_date_txt.getText().toString().length()>0  && to_date_txt.getText().toString().equals("")){
                    Toaster.show( TransactionReportActivity.this, "Plase select both date", false, Toaster.DANGER);
                }else if (to_date_txt.getText().toString().length()>0  && from_date_txt.getText().toString().equals("")){
                    Toaster.show( TransactionReportActivity.this, "Plase select both date", false, Toaster.DANGER);
                } else if (from_date_txt.getText().toString().length()>0){
                    if (GlobalElements.beforeDate(from_date_txt.getText().toString(), to_date_txt.getText().toString(), "dd-MM-yyyy")) {
                        filterDialog.dismiss();
                        filterType=1;
                        invalidateOptionsMenu();
                        from_date = from_date_txt.getText().toString();
                        to_date = to_date_txt.getText().toString();
                        if (report_type.equalsIgnoreCase("refundreport")) {
                            GET_REFUND();
                        } else if (report_type.equalsIgnoreCase("archivereport")) {
                            GET_ARCHIVE();
                        } else {
                            GET_REPORT_DATA();
                        }
                    } else {
                        Toaster.show(TransactionReportActivity.this, "From date must be preior to To Date", false, Toaster.DANGER);
                    }
                } else{
                    filterType=1;
                    invalidateOptionsMenu();
                    if (report_type.equalsIgnoreCase("refundreport")) {
                        GET_REFUND();
                    } else if (report_type.equalsIgnoreCase("archivereport")) {
                        GET_ARCHIVE();
                    } else {
                        GET_REPORT_DATA();
                    }
                    filterDialog.dismiss();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterDialog.dismiss();
                if (report_type.equalsIgnoreCase("refundreport")) {
                    GET_REFUND();
                } else if (report_type.equalsIgnoreCase("archivereport")) {
                    GET_ARCHIVE();
                } else {
                    GET_REPORT_DATA();
                }
            }
        });
        filterDialog.show();
    }

    /**
     * Builds the From picker, opening twelve days back in London time and limited to the range
     * from that day up to now, the same window GET_ARCHIVE and GET_REFUND keep. A pick is written
     * through dateFormatter as dd-MM-yyyy.
     */
    private void setFromDate() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/London"));
        calendar.add(Calendar.DAY_OF_MONTH, -12);
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                from_date_txt.setText(dateFormatter.format(newDate.getTime()));
            }

        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        fromDatePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        fromDatePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());

        Calendar calendar1 = Calendar.getInstance();
        fromDatePickerDialog.getDatePicker().setMaxDate(calendar1.getTimeInMillis());
    }

    /**
     * Same twelve-day window as the From picker, also opening on its earliest day; the pick goes
     * to to_date_txt.
     */
    private void setToDate() {
        Calendar newCalendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/London"));
        newCalendar.add(Calendar.DAY_OF_MONTH, -12);
        toDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                to_date_txt.setText(dateFormatter.format(newDate.getTime()));

            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        toDatePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        toDatePickerDialog.getDatePicker().setMinDate(newCalendar.getTimeInMillis());
        Calendar maxDate = Calendar.getInstance();
        toDatePickerDialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
    }

    /**
     * Reprint callback from the transaction adapter. It maps status_code to a word, fills all four
     * receipt copies from the arguments, and opens a dialog whose Print button prints the customer
     * copy through Print_v1_copy. Print_v1_copy then offers the merchant copy.
     */
    @Override
    public void PrintAgian(String trans_id, String amount,String stripe_id,String date,String card_number,String card,String payment_mode,String time,String status_code,String device_id,String user_email,String company_name,String remark,String tip)
    {
        Log.e(TAG, trans_id);
        Log.e(TAG, amount);
        Log.e(TAG, stripe_id);
        try {
            // Codes "0" to "4" map to Approved, Archived, Refunded, Declined and Failed. Any other
            // code prints as given, so "7" prints 7.
            String status = status_code;
            if(status_code.equals("0"))
            {
                status="Approved";

            }
            else if(status_code.equals("1"))
            {
                status="Archived";
            }
            else if(status_code.equals("2"))
            {
                status="Refunded";
            }
            else if(status_code.equals("3"))
            {
                status="Declined";
            }
            else if(status_code.equals("4"))
            {
                status="Failed";
            }
            print_status=status;
                print_company_name.setText("" + company_name);
                // amount and tip must be plain numbers. "12.5" shows as £12.50, while "1,250.00"
                // throws NumberFormatException into the outer catch and no dialog opens.
                print_amount.setText("£" + doubleFormat.format(Double.parseDouble("" + amount)));
                print_stripe_id.setText("" + stripe_id);
                print_address.setText("" + myPreferences.getPreferences(MyPreferences.UAddress));
                print_date.setText("" + date);
                print_card_number.setText(card_number);
                print_card.setText("" + card);
                print_payment_mode.setText("" + payment_mode);
                print_time.setText("" + time);
                print_remark.setText(remark + "\n");
                print_amount_tip.setText("£" + doubleFormat.format(Double.parseDouble("" + tip)));

              print_company_name_m.setText("" + company_name);
              print_amount_m.setText("£" + doubleFormat.format(Double.parseDouble("" + amount)));
              print_stripe_id_m.setText("" + stripe_id);
              print_address_m.setText("" + myPreferences.getPreferences(MyPreferences.UAddress));
              print_date_m.setText("" + date);
              print_card_number_m.setText(card_number);
              print_card_m.setText("" + card);
              print_payment_mode_m.setText("" + payment_mode);
              print_time_m.setText("" + time);
              print_remark_m.setText(remark + "\n");
              print_amount_tip_m.setText("£" + doubleFormat.format(Double.parseDouble("" + tip)));

          print_company_name_1.setText("" + company_name);
              print_amount_1.setText("£" +doubleFormat.format(Double.parseDouble("" + amount)));
              print_stripe_id_1.setText("" + stripe_id);
              print_address_1.setText("" + myPreferences.getPreferences(MyPreferences.UAddress));
              print_date_1.setText("" + date);
              print_card_number_1.setText(card_number);
              print_card_1.setText("" + card);
              print_payment_mode_1.setText("" + payment_mode);
              print_time_1.setText("" + time);
              print_remark_1.setText(remark + "\n\n");
              print_amount_tip_1.setText("£" + doubleFormat.format(Double.parseDouble("" + tip)));

          print_company_name_1_m.setText("" + company_name);
              print_amount_1_m.setText("£" + doubleFormat.format(Double.parseDouble("" + amount)));
              print_stripe_id_1_m.setText("" + stripe_id);
              print_address_1_m.setText("" + myPreferences.getPreferences(MyPreferences.UAddress));
              print_date_1_m.setText("" + date);
              print_card_number_1_m.setText(card_number);
              print_card_1_m.setText("" + card);
              print_payment_mode_1_m.setText("" + payment_mode);
              print_time_1_m.setText("" + time);
              print_remark_1_m.setText(remark + "\n\n");
              print_amount_tip_1_m.setText("£" + doubleFormat.format(Double.parseDouble("" + tip)));
            // buildInfosDialog takes this dialog, which its own buttons dismiss.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater1 = this.getLayoutInflater();
            View view = inflater1.inflate(R.layout.dialog_marchant, null);
            builder.setView(view);
            TextView title = (TextView) view.findViewById(R.id.dialog_printer_select_title);
            title.setText("Re Print");
            Button ok = (Button) view.findViewById(R.id.dialog_marchant_ok);
            ok.setText("Print");
            Button skipe = (Button) view.findViewById(R.id.dialog_marchant_skipe);
            skipe.setText("Close");
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        buildInfosDialog.dismiss();
                        Print_v1_copy("Customer Copy");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(TransactionReportActivity.this, "Sorry there was \nPlease contact service provider", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            skipe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buildInfosDialog.dismiss();
                }
            });
            buildInfosDialog = builder.create();
            buildInfosDialog.setCancelable(true);
            buildInfosDialog.show();
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Prints from transaction_data on the V1 service. Type 1 prints one entry per payment through
     * Print_v1_Filter_long_report_copy; type 2 adds the payments into totals and prints one slip.
     * An empty list, or any other type, prints nothing.
     */
    public void FilterReport(int type) {
        try {

            if (!transaction_data.isEmpty()) {

                if(type==1){
                    for (int i = 0; i < transaction_data.size(); i++) {
                        String print_payment_type = "" + (transaction_data.get(i).getPayment_type());
                        // Grouping commas are stripped before parsing, so "1,250.00" becomes
                        // 1250.00.
                        String print_amt = "" + doubleFormat.format(Double.parseDouble(transaction_data.get(i).getAmount().replaceAll("\\,", "")));
                        String print_tip_amt = "" + doubleFormat.format(Double.parseDouble(transaction_data.get(i).getAmount_tip().replaceAll("\\,", "")));
                        String print_date = GlobalElements.getDateFrom_DD_MM_YYYY(transaction_data.get(i).getDate()) + " " +transaction_data.get(i).getCurrent_time();
                        // Status codes 1 to 5 map to Approved, Declined, Refund, Failed and
                        // Aborted; any other code prints an empty status.
                        String status = "";
                        if(transaction_data.get(i).getTransaction_status()==1)
                        {
                            status="Approved";
                        }
                        else if(transaction_data.get(i).getTransaction_status()==2)
                        {
                            status="Declined";
                        }
                        else if(transaction_data.get(i).getTransaction_status()==3)
                        {
                            status="Refund";
                        }
                        else if(transaction_data.get(i).getTransaction_status()==4)
                        {
                            status="Failed";
                        }else if(transaction_data.get(i).getTransaction_status()==5)
                        {
                            status="Aborted";
                        }
                        // Passing i lets the print routine add the title block only before the
                        // first entry.
                        Print_v1_Filter_long_report_copy(i, print_payment_type, print_amt, print_date, status, print_tip_amt);


                    }
                }else if(type==2){

                    double pin_amount_total = 0;
                    double amount_total = 0;
                    double tip_total = 0;
                    double contactless_total = 0;
                    double moto_amount_total = 0;
                    double clear_amount_total = 0;
                    double refund_amount_total = 0;
                    double sub_total = 0;
                    double clear_amt = 0;
                    double failed_amount_total = 0;
                    double failed_amount_total_sub = 0;

                    for (int i = 0; i < transaction_data.size(); i++) {
                        // By payment type: moto goes to moto_amount_total, card reader and
                        // Contactless both go to contactless_total, and EMV goes to
                        // pin_amount_total. Any other type adds to none of these three.
                        if (transaction_data.get(i).getPayment_type().equals("moto")) {
                            moto_amount_total += Double.parseDouble(transaction_data.get(i).getAmount().replaceAll("\\,", ""));
                            doubleFormat.format(moto_amount_total);
                        }

                        else if (transaction_data.get(i).getPayment_type().equals("card reader")) {
                            contactless_total += Double.parseDouble(transaction_data.get(i).getAmount().replaceAll("\\,", ""));
                            System.out.print("" + doubleFormat.format(contactless_total));
                        }
                        else if (transaction_data.get(i).getPayment_type().equals("Contactless")) {
                            contactless_total += Double.parseDouble(transaction_data.get(i).getAmount().replaceAll("\\,", ""));
                            System.out.print("" + doubleFormat.format(contactless_total));
                        }
                        else if (transaction_data.get(i).getPayment_type().equals("EMV")) {
                            pin_amount_total += Double.parseDouble(transaction_data.get(i).getAmount().replaceAll("\\,", ""));
                            System.out.print("" + doubleFormat.format(pin_amount_total));
                        }
                        // Separately, each amount goes into one bucket by archive flag: "0" into
                        // amount_total, "2" into refunds, "3" into the Declined total, "4" into
                        // Failed and "5" into Aborted. Any other flag adds to none of them.
                        if (transaction_data.get(i).getArchive_transection().equals("0")) {
                            amount_total += Double.parseDouble(transaction_data.get(i).getAmount().replaceAll("\\,", ""));
                            System.out.print("" + doubleFormat.format(amount_total));
                        }

                        else if (transaction_data.get(i).getArchive_transection().equals("2")) {
                            refund_amount_total += Double.parseDouble(transaction_data.get(i).getAmount().replaceAll("\\,", ""));
                            System.out.print("" + doubleFormat.format(refund_amount_total));
                        }

                        else if (transaction_data.get(i).getArchive_transection().equals("3")) {
                            clear_amount_total += Double.parseDouble(transaction_data.get(i).getAmount().replaceAll("\\,", ""));
                            System.out.print("" + doubleFormat.format(clear_amount_total));
                        }
                        else if (transaction_data.get(i).getArchive_transection().equals("4")) {
                            failed_amount_total += Double.parseDouble(transaction_data.get(i).getAmount().replaceAll("\\,", ""));
                            System.out.print("" + doubleFormat.format(failed_amount_total));
                        }
                        else if (transaction_data.get(i).getArchive_transection().equals("5")) {
                            failed_amount_total_sub += Double.parseDouble(transaction_data.get(i).getAmount().replaceAll("\\,", ""));
                            System.out.print("" + doubleFormat.format(failed_amount_total));
                        }
                        // A tip is added whenever its text is not exactly "0"; "0.00" is parsed
                        // and adds nothing.
                        if (!transaction_data.get(i).getAmount_tip().equals("0")) {
                            tip_total += Double.parseDouble(transaction_data.get(i).getAmount_tip().replaceAll("\\,", ""));
                            System.out.print("" + doubleFormat.format(tip_total));
                        }
                    }

                    // sub_total adds every flag bucket and the tips, and clear_amt takes the
                    // buckets for flags other than "0" off again, which leaves flag "0" amounts
                    // plus tips. With 100 under flag "0", 5 in tips and 20 refunded, sub_total is
                    // 125 and the cleared total is 105.
                    sub_total=(amount_total)+(tip_total)+(refund_amount_total)+(clear_amount_total)+(failed_amount_total)+(failed_amount_total_sub);
                    clear_amt=sub_total-((refund_amount_total)+(clear_amount_total)+(failed_amount_total)+(failed_amount_total_sub));

                    System.out.print("total moto sub >>" + doubleFormat.format(moto_amount_total));
                    System.out.print("total contactless sub >>" + doubleFormat.format(contactless_total));
                    System.out.print("total pin sub >>" + doubleFormat.format(pin_amount_total) );
                    System.out.print("total refund sub >>" + doubleFormat.format(refund_amount_total));
                    System.out.print("total declined sub >>" + doubleFormat.format(clear_amount_total));
                    System.out.print("total failed sub >>" + doubleFormat.format(failed_amount_total));
                    System.out.print("total clear sub >>" + doubleFormat.format((refund_amount_total)+(clear_amount_total)+(failed_amount_total)+(failed_amount_total_sub)));

                    System.out.print("moto sub >>" + doubleFormat.format(moto_amount_total));
                    System.out.print("total sub >>" + doubleFormat.format(sub_total));
                    System.out.print("total clear >>" + doubleFormat.format(clear_amt));

                    Bitmap bitmap = null;
                    // The logo is fetched on its own thread. A missing or malformed preference
                    // URL raises MalformedURLException, an IOException, so the report prints
                    // without a logo. decodeStream returns null for undecodable data, with the
                    // same result.
                    try {
                        URL url = new URL(myPreferences.getPreferences(MyPreferences.IMAGE_PATH));
                        bitmap = Utility.loadLogo(url);
                    } catch (IOException e) {
                        System.out.println(e);
                        bitmap = null;
                    }
                        // The slip is sent as HTML fragments; fromHtml turns each <br> into a line
                        // break in the printed text.
                        woyouService.sendRAWData(ESCUtil.boldOn(), null);
                        if (bitmap != null) {

                            woyouService.setAlignment(1, null);
                            woyouService.printBitmap(bitmap, null);
                            woyouService.printText("" + Html.fromHtml("<br>"), null);
                            woyouService.printText("" + Html.fromHtml("<br>"), null);
                        }
                        woyouService.setAlignment(1, null);
                        woyouService.setFontSize(50f, null);
                        woyouService.printText("" + Html.fromHtml("Just 4 Meat <br>"), null);
                        woyouService.setAlignment(1, null);
                        woyouService.setFontSize(35f, null);
                        woyouService.printText("" + Html.fromHtml("Transaction Report<br>"), null);

                        // The From/To line prints only when a range is stored.
                        if(!from_date.equals("")) {
                            String date_time = "";
                            date_time = "From Date : " + from_date + "    To Date : " + to_date + "<br>";
                            woyouService.printText("" + Html.fromHtml(date_time), null);
                            woyouService.printText("" + Html.fromHtml("<br>"), null);
                            woyouService.setFontSize(20f, null);
                            woyouService.setAlignment(0, null);
                            woyouService.printText("" + Html.fromHtml("--------------------------------------<br><br>"), null);
                        }else {
                            woyouService.printText("" + Html.fromHtml("<br>"), null);
                            woyouService.setFontSize(20f, null);
                            woyouService.setAlignment(0, null);
                            woyouService.printText("" + Html.fromHtml("--------------------------------------<br><br>"), null);
                        }
                        woyouService.setAlignment(0, null);
                        woyouService.setFontSize(20f, null);
                        woyouService.printText("" + Html.fromHtml("Total Moto " + (doubleFormat.format(moto_amount_total) + "<br>")), null);
                        woyouService.printText("" + Html.fromHtml("Total Contactless " + (doubleFormat.format(contactless_total) + "<br>")), null);
                        woyouService.printText("" + Html.fromHtml("Total Pin " + (doubleFormat.format(pin_amount_total) + "<br>")), null);
                        woyouService.printText("" + Html.fromHtml("Total Refund " + (doubleFormat.format(refund_amount_total) + "<br>")), null);
                        woyouService.printText("" + Html.fromHtml("Total Failed " + (doubleFormat.format(failed_amount_total) + "<br>")), null);
                        woyouService.printText("" + Html.fromHtml("Total Declined " + (doubleFormat.format(clear_amount_total) + "<br>")), null);
                        woyouService.printText("" + Html.fromHtml("Total Aborted " + (doubleFormat.format(failed_amount_total_sub) + "<br>")), null);
                        // The tips line prints only when tip mode is not "1", matching the hidden
                        // tip rows.
                        if(!db.rp_getvalue(DBHelper.TIP_MODE, "mode", "id=1").equals("1")) {
                            woyouService.printText("" + Html.fromHtml("Total Tips " + (doubleFormat.format(tip_total) + "<br>")), null);
                        }

                        woyouService.printText("" + Html.fromHtml("Sub Total " + (doubleFormat.format(sub_total) + "<br>")), null);
                        woyouService.setAlignment(0, null);
                        woyouService.setFontSize(25f, null);
                        woyouService.printText("" + Html.fromHtml("Total Cleared Funds " + (doubleFormat.format(clear_amt) + "<br>")), null);
                        woyouService.setAlignment(0, null);
                        woyouService.printText("" + Html.fromHtml("<br>"), null);
                        woyouService.printText("" + Html.fromHtml("<br>"), null);
                        woyouService.printText("" + Html.fromHtml("<br>"), null);
                        woyouService.printText("" + Html.fromHtml("<br>"), null);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Sorry there was \nPlease contact service provider", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Reads the SECRATE table into secretKey. With several rows, the last one read wins; with
     * none, secretKey keeps its previous value.
     */
    public void GetKeys() {
        try {
            Cursor res = db.getData("select * from " + DBHelper.SECRATE);
            if (res.getCount() > 0) {
                while (res.moveToNext()) {
                    secretKey = res.getString(res.getColumnIndex("key_2"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles request 1001 from the card terminal flow. Result 2001 is a finished refund: when the
     * type extra is "1", all four receipt copies are filled and passed to ChoosePrinter(0), and in
     * either case traction_id is flagged locally as refunded. Any other result fills the copies
     * from the failed transaction and prints them. Other request codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001) {
            if (resultCode == 2001) {
                try {

                    // The transaction comes from the MposUi instance, not from the result intent.
                    Transaction transaction = MposUi.getInitializedInstance().getTransaction();

                    String status = "" + transaction.getRefundDetails().getStatus();
                    // Only the first refund transaction's code goes on the receipt.
                    String code = "" + transaction.getRefundDetails().getRefundTransactions().get(0).getCode().name();
                    String paymentcard = "";
                    // getScheme may return null; the card line then stays blank.
                    if (transaction.getPaymentDetails().getScheme() != null) {
                        paymentcard = "" + transaction.getPaymentDetails().getScheme().name();

                    }


                    // data is read only here. A null result intent throws into the catch before
                    // anything is printed or archived.
                    String sent = "" + data.getStringExtra("type");
                    if (sent.equals("1")) {
                        print_company_name.setText("" + myPreferences.getPreferences(MyPreferences.UNAME));
                        print_amount.setText("\u00a3" + doubleFormat.format(Double.parseDouble("" + transaction.getAmount())));
                        print_stripe_id.setText("" + transaction.getIdentifier());
                        print_address.setText("" + myPreferences.getPreferences(MyPreferences.UAddress));
                        print_date.setText("" + GlobalElements.getDateFrom_DD_MM_YYYY(GlobalElements.getCurrentdate()));
                        print_card_number.setText(transaction.getPaymentDetails().getMaskedAccountNumber());
                        print_card.setText("" + paymentcard);
                        print_payment_mode.setText("" + status);
                        // hh:mm:ss a is a 12-hour clock with AM or PM, for example 03:07:09 PM.
                        final SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss a");
                        final String currentDateTimeString = sdf.format(new Date());
                        print_time.setText("" + currentDateTimeString);
                        print_remark.setText(code
                                + "\n");

                        print_company_name_m.setText("" + myPreferences.getPreferences(MyPreferences.UNAME));
                        print_amount_m.setText("\u00a3" + doubleFormat.format(Double.parseDouble("" + transaction.getAmount())));
                        print_stripe_id_m.setText("" + transaction.getIdentifier());
                        print_address_m.setText("" + myPreferences.getPreferences(MyPreferences.UAddress));
                        print_date_m.setText("" + GlobalElements.getDateFrom_DD_MM_YYYY(GlobalElements.getCurrentdate()));
                        print_card_number_m.setText(transaction.getPaymentDetails().getMaskedAccountNumber());
                        print_card_m.setText("" + paymentcard);
                        print_payment_mode_m.setText("" + status);
                        final SimpleDateFormat sdfm = new SimpleDateFormat("hh:mm:ss a");
                        final String currentDateTimeStringm = sdfm.format(new Date());
                        print_time_m.setText("" + currentDateTimeStringm);
                        print_remark_m.setText(code
                                + "\n");

                        print_company_name_1.setText("" + myPreferences.getPreferences(MyPreferences.UNAME));
                        print_amount_1.setText("\u00a3" + doubleFormat.format(Double.parseDouble("" + transaction.getAmount())));
                        print_stripe_id_1.setText("" + transaction.getIdentifier());
                        print_address_1.setText("" + myPreferences.getPreferences(MyPreferences.UAddress));
                        print_date_1.setText("" + GlobalElements.getDateFrom_DD_MM_YYYY(GlobalElements.getCurrentdate()));
                        print_card_number_1.setText(transaction.getPaymentDetails().getMaskedAccountNumber());
                        print_card_1.setText("" + paymentcard);
                        print_payment_mode_1.setText("" + status);
                        final SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm:ss a");
                        final String currentDateTimeString1 = sdf1.format(new Date());
                        print_time_1.setText("" + currentDateTimeString1);
                        print_remark_1.setText(code
                                + "\n\n");

                        print_company_name_1_m.setText("" + myPreferences.getPreferences(MyPreferences.UNAME));
                        print_amount_1_m.setText("\u00a3" + doubleFormat.format(Double.parseDouble("" + transaction.getAmount())));
                        print_stripe_id_1_m.setText("" + transaction.getIdentifier());
                        print_address_1_m.setText("" + myPreferences.getPreferences(MyPreferences.UAddress));
                        print_date_1_m.setText("" + GlobalElements.getDateFrom_DD_MM_YYYY(GlobalElements.getCurrentdate()));
                        print_card_number_1_m.setText(transaction.getPaymentDetails().getMaskedAccountNumber());
                        print_card_1_m.setText("" + paymentcard);
                        print_payment_mode_1_m.setText("" + status);
                        final SimpleDateFormat sdf1m = new SimpleDateFormat("hh:mm:ss a");
                        final String currentDateTimeString1m = sdf1m.format(new Date());
                        print_time_1_m.setText("" + currentDateTimeString1m);
                        print_remark_1_m.setText(code + "\n\n");

                        ChoosePrinter(0);

                    }

                    // The long-pressed row is flagged with "2" and "3" whether or not a receipt
                    // was printed. On a "0" return the code shows a warning and skips the reload.
                    String valid = db.ArchiveTransection(traction_id, "2", "3");
                    if (valid.equals("0")) {
                        Toaster.show(TransactionReportActivity.this, "Transaction not deleted", true, Toaster.DANGER);
                    } else {
                        Toaster.show(TransactionReportActivity.this, " Transaction Refund Successfully", true, Toaster.SUCCESS);
                        if (report_type.equalsIgnoreCase("refundreport")) {
                            GET_REFUND();
                        } else if (report_type.equalsIgnoreCase("archivereport")) {
                            GET_ARCHIVE();
                        } else {
                            GET_REPORT_DATA();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Toast.makeText(this,
                        "Transaction was declined, aborted, or failed", Toast.LENGTH_LONG).show();
                    Transaction transaction = MposUi.getInitializedInstance().getTransaction();
                    String status = "" + transaction.getStatus();
                    String code = "" + transaction.getStatusDetails().getCode().name();

                    // Card number and scheme are not set in this branch, so they keep whatever the
                    // previous fill left.
                    print_company_name.setText("" + myPreferences.getPreferences(MyPreferences.UNAME));
                    print_amount.setText("\u00a3" + doubleFormat.format(Double.parseDouble("" + transaction.getAmount())));
                    print_stripe_id.setText("" + transaction.getIdentifier());
                    print_address.setText("" + myPreferences.getPreferences(MyPreferences.UAddress));
                    print_date.setText("" + GlobalElements.getDateFrom_DD_MM_YYYY(GlobalElements.getCurrentdate()));
                    print_payment_mode.setText("" + status);
                    final SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss a");
                    final String currentDateTimeString = sdf.format(new Date());
                    print_time.setText("" + currentDateTimeString);
                    print_remark.setText(code
                            + "\n");

                    print_company_name_m.setText("" + myPreferences.getPreferences(MyPreferences.UNAME));
                    print_amount_m.setText("\u00a3" + doubleFormat.format(Double.parseDouble("" + transaction.getAmount())));
                    print_stripe_id_m.setText("" + transaction.getIdentifier());
                    print_address_m.setText("" + myPreferences.getPreferences(MyPreferences.UAddress));
                    print_date_m.setText("" + GlobalElements.getDateFrom_DD_MM_YYYY(GlobalElements.getCurrentdate()));
                    print_payment_mode_m.setText("" + status);
                    final SimpleDateFormat sdfm = new SimpleDateFormat("hh:mm:ss a");
                    final String currentDateTimeStringm = sdfm.format(new Date());
                    print_time_m.setText("" + currentDateTimeStringm);
                    print_remark_m.setText(code
                            + "\n");

                    print_company_name_1.setText("" + myPreferences.getPreferences(MyPreferences.UNAME));
                    print_amount_1.setText("\u00a3" + doubleFormat.format(Double.parseDouble("" + transaction.getAmount())));
                    print_stripe_id_1.setText("" + transaction.getIdentifier());
                    print_address_1.setText("" + myPreferences.getPreferences(MyPreferences.UAddress));
                    print_date_1.setText("" + GlobalElements.getDateFrom_DD_MM_YYYY(GlobalElements.getCurrentdate()));
                    print_payment_mode_1.setText("" + status);
                    final SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm:ss a");
                    final String currentDateTimeString1 = sdf1.format(new Date());
                    print_time_1.setText("" + currentDateTimeString1);
                    print_remark_1.setText(code
                            + "\n\n");

                    print_company_name_1_m.setText("" + myPreferences.getPreferences(MyPreferences.UNAME));
                    print_amount_1_m.setText("\u00a3" + doubleFormat.format(Double.parseDouble("" + transaction.getAmount())));
                    print_stripe_id_1_m.setText("" + transaction.getIdentifier());
                    print_address_1_m.setText("" + myPreferences.getPreferences(MyPreferences.UAddress));
                    print_date_1_m.setText("" + GlobalElements.getDateFrom_DD_MM_YYYY(GlobalElements.getCurrentdate()));
                    print_payment_mode_1_m.setText("" + status);
                    final SimpleDateFormat sdf1m = new SimpleDateFormat("hh:mm:ss a");
                    final String currentDateTimeString1m = sdf1m.format(new Date());
                    print_time_1_m.setText("" + currentDateTimeString1m);
                    print_remark_1_m.setText(code + "\n\n");

                    ChoosePrinter(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stores Type in print_type and prints. 0 prints a customer receipt on the configured network
     * printer; 1 and 2 print the per-entry and totals reports through FilterReport. Any other
     * value only sets print_type.
     */
    public void ChoosePrinter(int Type) {//print_type
        print_type = Type;
        if (Type == 0) {//customer
            onPrintAllClick("Customer Copy");
        } else if (Type == 1) {
            FilterReport(1);
        } else if (Type == 2) {
            FilterReport(2);
        }

    }

    /**
     * wfComm may be null and the receiver may never have been registered; the catch absorbs either
     * case. An exception from close skips unregisterReceiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            wfComm.close();
            unregisterReceiver(mScreenStateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            close_printer = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (close_printer) {
                printerClass.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //*************** To Get Printer ****************
    public void GetPrinter(RecyclerView dialog_printer_recyclerview, int Printer_Name) {
        // Fills the printer picker. The V1 entry comes first, then the built-in serial entry when
        // Printer_Name is 0, then one entry per printer row not marked deleted. Rows with
        // printer_type "1" carry ip and port; all other rows carry device name, path and baud. An
        // empty table gives only the first two entries.
        try {
            data.clear();
            //*********Printer Type ==>  1->wifi type 2->serial port printer 3->V1 printer
            Cursor res = db.getData("select * from " + DBHelper.PRINTER + " where isDelete!=1 ");
            if (res.getCount() > 0) {

                PrinterModel model = new PrinterModel();
                model.setId("");
                model.setName("V1 Printer");
                model.setImage_path("printer");
                model.setPrinter_ip("");
                model.setPrinter_port(10);
                model.setDevice_name("");
                model.setDevice_directory("");
                model.setDevice_port("");
                model.setPrinter_type("3");
                data.add(model);

                if (Printer_Name == 0) {
                    PrinterModel model1 = new PrinterModel();
                    model1.setId("");
                    model1.setName("");
                    model1.setImage_path("printer");
                    model1.setPrinter_ip("");
                    model1.setPrinter_port(0);
                    model1.setPrinter_type("2");
                    model1.setDevice_name("PC900");
                    model1.setDevice_directory("/dev/ttyMT0");
                    model1.setDevice_port("115200");
                    data.add(model1);
                }
                while (res.moveToNext()) {
                    PrinterModel model1 = new PrinterModel();
                    model1.setPrinter_type(res.getString(res.getColumnIndex("printer_type")));

                    if (res.getString(res.getColumnIndex("printer_type")).equals("1")) {
                        model1.setId("" + res.getString(res.getColumnIndex("id")));
                        model1.setName("" + res.getString(res.getColumnIndex("name")));
                        model1.setImage_path("printer");
                        model1.setPrinter_ip("" + res.getString(res.getColumnIndex("printer_ip")));
                        model1.setPrinter_port(res.getInt(res.getColumnIndex("printer_port")));
                        model1.setDevice_name("");
                        model1.setDevice_directory("");
                        model1.setDevice_port("");
                    } else {
                        model1.setId("" + res.getString(res.getColumnIndex("id")));
                        model1.setName("");
                        model1.setImage_path("printer");
                        model1.setPrinter_ip("");
                        model1.setPrinter_port(0);
                        model1.setDevice_name("" + res.getString(res.getColumnIndex("device_name")));
                        model1.setDevice_directory("" + res.getString(res.getColumnIndex("device_directory")));
                        model1.setDevice_port("" + res.getString(res.getColumnIndex("device_port")));
                    }

                    data.add(model1);
                }


            } else {
                PrinterModel model = new PrinterModel();
                model.setId("");
                model.setName("V1 Printer");
                model.setImage_path("printer");
                model.setPrinter_ip("");
                model.setPrinter_port(10);
                model.setDevice_name("");
                model.setDevice_directory("");
                model.setDevice_port("");
                model.setPrinter_type("3");
                data.add(model);

                if (Printer_Name == 0) {
                    PrinterModel model1 = new PrinterModel();
                    model1.setId("");
                    model1.setName("");
                    model1.setImage_path("printer");
                    model1.setPrinter_ip("");
                    model1.setPrinter_port(0);
                    model1.setPrinter_type("2");
                    model1.setDevice_name("PC900");
                    model1.setDevice_directory("/dev/ttyMT0");
                    model1.setDevice_port("115200");
                    data.add(model1);
                }
            }

            // Each call makes a new adapter over data and lays the list out vertically with
            // dividers.
            adapter = new DisplayPrinterAdapter(TransactionReportActivity.this, data);
            dialog_printer_recyclerview.setAdapter(adapter);
            dialog_printer_recyclerview.addItemDecoration(new SimpleDividerItemDecoration(
                    TransactionReportActivity.this
            ));
            dialog_printer_recyclerview.setLayoutManager(new LinearLayoutManager(TransactionReportActivity.this, LinearLayoutManager.VERTICAL, false));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picker callback for a wifi printer. It starts a socket to the given address unless connFlag
     * shows one is already pending, and for a customer receipt it takes pictures of the receipt
     * views.
     */
    @Override
    public void GetIpPrinter(String printer_ip, int printer_port) {
        printer_type = 1;
        dialog_print.setEnabled(false);
        if (connFlag == 0) {
            connFlag = 1;
            Log.d("wifi调试", "点击\"连接\"");

            ip_printer = printer_ip;
            ip_port = printer_port;
            wfComm.initSocket(ip_printer, ip_port); // 连接指定IP的打印机
        }
        // post waits until each ScrollView has been laid out, so its width and its children's
        // heights are known. A zero width or height would make createBitmap throw, and the catch
        // logs that.
        if (print_type == 0) {
            //customer
            scroll_layout_1.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        print_bitmap_customer = getBitmapByView(scroll_layout_1);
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
        }
    }

    /***************************************************************
     * printer connect through  manually
     ***************************************************************/
    @Override
    public void GetNetworkPrinter(String printerModel, String printerDevice, String printerBaudrate) {
        // Nothing happens unless all three arguments are non-empty. The model name selects
        // devInfo, whose serial port and baud rate replace the passed ones before the port opens.
        // A baud rate that is not an integer throws NumberFormatException into the catch before
        // anything is opened.
        if(!printerModel.equals("") && !printerDevice.equals("") && !printerBaudrate.equals("")){
            try {


                devInfo = DeviceManage.getDevInfo(printerModel+"");
                device = printerDevice;
                baudrate = Integer.parseInt(printerBaudrate);
                // new Handler() binds to the calling thread's looper, so this must run on a thread
                // that has one, such as the main thread.
                Handler handler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            // data read back from the printer
                            case 2:
                                byte[] readBuf = (byte[]) msg.obj;
                                // 0x13 as the first byte sets PrintService.isFUll, and 0x11 clears
                                // it; any other reply is read as text.
                                if (readBuf[0] == 0x13) {
                                    PrintService.isFUll = true;
                                } else if (readBuf[0] == 0x11) {
                                    PrintService.isFUll = false;
                                } else {

                                    // msg.arg1 is taken as the number of valid bytes in readBuf. A
                                    // reply containing "800" sets imageWidth to 72, and one
                                    // containing "580" sets it to 48.
                                    String readMessage = new String(readBuf, 0, msg.arg1);
                                    if (readMessage.contains("800")) {
                                        PrintService.imageWidth = 72;
                                        Toast.makeText(getApplicationContext(), "80mm", Toast.LENGTH_SHORT).show();
                                    } else if (readMessage.contains("580")) {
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
                                // arg1 6 sends the two bytes below and shows a success toast; 2, 4
                                // and 5 only show a toast.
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
                                        byte[] data = {(byte) 0x1B, (byte) 0x2B};
                                        printerClass.write(data);
                                        Toast.makeText(getApplicationContext(), "SUCCESS_CONNECT", Toast.LENGTH_SHORT).show();
                                        break;
                                }
                                break;
                        }
                        super.handleMessage(msg);
                    }
                };

                // Created with the passed device and baud rate, then pointed at devInfo's values
                // before open.
                printerClass = new PrinterClassSerialPort(device, baudrate, handler);

        device = devInfo.getPrinterSerialport();
        baudrate = devInfo.getPrinterBaudrate();
        // The screen receiver is registered only after printerClass exists, because the receiver
        // uses it; onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(mScreenStateReceiver, intentFilter);
         printer_type= 2;
        printerClass.device = device;
        printerClass.baudrate = baudrate;
        printerClass.open();
        byte[] data = {(byte) 0x1B, (byte) 0x76};
        printerClass.write(data);

            // isOpen is checked right after open. When it is false, the status text and button
            // stay unchanged.
            if (printerClass.mSerialPort.isOpen) {
                printer_connection_status.setText("Connect the Network - printer successfully");
                dialog_print.setEnabled(true);
            }


        // For a customer receipt, the views are drawn into bitmaps the same way GetIpPrinter does
        // it.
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
            if(!printerClass.mSerialPort.isOpen) {
                dialog_print.setEnabled(false);
            }
        }

            } catch (Exception e) {
            e.printStackTrace();
        }
        }

    }

/***********************************************************************************
 * print customer or merchant copy on the IP printer
 **************************************************************************************/
    private void Print_ip_printer(int print_type) {
        // Sends a customer receipt when the argument is 1, otherwise a merchant receipt, to wfComm
        // as ESC/POS bytes in call order. The parameter hides the print_type field of the same
        // name.
        if (print_type == 1) {
            try {
                // The Command arrays are static and shared: byte 2 is changed, the whole array is
                // sent, and the change stays. A send without a change reuses the last value; for
                // example, the GS send after the date line repeats the 00 set earlier.
                Command.GS_ExclamationMark[2] = 0x11;
                SendDataByte(Command.GS_ExclamationMark);
                String text_customer_copy = "                                   Customer Copy\n";
                // Text goes out as GBK, which encodes ASCII unchanged. The £ sign is stripped from
                // amounts before encoding.
                SendDataByte(
                        (text_customer_copy + "------------------------").getBytes("GBK"));

                String print_user_name = myPreferences.getPreferences(MyPreferences.UNAME) + " \n";
                String print_user_address = myPreferences.getPreferences(MyPreferences.UAddress) + "\n\n";
                String print_particulars = "                                     "+ print_amount.getText().toString().replace("\u00A3", "") + "\n\n";
                String print_tip = "Tip                                     " + print_amount_tip.getText().toString().replace("\u00A3", "") + "\n\n";
                String print_stripe_id_text = "TID            " + print_stripe_id.getText().toString() + "\n";
                String print_payment_mode_text = "Entry Mode                       " + print_payment_mode.getText().toString() + "\n\n";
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
                // The customer branch skips the tip line only when the tip text minus £ is exactly
                // "0", so "0.00" still prints. The merchant branch decides by tip mode instead.
                if(!print_amount_tip.getText().toString().replace("\u00A3", "").equalsIgnoreCase("0")) {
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
                // GS_V_m_n goes last, after the closing feeds, as the cut.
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
     * Writes one chunk straight to wfComm, with no buffering here. A null wfComm throws
     * NullPointerException into the caller's catch.
     */
    private void SendDataByte(byte[] Data)
    {
        wfComm.sndByte(Data);

    }

    /**
     * Uses reflection to clear ViewConfiguration's private sHasPermanentMenuKey, so the action bar
     * shows an overflow button. Where the field does not exist, getDeclaredField throws
     * NoSuchFieldException and the catch ignores it.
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
     * Draws the ScrollView into an ARGB_8888 bitmap as wide as the view and as tall as all its
     * children added together, saves it as test.png under GlobalElements.directory on external
     * storage, and returns it. A failed file write is only logged; the bitmap is still returned.
     */
    public static Bitmap getBitmapByView(ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap = null;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            // Each child gets the white colour resource as its background before drawing, so the
            // picture is filled in rather than left at the new bitmap's transparent default.
            scrollView.getChildAt(i).setBackgroundResource(R.color.white);
        }

        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
        scrollView.draw(new Canvas(bitmap));
        FileOutputStream fout = null;

        history_folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), GlobalElements.directory + "test" + ".png");

        try {
            // createNewFile returns false if the file already exists; the stream below then
            // truncates and overwrites it.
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

        return bitmap;

    }

    /**
     * Same as getBitmapByView, but saves test_m.png, so the merchant picture does not overwrite
     * the customer one.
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

    /**
     * Looks up this terminal's active default printer in the remote res_printer table through
     * Global.mySQL, then prints typeofprint. The model checked below goes through CydaLin; any
     * other model goes through a new wfComm socket. An empty ip, or the one special ip value
     * checked below, prints nothing here.
     */
    private void onPrintAllClick(String typeofprint) {
        String printer_ip_address,printer_model_id, model_name ;
        printer_ip_address = printer_model_id = model_name ="";
        String query = "SELECT * FROM `res_printer` as rr INNER JOIN res_printer_model as rp ON rr.printer_model_id =rp.id WHERE is_active = 1 AND is_default = 1 AND terminal_id = "+Global.terminalID;
        ResultSet resultSet = Global.mySQL.getQuery(query);
        Log.e("Printer_Query", "SELECT * FROM `res_printer` as rr INNER JOIN res_printer_model as rp ON rr.printer_model_id =rp.id WHERE is_active = 1 AND is_default = 1 AND terminal_id = "+Global.terminalID);
        if( resultSet != null) {
            try {
                // Each row overwrites the three values, so with several default printers the last
                // row wins. A null resultSet leaves all three empty.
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

        if(printer_ip_address.length() != 0) {
            if(!printer_ip_address.equalsIgnoreCase("sunmi")) {
                if(model_name.equalsIgnoreCase("AB-88 H")){
                    // The AB-88 H model goes through CydaLin, addressed as ip:9100, the raw
                    // TCP printing port.
                    prn.Prn_Connect(printer_ip_address +":9100",this);
                    Print_ZONRICH(typeofprint);

                }else {
                    try {
                        // wfComm is given mHandler, so its status messages reach the connFlag and
                        // reader-thread logic.
                        wfComm = new WifiCommunication(mHandler);
                        wfComm.initSocket(printer_ip_address, 9100);
                        Print_POS(typeofprint);
                    } catch (Exception e) {
                        Log.e("BITMAP", "" + Global.bitmap);
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Builds a receipt from the plain print_* views plus shop details from res_settings and sends
     * it as ESC/POS bytes: logo, header, copy title, amount, tip, card, account, TID, entry mode,
     * status, date, footers and cut. After a customer copy it asks about the merchant copy, which
     * calls back with "Merchant Copy". After a merchant or refund copy it closes wfComm.
     */
    public void Print_POS(String typeofprint) {
        try {
            String bill = "                                   "+typeofprint+"\n------------------------";
            String print_amount1 = "                                          " + print_amount.getText().toString().replace("£", "") + "\n\n";
            String print_amount_tip1 = "Tip                                         " + print_amount_tip.getText().toString().replace("£", "") + "\n\n";
            String print_card1 = "";
            // A card named visa gets wider padding than other card names.
            if (print_card.getText().toString().equalsIgnoreCase("visa")) {
                print_card1 = "Card                                       " + print_card.getText().toString() + "\n";
            } else {
                print_card1 = "Card                                 " + print_card.getText().toString() + "\n";
            }
            String print_card_number1 = "Account                      " + print_card_number.getText().toString() + "\n";
            String print_stripe_id1 = "TID                 " + print_stripe_id.getText().toString() + "\n";
            String print_payment_mode1 = "Entry Mode                                " + print_payment_mode.getText().toString() + "\n\n";
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss a");
            String currentDateandTime = sdf.format(new Date());
            String datetime = GlobalElements.getDateFrom_DD_MM_YYYY(GlobalElements.getCurrentdate()) + "                           " + currentDateandTime + "\n";
            // substring(1) drops the first character, the £ sign, before parsing, so "£12.50"
            // gives 12.5. The reprint handlers' "£ 12.50" also works, since parseFloat ignores the
            // leading space. Their tip "0.00" becomes ".00", which parses to 0.
            Float amount = Float.parseFloat(print_amount.getText().toString().substring(1));
            Float tip = Float.parseFloat(print_amount_tip.getText().toString().substring(1));
            Utility.GrandTotal = amount + tip;
            String grandTotal = "                                      " + String.format("%.2f", Utility.GrandTotal).replace("£", "") + "\n\n";
            String status = "Status                                 " + print_status + "\n\n";
            Bitmap bitmap = null;
            try {
                URL url = new URL(myPreferences.getPreferences(MyPreferences.IMAGE_PATH));
                bitmap = Utility.loadLogo(url);
            } catch (IOException e) {
                System.out.println(e);
            }

            SendDataByte(Command.ESC_Init);
            Command.ESC_Align[2] = 0x01;
            SendDataByte(Command.ESC_Align);
            if(bitmap!=null) {
                byte[] bmp = PrintPicture.POS_PrintBMP(Global.bitmap, 276, 0);
                SendDataByte(bmp);
            }
            ResultSet cursor;
            String restaurant_company="",restaurant_telephone="",restaurant_street="",restaurant_website="",restaurant_email="",restaurant_pincode="",restaurant_country="";
            // Rows are taken by position, not by settings_name: the first row becomes the company,
            // the second the pincode, and so on through country, so the header is right only when
            // the rows come back in that order. Column 2 is value, because JDBC counts columns
            // from 1.
            cursor = Global.mySQL.getQuery("SELECT settings_name,value FROM res_settings where settings_name='restaurant_company' OR settings_name='restaurant_telephone' OR settings_name='restaurant_street' OR settings_name='restaurant_website' OR settings_name='restaurant_email' OR settings_name='restaurant_pincode' OR settings_name='restaurant_country'");
            if (cursor != null) {
                int counter = 0;
                try {
                    while (cursor.next()) {


                        if (counter == 0) {
                            restaurant_company = cursor.getString(2).trim();
                        }
                        if (counter == 1) {
                            restaurant_pincode = cursor.getString(2).trim();
                        }
                        if (counter == 2) {
                            restaurant_email = cursor.getString(2).trim();
                        }
                        if (counter == 3) {
                            restaurant_street = cursor.getString(2).trim();
                        }
                        if (counter == 4) {
                            restaurant_website = cursor.getString(2).trim();
                        }
                        if (counter == 5) {
                            restaurant_telephone = cursor.getString(2).trim();
                        }
                        if (counter == 6) {
                            restaurant_country = cursor.getString(2).trim();
                        }
                        counter = counter + 1;
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            /***** Header Text Code***************/
            String header1 = restaurant_company+ "\n";
            String header2 = restaurant_website + "\n";
            String header3 = restaurant_street + "\n";
            String header4 = restaurant_pincode + "\n";
            String header5 = "Tel: " + restaurant_telephone + "\n";
            String header6 = "Email: " + restaurant_email + "\n";
            String header7 = restaurant_country + "\n";
            /***** Header Text Code Ends ***************/

            SendDataByte(Command.ESC_Init);
            SendDataByte(header1.getBytes("GBK"));
            SendDataByte(header2.getBytes("GBK"));
            SendDataByte(header3.getBytes("GBK"));
            SendDataByte(header4.getBytes("GBK"));
            SendDataByte(header5.getBytes("GBK"));
            SendDataByte(header6.getBytes("GBK"));
            SendDataByte(header7.getBytes("GBK"));
            // 0x01 | 0x10 is 0x11, the same value Print_ip_printer writes directly.
            Command.GS_ExclamationMark[2] = (byte) ((byte) 0x01 | (byte) 0x10);
            SendDataByte(Command.GS_ExclamationMark);
            SendDataByte(bill.getBytes("GBK"));
            Command.ESC_Align[2] = 0x00;
            SendDataByte(Command.ESC_Align);
            Command.GS_ExclamationMark[2] = 0x00;
            SendDataByte(Command.GS_ExclamationMark);
            Command.ESC_Align[2] = 0x00;
            SendDataByte(Command.ESC_Align);
            Command.GS_ExclamationMark[2] = 0x00;
            SendDataByte(Command.GS_ExclamationMark);
            Command.GS_ExclamationMark[2] = (byte) ((byte) 0x01 | (byte) 0x10);
            SendDataByte(Command.GS_ExclamationMark);
            SendDataByte(print_amount1.getBytes("GBK"));
            Command.ESC_Align[2] = 0x00;
            SendDataByte(Command.ESC_Align);
            Command.GS_ExclamationMark[2] = 0x00;
            SendDataByte(Command.GS_ExclamationMark);
            SendDataByte(print_amount_tip1.getBytes("GBK"));
            SendDataByte(print_card1.getBytes("GBK"));
            SendDataByte(print_card_number1.getBytes("GBK"));
            SendDataByte(print_stripe_id1.getBytes("GBK"));
            SendDataByte(print_payment_mode1.getBytes("GBK"));
            SendDataByte(status.getBytes("GBK"));
            SendDataByte("       Please Retain Recipt For Your Record      \n".getBytes("GBK"));
            SendDataByte(datetime.getBytes("GBK"));
            SendDataByte(Command.GS_ExclamationMark);
            SendDataByte("------------------------------------------------\n".getBytes("GBK"));
            Command.ESC_Align[2] = 0x01;
            SendDataByte(Command.ESC_Align);
            Command.GS_ExclamationMark[2] = 0x00;
            SendDataByte(Command.GS_ExclamationMark);
            String footerA = "";
            String footerB = "";
            // The first row returned goes to footerA, and every later row goes to footerB, so with more
            // than two rows the last one wins.
            cursor = Global.mySQL.getQuery("SELECT value FROM `res_settings` where settings_name='" + "footer_a" + "' OR settings_name='" + "footer_b" + "'");
            if (cursor != null) {
                int counter = 0;
                try {
                    while (cursor.next()) {
                        if (counter==0){
                            footerA = cursor.getString(1);
                        }
                        else{
                            footerB=cursor.getString(1);
                        }
                        counter++;
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            Command.ESC_Align[2] = 0x01;
            SendDataByte(Command.ESC_Align);
            String footer =footerA+"\n"+footerB+"\n";
            // The footer is encoded as GB2312 while all other text uses GBK; ASCII text gives the
            // same bytes in both.
            SendDataByte(footer.getBytes("GB2312"));

            Command.ESC_Align[2] = 0x01;
            SendDataByte(Command.ESC_Align);
            Command.GS_ExclamationMark[2] = (byte) ((byte)0x01|(byte) 0x10);
            SendDataByte(Command.GS_ExclamationMark);
            SendDataByte("\n".getBytes("GBK"));
            Command.ESC_Align[2] = 0x00;
            SendDataByte(Command.ESC_Align);
            Command.GS_ExclamationMark[2] = 0x00;
            SendDataByte(Command.GS_ExclamationMark);
            SendDataByte("\n".getBytes("GBK"));

            Command.ESC_Align[2] = 0x02;
            SendDataByte(Command.ESC_Align);

            SendDataByte(Command.GS_V_m_n);

            // Only a customer copy offers the merchant copy. Its OK reprints with "Merchant Copy",
            // and Skip closes wfComm.
            if (!(typeofprint.equalsIgnoreCase("Refund Copy")||typeofprint.equalsIgnoreCase("Merchant Copy"))) {

                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View view = getLayoutInflater().inflate(R.layout.dialog_marchant, null);
                builder.setView(view);
                final Button button=(Button) view.findViewById(R.id.dialog_marchant_ok);
                final Button skip=(Button) view.findViewById(R.id.dialog_marchant_skipe);

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            buildInfosDialog.dismiss();
                            Print_POS("Merchant Copy");
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Sorry there was \nPlease contact service provider", Toast.LENGTH_SHORT).show();
                        }
                    }
                });


                skip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        wfComm.close();
                        buildInfosDialog.dismiss();
                    }
                });
                buildInfosDialog = builder.create();
                buildInfosDialog.setCancelable(true);
                buildInfosDialog.show();

            }
            // A customer copy leaves wfComm open for the merchant copy that may follow.
            if (typeofprint.equalsIgnoreCase("Merchant Copy")||typeofprint.equalsIgnoreCase("Refund Copy")) {
                wfComm.close();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

/**
 * Same receipt as Print_POS but printed through CydaLin calls. The tip line is not printed in
 * this layout, although the amounts are still parsed and totalled.
 */
public void Print_ZONRICH(String typeofprint) {
        try {

            String bill = "                                   "+typeofprint+"\n------------------------";
            String print_amount1 = "                                          " + print_amount.getText().toString().replace("£", "") + "\n\n";
            String print_amount_tip1 = "Tip                                         " + print_amount_tip.getText().toString().replace("£", "") + "\n\n";
            String print_card1 = "";
            if (print_card.getText().toString().equalsIgnoreCase("visa")) {
                print_card1 = "Card                                       " + print_card.getText().toString() + "\n";
            } else {
                print_card1 = "Card                                 " + print_card.getText().toString() + "\n";
            }
            String print_card_number1 = "Account                      " + print_card_number.getText().toString() + "\n";
            String print_stripe_id1 = "TID                 " + print_stripe_id.getText().toString() + "\n";
            String print_payment_mode1 = "Entry Mode                                " + print_payment_mode.getText().toString() + "\n\n";
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss a");
            String currentDateandTime = sdf.format(new Date());
            String datetime = GlobalElements.getDateFrom_DD_MM_YYYY(GlobalElements.getCurrentdate()) + "                           " + currentDateandTime + "\n";
            Float amount = Float.parseFloat(print_amount.getText().toString().substring(1));
            Float tip = Float.parseFloat(print_amount_tip.getText().toString().substring(1));
            Utility.GrandTotal = amount + tip;
            String grandTotal = "                                      " + String.format("%.2f", Utility.GrandTotal).replace("£", "") + "\n\n";
            String status = "Status                                 " + print_status + "\n\n";
            Bitmap bitmap = null;
            try {
                URL url = new URL(myPreferences.getPreferences(MyPreferences.IMAGE_PATH));
                bitmap = Utility.loadLogo(url);
            } catch (IOException e) {
                System.out.println(e);
            }
            if(bitmap!=null) {
                prn.Prn_SetAlignment(0x01);
                prn.Prn_PrintBitmap(Global.bitmap, 0);
            }
            ResultSet cursor;
            String restaurant_company="",restaurant_telephone="",restaurant_street="",restaurant_website="",restaurant_email="",restaurant_pincode="",restaurant_country="";
            cursor = Global.mySQL.getQuery("SELECT settings_name,value FROM res_settings where settings_name='restaurant_company' OR settings_name='restaurant_telephone' OR settings_name='restaurant_street' OR settings_name='restaurant_website' OR settings_name='restaurant_email' OR settings_name='restaurant_pincode' OR settings_name='restaurant_country'");
            if (cursor != null) {
                int counter = 0;

                try {
                    while (cursor.next()) {


                        if (counter == 0) {
                            restaurant_company = cursor.getString(2).trim();
                        }
                        if (counter == 1) {
                            restaurant_pincode = cursor.getString(2).trim();
                        }
                        if (counter == 2) {
                            restaurant_email = cursor.getString(2).trim();
                        }
                        if (counter == 3) {
                            restaurant_street = cursor.getString(2).trim();
                        }
                        if (counter == 4) {
                            restaurant_website = cursor.getString(2).trim();
                        }
                        if (counter == 5) {
                            restaurant_telephone = cursor.getString(2).trim();
                        }
                        if (counter == 6) {
                            restaurant_country = cursor.getString(2).trim();
                        }

                        counter = counter + 1;
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            /***** Header Text Code***************/
            String header1 = restaurant_company+ "\n";
            String header2 = restaurant_website + "\n";
            String header3 = restaurant_street + "\n";
            String header4 = restaurant_pincode + "\n";
            String header5 = "Tel: " + restaurant_telephone + "\n";
            String header6 = "Email: " + restaurant_email + "\n";
            String header7 = restaurant_country + "\n";
            /***** Header Text Code Ends ***************/

            prn.Prn_PrintText(header1, 0x00,0,0x00);
            prn.Prn_PrintText(header2, 0x00,0,0x00);
            prn.Prn_PrintText(header3, 0x00,0,0x00);
            prn.Prn_PrintText(header4, 0x00,0,0x00);
            prn.Prn_PrintText(header5, 0x00,0,0x00);
            prn.Prn_PrintText(header6, 0x00,0,0x00);
            prn.Prn_PrintText(header7, 0x00,0,0x00);
            // The title and the amount use their own format arguments; every other line uses the
            // plain set.
            prn.Prn_PrintText(typeofprint+"\n", 0x02, 0x02,0x11);
            prn.Prn_PrintText("------------------------------------------------\n", 0x00,0,0x00);
            prn.Prn_PrintText(print_amount1, 0x01,0x02,0x11);
            prn.Prn_PrintText(print_card1, 0x00,0,0x00);
            prn.Prn_PrintText(print_card_number1, 0x00,0,0x00);
            prn.Prn_PrintText(print_stripe_id1, 0x00,0,0x00);
            prn.Prn_PrintText(print_payment_mode1, 0x00,0,0x00);
            prn.Prn_PrintText(status, 0x00,0,0x00);
            prn.Prn_PrintText("\n", 0x00,0,0x00);
            prn.Prn_PrintText("       Please Retain Recipt For Your Record      \n", 0x00,0,0x00);
            prn.Prn_PrintText(datetime, 0x00,0,0x00);
            prn.Prn_PrintText("------------------------------------------------\n", 0x00,0, 0x00);
            String footerA = "";
            String footerB = "";
            cursor = Global.mySQL.getQuery("SELECT value FROM `res_settings` where settings_name='" + "footer_a" + "' OR settings_name='" + "footer_b" + "'");
            if (cursor != null) {
                int counter = 0;
                try {
                    while (cursor.next()) {
                        if (counter==0){
                            footerA = cursor.getString(1);
                        }
                        else{
                            footerB=cursor.getString(1);
                        }
                        counter++;
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            // The footer is built the same way as in Print_POS: the first row is footerA and the last
            // later row is footerB.
            String footer =footerA+"\n"+footerB;
            prn.Prn_PrintText(footer+"\n", 0x01,0,0);
            prn.Prn_PrintText("\n", 0x01,0,0);
            prn.Prn_PrintText("\n", 0x01,0,0);
            prn.Prn_PrintText("\n", 0x01,0,0);
            // Three line feeds after the blank lines, then the cut.
            prn.Prn_LineFeed(3);
            prn.Prn_CutPaper();

            // As in Print_POS, only a customer copy offers the merchant copy. Skip disconnects
            // prn, since nothing more follows.
            if (!(typeofprint.equalsIgnoreCase("Refund Copy")||typeofprint.equalsIgnoreCase("Merchant Copy"))) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View view = getLayoutInflater().inflate(R.layout.dialog_marchant, null);
                builder.setView(view);
                final Button button=(Button) view.findViewById(R.id.dialog_marchant_ok);
                final Button skip=(Button) view.findViewById(R.id.dialog_marchant_skipe);

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            buildInfosDialog.dismiss();
                            Print_ZONRICH("Merchant Copy");
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Sorry there was \nPlease contact service provider", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                skip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        prn.Prn_Disconnect();
                        buildInfosDialog.dismiss();
                    }
                });
                buildInfosDialog = builder.create();
                buildInfosDialog.setCancelable(true);
                buildInfosDialog.show();

            }
            if (typeofprint.equalsIgnoreCase("Merchant Copy")||typeofprint.equalsIgnoreCase("Refund Copy")) {
                prn.Prn_Disconnect();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Prints the plain print_* receipt on the V1 service as HTML lines: logo, copy label, two
     * header lines, address, amount, optional tip, grand total, TID block and two footers. After a
     * customer copy it offers the merchant copy. Any exception, including a missing service, shows
     * the toast "Please Check Your Printer" and closes buildInfosDialog.
     */
    public void Print_v1_copy(String copy) {
        try {



            String line2 = copy + "<br>";

            String header = myPreferences.getPreferences(MyPreferences.Header) + "<br>";
            String header1 = myPreferences.getPreferences(MyPreferences.Header1) + "<br>";

            // Address and footer newlines become <br> because fromHtml folds plain newlines into
            // spaces.
            String address = myPreferences.getPreferences(MyPreferences.ADDRESS).replaceAll("\n", "<br>");
            String line5 = address + "<br><br>";

            // $ is replaced by £, so either symbol prints as £.
            String line6 = "<strong>" + print_amount.getText().toString().replace("$", "£") + "</strong><br><br>";

            String line7 = "Tip " + print_amount_tip.getText().toString().replace("$", "£") + "</strong><br><br>";


            // substring(1) drops the leading symbol, as in Print_POS. An amount of £12.50 and a
            // tip of £1.25 give GrandTotal 13.75, printed as £13.75.
            Float amount = Float.parseFloat(print_amount.getText().toString().substring(1));

            Float tip = Float.parseFloat(print_amount_tip.getText().toString().substring(1));

            Utility.GrandTotal=  amount+tip;
            String line66 = "<strong> £"+String.format("%.2f", Double.valueOf(Utility.GrandTotal)).replace("$","£")+"</strong><br><br>";




            String line8 = "TID " + "" + print_stripe_id.getText().toString() + "<br>";

            // &nbsp; entities make the gap, because fromHtml would fold a run of spaces into one.
            String line9 = "Entry Mode" + " " + "&nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp;" + print_payment_mode.getText().toString() + "<br>";

            String line10 = "Status" + " " + "&nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; " + print_status + "<br><br>";

            String date = "";
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss a");
            date = sdf.format(new Date());

            String line11 = GlobalElements.getDateFrom_DD_MM_YYYY(GlobalElements.getCurrentdate()) + "&nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp; &nbsp;" + date + "<br><br>";
            String line12 = myPreferences.getPreferences(MyPreferences.Footer).replaceAll("\n", "<br>") + "<br>";
            String line13 = myPreferences.getPreferences(MyPreferences.Footer1).replaceAll("\n", "<br>") + "<br><br><br>";



            Bitmap mBitmap = null;
            try {
                URL url = new URL(myPreferences.getPreferences(MyPreferences.IMAGE_PATH));
                mBitmap = Utility.loadLogo(url);
            } catch (IOException e) {
                System.out.println(e);
            }


            // TID, entry mode, status, the retain notice and the date go out in one printText
            // call.
            String printSessionReceipt = line8 + line9 + line10 + "&nbsp;Please Retain Recipt For Your Record &nbsp;<br>" + line11;

            woyouService.sendRAWData(ESCUtil.boldOn(), null);
            if (mBitmap != null) {
                woyouService.setAlignment(1, null);
                woyouService.printBitmap(mBitmap, null);
                woyouService.printText(String.valueOf(Html.fromHtml("<br>")), null);
                woyouService.printText(String.valueOf(Html.fromHtml("<br>")), null);
            }
            woyouService.setAlignment(2, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(String.valueOf(Html.fromHtml(line2)), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(String.valueOf(Html.fromHtml("--------------------------------------<br>")), null);

            woyouService.setAlignment(1, null);
            woyouService.setFontSize(50, null);
            woyouService.printText(String.valueOf(Html.fromHtml(header)), null);


            woyouService.setAlignment(1, null);
            woyouService.setFontSize(50, null);
            woyouService.printText(String.valueOf(Html.fromHtml(header1)), null);

            woyouService.setAlignment(1, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(String.valueOf(Html.fromHtml(line5)), null);

            woyouService.setAlignment(1, null);
            woyouService.setFontSize(30, null);
            woyouService.printText(String.valueOf(Html.fromHtml(line6)), null);

            // The tip line is printed only when tip mode is not "1"
            if (!db.rp_getvalue(DBHelper.TIP_MODE, "mode", "id=1").equals("1")) {
                woyouService.setAlignment(1, null);
                woyouService.setFontSize(30, null);
                woyouService.printText(String.valueOf(Html.fromHtml(line7)), null);
            }

            woyouService.setAlignment(1, null);
            woyouService.setFontSize(50, null);
            woyouService.printText(String.valueOf(Html.fromHtml(line66)), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(String.valueOf(Html.fromHtml(printSessionReceipt)), null);

            woyouService.setAlignment(0, null);
            woyouService.printText(String.valueOf(Html.fromHtml("--------------------------------------<br>")), null);

            woyouService.setAlignment(1, null);
            woyouService.setFontSize(30, null);
            woyouService.printText(String.valueOf(Html.fromHtml(line12)), null);

            woyouService.setAlignment(1, null);
            woyouService.setFontSize(30, null);
            woyouService.printText(String.valueOf(Html.fromHtml(line13)), null);

            woyouService.printText(String.valueOf(Html.fromHtml("<br>")), null);
            woyouService.printText(String.valueOf(Html.fromHtml("<br>")), null);


            // Only a customer copy offers the merchant copy; refund and merchant copies end here.
            if (!copy.equalsIgnoreCase("Refund Copy") && !copy.equalsIgnoreCase("Merchant Copy")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(TransactionReportActivity.this);
                View v1 = getLayoutInflater().inflate(R.layout.dialog_marchant, null);
                builder.setView(v1);

                Button dialog_ok = (Button) v1.findViewById(R.id.dialog_marchant_ok);
                Button dialog_skip = (Button) v1.findViewById(R.id.dialog_marchant_skipe);

                dialog_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {

                            buildInfosDialog.dismiss();

                            Print_v1_copy("Merchant Copy");


                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Sorry there was \nPlease contact service provider", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                dialog_skip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        buildInfosDialog.dismiss();

                    }
                });


                buildInfosDialog = builder.create();
                buildInfosDialog.setCancelable(true);
                buildInfosDialog.show();

            }

        } catch (Exception e) {
            Log.e("Error_Message", "" + e.getMessage());
            Toast.makeText(getApplicationContext(), "Please Check Your Printer", Toast.LENGTH_SHORT).show();
            if (buildInfosDialog!=null)
                buildInfosDialog.dismiss();
            e.printStackTrace();
        }

    }

    // Filter Long Report
    public void Print_v1_Filter_long_report_copy(int tran_position, String tran_type, String tran_amount, String tran_date_time, String tran_status, String tran_tips) {
        // Prints one entry. Position 0 also prints the title block and range first, so
        // FilterReport's loop produces one continuous report. When the logo loads, it prints
        // before every entry, not only the first.
        try {

            String line = "transaction type : " + "" + tran_type + "<br>";
            String line1 = "Amount : " + "£" + "" + tran_amount + "<br>";
            String line4 = "Tips : " + "£" + "" + tran_tips + "<br>";
            String line5 = "Date & Time : " + "" + tran_date_time + "<br>";
            String line6 = "Status : " + "" + tran_status + "<br>";


            String printSessionReceipt = "";
            // Tip mode "1" leaves the Tips line out.
            if (db.rp_getvalue(DBHelper.TIP_MODE, "mode", "id=1").equals("1")) {
                printSessionReceipt = line + line1 + line5 + line6;
            } else {
                printSessionReceipt = line + line1 + line4 + line5 + line6;
            }


            Bitmap mBitmap = null;
            try {
                URL url = new URL(myPreferences.getPreferences(MyPreferences.IMAGE_PATH));
                mBitmap = Utility.loadLogo(url);
            } catch (IOException e) {
                System.out.println(e);
            }


            try {
                woyouService.sendRAWData(ESCUtil.boldOn(), null);
                if (mBitmap != null) {
                    woyouService.setAlignment(1, null);
                    woyouService.printBitmap(mBitmap, null);
                    woyouService.printText(String.valueOf(Html.fromHtml("<br>")), null);
                    woyouService.printText(String.valueOf(Html.fromHtml("<br>")), null);
                }
                Log.e("tran>>", "" + tran_position);
                if (tran_position == 0) {
                    woyouService.setAlignment(1, null);
                    woyouService.setFontSize(50, null);
                    woyouService.printText(String.valueOf(Html.fromHtml("SMART MPS<br>")), null);

                    woyouService.setAlignment(1, null);
                    woyouService.setFontSize(35, null);
                    woyouService.printText(String.valueOf(Html.fromHtml("Transaction Report<br>")), null);
                    // The range line prints only when from_date is set.
                    if (!from_date.equals("")) {

                        String DATE = "From Date : " + from_date + "    To Date : " + to_date + "<br>";
                        woyouService.printText(String.valueOf(Html.fromHtml(DATE)), null);
                        woyouService.printText(String.valueOf(Html.fromHtml("<br>")), null);
                        woyouService.setFontSize(20, null);
                        woyouService.setAlignment(0, null);
                        woyouService.printText(String.valueOf(Html.fromHtml("--------------------------------------<br><br>")), null);

                    } else {
                        woyouService.setFontSize(20, null);
                        woyouService.setAlignment(0, null);
                        woyouService.printText(String.valueOf(Html.fromHtml("--------------------------------------<br><br>")), null);
                    }


                    woyouService.setAlignment(0, null);
                    woyouService.setFontSize(20, null);
                    woyouService.printText(String.valueOf(Html.fromHtml(printSessionReceipt)), null);


                    woyouService.setAlignment(0, null);
                    woyouService.printText(String.valueOf(Html.fromHtml("--------------------------------------<br>")), null);

                    woyouService.printText(String.valueOf(Html.fromHtml("<br>")), null);
                    woyouService.printText(String.valueOf(Html.fromHtml("<br>")), null);
                } else {

                    woyouService.setAlignment(0, null);
                    woyouService.setFontSize(20, null);
                    woyouService.printText(String.valueOf(Html.fromHtml(printSessionReceipt)), null);


                    woyouService.setAlignment(0, null);
                    woyouService.printText(String.valueOf(Html.fromHtml("--------------------------------------<br>")), null);

                    woyouService.printText(String.valueOf(Html.fromHtml("<br>")), null);
                    woyouService.printText(String.valueOf(Html.fromHtml("<br>")), null);
                }
            } catch (Exception e) {
                e.printStackTrace();

                Toast.makeText(getApplicationContext(), "Sorry there was \nPlease contact service provider", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Sorry there was \nPlease contact service provider", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * ESC/POS version of the per-entry printer, for wfComm. It sends the title bytes at position
     * 0, then the entry, then a cut once position is the last index of transaction_data. With
     * three rows, the cut follows only position 2.
     */
    private void Print_filter_ip_long_report_printer(int position, String tran_type, String tran_amount, String tran_date_time, String tran_status, String tran_tips) {

        try {
            String TYPE = "transaction type : " + "" + tran_type + "" + "\n";
            String AMT = "Amount : " + "" + tran_amount + "\n";
            String TIP = "Tip : " + "" + tran_tips + "\n";
            String DATE = "Date & Time : " + "" + tran_date_time + "\n";
            String STATUS = "Status : " + "" + tran_status + "\n";

            if (position == 0) {
                Command.GS_ExclamationMark[2] = 0x11;
                SendDataByte(Command.GS_ExclamationMark);
                SendDataByte("          SMART MPS      \n".getBytes("GBK"));

                Command.GS_ExclamationMark[2] = 0x08;
                SendDataByte(Command.GS_ExclamationMark);
                SendDataByte("Transaction Report\n".getBytes("GBK"));

                if (!from_date.equals("")) {

                    SendDataByte(("From Date : " + from_date + "    To Date : " + to_date + "\n").getBytes("GBK"));

                }
                SendDataByte("------------------------\n\n".getBytes("GBK"));

            }

            Command.ESC_Align[2] = 0x00;
            SendDataByte(Command.ESC_Align);
            Command.GS_ExclamationMark[2] = 0x00;
            SendDataByte(Command.GS_ExclamationMark);
            SendDataByte(TYPE.getBytes("GBK"));

            Command.ESC_Align[2] = 0x00;
            SendDataByte(Command.ESC_Align);
            Command.GS_ExclamationMark[2] = 0x00;
            SendDataByte(Command.GS_ExclamationMark);
            SendDataByte(AMT.getBytes("GBK"));

            // The tip line goes out only when tip mode is not "1".
            if (!db.rp_getvalue(DBHelper.TIP_MODE, "mode", "id=1").equals("1")) {

                SendDataByte(TIP.getBytes("GBK"));
            }
            SendDataByte(DATE.getBytes("GBK"));
            SendDataByte(STATUS.getBytes("GBK"));


            SendDataByte(Command.GS_ExclamationMark);
            SendDataByte("------------------------\n".getBytes("GBK"));


            Command.ESC_Align[2] = 0x00;
            SendDataByte(Command.ESC_Align);
            Command.GS_ExclamationMark[2] = 0x00;
            SendDataByte(Command.GS_ExclamationMark);
            SendDataByte("\n".getBytes("GBK"));


            Command.ESC_Align[2] = 0x02;
            SendDataByte(Command.ESC_Align);
            // Cut the paper after the last entry
            if (transaction_data.size() == position + 1) {
                SendDataByte(Command.GS_V_m_n);
            }


        } catch (Exception e) {
            e.printStackTrace();

            Toast.makeText(getApplicationContext(), "Sorry there was \nPlease contact service provider", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds one entry's text for a serial printer without printing it; position 0 gets the title
     * and range in front. Lines inside an entry are joined with " \n ", so each line after the
     * first begins with a space. Any exception returns an empty string.
     */
    public String PrintPC900_long_report(int tran_position, String tran_type, String tran_amount, String tran_date_time, String tran_status, String tran_tips) {

        String message = "";
        try {

            String TYPE = "transaction type : " + "" + tran_type ;
            String AMT = "Amount : " + "£" + "" + tran_amount ;
            String TIP = "Tips : " + "£" + "" + tran_tips ;
            String DATE = "Date & Time : " + "" + tran_date_time ;
            String STATUS = "Status : " + "" + tran_status ;

            if (db.rp_getvalue(DBHelper.TIP_MODE, "mode", "id=1").equals("1")) {

                message = TYPE + " \n " + AMT + " \n " + DATE + " \n " + STATUS;

            } else {

                message = TYPE + " \n " + AMT + " \n " + TIP + " \n " + DATE + " \n " + STATUS;

            }

            StringBuilder sb = new StringBuilder();

            if (tran_position == 0) {

                sb.append("           SMART MPS         \n");
                sb.append("Transaction Report\n");

                String DATE1 = "From Date : " + from_date + "    To Date : " + to_date;
                sb.append("From date " + DATE1 + "\n");

                sb.append("******************************\n");


            }

            sb.append(message + "\n");


            sb.append("******************************\n");

            return sb.toString();


        } catch (Exception e) {
            e.printStackTrace();

            return "";
        }

    }

    /**
     * Back reopens the dashboard instead of the screen below, after super has started finishing
     * this one.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
        finish();
    }

    /**
     * Shows the search adapter from the last fetch in a bottom sheet and filters it as the user
     * types.
     */
    public void ShowSearchDialog() {

        final View view = getLayoutInflater().inflate(R.layout.dialog_transation, null);
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);

        // BottomSheetBehavior is attached to the sheet's parent. It shows up to 1024 px of the
        // sheet at first, and because the sheet is not hideable, a swipe cannot hide it.
        View parent = (View) view.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);

        behavior.setPeekHeight(1024);
        behavior.setHideable(false);

        // findViewById on the dialog searches the sheet's layout, not the activity's, even though
        // the ids are the same.
        EditText searchBox = (EditText) mBottomSheetDialog.findViewById(R.id.edtDialogSearch);
        RecyclerView transationReport = (RecyclerView) mBottomSheetDialog.findViewById(R.id.transaction_report_activity);
        ImageView closeButtonDialog = (ImageView) mBottomSheetDialog.findViewById(R.id.closeButtonDialog);

        mLayoutManager = new LinearLayoutManager(this);

        transationReport.setLayoutManager(mLayoutManager);
        transationReport.setAdapter(transationSearchAdapter);

        closeButtonDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProgressDialog();
                mBottomSheetDialog.dismiss();
            }
        });

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                try {
                    // The query is trimmed and lower-cased in the default locale before filtering.
                    String text = searchBox.getText().toString().trim().toLowerCase(Locale.getDefault());

                    transationSearchAdapter.searchFilter(text);
                    transationSearchAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mBottomSheetDialog.show();


    }

    /**
     * Posts one user action log entry to Contents.User_Log, as DashboardAdapter.UserLog does for the
     * report tiles: restaurant id, order (here the transaction's source id), type "1" supervisor or
     * "0" admin, the action and the amount. The request runs on OkHttp's own thread; the answer is
     * only logged and any failure is swallowed.
     */
    public void UserLog(String orderId, String type, String log, String amount) {
        try {
            okhttp3.RequestBody formBody = new okhttp3.FormBody.Builder()
                    .add("restaurant_id", myPreferences.getPreferences(MyPreferences.RESTAURANT_ID))
                    .add("order_id", orderId)
                    .add("type", type)
                    .add("log", log)
                    .add("amount", amount)
                    .build();
            // A new OkHttpClient is built for each log entry.
            okhttp3.Request request = new okhttp3.Request.Builder().url(Contents.User_Log).post(formBody).build();
            new okhttp3.OkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                    Log.e("User_Log", response.body().string());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flat searchable list of fetched rows for the search sheet. originalarrayList is what it
     * shows and is the activity's own transationList, so searchFilter rewrites that list.
     * dummyarrayList is a copy of all rows taken at construction, and searches draw from it. Rows
     * bind much like MainCategoryAdapter's children, plus a UserLog call for each action.
     */
    public class TransationSearchAdapter extends RecyclerView.Adapter<TransationSearchAdapter.MyViewHolder> {
        Activity activity;
        ArrayList<PullReport.List> originalarrayList;
        private String mSearchText;
        /**
         * Tag from the fetch. "Yes", from the archive report, relabels the row action to
         * UnArchive; "No" and "Refund" keep Archive.
         */
        private String archive = "";

        ArrayList<PullReport.List> dummyarrayList;

        public TransationSearchAdapter(Activity activity, ArrayList<PullReport.List> originalarrayList, String archive) {

            this.activity = activity;
            this.originalarrayList = originalarrayList;
            this.dummyarrayList = new ArrayList<>();
            this.dummyarrayList.addAll(originalarrayList);
            this.archive = archive;

        }

        public TransationSearchAdapter(Activity activity, ArrayList<PullReport.List> arrayList) {
            this.activity = activity;
            this.originalarrayList = arrayList;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_transaction_report, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, int i) {
            // Binds one row: the checkbox, the labels, which actions show for the signed-in role
            // and rights, and the click handlers. Visibility calls later in the method override
            // earlier ones, so the last matching rule wins.
            final PullReport.List tlist = originalarrayList.get(i);

            // When both archive rights are "true", the second listener replaces the first, which
            // is identical. Either way, ticking a row adds its sourceId to list and raises count.
            if (myPreferences.getPreferences(MyPreferences.superviser_islogin).equalsIgnoreCase("login") || myPreferences.getPreferences(MyPreferences.admin_islogin).equalsIgnoreCase("login")) {
                if (myPreferences.getPreferences(MyPreferences.supervisor_archive_transactions).equalsIgnoreCase("true")) {
                    if (report_type.equalsIgnoreCase("main")) {
                        myViewHolder.transationChecked.setVisibility(View.VISIBLE);
                    } else {
                        myViewHolder.transationChecked.setVisibility(View.GONE);
                    }
                    myViewHolder.transationChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // The model's selected flag is flipped rather than copied from
                            // isChecked, then written back to the box. The flag lives on the row
                            // model, not on the view.
                            tlist.setSelected(!tlist.isSelected());
                            myViewHolder.transationChecked.setChecked(tlist.isSelected());
                            if (tlist.isSelected()) {
                                count++;
                                list.add(tlist.sourceId);
                            } else {
                                count--;
                                // remove(Object) drops the first equal string; the new String
                                // still matches through equals.
                                list.remove(new String(tlist.sourceId));
                            }
                            if (count == 0) {
                                llArchiveTransation.setVisibility(View.GONE);
                            } else {
                                llArchiveTransation.setVisibility(View.VISIBLE);
                            }
                            txtArchiveCount.setText("Archive Transation ( " + count + " )");
                        }
                    });
                } else {
                    myViewHolder.transationChecked.setVisibility(View.GONE);
                }
                if (myPreferences.getPreferences(MyPreferences.admin_Archive).equalsIgnoreCase("true")) {
                    if (report_type.equalsIgnoreCase("main")) {
                        myViewHolder.transationChecked.setVisibility(View.VISIBLE);
                    } else {
                        myViewHolder.transationChecked.setVisibility(View.GONE);
                    }
                    myViewHolder.transationChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            tlist.setSelected(!tlist.isSelected());
                            myViewHolder.transationChecked.setChecked(tlist.isSelected());
                            if (tlist.isSelected()) {
                                count++;
                                list.add(tlist.sourceId);
                            } else {
                                count--;
                                list.remove(new String(tlist.sourceId));
                            }
                            if (count == 0) {
                                llArchiveTransation.setVisibility(View.GONE);
                            } else {
                                llArchiveTransation.setVisibility(View.VISIBLE);
                            }
                            txtArchiveCount.setText("Archive Transation ( " + count + " )");
                        }
                    });
                } else {
                    myViewHolder.transationChecked.setVisibility(View.GONE);
                }
            } else {
                myViewHolder.transationChecked.setVisibility(View.GONE);
            }
            myViewHolder.stripe_id.setText("" + tlist.sourceId);
            myViewHolder.reportTime.setText("Time - " + tlist.createdTime);
            myViewHolder.amount.setText("£ " + tlist.amount);
            // Tips are hidden in this list.
            myViewHolder.amount_tip.setVisibility(View.GONE);
            myViewHolder.archived.setText("Status : " + tlist.status);

            // Supervisors and admins lose reprint and get archive or refund according to their
            // rights; anyone else gets reprint shown.
            if (myPreferences.getPreferences(MyPreferences.superviser_islogin).equalsIgnoreCase("login")) {
                myViewHolder.rePrintTextView.setVisibility(View.GONE);
                if (myPreferences.getPreferences(MyPreferences.SUPERVISER_REFUND).equalsIgnoreCase("true") && myPreferences.getPreferences(MyPreferences.supervisor_archive_transactions).equalsIgnoreCase("true")) {
                    if (archive.equalsIgnoreCase("Yes")) {
                        myViewHolder.archiveTransation.setText("UnArchive");
                        myViewHolder.archiveTransation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_repeat, 0, 0, 0);
                        myViewHolder.archiveTransation.setVisibility(View.VISIBLE);
                        myViewHolder.refundTransation.setVisibility(View.GONE);
                    } else {
                        myViewHolder.archiveTransation.setText("Archive");
                        myViewHolder.archiveTransation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_delete, 0, 0, 0);
                        myViewHolder.archiveTransation.setVisibility(View.VISIBLE);
                        myViewHolder.refundTransation.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (myPreferences.getPreferences(MyPreferences.SUPERVISER_REFUND).equalsIgnoreCase("true")) {
                        if (archive.equalsIgnoreCase("Yes")) {
                            myViewHolder.archiveTransation.setText("UnArchive");
                            myViewHolder.archiveTransation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_repeat, 0, 0, 0);
                            myViewHolder.archiveTransation.setVisibility(View.VISIBLE);
                            myViewHolder.refundTransation.setVisibility(View.GONE);
                        } else {
                            myViewHolder.archiveTransation.setText("Archive");
                            myViewHolder.archiveTransation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_delete, 0, 0, 0);
                            myViewHolder.archiveTransation.setVisibility(View.GONE);
                            myViewHolder.refundTransation.setVisibility(View.VISIBLE);
                            myViewHolder.transationChecked.setVisibility(View.GONE);
                        }
                    } else {
                        myViewHolder.archiveTransation.setVisibility(View.GONE);
                        myViewHolder.transationChecked.setVisibility(View.GONE);
                    }
                    if (myPreferences.getPreferences(MyPreferences.supervisor_archive_transactions).equalsIgnoreCase("true")) {
                        //archive
                        myViewHolder.archiveTransation.setVisibility(View.VISIBLE);
                        myViewHolder.refundTransation.setVisibility(View.GONE);
                        myViewHolder.transationChecked.setVisibility(View.VISIBLE);
                        if (archive.equalsIgnoreCase("Yes")) {
                            myViewHolder.archiveTransation.setText("UnArchive");
                            myViewHolder.archiveTransation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_repeat, 0, 0, 0);
                        } else {
                            myViewHolder.archiveTransation.setText("Archive");
                            myViewHolder.archiveTransation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_delete, 0, 0, 0);
                        }
                    } else {
                        myViewHolder.archiveTransation.setVisibility(View.GONE);
                        myViewHolder.transationChecked.setVisibility(View.GONE);
                    }
                }
            } else if (myPreferences.getPreferences(MyPreferences.admin_islogin).equalsIgnoreCase("login")) {
                myViewHolder.rePrintTextView.setVisibility(View.GONE);
                if (myPreferences.getPreferences(MyPreferences.admin_Archive).equalsIgnoreCase("true") && myPreferences.getPreferences(MyPreferences.admin_refund).equalsIgnoreCase("true")) {
                    if (archive.equalsIgnoreCase("Yes")) {
                        myViewHolder.archiveTransation.setText("UnArchive");
                        myViewHolder.archiveTransation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_repeat, 0, 0, 0);
                        myViewHolder.archiveTransation.setVisibility(View.VISIBLE);
                        myViewHolder.refundTransation.setVisibility(View.GONE);
                    } else {
                        myViewHolder.archiveTransation.setText("Archive");
                        myViewHolder.archiveTransation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_delete, 0, 0, 0);
                        myViewHolder.archiveTransation.setVisibility(View.VISIBLE);
                        myViewHolder.refundTransation.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (myPreferences.getPreferences(MyPreferences.admin_refund).equalsIgnoreCase("true")) {
                        if (archive.equalsIgnoreCase("Yes")) {
                            myViewHolder.archiveTransation.setText("UnArchive");
                            myViewHolder.archiveTransation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_repeat, 0, 0, 0);
                            myViewHolder.archiveTransation.setVisibility(View.VISIBLE);
                            myViewHolder.refundTransation.setVisibility(View.GONE);
                        } else {
                            myViewHolder.archiveTransation.setText("Archive");
                            myViewHolder.archiveTransation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_delete, 0, 0, 0);
                            myViewHolder.archiveTransation.setVisibility(View.GONE);
                            myViewHolder.refundTransation.setVisibility(View.VISIBLE);
                            myViewHolder.transationChecked.setVisibility(View.GONE);
                        }

                    } else {
                        myViewHolder.archiveTransation.setVisibility(View.GONE);
                        myViewHolder.transationChecked.setVisibility(View.GONE);
                    }
                    if (myPreferences.getPreferences(MyPreferences.admin_Archive).equalsIgnoreCase("true")) {
                        myViewHolder.archiveTransation.setVisibility(View.VISIBLE);
                        myViewHolder.transationChecked.setVisibility(View.VISIBLE);
                        myViewHolder.refundTransation.setVisibility(View.GONE);
                        if (archive.equalsIgnoreCase("Yes")) {
                            myViewHolder.archiveTransation.setText("UnArchive");
                            myViewHolder.archiveTransation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_repeat, 0, 0, 0);
                        } else {
                            myViewHolder.archiveTransation.setText("Archive");
                            myViewHolder.archiveTransation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_delete, 0, 0, 0);
                        }
                    } else {
                        myViewHolder.archiveTransation.setVisibility(View.GONE);
                        myViewHolder.transationChecked.setVisibility(View.GONE);
                    }
                }
            } else {
                myViewHolder.rePrintTextView.setVisibility(View.VISIBLE);
            }
            // Refund rows are yellow and lose the refund action; other rows are green dark.
            if (tlist.transactionType.equalsIgnoreCase("refund")) {
                myViewHolder.cardView.setCardBackgroundColor(getResources().getColor(R.color.yellow));
                myViewHolder.refundTransation.setVisibility(View.GONE);
            } else {
                myViewHolder.cardView.setCardBackgroundColor(getResources().getColor(R.color.green_dark));
            }

            // The action reads its own label. For Archive it clears the checked ids and count,
            // logs, hides the strip and archives only this row. For any other label it logs and
            // unarchives this row.
            myViewHolder.archiveTransation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("Archive", "" + myViewHolder.archiveTransation.getText().toString());
                    if (myViewHolder.archiveTransation.getText().toString().equalsIgnoreCase("Archive")) {
                        list.clear();
                        count = 0;
                        if (myPreferences.getPreferences(MyPreferences.superviser_islogin).equalsIgnoreCase("login")) {
                            UserLog(tlist.sourceId, "1", "Archive Transation", tlist.amount);
                        } else if (myPreferences.getPreferences(MyPreferences.admin_islogin).equalsIgnoreCase("login")) {
                            UserLog(tlist.sourceId, "0", "Archive Transation", tlist.amount);
                        }
                        llArchiveTransation.setVisibility(View.GONE);
                        ArrayList<String> list = new ArrayList<>();
                        list.add(tlist.sourceId);
                        Get_ARCHIVE_TRACTION(list);
                    } else {
                        if (myPreferences.getPreferences(MyPreferences.superviser_islogin).equalsIgnoreCase("login")) {
                            UserLog(tlist.sourceId, "1", "UnArchive Transation", tlist.amount);
                        } else if (myPreferences.getPreferences(MyPreferences.admin_islogin).equalsIgnoreCase("login")) {
                            UserLog(tlist.sourceId, "0", "UnArchive Transation", tlist.amount);
                        }
                        Get_UNARCHIVE_TRACTION(tlist.sourceId);
                    }
                }
            });

            // Refund asks for the supervisor or admin password. On a match, and if online, it
            // fills the plain receipt views from the row and offers a full or partial refund. Both
            // choices end in GetCharge on the row's sourceId, and every choice, including cancel,
            // is logged.
            myViewHolder.refundTransation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(TransactionReportActivity.this);
                        final View printInfoView = getLayoutInflater().inflate(R.layout.dialog_archive_trensaction, null);
                        builder.setView(printInfoView);

                        ImageView dialogArchiveCancle = (ImageView) printInfoView.findViewById(R.id.dialogArchiveCancle);
                        final EditText password_edt = (EditText) printInfoView.findViewById(R.id.dialog_archive_password);
                        Button archive_submit_btn = (Button) printInfoView.findViewById(R.id.dialog_archive_submit);
                        password_edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    password_edt.setBackgroundResource(R.drawable.edittextview_selected_background);
                                    GlobalElements.showKeyboardWithFocus(password_edt, TransactionReportActivity.this);
                                } else {
                                    password_edt.setBackgroundResource(R.drawable.edittextview_unselected_background);
                                }
                            }
                        });
                        archive_submit_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (myPreferences.getPreferences(MyPreferences.SUPERVISERPASSWORD).equals(password_edt.getText().toString()) || myPreferences.getPreferences(MyPreferences.admin_password).equals(password_edt.getText().toString())) {
                                    buildInfosDialog.dismiss();
                                    if (GlobalElements.isConnectingToInternet(TransactionReportActivity.this)) {

                                        print_company_name.setText("");
                                        print_amount.setText("" + myViewHolder.amount.getText().toString());
                                        print_stripe_id.setText("" + myViewHolder.stripe_id.getText().toString());
                                        print_address.setText("" + myPreferences.getPreferences(MyPreferences.UAddress));
                                        print_date.setText("" + myViewHolder.date.getText().toString());
                                        print_card_number.setText("xxxx-xxxx-xxxx-" + tlist.last4Digit);
                                        print_card.setText("" + tlist.brand);
                                        print_payment_mode.setText("" + tlist.paymentType);
                                        print_time.setText("");
                                        print_remark.setText("");
                                        print_amount_tip.setText("0.00");

                                        print_status = tlist.status;
                                        AlertDialog.Builder builder = new AlertDialog.Builder(TransactionReportActivity.this);
                                        final View printInfoView = getLayoutInflater().inflate(R.layout.dialog_partial_refund, null);
                                        builder.setView(printInfoView);
                                        final LinearLayout llPartialRefund = (LinearLayout) printInfoView.findViewById(R.id.llPartialRefund);
                                        final EditText editRefund = (EditText) printInfoView.findViewById(R.id.editRefund);
                                        final Button btnPartialRefund = (Button) printInfoView.findViewById(R.id.btnPartialRefund);
                                        final Button btnFullRefund = (Button) printInfoView.findViewById(R.id.btnFullRefund);
                                        ImageView dialogArchiveCancle = (ImageView) printInfoView.findViewById(R.id.dialogArchiveCancle);
                                        btnFullRefund.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                buildInfosDialog.dismiss();
                                                if (myPreferences.getPreferences(MyPreferences.superviser_islogin).equalsIgnoreCase("login")) {
                                                    UserLog(tlist.sourceId, "1", "Full Refund", tlist.amount);
                                                } else if (myPreferences.getPreferences(MyPreferences.admin_islogin).equalsIgnoreCase("login")) {
                                                    UserLog(tlist.sourceId, "0", "Full Refund", tlist.amount);
                                                }
                                                new GetCharge(tlist.sourceId, tlist.amount).execute();
                                            }
                                        });
                                        btnPartialRefund.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // The partial button has two states. The first press
                                                // shows the amount field and hides Full Refund; the
                                                // second press, now labelled Refund, submits.
                                                if (btnPartialRefund.getText().toString().equalsIgnoreCase("Refund")) {
                                                    buildInfosDialog.dismiss();
                                                    // An amount that is no number, such as an empty field, is reported as a failed refund.
                                                    try {
                                                        // An amount above the row's amount is refused: 15
                                                        // against 12.50 shows "Amount Large", while 12.50 or
                                                        // less is refunded and logged.
                                                        if (Float.parseFloat(editRefund.getText().toString()) > Float.parseFloat(tlist.amount)) {
                                                            Toast.makeText(TransactionReportActivity.this, "Amount Large", Toast.LENGTH_SHORT).show();
                                                        } else {
                                                            if (myPreferences.getPreferences(MyPreferences.superviser_islogin).equalsIgnoreCase("login")) {
                                                                UserLog(tlist.sourceId, "1", "Half Refund Transation", editRefund.getText().toString());
                                                            } else if (myPreferences.getPreferences(MyPreferences.admin_islogin).equalsIgnoreCase("login")) {
                                                                UserLog(tlist.sourceId, "0", "Half Refund Transation", editRefund.getText().toString());
                                                            }
                                                            new GetCharge(tlist.sourceId, editRefund.getText().toString()).execute();
                                                        }
                                                    } catch (NumberFormatException e) {
                                                        Toast.makeText(TransactionReportActivity.this, "Sorry there was \nPlease contact service provider", Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    btnFullRefund.setVisibility(View.GONE);
                                                    btnPartialRefund.setText("Refund");
                                                    llPartialRefund.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        });
                                        dialogArchiveCancle.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (myPreferences.getPreferences(MyPreferences.superviser_islogin).equalsIgnoreCase("login")) {
                                                    UserLog(tlist.sourceId, "1", "Cancle Refund Transation", tlist.amount);
                                                } else if (myPreferences.getPreferences(MyPreferences.admin_islogin).equalsIgnoreCase("login")) {
                                                    UserLog(tlist.sourceId, "0", "Cancle Refund Transation", tlist.amount);
                                                }
                                                buildInfosDialog.dismiss();
                                            }
                                        });
                                        buildInfosDialog = builder.create();
                                        buildInfosDialog.setCancelable(true);
                                        buildInfosDialog.show();
                                    } else {
                                        GlobalElements.showDialog(TransactionReportActivity.this);
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), "Enter Valid Password !", Toast.LENGTH_SHORT).show();

                                }
                            }
                        });
                        dialogArchiveCancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (myPreferences.getPreferences(MyPreferences.superviser_islogin).equalsIgnoreCase("login")) {
                                    UserLog(tlist.sourceId, "1", "Cancle Refund Password Dialog", tlist.amount);
                                } else if (myPreferences.getPreferences(MyPreferences.admin_islogin).equalsIgnoreCase("login")) {
                                    UserLog(tlist.sourceId, "0", "Cancle Refund Password Dialog", tlist.amount);
                                }
                                buildInfosDialog.dismiss();
                            }
                        });
                        buildInfosDialog = builder.create();
                        buildInfosDialog.setCancelable(true);
                        buildInfosDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            });

            // Reprint fills the plain receipt views from the row, with tip "0.00" and no company
            // or time, and offers Print_v1_copy.
            myViewHolder.rePrintTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    print_company_name.setText("");
                    print_amount.setText("" + myViewHolder.amount.getText().toString());
                    print_stripe_id.setText("" + myViewHolder.stripe_id.getText().toString());
                    print_address.setText("" + myPreferences.getPreferences(MyPreferences.UAddress));
                    print_date.setText("" + myViewHolder.date.getText().toString());
                    print_card_number.setText("xxxx-xxxx-xxxx-" + tlist.last4Digit);
                    print_card.setText("" + tlist.brand);
                    print_payment_mode.setText("" + tlist.paymentType);
                    print_time.setText("");
                    print_remark.setText("");
                    print_amount_tip.setText("0.00");

                    print_status = tlist.status;
                    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    View printInfoView = getLayoutInflater().inflate(R.layout.dialog_marchant, null);
                    builder.setView(printInfoView);

                    TextView textView = (TextView) printInfoView.findViewById(R.id.dialog_printer_select_title);
                    textView.setText("Re Print");
                    Button print = (Button) printInfoView.findViewById(R.id.dialog_marchant_ok);
                    print.setText("Print");
                    Button close = (Button) printInfoView.findViewById(R.id.dialog_marchant_skipe);
                    close.setText("Close");
                    print.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                buildInfosDialog.dismiss();
                                if (myPreferences.getPreferences(MyPreferences.superviser_islogin).equalsIgnoreCase("login")) {
                                    UserLog(tlist.sourceId, "1", "Reprint Transation", tlist.amount);
                                } else if (myPreferences.getPreferences(MyPreferences.admin_islogin).equalsIgnoreCase("login")) {
                                    UserLog(tlist.sourceId, "0", "Reprint Transation", tlist.amount);
                                }
                                Print_v1_copy("Customer Copy");
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Sorry there was \nPlease contact service provider", Toast.LENGTH_SHORT).show();

                            }
                        }
                    });
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (myPreferences.getPreferences(MyPreferences.superviser_islogin).equalsIgnoreCase("login")) {
                                UserLog(tlist.sourceId, "1", "Skip Reprint Transation", tlist.amount);
                            } else if (myPreferences.getPreferences(MyPreferences.admin_islogin).equalsIgnoreCase("login")) {
                                UserLog(tlist.sourceId, "0", "Skip Reprint Transation", tlist.amount);
                            }
                            buildInfosDialog.dismiss();
                        }
                    });
                    buildInfosDialog = builder.create();
                    buildInfosDialog.setCancelable(true);
                    buildInfosDialog.show();
                }
            });
        }

        @Override
        public int getItemCount() {
            return originalarrayList != null ? originalarrayList.size() : 0;
        }

        /**
         * Rebuilds originalarrayList from the full copy. Empty text restores every row; otherwise
         * only rows whose transactionId contains the text, ignoring case, are kept, so "ab12"
         * keeps "XAB123".
         */
        public void searchFilter(String text) {

            mSearchText = text;
            text = text.toLowerCase(Locale.getDefault());
            originalarrayList.clear();
            if (text.length() == 0) {

                originalarrayList.addAll(dummyarrayList);

            } else {
                for (PullReport.List item : dummyarrayList) {
                    {
                        if (item.transactionId.toLowerCase(Locale.getDefault()).contains(text)) {
                            originalarrayList.add(item);
                        }
                    }


                }
                originalarrayList.size();
            }
            notifyDataSetChanged();
        }

        /**
         * Looks up a row's views once per inflated row, so binding does not search the view tree
         * each time.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView stripe_id, reportTime, refundTransation, rePrintTextView, amount, amount_tip, date, archived,archiveTransation;
            LinearLayout linear_card_holder_name, list_inquiry_main;
            CheckBox transationChecked;
            CardView cardView;
            RelativeLayout rlMainLayout;

            public MyViewHolder(View view) {
                super(view);

                stripe_id = (TextView) view.findViewById(R.id.list_transaction_report_stripe_id);
                reportTime = (TextView) view.findViewById(R.id.reportTime);
                archiveTransation = (TextView) view.findViewById(R.id.archiveTextView);
                refundTransation = (TextView) view.findViewById(R.id.refundTextView);
                rePrintTextView = (TextView) view.findViewById(R.id.rePrintTextView);
                amount = (TextView) view.findViewById(R.id.list_transaction_report_amount);
                amount_tip = (TextView) view.findViewById(R.id.list_transaction_report_amount_tip);
                date = (TextView) view.findViewById(R.id.list_transaction_report_date);
                linear_card_holder_name = (LinearLayout) view.findViewById(R.id.list_transaction_report_linear);
                list_inquiry_main = (LinearLayout) view.findViewById(R.id.list_inquiry_main);
                transationChecked = (CheckBox) view.findViewById(R.id.transationChecked);
                rlMainLayout = (RelativeLayout) view.findViewById(R.id.rlMainLayout);
                archived = (TextView) view.findViewById(R.id.list_transaction_report_archive);
                cardView = (CardView) view.findViewById(R.id.list_transaction_card_view);
            }
        }
    }

    /**
     * Expandable list over the shared day lists. Groups are the headername titles with the
     * matching headerprice total, and children are the rows listDataChild holds under each title.
     * It keeps references, not copies, so a fetch that clears those fields empties this adapter
     * too. The archive tag controls the labels and, for "Refund", which rows show.
     */
    private class MainCategoryAdapter extends BaseExpandableListAdapter {
        private Context _context;
        private List<String> _listDataHeader; // header titles
        private List<String> _listDataHeaderPrice;
        // child data keyed by header title
        private HashMap<String, List<PullReport.List>> _listDataChild;
        private String archive;

        public MainCategoryAdapter(Context context, List<String> listDataHeader,
                                   HashMap<String, List<PullReport.List>> listChildData, String archive) {
            this._context = context;
            this._listDataHeader = listDataHeader;
            this._listDataChild = listChildData;
            this.archive = archive;
        }

        /**
         * A new adapter resets the checked ids, count and the archive strip.
         */
        public MainCategoryAdapter(Context context, List<String> listDataHeader, List<String> listDataHeaderPrice,
                                   HashMap<String, List<PullReport.List>> listChildData, String archive) {
            this._context = context;
            this._listDataHeader = listDataHeader;
            this._listDataChild = listChildData;
            this.archive = archive;
            this._listDataHeaderPrice = listDataHeaderPrice;
            list.clear();
            count = 0;
            llArchiveTransation.setVisibility(View.GONE);
        }

        @Override
        public Object getChild(int groupPosition, int childPosititon) {

            // Each fetch adds a title and its map entry in the same step, so every title has a map
            // entry.
            return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);

        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();

        }

        @Override
        public Object getGroup(int groupPosition) {
            return this._listDataHeader.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return this._listDataHeader.size();
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            String headerTitle = (String) getGroup(groupPosition);
            String group_price = _listDataHeaderPrice.get(groupPosition);

            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(
                        R.layout.menu_custom_maincategory, null);
            }

            final TextView mainCategoryNameTextView = (TextView) convertView
                    .findViewById(R.id.mainCategoryNameTextView);

            final TextView mainCategoryPriceTextView = (TextView) convertView
                    .findViewById(R.id.mainCategoryPriceTextView);

            ImageView mainPrintIcon = (ImageView) convertView.findViewById(R.id.mainPrintIcon);

            LinearLayout mainLayout = (LinearLayout) convertView.findViewById(R.id.mainLayout);

            mainCategoryNameTextView.setText(headerTitle);

            // The day total arrives as text and shows with two decimals, so "45.5" becomes £
            // 45.50.
            double pricegroup = Double.parseDouble(group_price);
            String sum = String.format("%.2f", pricegroup);

            mainCategoryPriceTextView.setText("Total Price" + " : \u00A3 "
                    + sum);

            // Prints the server summary for this one day, with from and to equal.
            mainPrintIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Convert the group's dd/MM/yy title into the report's yyyy-MM-dd range
                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy");
                    SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        Date date = formatter.parse(mainCategoryNameTextView.getText().toString());

                        String outPutDate = parser.format(date);
                        Get_REPORT(outPutDate, outPutDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            });

            return convertView;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Binds one row of a day group, reusing convertView. It follows the same role rules and
         * handlers as TransationSearchAdapter, but without user logging and with its own refund
         * dialog.
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            View rowView = convertView;
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.list_transaction_report, null);
            }
            final String headerTitle = (String) getGroup(groupPosition);
            final TextView stripe_id = (TextView) rowView.findViewById(R.id.list_transaction_report_stripe_id);
            final TextView reportTimeText = (TextView) rowView.findViewById(R.id.reportTime);
            final TextView archiveTransation = (TextView) rowView.findViewById(R.id.archiveTextView);
            final TextView refundText = (TextView) rowView.findViewById(R.id.refundTextView);
            final TextView rePrintText = (TextView) rowView.findViewById(R.id.rePrintTextView);
            final TextView amount = (TextView) rowView.findViewById(R.id.list_transaction_report_amount);
            final TextView amountTipText = (TextView) rowView.findViewById(R.id.list_transaction_report_amount_tip);
            final TextView date = (TextView) rowView.findViewById(R.id.list_transaction_report_date);
            final LinearLayout linear = (LinearLayout) rowView.findViewById(R.id.list_transaction_report_linear);
            final LinearLayout mainLayout = (LinearLayout) rowView.findViewById(R.id.list_inquiry_main);
            final CheckBox transationChecked = (CheckBox) rowView.findViewById(R.id.transationChecked);
            final RelativeLayout rlMainLayout = (RelativeLayout) rowView.findViewById(R.id.rlMainLayout);
            final TextView statusText = (TextView) rowView.findViewById(R.id.list_transaction_report_archive);
            final CardView cardView = (CardView) rowView.findViewById(R.id.list_transaction_card_view);


            // In the refund report, rows that are not refunds are hidden by collapsing their card.
            if (archive.equalsIgnoreCase("Refund")) {
                if (_listDataChild.get(headerTitle).get(childPosition).transactionType.equalsIgnoreCase("refund")) {
                    cardView.setVisibility(View.VISIBLE);
                } else {
                    cardView.setVisibility(View.GONE);
                }
            }


            if (myPreferences.getPreferences(MyPreferences.superviser_islogin).equalsIgnoreCase("login") || myPreferences.getPreferences(MyPreferences.admin_islogin).equalsIgnoreCase("login")) {

                    if (myPreferences.getPreferences(MyPreferences.supervisor_archive_transactions).equalsIgnoreCase("true") ) {
                    if (report_type.equalsIgnoreCase("main")) {
                        transationChecked.setVisibility(View.VISIBLE);
                    } else {
                        transationChecked.setVisibility(View.GONE);
                    }
                    // Toggle the row's selection and keep the archive counter and selected id list in sync
                    transationChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            _listDataChild.get(headerTitle).get(childPosition).setSelected(!_listDataChild.get(headerTitle).get(childPosition).isSelected());
                            transationChecked.setChecked(_listDataChild.get(headerTitle).get(childPosition).isSelected());
                            if (_listDataChild.get(headerTitle).get(childPosition).isSelected()) {
                                count++;
                                list.add(_listDataChild.get(headerTitle).get(childPosition).sourceId);
                            } else {
                                count--;
                                list.remove(new String(listDataChild.get(headerTitle).get(childPosition).sourceId));
                            }
                            if (count == 0) {
                                llArchiveTransation.setVisibility(View.GONE);
                            } else {
                                llArchiveTransation.setVisibility(View.VISIBLE);
                            }
                            txtArchiveCount.setText("Archive Transation ( " + count + " )");
                        }
                    });

                } else {
                    transationChecked.setVisibility(View.GONE);
                }


                if (myPreferences.getPreferences(MyPreferences.admin_Archive).equalsIgnoreCase("true") ) {
                    if (report_type.equalsIgnoreCase("main")) {
                        transationChecked.setVisibility(View.VISIBLE);
                    } else {
                        transationChecked.setVisibility(View.GONE);
                    }
                    transationChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            _listDataChild.get(headerTitle).get(childPosition).setSelected(!_listDataChild.get(headerTitle).get(childPosition).isSelected());
                            transationChecked.setChecked(_listDataChild.get(headerTitle).get(childPosition).isSelected());
                            if (_listDataChild.get(headerTitle).get(childPosition).isSelected()) {
                                count++;
                                list.add(_listDataChild.get(headerTitle).get(childPosition).sourceId);
                            } else {
                                count--;
                                list.remove(new String(listDataChild.get(headerTitle).get(childPosition).sourceId));
                            }
                            if (count == 0) {
                                llArchiveTransation.setVisibility(View.GONE);
                            } else {
                                llArchiveTransation.setVisibility(View.VISIBLE);
                            }
                            txtArchiveCount.setText("Archive Transation ( " + count + " )");
                        }
                    });

                } else {
                    transationChecked.setVisibility(View.GONE);
                }
             } else {
                transationChecked.setVisibility(View.GONE);
            }
            stripe_id.setText("" + _listDataChild.get(headerTitle).get(childPosition).sourceId);
            reportTimeText.setText("Time - " + _listDataChild.get(headerTitle).get(childPosition).createdTime);
            amount.setText("" +'\u00A3' + " " + _listDataChild.get(headerTitle).get(childPosition).amount);
            amountTipText.setVisibility(View.GONE);
            statusText.setText("Status : " + _listDataChild.get(headerTitle).get(childPosition).status);

            if (myPreferences.getPreferences(MyPreferences.superviser_islogin).equalsIgnoreCase("login")) {
                rePrintText.setVisibility(View.GONE);
                if (myPreferences.getPreferences(MyPreferences.SUPERVISER_REFUND).equalsIgnoreCase("true") && myPreferences.getPreferences(MyPreferences.supervisor_archive_transactions).equalsIgnoreCase("true")) {
                    if (archive.equalsIgnoreCase("Yes")) {
                        archiveTransation.setText("UnArchive");
                        archiveTransation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_repeat, 0, 0, 0);
                        archiveTransation.setVisibility(View.VISIBLE);
                        refundText.setVisibility(View.GONE);
                    } else {
                        archiveTransation.setText("Archive");
                        archiveTransation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_delete, 0, 0, 0);
                        archiveTransation.setVisibility(View.VISIBLE);
                        refundText.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (myPreferences.getPreferences(MyPreferences.SUPERVISER_REFUND).equalsIgnoreCase("true")) {
                        if (archive.equalsIgnoreCase("Yes")) {
                            archiveTransation.setText("UnArchive");
                            archiveTransation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_repeat, 0, 0, 0);
                            archiveTransation.setVisibility(View.VISIBLE);
                            refundText.setVisibility(View.GONE);
                        } else {
                            archiveTransation.setText("Archive");
                            archiveTransation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_delete, 0, 0, 0);
                            archiveTransation.setVisibility(View.GONE);
                            refundText.setVisibility(View.VISIBLE);
                            transationChecked.setVisibility(View.GONE);
                        }
                    } else {
                        archiveTransation.setVisibility(View.GONE);
                        transationChecked.setVisibility(View.GONE);
                    }

                    if (myPreferences.getPreferences(MyPreferences.supervisor_archive_transactions).equalsIgnoreCase("true")) {
                        archiveTransation.setVisibility(View.VISIBLE);
                        refundText.setVisibility(View.GONE);
                        transationChecked.setVisibility(View.VISIBLE);
                        if (archive.equalsIgnoreCase("Yes")) {
                            archiveTransation.setText("UnArchive");
                            archiveTransation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_repeat, 0, 0, 0);
                        } else {
                            archiveTransation.setText("Archive");
                            archiveTransation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_delete, 0, 0, 0);
                        }
                    } else {
                        archiveTransation.setVisibility(View.GONE);
                        transationChecked.setVisibility(View.GONE);
                    }
                }

            } else if (myPreferences.getPreferences(MyPreferences.admin_islogin).equalsIgnoreCase("login")) {
                rePrintText.setVisibility(View.GONE);
                if (myPreferences.getPreferences(MyPreferences.admin_Archive).equalsIgnoreCase("true")&&myPreferences.getPreferences(MyPreferences.admin_refund).equalsIgnoreCase("true")) {
                    if (archive.equalsIgnoreCase("Yes")) {
                        archiveTransation.setText("UnArchive");
                        archiveTransation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_repeat, 0, 0, 0);
                        archiveTransation.setVisibility(View.VISIBLE);
                        refundText.setVisibility(View.GONE);
                    } else {
                        archiveTransation.setText("Archive");
                        archiveTransation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_delete, 0, 0, 0);
                        archiveTransation.setVisibility(View.VISIBLE);
                        refundText.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (myPreferences.getPreferences(MyPreferences.admin_refund).equalsIgnoreCase("true")) {
                        if (archive.equalsIgnoreCase("Yes")) {
                            archiveTransation.setText("UnArchive");
                            archiveTransation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_repeat, 0, 0, 0);
                            archiveTransation.setVisibility(View.VISIBLE);
                            refundText.setVisibility(View.GONE);
                        } else {
                            archiveTransation.setText("Archive");
                            archiveTransation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_delete, 0, 0, 0);
                            archiveTransation.setVisibility(View.GONE);
                            refundText.setVisibility(View.VISIBLE);
                            transationChecked.setVisibility(View.GONE);
                        }
                    } else {
                        archiveTransation.setVisibility(View.GONE);
                        transationChecked.setVisibility(View.GONE);
                    }

                    if (myPreferences.getPreferences(MyPreferences.admin_Archive).equalsIgnoreCase("true")) {
                        archiveTransation.setVisibility(View.VISIBLE);
                        transationChecked.setVisibility(View.VISIBLE);
                        refundText.setVisibility(View.GONE);
                        if (archive.equalsIgnoreCase("Yes")) {
                            archiveTransation.setText("UnArchive");
                            archiveTransation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_repeat, 0, 0, 0);
                        } else {
                            archiveTransation.setText("Archive");
                            archiveTransation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_delete, 0, 0, 0);
                        }
                    } else {
                        archiveTransation.setVisibility(View.GONE);
                        transationChecked.setVisibility(View.GONE);
                    }
                }

            } else {
                rePrintText.setVisibility(View.VISIBLE);
            }

            if (_listDataChild.get(headerTitle).get(childPosition).transactionType.equalsIgnoreCase("refund")) {
                cardView.setCardBackgroundColor(getResources().getColor(R.color.yellow));
                refundText.setVisibility(View.GONE);
            } else {
                cardView.setCardBackgroundColor(getResources().getColor(R.color.green_dark));
            }
            archiveTransation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("Archive", "" + archiveTransation.getText().toString());
                    if (archiveTransation.getText().toString().equalsIgnoreCase("Archive")) {
                        list.clear();
                        count = 0;
                        llArchiveTransation.setVisibility(View.GONE);
                        ArrayList<String> list = new ArrayList<>();
                        list.add(_listDataChild.get(headerTitle).get(childPosition).sourceId);
                        Get_ARCHIVE_TRACTION(list);
                    } else {
                        Get_UNARCHIVE_TRACTION(_listDataChild.get(headerTitle).get(childPosition).sourceId);
                    }
                }
            });
            // Unlike the search list, an admin password here skips the full-or-partial choice and
            // refunds the whole amount at once; only the supervisor password gets the choice.
            refundText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(TransactionReportActivity.this);
                        LayoutInflater li = getLayoutInflater();
                        final View dialogView = li.inflate(R.layout.dialog_archive_trensaction, null);
                        builder.setView(dialogView);

                        final ImageView cancelView = (ImageView) dialogView.findViewById(R.id.dialogArchiveCancle);
                        final EditText password_edt = (EditText) dialogView.findViewById(R.id.dialog_archive_password);
                        final Button button = (Button) dialogView.findViewById(R.id.dialog_archive_submit);

                        password_edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    password_edt.setBackgroundResource(R.drawable.edittextview_selected_background);
                                    GlobalElements.showKeyboardWithFocus(password_edt, TransactionReportActivity.this);
                                } else {
                                    password_edt.setBackgroundResource(R.drawable.edittextview_unselected_background);
                                }
                            }
                        });

                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (myPreferences.getPreferences(MyPreferences.SUPERVISERPASSWORD).equals(password_edt.getText().toString())) {
                                    buildInfosDialog.dismiss();
                                    if (GlobalElements.isConnectingToInternet(TransactionReportActivity.this)) {

                                        print_company_name.setText("");
                                        print_amount.setText("" + amount.getText().toString());
                                        print_stripe_id.setText("" + stripe_id.getText().toString());
                                        print_address.setText("" + myPreferences.getPreferences(MyPreferences.UAddress));
                                        print_date.setText("" + date.getText().toString());
                                        print_card_number.setText("xxxx-xxxx-xxxx-" + _listDataChild.get(headerTitle).get(childPosition).last4Digit);
                                        print_card.setText("" + _listDataChild.get(headerTitle).get(childPosition).brand);
                                        print_payment_mode.setText("" + _listDataChild.get(headerTitle).get(childPosition).paymentType);
                                        print_time.setText("");
                                        print_remark.setText("");
                                        print_amount_tip.setText("0.00");
                                        print_status = _listDataChild.get(headerTitle).get(childPosition).status;

                                        AlertDialog.Builder builder = new AlertDialog.Builder(TransactionReportActivity.this);
                                        LayoutInflater li = getLayoutInflater();
                                        final View dialogView = li.inflate(R.layout.dialog_partial_refund, null);
                                        builder.setView(dialogView);

                                        final LinearLayout llPartialRefund = (LinearLayout) dialogView.findViewById(R.id.llPartialRefund);
                                        final EditText editRefund = (EditText) dialogView.findViewById(R.id.editRefund);
                                        final Button btnPartialRefund = (Button) dialogView.findViewById(R.id.btnPartialRefund);
                                        final Button btnFullRefund = (Button) dialogView.findViewById(R.id.btnFullRefund);
                                        final ImageView cancelView = (ImageView) dialogView.findViewById(R.id.dialogArchiveCancle);

                                        btnFullRefund.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                buildInfosDialog.dismiss();
                                                new GetCharge(_listDataChild.get(headerTitle).get(childPosition).sourceId, _listDataChild.get(headerTitle).get(childPosition).amount).execute();
                                            }
                                        });

                                        btnPartialRefund.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if (btnPartialRefund.getText().toString().equalsIgnoreCase("Refund")) {
                                                    buildInfosDialog.dismiss();
                                                    // An amount that is no number, such as an empty field, is reported as a failed refund.
                                                    try {
                                                        if (Float.parseFloat(editRefund.getText().toString()) > Float.parseFloat(_listDataChild.get(headerTitle).get(childPosition).amount)) {
                                                            Toast.makeText(TransactionReportActivity.this, "Amount Large", Toast.LENGTH_SHORT).show();
                                                        } else {
                                                            new GetCharge(_listDataChild.get(headerTitle).get(childPosition).sourceId, editRefund.getText().toString()).execute();
                                                        }
                                                    } catch (NumberFormatException e) {
                                                        Toast.makeText(TransactionReportActivity.this, "Sorry there was \nPlease contact service provider", Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    // First press switches the dialog into partial refund mode
                                                    btnFullRefund.setVisibility(View.GONE);
                                                    btnPartialRefund.setText("Refund");
                                                    llPartialRefund.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        });

                                        cancelView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                buildInfosDialog.dismiss();
                                            }
                                        });

                                        buildInfosDialog = builder.create();
                                        buildInfosDialog.setCancelable(true);
                                        buildInfosDialog.show();
                                    } else {
                                        GlobalElements.showDialog(TransactionReportActivity.this);
                                    }
                                } else if (myPreferences.getPreferences(MyPreferences.admin_password).equals(password_edt.getText().toString())) {
                                    buildInfosDialog.dismiss();
                                    if (GlobalElements.isConnectingToInternet(TransactionReportActivity.this)) {
                                        print_company_name.setText("");
                                        print_amount.setText("" + amount.getText().toString());
                                        print_stripe_id.setText("" + stripe_id.getText().toString());
                                        print_address.setText("" + myPreferences.getPreferences(MyPreferences.UAddress));
                                        print_date.setText("" + date.getText().toString());
                                        print_card_number.setText("xxxx-xxxx-xxxx-" + _listDataChild.get(headerTitle).get(childPosition).last4Digit);
                                        print_card.setText("" + _listDataChild.get(headerTitle).get(childPosition).brand);
                                        print_payment_mode.setText("" + _listDataChild.get(headerTitle).get(childPosition).paymentType);
                                        print_time.setText("");
                                        print_remark.setText("");
                                        print_amount_tip.setText("0.00");
                                        print_status = _listDataChild.get(headerTitle).get(childPosition).status;
                                        new GetCharge(_listDataChild.get(headerTitle).get(childPosition).sourceId, _listDataChild.get(headerTitle).get(childPosition).amount).execute();
                                    } else {
                                        GlobalElements.showDialog(TransactionReportActivity.this);
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), "Enter Valid Password !", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        cancelView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                buildInfosDialog.dismiss();
                            }
                        });
                        buildInfosDialog = builder.create();
                        buildInfosDialog.setCancelable(true);
                        buildInfosDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Same reprint flow as the search list, without logging.
            rePrintText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    print_company_name.setText("");
                    print_amount.setText("" + amount.getText().toString());
                    print_stripe_id.setText("" + stripe_id.getText().toString());
                    print_address.setText("" + myPreferences.getPreferences(MyPreferences.UAddress));
                    print_date.setText("" + date.getText().toString());
                    print_card_number.setText("xxxx-xxxx-xxxx-" + _listDataChild.get(headerTitle).get(childPosition).last4Digit);
                    print_card.setText("" + _listDataChild.get(headerTitle).get(childPosition).brand);
                    print_payment_mode.setText("" + _listDataChild.get(headerTitle).get(childPosition).paymentType);
                    print_time.setText("");
                    print_remark.setText("");
                    print_amount_tip.setText("0.00");
                    print_status = _listDataChild.get(headerTitle).get(childPosition).status;

                    AlertDialog.Builder builder = new AlertDialog.Builder(_context);
                    LayoutInflater li = getLayoutInflater();
                    View dialogView = li.inflate(R.layout.dialog_marchant, null);
                    builder.setView(dialogView);

                    TextView title = (TextView) dialogView.findViewById(R.id.dialog_printer_select_title);
                    title.setText("Re Print");
                    final Button button = (Button) dialogView.findViewById(R.id.dialog_marchant_ok);
                    button.setText("Print");
                    final Button close = (Button) dialogView.findViewById(R.id.dialog_marchant_skipe);
                    close.setText("Close");

                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                buildInfosDialog.dismiss();
                                Print_v1_copy("Customer Copy");
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Sorry there was \nPlease contact service provider", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            buildInfosDialog.dismiss();
                        }
                    });
                    buildInfosDialog = builder.create();
                    buildInfosDialog.setCancelable(true);
                    buildInfosDialog.show();

                }
            });
            return rowView;
        }
    }

    /**
     * Issues a Stripe refund against charge stid for the given amount, then prints a refund copy
     * and archives the payment stored on this device under stid, if any. secretKey must be set
     * before execute.
     */
    public class GetCharge extends AsyncTask<String, String, JSONObject> {
        /**
         * Progress dialog shown for the length of the refund call.
         */
        ProgressDialog pd;
        String stid, amount;

        public GetCharge(String stid, String amount) {
            this.stid = stid;
            this.amount = amount;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread before doInBackground, so the dialog is up
            // before the network call starts.
            pd = new ProgressDialog(TransactionReportActivity.this);
            pd.setTitle("Please Wait");
            pd.setMessage("Loading");
            pd.setCancelable(true);
            pd.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            // Stripe.apiKey is static, so this sets the key for every Stripe call in the process.
            Stripe.apiKey = "" + secretKey;
            Map<String, Object> charge_array = new HashMap<String, Object>();
            String d1;
            DecimalFormat df1 = new DecimalFormat("#.##");
            df1.setMinimumFractionDigits(0);
            Refund re = null;
            try {
                // Stripe expects the amount in the smallest currency unit
                d1 = amount.replaceAll("\\,", "");
                // "1,234.5" becomes "1234.5", then 123450. "#.##" drops a zero fraction, so "12.34"
                // gives "1234" despite floating-point error. An amount that is no number fails here
                // and is reported as a failed refund.
                d1 = df1.format(100 * (Double.parseDouble(d1)));
                charge_array.put("charge", "" + stid);
                charge_array.put("amount", "" + d1);
                // Refund.create makes the network call on this background thread. Any Stripe or
                // number error is caught and becomes a null result.
                re = Refund.create(charge_array);
                status = re.getStatus();
                re.getObject();
                // Only status "succeeded" gives a result; any other status returns null and leads
                // to the failure toast.
                if (status.equals("succeeded")) {
                    // The object is only a non-null marker; onPostExecute never reads its
                    // contents.
                    return new JSONObject("{ack=" + 1 + "}");
                } else {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            try {
                // onPostExecute runs on the main thread, so dialogs and views may be touched here.
                pd.dismiss();
                if (result == null) {
                    Toast.makeText(getApplicationContext(), "Sorry there was \n" + "Please contact service provider", Toast.LENGTH_SHORT).show();
                } else {
                    // The refund copy prints before the local update, so a printed slip does not
                    // mean the row was flagged.
                    Print_v1_copy("Refund Copy");
                    // A return of "0" means the local archive update did not happen. A charge with
                    // no stored payment updates no row.
                    Cursor stored = db.getReadableDatabase().rawQuery("select id from " + DBHelper.MOTOPAYMENT + " where stripe_id=?", new String[]{stid});
                    String storedId = stored.moveToFirst() ? stored.getString(0) : null;
                    stored.close();
                    // ArchiveTransection gets the id looked up above, or null when the charge has
                    // no stored payment.
                    if (db.ArchiveTransection(storedId, "2", "3").equals("0")) {
                        Toast.makeText(getApplicationContext(), "Sorry there was \n" + "Please contact service provider", Toast.LENGTH_SHORT).show();
                    } else {
                        buildInfosDialog.dismiss();
                        AlertDialog alertDialog = new AlertDialog.Builder(TransactionReportActivity.this).create();
                        alertDialog.setTitle("Refund");
                        alertDialog.setMessage("Transaction Refund Successfully");
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        alertDialog.show();
                        // Reload the current report so the refund shows.
                        if (report_type.equalsIgnoreCase("refundreport")) {
                            GET_REFUND();
                        } else if (report_type.equalsIgnoreCase("archivereport")) {
                            GET_ARCHIVE();
                        } else {
                            GET_REPORT_DATA();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
