package com.ixbelia;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.ixbelia.adapter.DisplayPrinterAdapter;
import com.ixbelia.adapter.TransactionReportAdapter;
import com.ixbelia.base.BaseActivity;
import com.ixbelia.common.Utility;
import com.ixbelia.netUtils.Global;
import com.ixbelia.netUtils.MyPreferences;
import com.zj.wfsdk.WifiCommunication;
import com.cydalin.CydaLin;
import java.io.IOException;
import java.net.URL;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Screen for one card transaction that can print its receipt on two kinds of printer: raw ESC/POS
 * bytes over wfComm (Print_POS) or the CydaLin API (Print_ZONRICH).
 */
public class TransactionReportActivity extends BaseActivity implements TransactionReportAdapter.OnItemLongClickListener, DisplayPrinterAdapter.intercommunication, DisplayPrinterAdapter.intercommunication1, TransactionReportAdapter.onLongClickUser{
    WifiCommunication wfComm = null;
    @BindView(R.id.print_card)
    TextView print_card;
    @BindView(R.id.print_card_number)
    TextView print_card_number;
    @BindView(R.id.print_amount)
    TextView print_amount;
    @BindView(R.id.print_amount_tip)
    TextView print_amount_tip;
    @BindView(R.id.print_stripe_id)
    TextView print_stripe_id;
    @BindView(R.id.print_payment_mode)
    TextView print_payment_mode;

    /**
     * Static, so every instance of this activity shares one printer object and its connection
     * state.
     */
    public static CydaLin prn = new CydaLin();
    public String print_status;
    MyPreferences myPreferences;
    int show = 0;

    /**
     * Sends the receipt as raw ESC/POS bytes. typeofprint is printed as the title and also decides
     * whether the merchant-copy dialog follows.
     */
    public void Print_POS(String typeofprint) {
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
            // substring(1) drops the first character, the currency sign, before parsing. "£12.50"
            // gives 12.5. An empty or sign-less text throws here, before any byte is sent, so
            // nothing prints.
            Float print_amount11 = Float.parseFloat(print_amount.getText().toString().substring(1));
            Float print_amount_tip1te = Float.parseFloat(print_amount_tip.getText().toString().substring(1));
            // The total is the amount plus the tip. For example, £12.50 and £1.50 give 14.0. The
            // result is kept in the shared Utility.GrandTotal.
            Utility.GrandTotal = print_amount11 + print_amount_tip1te;
            String tipamount = "                                      " + String.format("%.2f", Utility.GrandTotal).replace("£", "") + "\n\n";
            String status = "Status                                 " + print_status + "\n\n";
            Bitmap bitmap = null;
            // Only IOException is caught, and a malformed URL is one. On any failure, bitmap stays
            // null and the logo is skipped. The fetch blocks this call until the stream is
            // decoded.
            try {
                URL url = new URL(myPreferences.getPreferences(MyPreferences.IMAGE_PATH));
                bitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());
            } catch (IOException e) {
                System.out.println(e);
            }

            SendDataByte(Command.ESC_Init);
            // The Command arrays are shared and changed in place. Byte 2 holds the parameter, so
            // every send sets it first instead of relying on the value from an earlier send.
            Command.ESC_Align[2] = 0x01;
            SendDataByte(Command.ESC_Align);
            if(bitmap!=null) {
                byte[] bmp = PrintPicture.POS_PrintBMP(Global.bitmap, 276, 0);
                SendDataByte(bmp);
            }
            ResultSet cursor;
            String restaurant_company="",restaurant_FAX="",restaurant_street="",restaurant_website="",restaurant_email="",restaurant_pincode="",restaurant_country="";
            // Seven settings rows, each read from column 2 (value).
            cursor = Global.mySQL.getQuery("SELECT settings_name,value FROM res_settings where settings_name='restaurant_company' OR settings_name='restaurant_telephone' OR settings_name='restaurant_street' OR settings_name='restaurant_website' OR settings_name='restaurant_email' OR settings_name='restaurant_pincode' OR settings_name='restaurant_country'");
            if (cursor != null) {
                int counter = 0;
                try {
                    while (cursor.next()) {


                        // Fields are filled by row position, not by settings_name. The header is
                        // correct only if the rows come back in this order. Missing rows leave the
                        // later fields as "".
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
                            restaurant_FAX = cursor.getString(2).trim();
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
            String header5 = "Tel: " + restaurant_FAX + "\n";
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
            // In ESC/POS GS !, 0x01 doubles the character height and 0x10 doubles the width. The
            // title prints large, and the size is reset to 0x00 afterwards.
            Command.GS_ExclamationMark[2] = (byte) ((byte) 0x01 | (byte) 0x10);
            SendDataByte(Command.GS_ExclamationMark);
            SendDataByte(bill.getBytes("GBK"));
            // This align/size reset pair is sent twice. The second send repeats the state already
            // set.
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
            String furl = "";
            String fdesc = "";
            // The first row returned goes to furl, and every later row goes to fdesc, so with more
            // than two rows the last one wins.
            cursor = Global.mySQL.getQuery("SELECT value FROM `res_settings` where settings_name='" + "footer_a" + "' OR settings_name='" + "footer_b" + "'");
            if (cursor != null) {
                int counter = 0;
                try {
                    while (cursor.next()) {
                        if (counter==0){
                            furl = cursor.getString(1);
                        }
                        else{
                            fdesc=cursor.getString(1);
                        }
                        counter++;
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            Command.ESC_Align[2] = 0x01;
            SendDataByte(Command.ESC_Align);
            String footer =furl+"\n"+fdesc+"\n";
            // The footer is encoded as GB2312, unlike the GBK used elsewhere. Java's getBytes
            // replaces characters that GB2312 cannot encode with '?'.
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

            // The paper cut comes after the final feeds, so the footer clears the cutter.
            SendDataByte(Command.GS_V_m_n);

            // Only the first print of a sale asks about a merchant copy. "Merchant Copy" and
            // "Refund Copy" skip the dialog and close the connection below.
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
                            // This re-entry passes "Merchant Copy", so it never opens another
                            // dialog and recursion stops at one level.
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
                        // Skip ends the session by closing the Wi-Fi link. OK instead leaves
                        // closing to the nested merchant-copy call.
                        wfComm.close();
                        buildInfosDialog.dismiss();
                    }
                });
                buildInfosDialog = builder.create();
                // Dismissing the dialog with back calls neither button handler, so wfComm.close()
                // is not reached on that path.
                buildInfosDialog.setCancelable(true);
                buildInfosDialog.show();

            }
            // Copies close the link straight after printing, since no further print follows them.
            if (typeofprint.equalsIgnoreCase("Merchant Copy")||typeofprint.equalsIgnoreCase("Refund Copy")) {
                wfComm.close();
            }


        } catch (Exception e) {
            // Every failure ends here and is only logged. The caller cannot tell whether any bytes
            // reached the printer.
            e.printStackTrace();
        }

    }

    AlertDialog buildInfosDialog;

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
            // As in Print_POS, the first character is stripped before parsing. A malformed amount
            // aborts before anything prints.
            Float print_amount11 = Float.parseFloat(print_amount.getText().toString().substring(1));
            Float print_amount_tip1te = Float.parseFloat(print_amount_tip.getText().toString().substring(1));
            Utility.GrandTotal = print_amount11 + print_amount_tip1te;
            String tipamount = "                                      " + String.format("%.2f", Utility.GrandTotal).replace("£", "") + "\n\n";
            String status = "Status                                 " + print_status + "\n\n";
            Bitmap bitmap = null;
            try {
                URL url = new URL(myPreferences.getPreferences(MyPreferences.IMAGE_PATH));
                bitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());
            } catch (IOException e) {
                System.out.println(e);
            }
            // Centre alignment is set only when the logo prints. Text calls below pass their own
            // alignment argument.
            if(bitmap!=null) {
                prn.Prn_SetAlignment(0x01);
                prn.Prn_PrintBitmap(Global.bitmap, 0);
            }
            ResultSet cursor;
            String restaurant_company="",restaurant_FAX="",restaurant_street="",restaurant_website="",restaurant_email="",restaurant_pincode="",restaurant_country="";
            cursor = Global.mySQL.getQuery("SELECT settings_name,value FROM res_settings where settings_name='restaurant_company' OR settings_name='restaurant_telephone' OR settings_name='restaurant_street' OR settings_name='restaurant_website' OR settings_name='restaurant_email' OR settings_name='restaurant_pincode' OR settings_name='restaurant_country'");
            if (cursor != null) {
                int counter = 0;

                try {
                    while (cursor.next()) {


                        // Same position-based mapping as Print_POS. The header depends on the row
                        // order of the settings query.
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
                            restaurant_FAX = cursor.getString(2).trim();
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
            String header5 = "Tel: " + restaurant_FAX + "\n";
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
            // The receipt title uses the caller's typeofprint verbatim.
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
            String furl = "";
            String fdesc = "";
            cursor = Global.mySQL.getQuery("SELECT value FROM `res_settings` where settings_name='" + "footer_a" + "' OR settings_name='" + "footer_b" + "'");
            if (cursor != null) {
                int counter = 0;
                try {
                    while (cursor.next()) {
                        if (counter==0){
                            furl = cursor.getString(1);
                        }
                        else{
                            fdesc=cursor.getString(1);
                        }
                        counter++;
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            // The footer is built the same way as in Print_POS: the first row is furl and the last
            // later row is fdesc.
            String footer =furl+"\n"+fdesc;
            prn.Prn_PrintText(footer+"\n", 0x01,0,0);
            prn.Prn_PrintText("\n", 0x01,0,0);
            prn.Prn_PrintText("\n", 0x01,0,0);
            prn.Prn_PrintText("\n", 0x01,0,0);
            // Blank lines plus a three-line feed push the footer past the cutter before the cut.
            prn.Prn_LineFeed(3);
            prn.Prn_CutPaper();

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
                            // The nested call passes "Merchant Copy", so it prints once more,
                            // skips this dialog and disconnects.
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
                        // Skip is the only path here that disconnects after a customer receipt.
                        // Back-cancel leaves prn connected.
                        prn.Prn_Disconnect();
                        buildInfosDialog.dismiss();
                    }
                });
                buildInfosDialog = builder.create();
                buildInfosDialog.setCancelable(true);
                buildInfosDialog.show();

            }
            // Copies disconnect immediately, since the session ends with them.
            if (typeofprint.equalsIgnoreCase("Merchant Copy")||typeofprint.equalsIgnoreCase("Refund Copy")) {
                prn.Prn_Disconnect();
            }

        } catch (Exception e) {
            // All errors, including parse and SDK failures, are only logged. No user feedback is
            // given from here.
            e.printStackTrace();
        }

    }

}
