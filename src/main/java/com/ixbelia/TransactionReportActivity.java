package com.ixbelia;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.ixbelia.adapter.DisplayPrinterAdapter;
import com.ixbelia.adapter.TransactionReportAdapter;
import com.ixbelia.base.BaseActivity;
import com.ixbelia.common.NonScrollExpandableListView;
import com.ixbelia.custom.Validation;
import com.ixbelia.model.PrinterModel;
import com.ixbelia.model.PullReport;
import com.ixbelia.model.TransactionModelReport;
import com.ixbelia.netUtils.DBHelper;
import com.ixbelia.netUtils.MyPreferences;
import com.ixrorex.device.DeviceInfo;
import com.ixrorex.printer.PrinterClassSerialPort;
import com.zj.wfsdk.WifiCommunication;
import com.cydalin.CydaLin;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import woyou.aidlservice.jiuiv5.IWoyouService;

public class TransactionReportActivity extends BaseActivity implements TransactionReportAdapter.OnItemLongClickListener, DisplayPrinterAdapter.intercommunication, DisplayPrinterAdapter.intercommunication1, TransactionReportAdapter.onLongClickUser {
    public static String TAG = TransactionReportActivity.class.getName();
    ArrayList<PrinterModel> data = new ArrayList<>();
    int connFlag = 0;
    String ip_printer;
    int ip_port;

    ActionMode mActionMode;
    private StringRequest mStringRequest;
    private RequestQueue queue;
    IWoyouService woyouService;
    AlertDialog buildInfosDialog, buildInfosDialog1;
    private static final int WFPRINTER_REVMSG = 6;
    public static CydaLin prn = new CydaLin();
    public static DeviceInfo devInfo;
    static File history_folder;
    revMsgThread revThred = null;
    WifiCommunication wfComm = null;
    Menu context_menu;
    public String print_status;
    TextView txtArchiveCount;
    @BindView(R.id.layout_scrollView_1)
    ScrollView scroll_layout_1;
    @BindView(R.id.layout_scrollView_1_m)
    ScrollView scroll_layout_1_m;
    @BindView(R.id.layout_scrollView)
    ScrollView scroll_layout_v1_printer;
    @BindView(R.id.layout_scrollView_m)
    ScrollView scroll_layout_v1_printer_m;
    LinearLayout llArchiveTransation;
    @BindView(R.id.print_amount_tip_linear_1)
    LinearLayout print_amount_tip_linear_1;
    @BindView(R.id.print_amount_tip_linear)
    LinearLayout print_amount_tip_linear;
    @BindView(R.id.print_amount_tip_linear_m)
    LinearLayout print_amount_tip_linear_m;
    @BindView(R.id.print_amount_tip_linear_1_m)
    LinearLayout print_amount_tip_linear_1_m;
    Bitmap print_bitmap_customer, print_bitmap_merchant;
    int pagecount = 0;
    int maincount = 1;
    PrinterClassSerialPort printerClass = null;
    private String device = "";
    private int baudrate = 0;
    private boolean close_printer = true;
    int printer_type = 1;
    DisplayPrinterAdapter adapter;

    @BindView(R.id.MainLayoutTransation)
    LinearLayout MainLayoutTransation;
    @BindView(R.id.TextNorecords)
    TextView TextNorecords;
    @BindView(R.id.edtDialogSearch)
    EditText edtDialogSearch;
    @BindView(R.id.openCloseListView)
    NonScrollExpandableListView openCloseListView;
    @BindView(R.id.transaction_report_activity)
    RecyclerView recycleView;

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

    String amount;
    private SimpleDateFormat dateFormatter;
    DBHelper db;
    Button dialog_print;
    DecimalFormat doubleFormat;
    private DatePickerDialog fromDatePickerDialog;
    TextView from_date_txt;
    LinearLayoutManager mLayoutManager;
    MainCategoryAdapter mainCategoryAdapter;
    MyPreferences myPreferences;
    int pastVisiblesItems;
    TextView printer_connection_status;
    String secretKey;
    String status;
    String stripe_id;
    private DatePickerDialog toDatePickerDialog;
    TextView to_date_txt;
    int totalItemCount;
    String traction_id;
    TransactionReportAdapter transaction_adapter;
    TransationSearchAdapter transationSearchAdapter;
    int visibleItemCount;
    int show = 0;
    int count = 0;
    ArrayList<String> list = new ArrayList<>();
    List<String> headername = new ArrayList<>();
    List<String> headerprice = new ArrayList<>();
    List<PullReport.List> tempList = new ArrayList<>();
    HashMap<String, List<PullReport.List>> listDataChild = new HashMap<>();
    ArrayList<PullReport.List> transationList = new ArrayList<>();
    String report_type = "main";
    ArrayList<TransactionModelReport> transaction_data = new ArrayList<>();
    ArrayList<TransactionModelReport> multiselect_list = new ArrayList<>();
    String MERCHANT_ID = "";
    String MERCHANT_SECRET = "";
    private boolean loading = true;
    String from_date = "";
    String to_date = "";
    int filterType = 0;
    int print_type = 0;
    boolean isMultiSelect = false;


    // Polls the wifi printer for incoming bytes and forwards them to mHandler
    class revMsgThread extends Thread
    {
        @Override
        public void run()
        {
            try
            {
                Message imgmsgwf = new Message();

                int iRtn = 0;
                while(true)
                {
                    iRtn = wfComm.revByte();
                    if(iRtn!=-1)
                    {
                        imgmsgwf = mHandler.obtainMessage(WFPRINTER_REVMSG);
                        imgmsgwf.obj = iRtn;
                        mHandler.sendMessage(imgmsgwf);
                    }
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

    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_multi_select, menu);
            context_menu = menu;
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() != R.id.action_archive) {
                return false;
            }
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(TransactionReportActivity.this);
                View view = getLayoutInflater().inflate(R.layout.dialog_archive_trensaction, null);
                builder.setView(view);
                ImageView cancel_img = (ImageView) view.findViewById(R.id.dialogArchiveCancle);
                final EditText password_edt = (EditText) view.findViewById(R.id.dialog_archive_password);
                Button submit_btn = (Button) view.findViewById(R.id.dialog_archive_submit);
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
                        if (!Validation.isValid(Validation.PASSWORD, password_edt.getText().toString())) {
                            password_edt.setError("" + getResources().getString(R.string.password_error));
                        } else {
                            try {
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
                                        if (db.getData("select * from " + DBHelper.USER
                                                + " where name='" + userName
                                                + "' and password='" + password
                                                + "' and type=2").getCount() > 0) {
                                            for (int i = 0; i < multiselect_list.size(); i++) {
                                                Log.e("delete >>", "" + multiselect_list.get(i).getId());
                                                db.ArchiveTransection(multiselect_list.get(i).getId(), "1", "").equals("0");
                                            }
                                            Toast.makeText(TransactionReportActivity.this,
                                                    "Sorry there was \nPlease contact service provider", Toast.LENGTH_SHORT).show();
                                            if (report_type.equalsIgnoreCase("refundreport")) {
                                                GET_REFUND();
                                            } else if (report_type.equalsIgnoreCase("archivereport")) {
                                                GET_ARCHIVE();
                                            } else {
                                                GET_REPORT_DATA();
                                            }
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
            mActionMode = null;
            isMultiSelect = false;
            multiselect_list = new ArrayList<>();
            refreshAdapter();
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }
    };

    // Reopens the serial printer when the screen turns on and closes it when it turns off
    private final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.intent.action.SCREEN_ON".equals(action)) {
                printerClass.device = device;
                printerClass.baudrate = baudrate;
                printerClass.open();
            } else if ("android.intent.action.SCREEN_OFF".equals(action)) {
                printerClass.close();
            }
        }
    };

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

    ServiceConnection connService = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            woyouService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            woyouService = IWoyouService.Stub.asInterface(service);
        }
    };
}
