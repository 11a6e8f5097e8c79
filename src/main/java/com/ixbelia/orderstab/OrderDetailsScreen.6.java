package com.ixbelia.orderstab;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;
import com.ixbelia.R;
import com.ixbelia.base.BaseActivity;
import com.ixbelia.common.LoginSession;
import com.ixbelia.common.Utility;
import com.ixbelia.model.CartDetails;
import com.ixbelia.netUtils.GlobalElements;
import com.ixbelia.service.ESCUtil;
import com.ixbelia.service.ServerListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import woyou.aidlservice.jiuiv5.IWoyouService;

public class OrderDetailsScreen extends BaseActivity implements ServerListener {
    /**
     * Print_v2_copy reads these views' displayed text back. What prints is whatever the screen
     * shows, in the format it shows it.
     */
    TextView orderNoTextView, OrderTypeText, customerNameTextView, customerMobileTextView, customerAddressTextView, instructionTextView, subTotalTextView, offerTextView, deliveryChargeTextView, paymentStatus,
            grandTotalTextView, collDelSolt, order_date, paymentTypeTextView, driverTipPoints, serviceChargeTextView;
    int i = 0;
    ArrayList<CartDetails> CartDetailNew = new ArrayList<>();
    /**
     * currentDate is taken once when the activity object is created. The "not for today" check
     * compares against that moment, not the time of printing.
     */
    Date currentDate = Calendar.getInstance().getTime();
    SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
    LoginSession loginSession;
    /**
     * Must be bound before Print_v2_copy runs. If it is null, the first sendRAWData call throws
     * NullPointerException and the outer catch closes the screen.
     */
    IWoyouService woyouService;

    /**
     * Prints the full customer receipt from the text currently shown in the views. Any "reprint"
     * status, compared case-insensitively, skips the kitchen-copy prompt and leaves the screen
     * open. status must be non-null. A null status throws after the paper cut, and the catch then
     * closes the screen.
     */
    public void Print_v2_copy(String status) {
        try {
            // Bold stays on through the header lines until the first item line turns it off.
            woyouService.sendRAWData(ESCUtil.boldOn(), null);
            Bitmap mBitmap = null;
            // If decoding fails, the receipt prints without a logo. BitmapFactory returns null for
            // undecodable data, and the null check below covers that.
            try {
                mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tiffinotom_logo);
            } catch (Exception e) {
                System.out.println(e);
            }

            if (mBitmap != null) {
                woyouService.setAlignment(1, null);//0-left,1-center,2-right
                woyouService.printBitmap(mBitmap, null);
                woyouService.printText("\n", null);
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // order_date must show text starting with year-month-day. DateFormat.parse ignores
            // trailing text but throws ParseException on a bad start. The outer catch then closes
            // the screen with only the logo printed.
            Date issuedate = sdf.parse(order_date.getText().toString());
            // Both dates are formatted as day strings with df, so the time of day plays no part in
            // the "not for today" check.
            if (!df.format(currentDate).equalsIgnoreCase(df.format(issuedate))) {
                woyouService.printText("This Order Is Not For Today" + "\n\n", null);
                woyouService.setAlignment(1, null);
                woyouService.setFontSize(40, null);

            }
            // The header prints centred at size 20. These settings replace any set in the warning
            // branch above.
            woyouService.setAlignment(1, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("\n\n", null);
            woyouService.printText("orders.example sent you order" + "\n\n", null);

            // The body is left-aligned from here to the end of the receipt. Alignment is not reset
            // afterwards.
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(36, null);
            woyouService.printText(OrderTypeText.getText().toString() + "\n", null);
            woyouService.setFontSize(20, null);
            // Html.fromHtml turns the trailing <br> into a newline, so each separator ends its own
            // line.
            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);
            woyouService.setFontSize(36, null);
            woyouService.printText("ORDER NO: " + orderNoTextView.getText().toString() + "\n", null);
            // Prints the slot and the order date behind a colon. The same line is repeated under
            // "Requested for:" further down.
            woyouService.printText(":" + collDelSolt.getText().toString().trim() + " " + order_date.getText().toString().trim() + "\n", null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);
            woyouService.setFontSize(24, null);

            // Both variables are reassigned on every item and add-on, so nothing carries over
            // between lines.
            String item_loop = "";
            String add_on = "";
            // Each cart line prints as quantity, name column, then price. The quantity is padded
            // to 3 characters and a short name to 16, so the price starts at character 19. For
            // example, qty "2" becomes "2  " and "Chicken" (7) gets 9 spaces.
            for (CartDetails cartdetail : CartDetailNew) {
                item_loop = cartdetail.getMenuName();
                String qty = cartdetail.getQuantity();
                // Names of 16 characters or more always take the getParts branch. Only names of 15
                // characters or fewer reach the padding branches below.
                if (item_loop.length() > 15) {
                    StringBuilder sb = new StringBuilder();
                    List<String> parts = getParts(item_loop, 15);
                    for (String part : parts) {
                        // A part of 15 or more characters gets no indent and ends with a newline,
                        // so the first part follows the quantity on the first line. A shorter
                        // trailing part is indented 3 and padded to 16, which makes 19 characters.
                        // The price then lines up with unwrapped names: a 15-character part plus a
                        // 5-character part print as "2  " + 15 chars, newline, then 3 spaces + 5
                        // chars + 11 spaces.
                        if (part.length() >= 15) {
                            sb.append(part + "\n");
                        } else if (part.length() <= 1) {
                            sb.append("   " + part + "               ");
                        } else if (part.length() <= 2) {
                            sb.append("   " + part + "              ");
                        } else if (part.length() <= 3) {
                            sb.append("   " + part + "             ");
                        } else if (part.length() <= 4) {
                            sb.append("   " + part + "            ");
                        } else if (part.length() <= 5) {
                            sb.append("   " + part + "           ");
                        } else if (part.length() <= 6) {
                            sb.append("   " + part + "          ");
                        } else if (part.length() <= 7) {
                            sb.append("   " + part + "         ");
                        } else if (part.length() <= 8) {
                            sb.append("   " + part + "        ");
                        } else if (part.length() <= 9) {
                            sb.append("   " + part + "       ");
                        } else if (part.length() <= 10) {
                            sb.append("   " + part + "      ");
                        } else if (part.length() <= 11) {
                            sb.append("   " + part + "     ");
                        } else if (part.length() <= 12) {
                            sb.append("   " + part + "    ");
                        } else if (part.length() <= 13) {
                            sb.append("   " + part + "   ");
                        } else if (part.length() <= 14) {
                            sb.append("   " + part + "  ");
                        } else if (part.length() <= 15) {
                            sb.append("   " + part + " ");
                        } else if (part.length() <= 16) {
                            sb.append("   " + part);
                        } else if (part.length() <= 17) {
                            sb.append("   " + part);
                        } else if (part.length() <= 18) {
                            sb.append("   " + part);
                        } else if (part.length() <= 19) {
                            sb.append("   " + part);
                        } else if (part.length() <= 20) {
                            sb.append("   " + part);
                        } else if (part.length() <= 21) {
                            sb.append("   " + part);
                        } else if (part.length() <= 22) {
                            sb.append("   " + part);
                        } else if (part.length() <= 23) {
                            sb.append("   " + part);
                        } else if (part.length() <= 24) {
                            sb.append("   " + part);
                        } else if (part.length() <= 25) {
                            sb.append("   " + part);
                        } else if (part.length() <= 26) {
                            sb.append("   " + part);
                        } else if (part.length() <= 27) {
                            sb.append("   " + part);
                        } else if (part.length() <= 28) {
                            sb.append("   " + part);
                        }
                    }
                    // If every part returned is 15 characters or longer, the wrapped name ends
                    // with a newline, and the price then starts at the left of a fresh line.
                    item_loop = sb.toString();
                } else if (item_loop.length() <= 1) {
                    // Padding adds 16 minus the length: 1 character gets 15 spaces and 15
                    // characters get 1.
                    item_loop = item_loop + "               ";
                } else if (item_loop.length() <= 2) {
                    item_loop = item_loop + "              ";
                } else if (item_loop.length() <= 3) {
                    item_loop = item_loop + "             ";
                } else if (item_loop.length() <= 4) {
                    item_loop = item_loop + "            ";
                } else if (item_loop.length() <= 5) {
                    item_loop = item_loop + "           ";
                } else if (item_loop.length() <= 6) {
                    item_loop = item_loop + "          ";
                } else if (item_loop.length() <= 7) {
                    item_loop = item_loop + "         ";
                } else if (item_loop.length() <= 8) {
                    item_loop = item_loop + "        ";
                } else if (item_loop.length() <= 9) {
                    item_loop = item_loop + "       ";
                } else if (item_loop.length() <= 10) {
                    item_loop = item_loop + "      ";
                } else if (item_loop.length() <= 11) {
                    item_loop = item_loop + "     ";
                } else if (item_loop.length() <= 12) {
                    item_loop = item_loop + "    ";
                } else if (item_loop.length() <= 13) {
                    item_loop = item_loop + "   ";
                } else if (item_loop.length() <= 14) {
                    item_loop = item_loop + "  ";
                } else if (item_loop.length() <= 15) {
                    item_loop = item_loop + " ";
                } else if (item_loop.length() <= 16) {
                    item_loop = "" + item_loop;
                } else if (item_loop.length() <= 17) {
                    item_loop = "" + item_loop;
                } else if (item_loop.length() <= 18) {
                    item_loop = "" + item_loop;
                } else if (item_loop.length() <= 19) {
                    item_loop = "" + item_loop;
                } else if (item_loop.length() <= 20) {
                    item_loop = "" + item_loop;
                } else if (item_loop.length() <= 21) {
                    item_loop = "" + item_loop;
                } else if (item_loop.length() <= 22) {
                    item_loop = "" + item_loop;
                } else if (item_loop.length() <= 23) {
                    item_loop = "" + item_loop;
                } else if (item_loop.length() <= 24) {
                    item_loop = "" + item_loop;
                } else if (item_loop.length() <= 25) {
                    item_loop = "" + item_loop;
                } else if (item_loop.length() <= 26) {
                    item_loop = "" + item_loop;
                } else if (item_loop.length() <= 27) {
                    item_loop = "" + item_loop;
                } else if (item_loop.length() <= 28) {
                    item_loop = "" + item_loop;
                } else if (item_loop.length() <= 29) {
                    item_loop = "" + item_loop;
                } else if (item_loop.length() <= 30) {
                    item_loop = "" + item_loop;
                }
                String totalPrice = cartdetail.getTotalPrice();
                // Right-aligns the price text to 6 characters: "9.50" (4) becomes "  9.50" and a
                // 5-character price gets one space. Six characters or more are left as they are.
                if (cartdetail.getTotalPrice().length() <= 4) {
                    totalPrice = "  " + cartdetail.getTotalPrice();
                } else if (cartdetail.getTotalPrice().length() <= 5) {
                    totalPrice = " " + cartdetail.getTotalPrice();
                } else if (cartdetail.getTotalPrice().length() <= 6) {
                    totalPrice = "" + cartdetail.getTotalPrice();
                }
                // The padded string, not the raw price, is what GlobalElements.DecimalFormat
                // receives. "%2s" only left-pads a result shorter than two characters.
                String rounded_off_price = String.format("%2s", GlobalElements.DecimalFormat(totalPrice));
                // Quantities of 1 or 2 characters become 3 wide. Lengths 3 and 4 get one trailing
                // space, and longer ones get none, so the columns shift right for those.
                if (qty.length() <= 1) {
                    qty = qty + "  ";
                } else if (qty.length() <= 2) {
                    qty = qty + " ";
                } else if (qty.length() <= 3) {
                    qty = qty + " ";
                } else if (qty.length() <= 4) {
                    qty = qty + " ";
                }
                String NewItems = qty + item_loop + rounded_off_price + "\n";
                // Every item line is switched to non-bold at size 30, whatever the header left
                // set.
                woyouService.sendRAWData(ESCUtil.boldOff(), null);
                woyouService.setFontSize(30, null);
                woyouService.printText(NewItems, null);

                // Add-ons are a comma-separated list. An entry containing ':' prints only the text
                // between its first and second colon. An entry without ':' prints whole.
                if (!cartdetail.getSubaddonsName().isEmpty()) {
                    try {
                        for (String subAdd : cartdetail.getSubaddonsName().split(",")) {
                            if (subAdd.contains(":")) {
                                // An entry such as "x:" splits to a single element, because split
                                // drops trailing empty strings. separated[1] then throws, and the
                                // inner catch ends the remaining add-ons of this item only.
                                String[] separated = subAdd.split(":");
                                Log.e("Addon_item", "inner" + separated[1]);
                                StringBuilder add_item = new StringBuilder();
                                // Add-on lines are indented 3 and padded to 19 characters like the
                                // name column, but they carry no price. Long add-on parts of 15 or
                                // more are indented as well, unlike the item's first part.
                                if (separated[1].length() > 15) {
                                    StringBuilder sb = new StringBuilder();
                                    List<String> parts = getParts(String.valueOf(separated[1]), 15);
                                    for (String part : parts) {
                                        if (part.length() >= 15) {
                                            sb.append("   " + part + "\n");
                                        } else if (part.length() <= 1) {
                                            sb.append("   " + part + "               ");
                                        } else if (part.length() <= 2) {
                                            sb.append("   " + part + "              ");
                                        } else if (part.length() <= 3) {
                                            sb.append("   " + part + "             ");
                                        } else if (part.length() <= 4) {
                                            sb.append("   " + part + "            ");
                                        } else if (part.length() <= 5) {
                                            sb.append("   " + part + "           ");
                                        } else if (part.length() <= 6) {
                                            sb.append("   " + part + "          ");
                                        } else if (part.length() <= 7) {
                                            sb.append("   " + part + "         ");
                                        } else if (part.length() <= 8) {
                                            sb.append("   " + part + "        ");
                                        } else if (part.length() <= 9) {
                                            sb.append("   " + part + "       ");
                                        } else if (part.length() <= 10) {
                                            sb.append("   " + part + "      ");
                                        } else if (part.length() <= 11) {
                                            sb.append("   " + part + "     ");
                                        } else if (part.length() <= 12) {
                                            sb.append("   " + part + "    ");
                                        } else if (part.length() <= 13) {
                                            sb.append("   " + part + "   ");
                                        } else if (part.length() <= 14) {
                                            sb.append("   " + part + "  ");
                                        } else if (part.length() <= 15) {
                                            sb.append("   " + part + " ");
                                        } else if (part.length() <= 16) {
                                            sb.append("   " + part);
                                        } else if (part.length() <= 17) {
                                            sb.append("   " + part + " ");
                                        } else if (part.length() <= 18) {
                                            sb.append("   " + part);
                                        } else if (part.length() <= 19) {
                                            sb.append("   " + part);
                                        } else if (part.length() <= 20) {
                                            sb.append("   " + part);
                                        } else if (part.length() <= 21) {
                                            sb.append("   " + part);
                                        } else if (part.length() <= 22) {
                                            sb.append("   " + part);
                                        } else if (part.length() <= 23) {
                                            sb.append("   " + part);
                                        } else if (part.length() <= 24) {
                                            sb.append("   " + part);
                                        } else if (part.length() <= 25) {
                                            sb.append("   " + part);
                                        } else if (part.length() <= 26) {
                                            sb.append("   " + part);
                                        } else if (part.length() <= 27) {
                                            sb.append("   " + part);
                                        } else if (part.length() <= 28) {
                                            sb.append("   " + part);
                                        }
                                    }
                                    add_item = new StringBuilder(sb.toString());
                                } else if (separated[1].length() <= 1) {
                                    add_item.append("   " + separated[1] + "               ");
                                } else if (separated[1].length() <= 2) {
                                    add_item.append("   " + separated[1] + "              ");
                                } else if (separated[1].length() <= 3) {
                                    add_item.append("   " + separated[1] + "             ");
                                } else if (separated[1].length() <= 4) {
                                    add_item.append("   " + separated[1] + "            ");
                                } else if (separated[1].length() <= 5) {
                                    add_item.append("   " + separated[1] + "           ");
                                } else if (separated[1].length() <= 6) {
                                    add_item.append("   " + separated[1] + "          ");
                                } else if (separated[1].length() <= 7) {
                                    add_item.append("   " + separated[1] + "         ");
                                } else if (separated[1].length() <= 8) {
                                    add_item.append("   " + separated[1] + "        ");
                                } else if (separated[1].length() <= 9) {
                                    add_item.append("   " + separated[1] + "       ");
                                } else if (separated[1].length() <= 10) {
                                    add_item.append("   " + separated[1] + "      ");
                                } else if (separated[1].length() <= 11) {
                                    add_item.append("   " + separated[1] + "     ");
                                } else if (separated[1].length() <= 12) {
                                    add_item.append("   " + separated[1] + "    ");
                                } else if (separated[1].length() <= 13) {
                                    add_item.append("   " + separated[1] + "   ");
                                } else if (separated[1].length() <= 14) {
                                    add_item.append("   " + separated[1] + "  ");
                                } else if (separated[1].length() <= 15) {
                                    add_item.append("   " + separated[1] + " ");
                                } else if (separated[1].length() <= 16) {
                                    add_item.append("   " + separated[1]);
                                } else if (separated[1].length() <= 17) {
                                    add_item.append("   " + separated[1]);
                                } else if (separated[1].length() <= 18) {
                                    add_item.append("   " + separated[1]);
                                } else if (separated[1].length() <= 19) {
                                    add_item.append("   " + separated[1]);
                                } else if (separated[1].length() <= 20) {
                                    add_item.append("   " + separated[1]);
                                } else if (separated[1].length() <= 21) {
                                    add_item.append("   " + separated[1]);
                                } else if (separated[1].length() <= 22) {
                                    add_item.append("   " + separated[1]);
                                } else if (separated[1].length() <= 23) {
                                    add_item.append("   " + separated[1]);
                                } else if (separated[1].length() <= 24) {
                                    add_item.append("   " + separated[1]);
                                } else if (separated[1].length() <= 25) {
                                    add_item.append("   " + separated[1]);
                                } else if (separated[1].length() <= 26) {
                                    add_item.append("   " + separated[1]);
                                } else if (separated[1].length() <= 27) {
                                    add_item.append("   " + separated[1]);
                                } else if (separated[1].length() <= 28) {
                                    add_item.append("   " + separated[1]);
                                } else if (separated[1].length() <= 29) {
                                    add_item.append("   " + separated[1]);
                                } else if (separated[1].length() <= 30) {
                                    add_item.append("   " + separated[1]);
                                }
                                // Each add-on ends with its own newline and prints non-bold at
                                // size 30, under the item it belongs to.
                                add_on = add_item.toString() + "\n";
                                woyouService.sendRAWData(ESCUtil.boldOff(), null);
                                woyouService.setFontSize(30, null);
                                woyouService.printText(add_on.toString(), null);
                            } else {
                                Log.e("Addon_item", subAdd);
                                StringBuilder add_item = new StringBuilder();
                                if (subAdd.length() > 15) {
                                    StringBuilder sb = new StringBuilder();
                                    List<String> parts = getParts(subAdd, 15);
                                    for (String part : parts) {
                                        if (part.length() >= 15) {
                                            sb.append("   " + part + "\n");
                                        } else if (part.length() <= 1) {
                                            sb.append("   " + part + "               ");
                                        } else if (part.length() <= 2) {
                                            sb.append("   " + part + "              ");
                                        } else if (part.length() <= 3) {
                                            sb.append("   " + part + "             ");
                                        } else if (part.length() <= 4) {
                                            sb.append("   " + part + "            ");
                                        } else if (part.length() <= 5) {
                                            sb.append("   " + part + "           ");
                                        } else if (part.length() <= 6) {
                                            sb.append("   " + part + "          ");
                                        } else if (part.length() <= 7) {
                                            sb.append("   " + part + "         ");
                                        } else if (part.length() <= 8) {
                                            sb.append("   " + part + "        ");
                                        } else if (part.length() <= 9) {
                                            sb.append("   " + part + "       ");
                                        } else if (part.length() <= 10) {
                                            sb.append("   " + part + "      ");
                                        } else if (part.length() <= 11) {
                                            sb.append("   " + part + "     ");
                                        } else if (part.length() <= 12) {
                                            sb.append("   " + part + "    ");
                                        } else if (part.length() <= 13) {
                                            sb.append("   " + part + "   ");
                                        } else if (part.length() <= 14) {
                                            sb.append("   " + part + "  ");
                                        } else if (part.length() <= 15) {
                                            sb.append("   " + part + " ");
                                        } else if (part.length() <= 16) {
                                            sb.append("   " + part);
                                        } else if (part.length() <= 17) {
                                            sb.append("   " + part);
                                        } else if (part.length() <= 18) {
                                            sb.append("   " + part);
                                        } else if (part.length() <= 19) {
                                            sb.append("   " + part);
                                        } else if (part.length() <= 20) {
                                            sb.append("   " + part);
                                        } else if (part.length() <= 21) {
                                            sb.append("   " + part);
                                        } else if (part.length() <= 22) {
                                            sb.append("   " + part);
                                        } else if (part.length() <= 23) {
                                            sb.append("   " + part);
                                        } else if (part.length() <= 24) {
                                            sb.append("   " + part);
                                        } else if (part.length() <= 25) {
                                            sb.append("   " + part);
                                        } else if (part.length() <= 26) {
                                            sb.append("   " + part);
                                        } else if (part.length() <= 27) {
                                            sb.append("   " + part);
                                        } else if (part.length() <= 28) {
                                            sb.append("   " + part);
                                        }
                                    }
                                    add_item = new StringBuilder(sb.toString());
                                } else if (subAdd.length() <= 1) {
                                    add_item.append("   " + subAdd + "               ");
                                } else if (subAdd.length() <= 2) {
                                    add_item.append("   " + subAdd + "              ");
                                } else if (subAdd.length() <= 3) {
                                    add_item.append("   " + subAdd + "             ");
                                } else if (subAdd.length() <= 4) {
                                    add_item.append("   " + subAdd + "            ");
                                } else if (subAdd.length() <= 5) {
                                    add_item.append("   " + subAdd + "           ");
                                } else if (subAdd.length() <= 6) {
                                    add_item.append("   " + subAdd + "          ");
                                } else if (subAdd.length() <= 7) {
                                    add_item.append("   " + subAdd + "         ");
                                } else if (subAdd.length() <= 8) {
                                    add_item.append("   " + subAdd + "        ");
                                } else if (subAdd.length() <= 9) {
                                    add_item.append("   " + subAdd + "       ");
                                } else if (subAdd.length() <= 10) {
                                    add_item.append("   " + subAdd + "      ");
                                } else if (subAdd.length() <= 11) {
                                    add_item.append("   " + subAdd + "     ");
                                } else if (subAdd.length() <= 12) {
                                    add_item.append("   " + subAdd + "    ");
                                } else if (subAdd.length() <= 13) {
                                    add_item.append("   " + subAdd + "   ");
                                } else if (subAdd.length() <= 14) {
                                    add_item.append("   " + subAdd + "  ");
                                } else if (subAdd.length() <= 15) {
                                    add_item.append("   " + subAdd + " ");
                                } else if (subAdd.length() <= 16) {
                                    add_item.append("   " + subAdd);
                                } else if (subAdd.length() <= 17) {
                                    add_item.append("   " + subAdd);
                                } else if (subAdd.length() <= 18) {
                                    add_item.append("   " + subAdd);
                                } else if (subAdd.length() <= 19) {
                                    add_item.append("   " + subAdd);
                                } else if (subAdd.length() <= 20) {
                                    add_item.append("   " + subAdd);
                                } else if (subAdd.length() <= 21) {
                                    add_item.append("   " + subAdd);
                                } else if (subAdd.length() <= 22) {
                                    add_item.append("   " + subAdd);
                                } else if (subAdd.length() <= 23) {
                                    add_item.append("   " + subAdd);
                                } else if (subAdd.length() <= 24) {
                                    add_item.append("   " + subAdd);
                                } else if (subAdd.length() <= 25) {
                                    add_item.append("   " + subAdd);
                                } else if (subAdd.length() <= 26) {
                                    add_item.append("   " + subAdd);
                                } else if (subAdd.length() <= 27) {
                                    add_item.append("   " + subAdd);
                                } else if (subAdd.length() <= 28) {
                                    add_item.append("   " + subAdd);
                                } else if (subAdd.length() <= 29) {
                                    add_item.append("   " + subAdd);
                                } else if (subAdd.length() <= 30) {
                                    add_item.append("   " + subAdd);
                                }
                                add_on = add_item.toString() + "\n";
                                woyouService.sendRAWData(ESCUtil.boldOff(), null);
                                woyouService.setFontSize(30, null);
                                woyouService.printText(add_on.toString(), null);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("Addon_Error", e.getMessage());
                    }
                }
            }
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);
            woyouService.setFontSize(23, null);
            woyouService.printText("SubTotal:" + subTotalTextView.getText().toString().trim() + "\n", null);
            woyouService.printText("Delivery Charge:" + deliveryChargeTextView.getText().toString().trim() + "\n", null);
            woyouService.printText("Offer:" + offerTextView.getText().toString().trim() + "\n", null);
            woyouService.printText("Service Charge:" + serviceChargeTextView.getText().toString().trim() + "\n", null);
            // The tip line is skipped only when the trimmed text is exactly "0". Text such as
            // "0.00" still prints.
            if (!driverTipPoints.getText().toString().trim().equalsIgnoreCase("0")) {
                woyouService.printText("Driver Tip:" + driverTipPoints.getText().toString().trim() + "\n", null);
            }
            woyouService.setFontSize(36, null);
            woyouService.printText("Grand Total:  " + grandTotalTextView.getText().toString().trim() + "\n", null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);
            // "....." is treated as no instructions. Any other text prints bold in a larger font
            // with its own separator.
            if (!instructionTextView.getText().toString().equalsIgnoreCase(".....")) {
                woyouService.sendRAWData(ESCUtil.boldOn(), null);
                woyouService.setFontSize(33, null);
                String Comment = "Comments: " + instructionTextView.getText().toString() + "\n";
                woyouService.printText(Comment, null);
                woyouService.sendRAWData(ESCUtil.boldOff(), null);
                woyouService.setFontSize(20, null);
                woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);
            }
            woyouService.setFontSize(22, null);
            String CusName = "Customer name : " + customerNameTextView.getText().toString() + "\n";
            String purDate = "Date : " + order_date.getText().toString() + "\n";
            Log.d("mynumbers", customerAddressTextView.getText().toString());
            String addres = customerAddressTextView.getText().toString() + "\n";
            String[] separated = addres.split("\\,");
            StringBuilder add_item = new StringBuilder();
            for (String str : separated) {
                add_item.append(str + "\n");
            }
            woyouService.printText(CusName, null);
            woyouService.sendRAWData(ESCUtil.boldOn(), null);
            woyouService.setFontSize(33, null);
            // The address prints as one bold block at size 33, with commas kept as they appear on
            // screen.
            woyouService.printText(addres, null);
            woyouService.sendRAWData(ESCUtil.boldOff(), null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);
            woyouService.setFontSize(36, null);
            woyouService.printText("Requested for:\n", null);
            woyouService.printText(":" + collDelSolt.getText().toString().trim() + " " + order_date.getText().toString().trim() + "\n", null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);
            woyouService.setFontSize(36, null);
            woyouService.sendRAWData(ESCUtil.boldOn(), null);
            // The order status is prefixed with "Order " and printed bold, so the status view's
            // text must read well after that word.
            woyouService.printText("Order " + paymentStatus.getText().toString() + "\n", null);
            woyouService.sendRAWData(ESCUtil.boldOff(), null);
            woyouService.setFontSize(22, null);
            woyouService.printText(" Payment Type : " + paymentTypeTextView.getText().toString() + "\n", null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);
            String CusMobileNo = "Customer Phone:" + customerMobileTextView.getText().toString() + "\n";
            woyouService.setFontSize(22, null);
            woyouService.printText(CusMobileNo, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);
            woyouService.sendRAWData(ESCUtil.boldOn(), null);
            woyouService.setFontSize(32, null);
            woyouService.printText("Receipt Time:\n", null);
            woyouService.sendRAWData(ESCUtil.boldOff(), null);
            // The receipt time is the device clock when this line runs, not the order time.
            // Locale.UK fixes the am/pm marker text.
            SimpleDateFormat sdfDate = new SimpleDateFormat("dd/MM/yyyy HH:mm a", Locale.UK);
            Date now = new Date();
            String strDate = sdfDate.format(now);
            woyouService.printText(strDate + "\n", null);
            woyouService.printText("Order confirmed\n", null);
            // Utility.PREPRATION is printed as a prefix to the trimmed order date.
            woyouService.printText(Utility.PREPRATION + " " + order_date.getText().toString().trim() + "\n", null);
            woyouService.setFontSize(28, null);
            // The shop name and address come from the login session, not from the order.
            String Shopnameaddress = loginSession.getpname() + ", " + loginSession.getpaddress() + "\n";
            woyouService.printText(Shopnameaddress, null);
            woyouService.printText("Thanks!\n", null);
            // Three lines are fed before the raw cut command ends the receipt. Nothing prints
            // after the cut on this path.
            woyouService.lineWrap(3, null);
            woyouService.sendRAWData(ESCUtil.cutPaper(), null);
            // The prompt appears only after the paper cut, so the customer copy is complete
            // whichever answer is chosen.
            if (!status.equalsIgnoreCase("reprint")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("You want kitchen copy?");
                builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        // Yes hands the kitchen copy to Print_v2_Extra. The screen is not closed
                        // on this path.
                        Print_v2_Extra();

                    }

                });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // No closes the screen and sets result code 1, the same code the error
                        // path uses.
                        onBackPressed();
                        setResult(1);
                    }

                });

                AlertDialog alert1 = builder.create();

                alert1.show();
            }


        } catch (Exception e) {
            Log.e("Error_print", e.getMessage());
            e.printStackTrace();
            onBackPressed();
            setResult(1);
        }
    }



}
