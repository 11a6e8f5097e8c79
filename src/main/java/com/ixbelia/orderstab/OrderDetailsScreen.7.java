package com.ixbelia.orderstab;

import android.annotation.SuppressLint;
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
import java.util.Iterator;
import java.util.Locale;

import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * Activity for a single order. Print_v2_Extra builds the receipt from the text already shown in
 * this screen's views and from CartDetailNew, so those must be filled before printing starts.
 */
public class OrderDetailsScreen extends BaseActivity implements ServerListener {


    /**
     * Supplies the partner name and address for the receipt footer. If it is null, the footer
     * throws after nearly the whole receipt has printed.
     */
    LoginSession loginSession;

    int i = 0;
    /**
     * Cart lines are printed in list order. An empty list prints the header and totals with no
     * item lines.
     */
    ArrayList<CartDetails> CartDetailNew = new ArrayList<>();
    TextView OrderTypeText, order_date, orderNoTextView, paymentTypeTextView, customerNameTextView, customerAddressTextView,
            customerMobileTextView, collDelSolt, subTotalTextView, offerTextView, serviceChargeTextView,
            grandTotalTextView, paymentStatus,driverTipPoints,instructionTextView,deliveryChargeTextView;

    /**
     * Must be bound before printing. If it is null, the first call in Print_v2_Extra throws, and
     * the screen closes without printing anything.
     */
    IWoyouService woyouService;
    /**
     * Captured when the activity is created, not when the receipt prints. The "not for today"
     * check compares the order day against this moment.
     */
    Date currentDate = Calendar.getInstance().getTime();
    /**
     * No locale is passed. The pattern is all digits, and it is only used to compare two days
     * formatted the same way, so the time of day is ignored.
     */
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");

    /*
     * Prints the order receipt on the built-in printer; item and add-on names are
     * padded into fixed-width columns and long names are wrapped.
     */
    public void
    Print_v2_Extra() {
        // The first printer call also tests the connection. On failure the screen is left with
        // result 1 before any paper is used.
        try {

            woyouService.sendRAWData(ESCUtil.boldOn(), null);
        } catch (Exception e) {
            e.printStackTrace();
            onBackPressed();
            setResult(1);

            return;
        }
        // A logo that cannot be loaded does not stop printing. The receipt then simply starts
        // without it.
        Bitmap bm = null;
        try {
            bm = BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.tiffinotom_logo);
        } catch (Exception e) {
            System.out.println(e);
        }
        if (bm != null) {
            try {
                // In this printer service, alignment 1 centres a line and 0 left-aligns it.
                woyouService.setAlignment(1, null);
                woyouService.printBitmap(bm, null);
                woyouService.printText("\n", null);

            } catch (Exception e) {
                e.printStackTrace();
                onBackPressed();
                setResult(1);

                return;
            }
        }
        try {

            // The order date text must be yyyy-MM-dd. Any other form throws a ParseException into
            // the outer catch. That catch runs after the logo has printed, so the receipt is
            // abandoned without a paper cut.
            Date order_date_ = new SimpleDateFormat("yyyy-MM-dd").parse(order_date.getText().toString());

            // Both sides are formatted dd-MM-yyyy, so only the day is compared. The warning line
            // prints only when the order day differs from the day this screen was opened.
            if (df.format(currentDate).equalsIgnoreCase(df.format(order_date_))) {

            } else {
                woyouService.printText("This Order Is Not For Today\n\n", null);
                woyouService.setAlignment(1, null);
                woyouService.setFontSize(40f, null);
            }

            // Alignment and size are reset here whether or not the warning branch ran.
            woyouService.setAlignment(1, null);
            woyouService.setFontSize(20f, null);
            woyouService.printText("\n\n", null);
            woyouService.printText("orders-shop.example sent you order\n\n", null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(36f, null);
            woyouService.printText(OrderTypeText.getText().toString() + "\n", null);

            woyouService.setFontSize(20f, null);
            // Html.fromHtml turns the trailing <br> into a newline, and appending "" turns the
            // Spanned into the String that printText expects.
            woyouService.printText(Html.fromHtml("--------------------------------------<br>") + "", null);

            woyouService.setFontSize(36f, null);
            woyouService.printText("ORDER NO: " + orderNoTextView.getText().toString() + "\n", null);
            // Shows the slot text, then the order date, after a leading colon. The same line is
            // repeated under "Requested for:".
            woyouService.printText(":" + collDelSolt.getText().toString().trim() + " " + order_date.getText().toString().trim() + "\n", null);

            woyouService.setFontSize(20f, null);
            woyouService.printText(Html.fromHtml("--------------------------------------<br>") + "", null);

            woyouService.setFontSize(24f, null);
            // Declared outside the item loop and shared by all add-ons. Every add-on branch
            // overwrites it before it is printed.
            String Addons = "";

            // Each item prints as quantity plus name on one line at size 30, not bold, followed by
            // its add-ons on separate lines.
            for (CartDetails menu_name : CartDetailNew) {
                String productName = menu_name.getMenuName();
                String quantity = menu_name.getQuantity();

                // Names over 16 characters are broken up by getParts(productName, 16). The first
                // piece follows the quantity directly. Any later piece shorter than 16 is indented
                // by three spaces.
                if (productName.length() > 16) {
                    StringBuilder matchList = new StringBuilder();
                    for (String regex_value : getParts(productName, 16)) {
                        // A piece of 16 or more characters ends its own line. A shorter piece gets
                        // three spaces in front and is padded to 17 characters; for example, a
                        // 7-character piece gets 10 trailing spaces.
                        if (regex_value.length() >= 16) {
                            matchList.append(regex_value + "\n");
                        } else {
                            if (regex_value.length() <= 1) {
                                matchList.append("   " + regex_value + "                ");
                            } else if (regex_value.length() <= 2) {
                                matchList.append("   " + regex_value + "               ");
                            } else if (regex_value.length() <= 3) {
                                matchList.append("   " + regex_value + "              ");
                            } else if (regex_value.length() <= 4) {
                                matchList.append("   " + regex_value + "             ");
                            } else if (regex_value.length() <= 5) {
                                matchList.append("   " + regex_value + "            ");
                            } else if (regex_value.length() <= 6) {
                                matchList.append("   " + regex_value + "           ");
                            } else if (regex_value.length() <= 7) {
                                matchList.append("   " + regex_value + "          ");
                            } else if (regex_value.length() <= 8) {
                                matchList.append("   " + regex_value + "         ");
                            } else if (regex_value.length() <= 9) {
                                matchList.append("   " + regex_value + "        ");
                            } else if (regex_value.length() <= 10) {
                                matchList.append("   " + regex_value + "       ");
                            } else if (regex_value.length() <= 11) {
                                matchList.append("   " + regex_value + "      ");
                            } else if (regex_value.length() <= 12) {
                                matchList.append("   " + regex_value + "     ");
                            } else if (regex_value.length() <= 13) {
                                matchList.append("   " + regex_value + "    ");
                            } else if (regex_value.length() <= 14) {
                                matchList.append("   " + regex_value + "   ");
                            } else if (regex_value.length() <= 15) {
                                matchList.append("   " + regex_value + "  ");
                            } else if (regex_value.length() <= 16) {
                                matchList.append("   " + regex_value + " ");
                            } else if (regex_value.length() <= 17) {
                                matchList.append("   " + regex_value);
                            } else if (regex_value.length() <= 18) {
                                matchList.append("   " + regex_value);
                            } else if (regex_value.length() <= 19) {
                                matchList.append("   " + regex_value);
                            } else if (regex_value.length() <= 20) {
                                matchList.append("   " + regex_value);
                            } else if (regex_value.length() <= 21) {
                                matchList.append("   " + regex_value);
                            } else if (regex_value.length() <= 22) {
                                matchList.append("   " + regex_value);
                            } else if (regex_value.length() <= 23) {
                                matchList.append("   " + regex_value);
                            } else if (regex_value.length() <= 24) {
                                matchList.append("   " + regex_value);
                            } else if (regex_value.length() <= 25) {
                                matchList.append("   " + regex_value);
                            } else if (regex_value.length() <= 26) {
                                matchList.append("   " + regex_value);
                            } else if (regex_value.length() <= 27) {
                                matchList.append("   " + regex_value);
                            } else if (regex_value.length() <= 28) {
                                matchList.append("   " + regex_value);
                            }
                        }
                    }
                    // The broken-up name replaces productName, so the line built below already
                    // holds the inner newlines.
                    productName = matchList.toString();
                } else {
                    // Names of 16 characters or fewer are padded to 17 with 17 − n trailing
                    // spaces. For example, "Lamb Chops" (10 characters) gets 7 spaces.
                    if (productName.length() <= 1) {
                        productName = productName + "                ";
                    } else if (productName.length() <= 2) {
                        productName = productName + "               ";
                    } else if (productName.length() <= 3) {
                        productName = productName + "              ";
                    } else if (productName.length() <= 4) {
                        productName = productName + "             ";
                    } else if (productName.length() <= 5) {
                        productName = productName + "            ";
                    } else if (productName.length() <= 6) {
                        productName = productName + "           ";
                    } else if (productName.length() <= 7) {
                        productName = productName + "          ";
                    } else if (productName.length() <= 8) {
                        productName = productName + "         ";
                    } else if (productName.length() <= 9) {
                        productName = productName + "        ";
                    } else if (productName.length() <= 10) {
                        productName = productName + "       ";
                    } else if (productName.length() <= 11) {
                        productName = productName + "      ";
                    } else if (productName.length() <= 12) {
                        productName = productName + "     ";
                    } else if (productName.length() <= 13) {
                        productName = productName + "    ";
                    } else if (productName.length() <= 14) {
                        productName = productName + "   ";
                    } else if (productName.length() <= 15) {
                        productName = productName + "  ";
                    } else if (productName.length() <= 16) {
                        productName = productName + " ";
                    } else if (productName.length() <= 17) {
                        productName = productName + "";
                    } else if (productName.length() <= 18) {
                        productName = productName + "";
                    } else if (productName.length() <= 19) {
                        productName = productName + "";
                    } else if (productName.length() <= 20) {
                        productName = productName + "";
                    } else if (productName.length() <= 21) {
                        productName = productName + "";
                    } else if (productName.length() <= 22) {
                        productName = productName + "";
                    } else if (productName.length() <= 23) {
                        productName = productName + "";
                    } else if (productName.length() <= 24) {
                        productName = productName + "";
                    } else if (productName.length() <= 25) {
                        productName = productName + "";
                    } else if (productName.length() <= 26) {
                        productName = productName + "";
                    } else if (productName.length() <= 27) {
                        productName = productName + "";
                    } else if (productName.length() <= 28) {
                        productName = productName + "";
                    } else if (productName.length() <= 29) {
                        productName = productName + "";
                    } else if (productName.length() <= 30) {
                        productName = productName + "";
                    }

                }

                String product_price = menu_name.getTotalPrice();
                if (menu_name.getTotalPrice().length() <= 4) {
                    product_price = " " + menu_name.getTotalPrice();
                } else if (menu_name.getTotalPrice().length() <= 5) {
                    product_price = menu_name.getTotalPrice();
                }
                String.format("%2s", GlobalElements.DecimalFormat(product_price));

                // One- or two-character quantities get ". " after them, and three- or
                // four-character ones get " ". For example, "2" becomes "2. " and "12" becomes
                // "12. ", so the name starts one column later for two-digit quantities. Longer
                // quantities are left as they are.
                if (quantity.length() <= 1) {
                    quantity = quantity + ". ";
                } else if (quantity.length() <= 2) {
                    quantity = quantity + ". ";
                } else if (quantity.length() <= 3) {
                    quantity = quantity + " ";
                } else if (quantity.length() <= 4) {
                    quantity = quantity + " ";
                }

                String CartData = quantity + productName + "\n";
                // Bold is switched off here, so item and add-on lines never print bold, even
                // though the header was bold.
                woyouService.sendRAWData(ESCUtil.boldOff(), null);
                woyouService.setFontSize(30f, null);
                woyouService.printText(CartData, null);
                // getSubaddonsName, getMenuName and getQuantity must not return null. A null here
                // is outside the inner try, so it aborts the whole receipt through the outer
                // catch.
                if (!menu_name.getSubaddonsName().isEmpty()) {

                    // An error in one item's add-ons is only logged. It skips that item's
                    // remaining add-ons, and the receipt continues with the next item.
                    try {
                        // Add-ons are comma-separated. An entry with a colon prints only the text
                        // between its first and second colon; for example, "Size:Large" prints
                        // "Large".
                        String[] subaddonsnamespiecessplit = menu_name.getSubaddonsName().split(",");
                        for (int m = 0; m < subaddonsnamespiecessplit.length; m++) {
                            String Split_Addon = subaddonsnamespiecessplit[m];
                            if (Split_Addon.contains(":")) {
                                // An entry ending in a colon, such as "Size:", splits into a
                                // single element because trailing empty strings are dropped.
                                // Reading index 1 then throws, which ends this item's add-ons in
                                // the catch below.
                                String[] Addon_split1 = Split_Addon.split(":");
                                Log.e("Addon_item", "inner" + Addon_split1[1]);
                                // Long add-on text is broken up by getParts(..., 15). Every piece
                                // is indented by three spaces. A piece of 15 or more characters
                                // ends its line, and a shorter piece is padded to 16 characters;
                                // for example, a 4-character piece gets 12 spaces.
                                if (Addon_split1[1].length() > 15) {
                                    StringBuilder matchList = new StringBuilder();
                                    for (String regex_value : getParts(String.valueOf(Addon_split1[1]), 15)) {
                                        if (regex_value.length() >= 15) {
                                            matchList.append("   " + regex_value + "\n");
                                        } else {
                                            if (regex_value.length() <= 1) {
                                                matchList.append("   " + regex_value + "               ");
                                            } else if (regex_value.length() <= 2) {
                                                matchList.append("   " + regex_value + "              ");
                                            } else if (regex_value.length() <= 3) {
                                                matchList.append("   " + regex_value + "             ");
                                            } else if (regex_value.length() <= 4) {
                                                matchList.append("   " + regex_value + "            ");
                                            } else if (regex_value.length() <= 5) {
                                                matchList.append("   " + regex_value + "           ");
                                            } else if (regex_value.length() <= 6) {
                                                matchList.append("   " + regex_value + "          ");
                                            } else if (regex_value.length() <= 7) {
                                                matchList.append("   " + regex_value + "         ");
                                            } else if (regex_value.length() <= 8) {
                                                matchList.append("   " + regex_value + "        ");
                                            } else if (regex_value.length() <= 9) {
                                                matchList.append("   " + regex_value + "       ");
                                            } else if (regex_value.length() <= 10) {
                                                matchList.append("   " + regex_value + "      ");
                                            } else if (regex_value.length() <= 11) {
                                                matchList.append("   " + regex_value + "     ");
                                            } else if (regex_value.length() <= 12) {
                                                matchList.append("   " + regex_value + "    ");
                                            } else if (regex_value.length() <= 13) {
                                                matchList.append("   " + regex_value + "   ");
                                            } else if (regex_value.length() <= 14) {
                                                matchList.append("   " + regex_value + "  ");
                                            } else if (regex_value.length() <= 15) {
                                                matchList.append("   " + regex_value + " ");
                                            } else if (regex_value.length() <= 16) {
                                                matchList.append("   " + regex_value);
                                            } else if (regex_value.length() <= 17) {
                                                matchList.append("   " + regex_value + " ");
                                            } else if (regex_value.length() <= 18) {
                                                matchList.append("   " + regex_value);
                                            } else if (regex_value.length() <= 19) {
                                                matchList.append("   " + regex_value);
                                            } else if (regex_value.length() <= 20) {
                                                matchList.append("   " + regex_value);
                                            } else if (regex_value.length() <= 21) {
                                                matchList.append("   " + regex_value);
                                            } else if (regex_value.length() <= 22) {
                                                matchList.append("   " + regex_value);
                                            } else if (regex_value.length() <= 23) {
                                                matchList.append("   " + regex_value);
                                            } else if (regex_value.length() <= 24) {
                                                matchList.append("   " + regex_value);
                                            } else if (regex_value.length() <= 25) {
                                                matchList.append("   " + regex_value);
                                            } else if (regex_value.length() <= 26) {
                                                matchList.append("   " + regex_value);
                                            } else if (regex_value.length() <= 27) {
                                                matchList.append("   " + regex_value);
                                            } else if (regex_value.length() <= 28) {
                                                matchList.append("   " + regex_value);
                                            }
                                        }
                                    }
                                    Addons = matchList.toString();
                                } else {
                                    // Add-on text of 15 characters or fewer gets a three-space
                                    // indent and is padded to 16. For example, "Large" (5
                                    // characters) gets 11 trailing spaces, making 19 columns in
                                    // all.
                                    if (Addon_split1[1].length() <= 1) {
                                        Addons = "   " + Addon_split1[1] + "               ";
                                    } else if (Addon_split1[1].length() <= 2) {
                                        Addons = "   " + Addon_split1[1] + "              ";
                                    } else if (Addon_split1[1].length() <= 3) {
                                        Addons = "   " + Addon_split1[1] + "             ";
                                    } else if (Addon_split1[1].length() <= 4) {
                                        Addons = "   " + Addon_split1[1] + "            ";
                                    } else if (Addon_split1[1].length() <= 5) {
                                        Addons = "   " + Addon_split1[1] + "           ";
                                    } else if (Addon_split1[1].length() <= 6) {
                                        Addons = "   " + Addon_split1[1] + "          ";
                                    } else if (Addon_split1[1].length() <= 7) {
                                        Addons = "   " + Addon_split1[1] + "         ";
                                    } else if (Addon_split1[1].length() <= 8) {
                                        Addons = "   " + Addon_split1[1] + "        ";
                                    } else if (Addon_split1[1].length() <= 9) {
                                        Addons = "   " + Addon_split1[1] + "       ";
                                    } else if (Addon_split1[1].length() <= 10) {
                                        Addons = "   " + Addon_split1[1] + "      ";
                                    } else if (Addon_split1[1].length() <= 11) {
                                        Addons = "   " + Addon_split1[1] + "     ";
                                    } else if (Addon_split1[1].length() <= 12) {
                                        Addons = "   " + Addon_split1[1] + "    ";
                                    } else if (Addon_split1[1].length() <= 13) {
                                        Addons = "   " + Addon_split1[1] + "   ";
                                    } else if (Addon_split1[1].length() <= 14) {
                                        Addons = "   " + Addon_split1[1] + "  ";
                                    } else if (Addon_split1[1].length() <= 15) {
                                        Addons = "   " + Addon_split1[1] + " ";
                                    } else if (Addon_split1[1].length() <= 16) {
                                        Addons = "   " + Addon_split1[1];
                                    } else if (Addon_split1[1].length() <= 17) {
                                        Addons = "   " + Addon_split1[1];
                                    } else if (Addon_split1[1].length() <= 18) {
                                        Addons = "   " + Addon_split1[1];
                                    } else if (Addon_split1[1].length() <= 19) {
                                        Addons = "   " + Addon_split1[1];
                                    } else if (Addon_split1[1].length() <= 20) {
                                        Addons = "   " + Addon_split1[1];
                                    } else if (Addon_split1[1].length() <= 21) {
                                        Addons = "   " + Addon_split1[1];
                                    } else if (Addon_split1[1].length() <= 22) {
                                        Addons = "   " + Addon_split1[1];
                                    } else if (Addon_split1[1].length() <= 23) {
                                        Addons = "   " + Addon_split1[1];
                                    } else if (Addon_split1[1].length() <= 24) {
                                        Addons = "   " + Addon_split1[1];
                                    } else if (Addon_split1[1].length() <= 25) {
                                        Addons = "   " + Addon_split1[1];
                                    } else if (Addon_split1[1].length() <= 26) {
                                        Addons = "   " + Addon_split1[1];
                                    } else if (Addon_split1[1].length() <= 27) {
                                        Addons = "   " + Addon_split1[1];
                                    } else if (Addon_split1[1].length() <= 28) {
                                        Addons = "   " + Addon_split1[1];
                                    } else if (Addon_split1[1].length() <= 29) {
                                        Addons = "   " + Addon_split1[1];
                                    } else if (Addon_split1[1].length() <= 30) {
                                        Addons = "   " + Addon_split1[1];
                                    }
                                }
                                // Each add-on prints on its own line at size 30, not bold, the
                                // same as the item lines.
                                String Final_addon = Addons + "\n";
                                woyouService.sendRAWData(ESCUtil.boldOff(), null);
                                woyouService.setFontSize(30f, null);
                                woyouService.printText(Final_addon.toString(), null);

                            } else {
                                // An entry without a colon prints whole, with the same
                                // 15-character break-up and 16-column padding as the colon case.
                                Log.e("Addon_item", Split_Addon);
                                if (Split_Addon.length() > 15) {
                                    StringBuilder matchList = new StringBuilder();
                                    for (String regex_value : getParts(Split_Addon, 15)) {
                                        if (regex_value.length() >= 15) {
                                            matchList.append("   " + regex_value + "\n");
                                        } else {
                                            if (regex_value.length() <= 1) {
                                                matchList.append("   " + regex_value + "               ");
                                            } else if (regex_value.length() <= 2) {
                                                matchList.append("   " + regex_value + "              ");
                                            } else if (regex_value.length() <= 3) {
                                                matchList.append("   " + regex_value + "             ");
                                            } else if (regex_value.length() <= 4) {
                                                matchList.append("   " + regex_value + "            ");
                                            } else if (regex_value.length() <= 5) {
                                                matchList.append("   " + regex_value + "           ");
                                            } else if (regex_value.length() <= 6) {
                                                matchList.append("   " + regex_value + "          ");
                                            } else if (regex_value.length() <= 7) {
                                                matchList.append("   " + regex_value + "         ");
                                            } else if (regex_value.length() <= 8) {
                                                matchList.append("   " + regex_value + "        ");
                                            } else if (regex_value.length() <= 9) {
                                                matchList.append("   " + regex_value + "       ");
                                            } else if (regex_value.length() <= 10) {
                                                matchList.append("   " + regex_value + "      ");
                                            } else if (regex_value.length() <= 11) {
                                                matchList.append("   " + regex_value + "     ");
                                            } else if (regex_value.length() <= 12) {
                                                matchList.append("   " + regex_value + "    ");
                                            } else if (regex_value.length() <= 13) {
                                                matchList.append("   " + regex_value + "   ");
                                            } else if (regex_value.length() <= 14) {
                                                matchList.append("   " + regex_value + "  ");
                                            } else if (regex_value.length() <= 15) {
                                                matchList.append("   " + regex_value + " ");
                                            } else if (regex_value.length() <= 16) {
                                                matchList.append("   " + regex_value);
                                            } else if (regex_value.length() <= 17) {
                                                matchList.append("   " + regex_value);
                                            } else if (regex_value.length() <= 18) {
                                                matchList.append("   " + regex_value);
                                            } else if (regex_value.length() <= 19) {
                                                matchList.append("   " + regex_value);
                                            } else if (regex_value.length() <= 20) {
                                                matchList.append("   " + regex_value);
                                            } else if (regex_value.length() <= 21) {
                                                matchList.append("   " + regex_value);
                                            } else if (regex_value.length() <= 22) {
                                                matchList.append("   " + regex_value);
                                            } else if (regex_value.length() <= 23) {
                                                matchList.append("   " + regex_value);
                                            } else if (regex_value.length() <= 24) {
                                                matchList.append("   " + regex_value);
                                            } else if (regex_value.length() <= 25) {
                                                matchList.append("   " + regex_value);
                                            } else if (regex_value.length() <= 26) {
                                                matchList.append("   " + regex_value);
                                            } else if (regex_value.length() <= 27) {
                                                matchList.append("   " + regex_value);
                                            } else if (regex_value.length() <= 28) {
                                                matchList.append("   " + regex_value);
                                            }
                                        }
                                    }
                                    Addons = matchList.toString();
                                } else {
                                    if (Split_Addon.length() <= 1) {
                                        Addons = "   " + Split_Addon + "               ";
                                    } else if (Split_Addon.length() <= 2) {
                                        Addons = "   " + Split_Addon + "              ";
                                    } else if (Split_Addon.length() <= 3) {
                                        Addons = "   " + Split_Addon + "             ";
                                    } else if (Split_Addon.length() <= 4) {
                                        Addons = "   " + Split_Addon + "            ";
                                    } else if (Split_Addon.length() <= 5) {
                                        Addons = "   " + Split_Addon + "           ";
                                    } else if (Split_Addon.length() <= 6) {
                                        Addons = "   " + Split_Addon + "          ";
                                    } else if (Split_Addon.length() <= 7) {
                                        Addons = "   " + Split_Addon + "         ";
                                    } else if (Split_Addon.length() <= 8) {
                                        Addons = "   " + Split_Addon + "        ";
                                    } else if (Split_Addon.length() <= 9) {
                                        Addons = "   " + Split_Addon + "       ";
                                    } else if (Split_Addon.length() <= 10) {
                                        Addons = "   " + Split_Addon + "      ";
                                    } else if (Split_Addon.length() <= 11) {
                                        Addons = "   " + Split_Addon + "     ";
                                    } else if (Split_Addon.length() <= 12) {
                                        Addons = "   " + Split_Addon + "    ";
                                    } else if (Split_Addon.length() <= 13) {
                                        Addons = "   " + Split_Addon + "   ";
                                    } else if (Split_Addon.length() <= 14) {
                                        Addons = "   " + Split_Addon + "  ";
                                    } else if (Split_Addon.length() <= 15) {
                                        Addons = "   " + Split_Addon + " ";
                                    } else if (Split_Addon.length() <= 16) {
                                        Addons = "   " + Split_Addon;
                                    } else if (Split_Addon.length() <= 17) {
                                        Addons = "   " + Split_Addon;
                                    } else if (Split_Addon.length() <= 18) {
                                        Addons = "   " + Split_Addon;
                                    } else if (Split_Addon.length() <= 19) {
                                        Addons = "   " + Split_Addon;
                                    } else if (Split_Addon.length() <= 20) {
                                        Addons = "   " + Split_Addon;
                                    } else if (Split_Addon.length() <= 21) {
                                        Addons = "   " + Split_Addon;
                                    } else if (Split_Addon.length() <= 22) {
                                        Addons = "   " + Split_Addon;
                                    } else if (Split_Addon.length() <= 23) {
                                        Addons = "   " + Split_Addon;
                                    } else if (Split_Addon.length() <= 24) {
                                        Addons = "   " + Split_Addon;
                                    } else if (Split_Addon.length() <= 25) {
                                        Addons = "   " + Split_Addon;
                                    } else if (Split_Addon.length() <= 26) {
                                        Addons = "   " + Split_Addon;
                                    } else if (Split_Addon.length() <= 27) {
                                        Addons = "   " + Split_Addon;
                                    } else if (Split_Addon.length() <= 28) {
                                        Addons = "   " + Split_Addon;
                                    } else if (Split_Addon.length() <= 29) {
                                        Addons = "   " + Split_Addon;
                                    } else if (Split_Addon.length() <= 30) {
                                        Addons = "   " + Split_Addon;
                                    }
                                }
                                String Final_addon = Addons + "\n";
                                woyouService.sendRAWData(ESCUtil.boldOff(), null);
                                woyouService.setFontSize(30f, null);
                                woyouService.printText(Final_addon.toString(), null);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("Addon_Error", e.getMessage());
                    }
                }
            }

            woyouService.setFontSize(20f, null);
            woyouService.printText(Html.fromHtml("--------------------------------------<br>") + "", null);

            woyouService.setFontSize(23f, null);


            // Totals are printed as the text shown in the views. Nothing is recalculated here.
            woyouService.printText("SubTotal:" + subTotalTextView.getText().toString().trim() + "\n", null);
            woyouService.printText("Delivery Charge:" + deliveryChargeTextView.getText().toString().trim() + "\n", null);
            woyouService.printText("Offer:" + offerTextView.getText().toString().trim() + "\n", null);
            woyouService.printText("Service Charge:" + serviceChargeTextView.getText().toString().trim() + "\n", null);
            // The tip line is left out only when the trimmed text is exactly "0". A value like
            // "0.00" still prints.
            if (!driverTipPoints.getText().toString().trim().equalsIgnoreCase("0")) {
                woyouService.printText("Driver Tip:" + driverTipPoints.getText().toString().trim() + "\n", null);
            }
            woyouService.setFontSize(36f, null);
            woyouService.printText("Grand Total:  " + grandTotalTextView.getText().toString().trim() + "\n", null);

            woyouService.setFontSize(20f, null);
            woyouService.printText(Html.fromHtml("--------------------------------------<br>") + "", null);
            // "....." in the instruction view means there are no instructions. In that case the
            // comments block and its divider are both skipped.
            if (!instructionTextView.getText().toString().equalsIgnoreCase(".....")) {
                woyouService.sendRAWData(ESCUtil.boldOn(), null);
                woyouService.setFontSize(33f, null);
                String commentss = "Comments: " + instructionTextView.getText().toString() + "\n";
                woyouService.printText(commentss, null);
                woyouService.sendRAWData(ESCUtil.boldOn(), null);
                woyouService.setFontSize(20f, null);
                woyouService.printText(Html.fromHtml("--------------------------------------<br>") + "", null);
            }

            woyouService.setFontSize(22f, null);

            String customer_name = "Customer name : " + customerNameTextView.getText().toString() + "\n";
            String customer_address_date = "Date : " + order_date.getText().toString() + "\n";
            Log.d("mynumbers", customerAddressTextView.getText().toString());
            // A trailing newline is appended so the address ends its own line when printed.
            String fullLine = customerAddressTextView.getText().toString() + "\n";
            String[] eachLine = fullLine.split("\\,");

            StringBuilder address_each_line = new StringBuilder();
            for (String item : eachLine) {
                address_each_line.append(item + "\n");

            }
            woyouService.printText(customer_name, null);
            woyouService.sendRAWData(ESCUtil.boldOn(), null);
            woyouService.setFontSize(33f, null);
            // The address prints as one block, exactly as displayed, in bold at size 33. Bold is
            // switched off straight after.
            woyouService.printText(fullLine, null);
            woyouService.sendRAWData(ESCUtil.boldOff(), null);

            woyouService.setFontSize(20f, null);
            woyouService.printText(Html.fromHtml("--------------------------------------<br>") + "", null);
            woyouService.setFontSize(36f, null);
            woyouService.printText("Requested for:\n", null);
            woyouService.printText(":" + collDelSolt.getText().toString().trim() + " " + order_date.getText().toString().trim() + "\n", null);
            woyouService.setFontSize(20f, null);
            woyouService.printText(Html.fromHtml("--------------------------------------<br>") + "", null);


            woyouService.setFontSize(36f, null);
            woyouService.sendRAWData(ESCUtil.boldOn(), null);
            // Prints the payment status text after "Order " in bold at size 36.
            woyouService.printText("Order " + paymentStatus.getText().toString() + "\n", null);

            woyouService.sendRAWData(ESCUtil.boldOff(), null);
            woyouService.setFontSize(22f, null);
            woyouService.printText(" Payment Type : " + paymentTypeTextView.getText().toString() + "\n", null);

            woyouService.setFontSize(20f, null);
            woyouService.printText(Html.fromHtml("--------------------------------------<br>") + "", null);

            String phoneNumber = "Customer Phone:" + customerMobileTextView.getText().toString() + "\n";

            woyouService.setFontSize(22f, null);
            woyouService.printText(phoneNumber, null);

            woyouService.setFontSize(20f, null);
            woyouService.printText(Html.fromHtml("--------------------------------------<br>") + "", null);

            woyouService.sendRAWData(ESCUtil.boldOn(), null);

            woyouService.setFontSize(32f, null);
            woyouService.printText("Receipt Time:\n", null);
            woyouService.sendRAWData(ESCUtil.boldOff(), null);
            // HH is the 24-hour clock, and a is followed by the AM/PM marker for Locale.UK. For
            // example, 14:05 prints as 14:05 with the afternoon marker. This is the print time,
            // not the order time.
            final String dateFormat = "dd/MM/yyyy HH:mm a";
            String date = new SimpleDateFormat(dateFormat, Locale.UK).format(new Date());
            woyouService.printText(date + "\n", null);
            woyouService.printText("Order confirmed\n", null);
            // The text of Utility.PREPRATION is printed, followed by the order date.
            woyouService.printText(Utility.PREPRATION + " " + order_date.getText().toString().trim() + "\n", null);
            woyouService.setFontSize(28f, null);
            // Footer with the partner's name and address, taken from the login session.
            woyouService.printText(loginSession.getpname() + ", " + loginSession.getpaddress() + "\n", null);
            woyouService.printText("Thanks!\n", null);


            // Three blank lines are fed before the cut command, so the last printed lines have
            // left the printer before the paper is cut.
            woyouService.lineWrap(3, null);
            woyouService.sendRAWData(ESCUtil.cutPaper(), null);
            // A successful print also closes the screen with result 1, the same code used on every
            // failure path.
            onBackPressed();
            setResult(1);


        } catch (Exception e) {
            e.printStackTrace();
            onBackPressed();
            setResult(1);
        }
    }

}
