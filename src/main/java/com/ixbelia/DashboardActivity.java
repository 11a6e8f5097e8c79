package com.ixbelia;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixbelia.adapter.DashboardAdapter;
import com.ixbelia.base.BaseHomeScreen;
import com.ixbelia.common.LoginSession;
import com.ixbelia.model.DashboardModel;
import com.ixbelia.netUtils.DBHelper;
import com.ixbelia.netUtils.MyPreferences;

import java.util.ArrayList;

/**
 * The hub most screens return to: a grid of tiles for the signed-in mode and user type. The tiles
 * themselves act in DashboardAdapter; this screen answers its logout, card-reader and sign-in callbacks.
 */
public class DashboardActivity extends AppCompatActivity implements DashboardAdapter.intercommunication,
        DashboardAdapter.intercommunicationCardReader, DashboardAdapter.intercommunicationCardReaderTip,
        DashboardAdapter.intercommunicationSignIn {

    /** How long a supervisor's or admin's sign-in lasts on the dashboard. */
    static final long SIGN_IN_MILLIS = 5 * 60 * 1000;

    ArrayList<DashboardModel> data;
    DashboardAdapter adapter;
    DBHelper db;
    MyPreferences myPreferences;
    /** The dashboard on screen, if any, whose tiles the sign-in timer refreshes. */
    private static DashboardActivity shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        db = new DBHelper(this);
        myPreferences = new MyPreferences(this);
        data = tiles();
        adapter = new DashboardAdapter(this, data);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.dashboard_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
    }

    /**
     * The tiles, by UTYPE: the local user's type after LoginActivity (1 service provider,
     * 2 supervisor, 3 user), or the mode that the setup left (3 SmartMPS and 4 both, whose user is
     * the setup's type-3 user; 5 the restaurant-only mode, which has no local login). A screen
     * joins with one line here. Ids with a meaning in DashboardAdapter: "0" profile, "1", "9"/"09"
     * logout, "10"/"11" card reader mode and tips, "13"-"20" the restaurant's screens, "report",
     * "archivereport", "refundreport", "total", "totaltransation", "totalrefund"; any other id opens
     * its target with put_extra as "type".
     */
    ArrayList<DashboardModel> tiles() {
        String type = myPreferences.getPreferences(MyPreferences.UTYPE);
        ArrayList<DashboardModel> tiles = new ArrayList<>();
        if (type.equals("1")) {
            tiles.add(new DashboardModel("0", "Profile", "dashboard_profile", ServiceProvidorRegisterActivity.class, ""));
            tiles.add(new DashboardModel("2", "Add Supervisor", "dashboard_supervisor", SupervisorResgistationActivity.class, ""));
            tiles.add(new DashboardModel("3", "Add User", "dashboard_user", UserRegistrationActivity.class, ""));
            tiles.add(modeTile());
            tiles.add(tipTile());
            tiles.add(new DashboardModel("cardreaders", "Card Readers", "card_reader", AddCardReaderActivity.class, ""));
            tiles.add(new DashboardModel("epos", "EPOS Settings", "dashboard_epos", MysqlSettingsActivity.class, ""));
            tiles.add(new DashboardModel("printers", "Printers", "printer", AddPrinterActivity.class, ""));
        } else if (type.equals("2")) {
            tiles.add(new DashboardModel("0", "Profile", "dashboard_profile", SupervisorResgistationActivity.class, ""));
        } else if (type.equals("3") || type.equals("4")) {
            tiles.add(new DashboardModel("0", "Profile", "dashboard_profile", UserRegistrationActivity.class, ""));
        }
        // the merchant's settings that the setup pulled turn tiles off with "false"; a device that pulled nothing keeps them
        if (type.equals("1") || type.equals("3") || type.equals("4")) {
            if (!myPreferences.getPreferences(MyPreferences.MOTO_STATUS).equals("false"))
                tiles.add(new DashboardModel("moto", "MOTO Payment", "dashboard_moto", MotoPaymentActivity.class, ""));
            tiles.add(new DashboardModel("cardpayment", "Card Payment", "dashboard_card_payment", CardReaderPaymentActivity.class, ""));
            if (!myPreferences.getPreferences(MyPreferences.REPORT).equals("false")) {
                tiles.add(new DashboardModel("report", "Report", "dashboard_report", TransactionReportActivity.class, ""));
                tiles.add(new DashboardModel("archivereport", "Archive Report", "dashboard_archive_report", TransactionReportActivity.class, ""));
            }
            if (!myPreferences.getPreferences(MyPreferences.SHOW_REFUND_REPORT).equals("false"))
                tiles.add(new DashboardModel("refundreport", "Refund Report", "dashboard_refund_report", TransactionReportActivity.class, ""));
            if (myPreferences.getPreferences(MyPreferences.SUPERVISERLOGIN).equals("true"))
                tiles.add(signInTile("supervisor"));
            if (myPreferences.getPreferences(MyPreferences.admin_login).equals("true"))
                tiles.add(signInTile("admin"));
        }
        if (!LoginSession.getInstance(this).getuserid().isEmpty()) { // a restaurant partner is logged in
            tiles.add(new DashboardModel("13", "New Orders", "dashboard_orders", BaseHomeScreen.class, ""));
            tiles.add(new DashboardModel("14", "Accepted Orders", "dashboard_orders", BaseHomeScreen.class, ""));
            tiles.add(new DashboardModel("20", "Delayed Orders", "", BaseHomeScreen.class, ""));
            tiles.add(new DashboardModel("15", "Delivered Orders", "dashboard_orders", BaseHomeScreen.class, ""));
            tiles.add(new DashboardModel("16", "Table Bookings", "dashboard_booking", BaseHomeScreen.class, ""));
            tiles.add(new DashboardModel("17", "Order History", "dashboard_history", BaseHomeScreen.class, ""));
            tiles.add(new DashboardModel("18", "My Account", "dashboard_account", BaseHomeScreen.class, ""));
            tiles.add(new DashboardModel("19", "Restaurant Info", "dashboard_account", BaseHomeScreen.class, ""));
            tiles.add(new DashboardModel("21", "Chat With Admin", "dashboard_chat", SupportActivity.class, ""));
            tiles.add(new DashboardModel("23", "Complaints", "dashboard_chat", ComplainListActivity.class, ""));
        }
        tiles.add(new DashboardModel(type.equals("5") ? "09" : "9", "Logout", "dashboard_logout", null, ""));
        return tiles;
    }

    // card_reader_mode 1 is Test (the mock provider), 2 is Live
    DashboardModel modeTile() {
        boolean test = db.rp_getvalue(DBHelper.CARD_READER_MODE, "mode", "id=1").equals("1");
        return new DashboardModel("10", test ? "Test Mode" : "Live Mode", "dashboard_card_mode", null, "");
    }

    // tip_mode 1 takes no tip, 2 asks for one
    DashboardModel tipTile() {
        boolean off = db.rp_getvalue(DBHelper.TIP_MODE, "mode", "id=1").equals("1");
        return new DashboardModel("11", off ? "Tips Off" : "Tips On", "dashboard_tip", null, "");
    }

    // "supervisor" or "admin": its label tells whether they are signed in
    DashboardModel signInTile(String id) {
        String name = id.equals("supervisor") ? "Supervisor" : "Admin";
        boolean in = myPreferences.getPreferences(signInFlag(id)).equals("login");
        return new DashboardModel(id, name + (in ? " Signed In" : " Login"), "dashboard_supervisor", null, "");
    }

    static String signInFlag(String id) {
        return id.equals("supervisor") ? MyPreferences.superviser_islogin : MyPreferences.admin_islogin;
    }

    /**
     * A tap on a sign-in tile asks for the password and signs the supervisor or admin in until
     * the timer runs out; a tap while they are signed in signs them out.
     */
    @Override
    public void SignIn(final int i) {
        final String flag = signInFlag(data.get(i).getId());
        if (myPreferences.getPreferences(flag).equals("login")) {
            myPreferences.setPreferences(flag, "");
            data.set(i, signInTile(data.get(i).getId()));
            adapter.notifyItemChanged(i);
            return;
        }
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_archive_trensaction);
        final EditText password = (EditText) dialog.findViewById(R.id.dialog_archive_password);
        dialog.findViewById(R.id.dialogArchiveCancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.dialog_archive_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String expected = myPreferences.getPreferences(flag.equals(MyPreferences.superviser_islogin) ? MyPreferences.SUPERVISERPASSWORD : MyPreferences.admin_password);
                if (expected.isEmpty() || !password.getText().toString().equals(expected)) {
                    Toast.makeText(getApplicationContext(), "Enter Valid Password !", Toast.LENGTH_SHORT).show();
                    return;
                }
                myPreferences.setPreferences(flag, "login");
                if (GlobalElements.countDownTimer != null)
                    GlobalElements.countDownTimer.cancel();
                GlobalElements.countDownTimer = signInTimer(new MyPreferences(getApplicationContext())).start();
                data.set(i, signInTile(data.get(i).getId()));
                adapter.notifyItemChanged(i);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    void signOut() {
        myPreferences.setPreferences(MyPreferences.superviser_islogin, "");
        myPreferences.setPreferences(MyPreferences.admin_islogin, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        shown = this;
        refresh();
    }

    @Override
    protected void onPause() {
        if (shown == this)
            shown = null;
        super.onPause();
    }

    private void refresh() {
        data.clear();
        data.addAll(tiles());
        adapter.notifyDataSetChanged();
    }

    // built in a static context so that the timer holds no dashboard
    private static CountDownTimer signInTimer(final MyPreferences preferences) {
        return new CountDownTimer(SIGN_IN_MILLIS, SIGN_IN_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                preferences.setPreferences(MyPreferences.superviser_islogin, "");
                preferences.setPreferences(MyPreferences.admin_islogin, "");
                if (shown != null)
                    shown.refresh();
            }
        };
    }

    /**
     * 1: the local user signs out and the login screen comes back. 3: the restaurant-only mode
     * signs out of the restaurant and the device goes back to the mode setup.
     */
    @Override
    public void Logout(int i) {
        signOut();
        myPreferences.setPreferences(MyPreferences.UID, "");
        myPreferences.setPreferences(MyPreferences.UNAME, "");
        Intent intent = new Intent(this, LoginActivity.class);
        if (i == 3) {
            LoginSession.getInstance(this).logout();
            myPreferences.setPreferences(MyPreferences.ISFIRST, "false");
            intent = new Intent(this, SettingActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void CardReaderMode(int i) {
        String mode = db.rp_getvalue(DBHelper.CARD_READER_MODE, "mode", "id=1");
        db.UpdateCardReader("1", mode.equals("1") ? "2" : "1");
        data.set(i, modeTile());
        adapter.notifyItemChanged(i);
    }

    @Override
    public void CardReaderTipMode(int i) {
        String mode = db.rp_getvalue(DBHelper.TIP_MODE, "mode", "id=1");
        db.UpdateCardReaderTip("1", mode.equals("1") ? "2" : "1");
        data.set(i, tipTile());
        adapter.notifyItemChanged(i);
    }
}
