package com.ixbelia;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.ixbelia.adapter.DisplayPrinterAdapter;
import com.ixbelia.adapter.TransactionReportAdapter;
import com.ixbelia.base.BaseActivity;
import com.ixbelia.model.PullReport;
import com.ixbelia.netUtils.MyPreferences;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TransactionReportActivity extends BaseActivity implements TransactionReportAdapter.OnItemLongClickListener, DisplayPrinterAdapter.intercommunication, DisplayPrinterAdapter.intercommunication1, TransactionReportAdapter.onLongClickUser {


    @BindView(R.id.print_company_name)
    TextView print_company_name;
    @BindView(R.id.print_stripe_id)
    TextView print_stripe_id;
    @BindView(R.id.print_amount)
    TextView print_amount;
    @BindView(R.id.print_amount_tip)
    TextView print_amount_tip;
    @BindView(R.id.print_address)
    TextView print_address;
    @BindView(R.id.print_date)
    TextView print_date;
    @BindView(R.id.print_time)
    TextView print_time;
    @BindView(R.id.print_payment_mode)
    TextView print_payment_mode;
    @BindView(R.id.print_card_number)
    TextView print_card_number;
    @BindView(R.id.print_card)
    TextView print_card;
    @BindView(R.id.print_remark)
    TextView print_remark;
    MyPreferences myPreferences;
    public String print_status;
    String amount, status;
    AlertDialog buildInfosDialog;
    int show = 0, count = 0;
    LinearLayout llArchiveTransation;
    TextView txtArchiveCount;
    ArrayList<String> list = new ArrayList<>();

    HashMap<String, List<PullReport.List>> listDataChild = new HashMap<>();
    String report_type = "main";


    private class MainCategoryAdapter extends BaseExpandableListAdapter {

        private Context _context;
        private HashMap<String, List<PullReport.List>> _listDataChild;
        private String archive;
        AlertDialog buildInfosDialog;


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
                                                    if (Float.parseFloat(editRefund.getText().toString()) > Float.parseFloat(_listDataChild.get(headerTitle).get(childPosition).amount)) {
                                                        Toast.makeText(TransactionReportActivity.this, "Amount Large", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        new GetCharge(_listDataChild.get(headerTitle).get(childPosition).sourceId, editRefund.getText().toString()).execute();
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
                    final Button skettedialog = (Button) dialogView.findViewById(R.id.dialog_marchant_skipe);
                    skettedialog.setText("Close");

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
                    skettedialog.setOnClickListener(new View.OnClickListener() {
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


}
