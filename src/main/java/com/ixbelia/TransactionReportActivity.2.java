package com.ixbelia;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ixbelia.adapter.DisplayPrinterAdapter;
import com.ixbelia.adapter.TransactionReportAdapter;
import com.ixbelia.base.BaseActivity;
import com.ixbelia.common.Utility;
import com.ixbelia.custom.RecyclerItemClickListener;
import com.ixbelia.custom.Validation;
import com.ixbelia.model.TransactionModelReport;
import com.ixbelia.netUtils.DBHelper;
import com.ixbelia.netUtils.MyPreferences;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import woyou.aidlservice.jiuiv5.IWoyouService;

public class TransactionReportActivity extends BaseActivity implements
        TransactionReportAdapter.OnItemLongClickListener,
        DisplayPrinterAdapter.intercommunication,
        DisplayPrinterAdapter.intercommunication1,
        TransactionReportAdapter.onLongClickUser {

    static File history_folder;
    String stripe_id;
    String amount;
    MyPreferences myPreferences;
    String traction_id;
    AlertDialog buildInfosDialog;
    private SimpleDateFormat dateFormatter;
    private RequestQueue queue;
    LinearLayoutManager mLayoutManager;
    @BindView(R.id.edtDialogSearch)
    EditText edtDialogSearch;
    @BindView(R.id.print_amount_tip_linear)
    LinearLayout print_amount_tip_linear;
    @BindView(R.id.print_amount_tip_linear_1)
    LinearLayout print_amount_tip_linear_1;
    @BindView(R.id.print_amount_tip_linear_1_m)
    LinearLayout print_amount_tip_linear_1_m;
    @BindView(R.id.print_amount_tip_linear_m)
    LinearLayout print_amount_tip_linear_m;
    @BindView(R.id.transaction_report_activity)
    RecyclerView recycleView;
    TransactionReportAdapter transaction_adapter;
    TextView from_date_txt, to_date_txt;
    LinearLayout llArchiveTransation;
    TextView txtArchiveCount;
    String report_type = "main";
    DBHelper db;
    ArrayList<TransactionModelReport> transaction_data = new ArrayList<>();
    ArrayList<TransactionModelReport> multiselect_list = new ArrayList<>();
    String MERCHANT_ID = "";
    String MERCHANT_SECRET = "";
    String from_date = "";
    String to_date = "";

    int filterType = 0;
    boolean isMultiSelect = false;
    ActionMode mActionMode;
    ArrayList<String> list = new ArrayList<>();
    DecimalFormat doubleFormat;

    int show = 0;

    // Keeps the printer service reference in sync with the binding state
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
        // The pattern always shows two decimals and at least one integer digit, with grouping. So
        // 1234.5 prints as "1,234.50" and 0.5 as "0.50".
        doubleFormat = new DecimalFormat("###,###,##0.00");
        doubleFormat.setMinimumFractionDigits(2);
        myPreferences = new MyPreferences(TransactionReportActivity.this);
        // Locale.US keeps the digits and separators fixed whatever the device locale is.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        queue = Volley.newRequestQueue(this);

        // The intent names the package as well as the action because Android 5.0 and later reject
        // bindService with an implicit intent. startService runs first so the printer service
        // stays started even after this activity unbinds. BIND_AUTO_CREATE would create it on
        // binding anyway.
        Intent intent = new Intent();
        intent.setPackage("woyou.aidlservice.jiuiv5");
        intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
        startService(intent);
        bindService(intent, connService, Context.BIND_AUTO_CREATE);

        txtArchiveCount = (TextView) findViewById(R.id.txtArchiveCount);
        llArchiveTransation = (LinearLayout) findViewById(R.id.llArchiveTransation);


        // The bar colours follow the card reader mode: "1" gives colorPrimaryDark and any other
        // value gives green_dark. setStatusBarColor needs API 21, hence the version check.
        try {
            if (db.rp_getvalue(DBHelper.CARD_READER_MODE, "mode", "id=1").equals("1")) {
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


        // A tip mode of "1" hides all four tip rows. Any other value shows them.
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

        edtDialogSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowLocationDialog();
            }
        });

        try {
            // The extra is matched ignoring case. Any value other than refundreport or
            // archivereport is reset to "main", the value the long-press dialog checks for.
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

        GetKeys();

        try {
            getOverflowMenu();


            // mkdir creates only the last directory, so the parent in external storage must
            // already exist. A failure here is caught and does not stop the screen loading.
            history_folder = new File(
                    Environment.getExternalStorageDirectory().getAbsolutePath(),
                    GlobalElements.directory + "");
            if (!history_folder.exists()) {
                history_folder.mkdir();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        recycleView.addOnItemTouchListener(new RecyclerItemClickListener(TransactionReportActivity.this, recycleView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A plain tap changes the selection only while multi-select is on.
                if (isMultiSelect) {
                    multi_select(position);
                } else {
                    Log.e("", "");
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                try {
                    // A long press starts selection only when archiving is enabled for the current
                    // UID and the row's archive flag is not "2". Any failure here, such as a stale
                    // position, is caught and the press is ignored.
                    if (db.GetArchiveTransection(myPreferences.getPreferences(MyPreferences.UID)).equals("1")
                            && !transaction_data.get(position).getArchive_transection().equals("2")) {
                        if (!isMultiSelect) {
                            // Each new multi-select session starts from a fresh, empty list. The
                            // null check keeps a second action mode from starting on top of the
                            // first.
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

        // The archive bar sends whatever is in list to the archive call.
        llArchiveTransation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Get_ARCHIVE_TRACTION(list);
            }
        });
    }

    /**
     * Toggles the row at position in or out of the selection. contains and remove compare with
     * equals, so TransactionModelReport's equality decides what counts as the same row. Nothing
     * happens unless the action mode is running. The title shows the selected count and is blank
     * when the selection empties, but the mode stays open.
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
     * The adapter gets the same list objects, not copies, so later edits to them show on the next
     * notify. transaction_adapter must already be created by one of the report loaders before any
     * selection is made.
     */
    public void refreshAdapter() {
        transaction_adapter.selected_usersList = multiselect_list;
        transaction_adapter.data = transaction_data;
        transaction_adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Home opens the dashboard explicitly and finishes this screen instead of popping
                // the back stack.
                startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
                finish();
                return true;
            case R.id.menuFilter:
                showFilterDialog();
                return true;
            // Clear-all reloads the current report type without filters and resets filterType.
            // invalidateOptionsMenu then rebuilds the menu from the new state.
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
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                to_date = dateFormat.format(new Date());

                // The calendar is created in the Europe/London zone. The date parsed into it comes
                // from the formatter, which uses the device's default zone.
                Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Europe/London"));
                try {
                    c.setTime(dateFormat.parse(to_date));
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                c.add(Calendar.DATE, -9);  // go back nine days
                // This gives a ten-day window that counts both ends. If to_date is the 10th,
                // from_date is the 1st. Both strings stay in dd-MM-yyyy form.
                from_date = dateFormat.format(c.getTime()).toString();

                // show is 0 for the default ten-day window. Otherwise the dates come from the text
                // of from_date_txt and to_date_txt, which must then be set and hold dd-MM-yyyy
                // text.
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
     * Keeps the long-pressed row's ids, amount and merchant keys in fields for the dialog actions.
     * Then it opens an action dialog that depends on report_type. "main" offers refund and
     * archive. "archivereport" offers unarchive. Any other type, such as the refund report, shows
     * nothing. The method always returns false.
     */
    @Override
    public boolean onItemLongClicked(final String traction_id, final String stripe_id, final String amount, String extra, String merchentID, String merchentSecret) {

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


                final LinearLayout part_1 = (LinearLayout) dialogView.findViewById(R.id.dialog_archive_part_1);
                final LinearLayout part_2 = (LinearLayout) dialogView.findViewById(R.id.dialog_archive_part_2);
                // The dialog opens straight on the action section, with the password section
                // hidden.
                part_2.setVisibility(View.VISIBLE);
                part_1.setVisibility(View.GONE);

                final ImageView dialogArchiveCancle = (ImageView) dialogView.findViewById(R.id.dialogArchiveCancle);
                final TextView dialogArchive = (TextView) dialogView.findViewById(R.id.dialogArchive);
                final TextView dialogRefund = (TextView) dialogView.findViewById(R.id.dialogRefund);

                final LinearLayout llor = (LinearLayout) dialogView.findViewById(R.id.orLayout);


                final EditText dialog_archive_password_edt = (EditText) dialogView.findViewById(R.id.dialog_archive_password);

                final Button dialog_archive_submit_button = (Button) dialogView.findViewById(R.id.dialog_archive_submit);

                // An admin login is checked first and wins over a supervisor login. The "or"
                // separator shows only when both refund and archive are allowed. With neither role
                // logged in, the layout's default visibility is left as is. The comparisons ignore
                // case.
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

                dialog_archive_submit_button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The password is checked for format by Validation before it is compared
                        // with the stored supervisor password. Only a match switches to the action
                        // section and sets Utility.ISCHECK to 1. A mismatch shows a toast and
                        // leaves the dialog open.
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

                // In the main report this option only closes the dialog. Archiving itself is
                // started from the archive bar.
                dialogArchive.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        buildInfosDialog.dismiss();
                    }
                });

                dialogRefund.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A refund needs a connection. Without one, the no-internet dialog shows
                        // instead and no request is made.
                        if (checkInternet()) {
                            GetCharge seriveChargeDetails = new GetCharge("", "");
                            seriveChargeDetails.execute();
                        } else {
                            noInternetAlertDialog();
                        }

                    }
                });

                // Closing reloads the main report so the list matches the server again after any
                // action.
                dialogArchiveCancle.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        buildInfosDialog.dismiss();
                        GET_REPORT_DATA();
                    }
                });

                buildInfosDialog = dialogBuilder.create();
                // The dialog can't be cancelled with back or an outside tap. It closes only
                // through the close icon or an action.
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

                // In the archive report the archive option becomes unarchive and refund is hidden.
                // Unarchive shows only when the ARCHIVE preference is "true".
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
                        // The unarchive call runs before the dialog closes, with an empty
                        // argument.
                        Get_UNARCHIVE_TRACTION("");
                        buildInfosDialog.dismiss();
                    }
                });

                dialogRefund.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (GlobalElements.isConnectingToInternet(TransactionReportActivity.this)) {
                            GetCharge seriveChargeDetails = new GetCharge("", "");
                            seriveChargeDetails.execute();
                        } else {
                            GlobalElements.showDialog(TransactionReportActivity.this);
                        }
                    }
                });

                // Closing reloads the archive report, mirroring the main dialog's close.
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
}
