package com.ixbelia;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.ixbelia.adapter.DisplayPrinterAdapter;
import com.ixbelia.adapter.TransactionReportAdapter;
import com.ixbelia.base.BaseActivity;
import com.ixbelia.model.PullReport;
import com.ixbelia.netUtils.MyPreferences;
import java.util.ArrayList;

public class TransactionReportActivity extends BaseActivity implements  TransactionReportAdapter.OnItemLongClickListener, DisplayPrinterAdapter.intercommunication, DisplayPrinterAdapter.intercommunication1, TransactionReportAdapter.onLongClickUser {

    MyPreferences myPreferences;
    int show = 0;
    int count = 0;
    String stripe_id, amount, status;
    ArrayList<String> list = new ArrayList<>();
    TextView txtArchiveCount;
    LinearLayout llArchiveTransation;
    AlertDialog buildInfosDialog;
    String report_type = "main";
    //print.................
    public String print_status;

    @BindView(R.id.print_company_name)
    TextView print_company_name;

    @BindView(R.id.print_amount)
    TextView print_amount;

    @BindView(R.id.print_card_number)
    TextView print_card_number;

    @BindView(R.id.print_card)
    TextView print_card;

    @BindView(R.id.print_payment_mode)
    TextView print_payment_mode;

    @BindView(R.id.print_time)
    TextView print_time;

    @BindView(R.id.print_date)
    TextView print_date;

    @BindView(R.id.print_remark)
    TextView print_remark;

    @BindView(R.id.print_address)
    TextView print_address;

    @BindView(R.id.print_amount_tip)
    TextView print_amount_tip;

    @BindView(R.id.print_stripe_id)
    TextView print_stripe_id;

     public class TransationSearchAdapter extends RecyclerView.Adapter<TransationSearchAdapter.MyViewHolder> {
        Activity activity;
        ArrayList<PullReport.List> originalarrayList;
        private String archive;

        public TransationSearchAdapter(Activity activity, ArrayList<PullReport.List> arrayList) {
            this.activity = activity;
            this.originalarrayList = arrayList;
        }

        @NonNull
        @Override
        public TransationSearchAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(this.activity).inflate(R.layout.u_person_transation, viewGroup, false);
            return new TransationSearchAdapter.MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, int i) {
            final PullReport.List tlist = originalarrayList.get(i);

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
            myViewHolder.amount_tip.setVisibility(View.GONE);
            myViewHolder.archived.setText("Status : " + tlist.status);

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
            if (tlist.transactionType.equalsIgnoreCase("refund")) {
                myViewHolder.cardView.setCardBackgroundColor(getResources().getColor(R.color.yellow));
                myViewHolder.refundTransation.setVisibility(View.GONE);
            } else {
                myViewHolder.cardView.setCardBackgroundColor(getResources().getColor(R.color.green_dark));
            }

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
                                                if (btnPartialRefund.getText().toString().equalsIgnoreCase("Refund")) {
                                                    buildInfosDialog.dismiss();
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

    }

}
