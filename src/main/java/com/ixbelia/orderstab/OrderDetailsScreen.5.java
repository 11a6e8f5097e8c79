package com.ixbelia.orderstab;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;
import com.ixbelia.base.BaseActivity;
import com.ixbelia.common.LoginSession;
import com.ixbelia.common.Utility;
import com.ixbelia.model.AcceptOrderDetails;
import com.ixbelia.model.AcceptOrderList;
import com.ixbelia.model.CartDetails;
import com.ixbelia.netUtils.GlobalElements;
import com.ixbelia.netUtils.MyPreferences;
import com.ixbelia.service.ESCUtil;
import com.ixbelia.service.ServerListener;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * Order details screen whose print routine reads the values already shown in its TextViews. Those
 * views, loginSession, myPreferences, acceptOrderList and woyouService must all be set before
 * Print_v11_copy1 is called.
 */
public class OrderDetailsScreen extends BaseActivity implements ServerListener
{

    TextView collDelSolt;
    TextView customerAddressTextView;
    TextView customerMobileTextView;
    TextView customerNameTextView;
    /**
     * Supplies the name, address and number printed in the receipt header.
     */
    LoginSession loginSession;
    TextView deliveryChargeTextView;
    TextView grandTotalTextView;
    TextView instructionTextView;
    TextView offerTextView;
    TextView order_date;
    TextView paymentStatus;
    TextView paymentTypeTextView;
    TextView serviceChargeTextView;
    TextView subTotalTextView;
    /**
     * Must hold at least one entry in orderdetail when printing; only the first entry is used.
     */
    AcceptOrderList acceptOrderList;
    /**
     * Holds the logo URL read under IMAGE_PATH.
     */
    MyPreferences myPreferences;
    /**
     * Printer service used by every print call. If it is null, the first call throws and nothing
     * prints.
     */
    IWoyouService woyouService;
    int i = 0;

    // Prints the order receipt on the connected printer, section by section.
    public void Print_v11_copy1() {
        Bitmap bmp;
     try {
         woyouService.sendRAWData(ESCUtil.boldOn(), null);
         bmp = null;
         try {
             // The logo URL comes from the stored preferences and is fetched synchronously inside
             // the print. A malformed URL throws MalformedURLException, which is an IOException,
             // so the receipt prints without a logo instead of failing.
             URL imageUrl = new URL(this.myPreferences.getPreferences(MyPreferences.IMAGE_PATH));
             bmp = BitmapFactory.decodeStream(imageUrl.openConnection().getInputStream());
         } catch (IOException e) {
             // The failure is only written to standard output; the receipt continues without a
             // logo.
             System.out.println(e);
         }
         // decodeStream returns null when the bytes are not a decodable image. In that case the
         // logo and its two blank lines are skipped and the print carries on.
         if (bmp != null) {
             this.woyouService.setAlignment(1, null);
             this.woyouService.printBitmap(bmp, null);
             this.woyouService.printText("\n", null);
             this.woyouService.printText("\n", null);
         }
         // Each section sets alignment and font size itself before printing. Keep that when moving
         // a section, so it does not depend on the settings left by the one before it.
         this.woyouService.setAlignment(0, null);
         this.woyouService.setFontSize(20.0f, null);
         this.woyouService.printText("\n", null);
         // Html.fromHtml turns <br> into a line break and drops the tags. Concatenating with ""
         // converts the result to a plain String, so the printer gets text only and the bold and
         // font markup has no effect. Size comes only from the setFontSize calls.
         String headerName = "<b><font face = Times New Roman size = 2>" + this.loginSession.getpname() + "</b></font><br>";
         this.woyouService.printText("" + Html.fromHtml(headerName), null);
         String headerAddress = "<b><font face = Times New Roman size = 2>" + this.loginSession.getpaddress() + "</b></font><br>";
         this.woyouService.printText("" + Html.fromHtml(headerAddress), null);
         String headerMobile = "<b><font face = Times New Roman size = 2>Tel : " + this.loginSession.getpnumber() + "</b></font><br>";
         this.woyouService.printText("" + Html.fromHtml(headerMobile), null);
         this.woyouService.setAlignment(0, null);
         this.woyouService.setFontSize(20.0f, null);
         this.woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);
         // The service type shown on screen is printed three times: in this header, on the
         // "Service Type" line and in the footer.
         String bold_service_type = "<strong> ** '" + this.paymentTypeTextView.getText().toString() + "' ** </strong> <br>";
         this.woyouService.setAlignment(1, null);
         this.woyouService.setFontSize(24.0f, null);
         this.woyouService.printText("" + Html.fromHtml(bold_service_type), null);
         this.woyouService.setAlignment(0, null);
         this.woyouService.setFontSize(20.0f, null);
         this.woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);

         this.woyouService.setAlignment(0, null);
         this.woyouService.setFontSize(24.0f, null);
         this.woyouService.printText("Qty  Name                     Price \n", null);
         // Only the products of the first entry in orderdetail are printed. An empty list makes
         // get(0) throw, and the catch at the end swallows it. Nothing after the column header
         // prints and the screen is not closed.
         ArrayList<AcceptOrderDetails> orderdetail = this.acceptOrderList.orderdetail;
         ArrayList<CartDetails> productdetail = orderdetail.get(0).getProductdetail();
         AcceptOrderDetails addonsData = orderdetail.get(0);
         Iterator it = productdetail.iterator();
         String forRead = "";
         while (it.hasNext()) {
             String str;
             String name;
             StringBuilder stringBuilder;
             CartDetails s = (CartDetails) it.next();
             name = s.getMenuName();
             String qty = s.getQuantity();
             // Names of 20 or more characters are cut into pieces by getParts. A piece of 20 or
             // more characters ends its own line. A shorter piece is indented by four spaces, so
             // it sits under the name column after the 4-character quantity, and it is padded to
             // 24 characters so the price that follows lines up with single-line rows. Example: a
             // 27-character name prints its first 20 characters on the quantity line, then "    "
             // plus the last 7 characters, 13 spaces and the price. When the length is a multiple
             // of 20, every piece ends with "\n" and the price prints on a line by itself.
             if (name.length() >= 20) {
                 List<String> list = getParts(name, 20);
                 stringBuilder = new StringBuilder();
                 for (String pageone_one : list) {
                     String charseq = pageone_one;
                     if (pageone_one.length() >= 20) {
                         stringBuilder.append(new StringBuilder(String.valueOf(charseq)).append("\n").toString());
                     } else if (charseq.length() <= 1) {
                         stringBuilder.append(new StringBuilder(String.valueOf("    " + charseq)).append("                   ").toString());
                     } else if (charseq.length() <= 2) {
                         stringBuilder.append(new StringBuilder(String.valueOf("    " + charseq)).append("                  ").toString());
                     } else if (charseq.length() <= 3) {
                         stringBuilder.append(new StringBuilder(String.valueOf("    " + charseq)).append("                 ").toString());
                     } else if (charseq.length() <= 4) {
                         stringBuilder.append(new StringBuilder(String.valueOf("    " + charseq)).append("                ").toString());
                     } else if (charseq.length() <= 5) {
                         stringBuilder.append(new StringBuilder(String.valueOf("    " + charseq)).append("               ").toString());
                     } else if (charseq.length() <= 6) {
                         stringBuilder.append(new StringBuilder(String.valueOf("    " + charseq)).append("              ").toString());
                     } else if (charseq.length() <= 7) {
                         stringBuilder.append(new StringBuilder(String.valueOf("    " + charseq)).append("             ").toString());
                     } else if (charseq.length() <= 8) {
                         stringBuilder.append(new StringBuilder(String.valueOf("    " + charseq)).append("            ").toString());
                     } else if (charseq.length() <= 9) {
                         stringBuilder.append(new StringBuilder(String.valueOf("    " + charseq)).append("           ").toString());
                     } else if (charseq.length() <= 10) {
                         stringBuilder.append(new StringBuilder(String.valueOf("    " + charseq)).append("          ").toString());
                     } else if (charseq.length() <= 11) {
                         stringBuilder.append(new StringBuilder(String.valueOf("    " + charseq)).append("         ").toString());
                     } else if (charseq.length() <= 12) {
                         stringBuilder.append(new StringBuilder(String.valueOf("    " + charseq)).append("        ").toString());
                     } else if (charseq.length() <= 13) {
                         stringBuilder.append(new StringBuilder(String.valueOf("    " + charseq)).append("       ").toString());
                     } else if (charseq.length() <= 14) {
                         stringBuilder.append(new StringBuilder(String.valueOf("    " + charseq)).append("      ").toString());
                     } else if (charseq.length() <= 15) {
                         stringBuilder.append(new StringBuilder(String.valueOf("    " + charseq)).append("     ").toString());
                     } else if (charseq.length() <= 16) {
                         stringBuilder.append(new StringBuilder(String.valueOf("    " + charseq)).append("    ").toString());
                     } else if (charseq.length() <= 17) {
                         stringBuilder.append(new StringBuilder(String.valueOf("    " + charseq)).append("   ").toString());
                     } else if (charseq.length() <= 18) {
                         stringBuilder.append(new StringBuilder(String.valueOf("    " + charseq)).append("  ").toString());
                     } else if (charseq.length() <= 19) {
                         stringBuilder.append(new StringBuilder(String.valueOf("    " + charseq)).append(" ").toString());
                     } else if (charseq.length() <= 20) {
                         stringBuilder.append("    " + charseq);
                     }
                 }
                 forRead = stringBuilder.toString();
             } else if (name.length() <= 1) {
                 forRead = new StringBuilder(String.valueOf(name)).append("                   ").toString();
             } else if (name.length() <= 2) {
                 forRead = new StringBuilder(String.valueOf(name)).append("                  ").toString();
             } else if (name.length() <= 3) {
                 forRead = new StringBuilder(String.valueOf(name)).append("                 ").toString();
             } else if (name.length() <= 4) {
                 forRead = new StringBuilder(String.valueOf(name)).append("                ").toString();
             } else if (name.length() <= 5) {
                 forRead = new StringBuilder(String.valueOf(name)).append("               ").toString();
             } else if (name.length() <= 6) {
                 forRead = new StringBuilder(String.valueOf(name)).append("              ").toString();
             } else if (name.length() <= 7) {
                 forRead = new StringBuilder(String.valueOf(name)).append("             ").toString();
             } else if (name.length() <= 8) {
                 forRead = new StringBuilder(String.valueOf(name)).append("            ").toString();
             } else if (name.length() <= 9) {
                 forRead = new StringBuilder(String.valueOf(name)).append("           ").toString();
             } else if (name.length() <= 10) {
                 forRead = new StringBuilder(String.valueOf(name)).append("          ").toString();
             } else if (name.length() <= 11) {
                 forRead = new StringBuilder(String.valueOf(name)).append("         ").toString();
             } else if (name.length() <= 12) {
                 forRead = new StringBuilder(String.valueOf(name)).append("        ").toString();
             } else if (name.length() <= 13) {
                 forRead = new StringBuilder(String.valueOf(name)).append("       ").toString();
             } else if (name.length() <= 14) {
                 forRead = new StringBuilder(String.valueOf(name)).append("      ").toString();
             } else if (name.length() <= 15) {
                 forRead = new StringBuilder(String.valueOf(name)).append("     ").toString();
             } else if (name.length() <= 16) {
                 forRead = new StringBuilder(String.valueOf(name)).append("    ").toString();
             } else if (name.length() <= 17) {
                 forRead = new StringBuilder(String.valueOf(name)).append("   ").toString();
             } else if (name.length() <= 18) {
                 forRead = new StringBuilder(String.valueOf(name)).append("  ").toString();
             } else if (name.length() <= 19) {
                 forRead = new StringBuilder(String.valueOf(name)).append(" ").toString();
             } else if (name.length() <= 20) {
                 forRead = new StringBuilder(String.valueOf(name)).toString();
             } else if (name.length() <= 21) {
                 forRead = new StringBuilder(String.valueOf(name)).toString();
             } else if (name.length() <= 22) {
                 forRead = new StringBuilder(String.valueOf(name)).toString();
             } else if (name.length() <= 23) {
                 forRead = new StringBuilder(String.valueOf(name)).toString();
             } else if (name.length() <= 24) {
                 forRead = new StringBuilder(String.valueOf(name)).toString();
             } else if (name.length() <= 25) {
                 forRead = new StringBuilder(String.valueOf(name)).toString();
             } else if (name.length() <= 26) {
                 forRead = new StringBuilder(String.valueOf(name)).toString();
             } else if (name.length() <= 27) {
                 forRead = new StringBuilder(String.valueOf(name)).toString();
             } else if (name.length() <= 28) {
                 forRead = new StringBuilder(String.valueOf(name)).toString();
             } else if (name.length() <= 29) {
                 forRead = new StringBuilder(String.valueOf(name)).toString();
             } else if (name.length() <= 30) {
                 forRead = name;
             }
             // %4s left-pads the formatted price to at least four characters so short prices end
             // in the same column. Longer values are printed in full, not cut.
             str = String.format("%4s", new Object[]{GlobalElements.DecimalFormat(s.getTotalPrice())});
             // The quantity is right-padded to four characters, so "2" becomes "2   ". A
             // four-character quantity gets one extra space, and anything longer is left as is.
             if (qty.length() <= 1) {
                 qty = new StringBuilder(String.valueOf(qty)).append("   ").toString();
             } else if (qty.length() <= 2) {
                 qty = new StringBuilder(String.valueOf(qty)).append("  ").toString();
             } else if (qty.length() <= 3) {
                 qty = new StringBuilder(String.valueOf(qty)).append(" ").toString();
             } else if (qty.length() <= 4) {
                 qty = new StringBuilder(String.valueOf(qty)).append(" ").toString();
             }
             // Row layout is a 4-character quantity, a 20-character name, then the price, e.g. "2
             // " + "Chicken Wings       " + price.
             String line = qty + forRead + str + "\n";
             this.woyouService.setAlignment(0, null);
             this.woyouService.setFontSize(26.0f, null);
             this.woyouService.printText(line, null);
             // Items with no add-ons print no extra lines. A null add-on name would throw here and
             // end the whole print through the outer catch.
             if (!s.getSubaddonsName().isEmpty()) {
                 String addons = s.getSubaddonsName();
                 // Unlike names, add-on pieces of 20 or more characters get no "\n", so they are
                 // joined back into one string. A shorter last piece is padded to 20 characters
                 // without the four-space indent that add-ons under 20 characters receive.
                 if (addons.length() >= 20) {
                     List<String> list2 = getParts(addons, 20);
                     stringBuilder = new StringBuilder();
                     for (String pageone_one2 : list2) {
                         str = pageone_one2;
                         if (pageone_one2.length() >= 20) {
                             stringBuilder.append(str);
                         } else if (str.length() <= 1) {
                             stringBuilder.append(new StringBuilder(String.valueOf(str)).append("                   ").toString());
                         } else if (str.length() <= 2) {
                             stringBuilder.append(new StringBuilder(String.valueOf(str)).append("                  ").toString());
                         } else if (str.length() <= 3) {
                             stringBuilder.append(new StringBuilder(String.valueOf(str)).append("                 ").toString());
                         } else if (str.length() <= 4) {
                             stringBuilder.append(new StringBuilder(String.valueOf(str)).append("                ").toString());
                         } else if (str.length() <= 5) {
                             stringBuilder.append(new StringBuilder(String.valueOf(str)).append("               ").toString());
                         } else if (str.length() <= 6) {
                             stringBuilder.append(new StringBuilder(String.valueOf(str)).append("              ").toString());
                         } else if (str.length() <= 7) {
                             stringBuilder.append(new StringBuilder(String.valueOf(str)).append("             ").toString());
                         } else if (str.length() <= 8) {
                             stringBuilder.append(new StringBuilder(String.valueOf(str)).append("            ").toString());
                         } else if (str.length() <= 9) {
                             stringBuilder.append(new StringBuilder(String.valueOf(str)).append("           ").toString());
                         } else if (str.length() <= 10) {
                             stringBuilder.append(new StringBuilder(String.valueOf(str)).append("          ").toString());
                         } else if (str.length() <= 11) {
                             stringBuilder.append(new StringBuilder(String.valueOf(str)).append("         ").toString());
                         } else if (str.length() <= 12) {
                             stringBuilder.append(new StringBuilder(String.valueOf(str)).append("        ").toString());
                         } else if (str.length() <= 13) {
                             stringBuilder.append(new StringBuilder(String.valueOf(str)).append("       ").toString());
                         } else if (str.length() <= 14) {
                             stringBuilder.append(new StringBuilder(String.valueOf(str)).append("      ").toString());
                         } else if (str.length() <= 15) {
                             stringBuilder.append(new StringBuilder(String.valueOf(str)).append("     ").toString());
                         } else if (str.length() <= 16) {
                             stringBuilder.append(new StringBuilder(String.valueOf(str)).append("    ").toString());
                         } else if (str.length() <= 17) {
                             stringBuilder.append(new StringBuilder(String.valueOf(str)).append("   ").toString());
                         } else if (str.length() <= 18) {
                             stringBuilder.append(new StringBuilder(String.valueOf(str)).append("  ").toString());
                         } else if (str.length() <= 19) {
                             stringBuilder.append(new StringBuilder(String.valueOf(str)).append(" ").toString());
                         } else if (str.length() <= 20) {
                             stringBuilder.append("" + str);
                         }
                     }
                     addons = stringBuilder.toString();
                 } else if (addons.length() <= 1) {
                     addons = "    " + addons + "                   ";
                 } else if (addons.length() <= 2) {
                     addons = "    " + addons + "                  ";
                 } else if (addons.length() <= 3) {
                     addons = "    " + addons + "                 ";
                 } else if (addons.length() <= 4) {
                     addons = "    " + addons + "                ";
                 } else if (addons.length() <= 5) {
                     addons = "    " + addons + "               ";
                 } else if (addons.length() <= 6) {
                     addons = "    " + addons + "              ";
                 } else if (addons.length() <= 7) {
                     addons = "    " + addons + "             ";
                 } else if (addons.length() <= 8) {
                     addons = "    " + addons + "            ";
                 } else if (addons.length() <= 9) {
                     addons = "    " + addons + "           ";
                 } else if (addons.length() <= 10) {
                     addons = "    " + addons + "          ";
                 } else if (addons.length() <= 11) {
                     addons = "    " + addons + "         ";
                 } else if (addons.length() <= 12) {
                     addons = "    " + addons + "        ";
                 } else if (addons.length() <= 13) {
                     addons = "    " + addons + "       ";
                 } else if (addons.length() <= 14) {
                     addons = "    " + addons + "      ";
                 } else if (addons.length() <= 15) {
                     addons = "    " + addons + "     ";
                 } else if (addons.length() <= 16) {
                     addons = "    " + addons + "    ";
                 } else if (addons.length() <= 17) {
                     addons = "    " + addons + "   ";
                 } else if (addons.length() <= 18) {
                     addons = "    " + addons + "  ";
                 } else if (addons.length() <= 19) {
                     addons = "    " + addons + " ";
                 } else if (addons.length() <= 20) {
                     addons = "    " + addons;
                 } else if (addons.length() <= 21) {
                     addons = "    " + addons;
                 } else if (addons.length() <= 22) {
                     addons = "    " + addons;
                 } else if (addons.length() <= 23) {
                     addons = "    " + addons;
                 } else if (addons.length() <= 24) {
                     addons = "    " + addons;
                 } else if (addons.length() <= 25) {
                     addons = "    " + addons;
                 } else if (addons.length() <= 26) {
                     addons = "    " + addons;
                 } else if (addons.length() <= 27) {
                     addons = "    " + addons;
                 } else if (addons.length() <= 28) {
                     addons = "    " + addons;
                 } else if (addons.length() <= 29) {
                     addons = "    " + addons;
                 } else if (addons.length() <= 30) {
                     addons = "    " + addons;
                 } else {
                     addons = "";
                 }
                 String subAddons = addons + "\n";
                 // The split runs after the padding, so only the first piece keeps the four-space
                 // indent and the last piece carries the trailing spaces. The "\n" added just
                 // above, plus the one appended to each piece, leaves a blank line after the
                 // add-ons. Example: "Extra cheese,Mayo" (17 characters) becomes "    Extra
                 // cheese,Mayo   \n" and prints as "    Extra cheese", then "Mayo   ", then an
                 // empty line.
                 String[] s2arr = subAddons.split("\\,");
                 // Every add-on piece separated by ',', ':' or '+' goes on its own line.
                 stringBuilder = new StringBuilder();
                 for (String s3arr : s2arr) {
                     String[] s3arr2 = s3arr.split("\\:");
                     for (String s4arr : s3arr2) {
                         String[] s5arr = s4arr.split("\\+");
                         int length = s5arr.length;
                         // This local i hides the field i, and the field is not changed here.
                         for (int i = 0; i < length; i++) {
                             stringBuilder.append(new StringBuilder(String.valueOf(s5arr[i])).append("\n").toString());
                         }
                     }
                 }
                 this.woyouService.setAlignment(0, null);
                 this.woyouService.setFontSize(26.0f, null);
                 this.woyouService.printText(stringBuilder.toString(), null);
             }
         }
         this.woyouService.setAlignment(0, null);
         this.woyouService.setFontSize(20.0f, null);
         this.woyouService.printText("\n", null);
         this.woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);
         this.woyouService.setAlignment(0, null);
         this.woyouService.setFontSize(23.0f, null);
         // Totals are copied from the on-screen TextViews as displayed, not recomputed, so the
         // receipt carries the same values and formatting as the screen.
         this.woyouService.printText("   SubTotal         :   " + this.subTotalTextView.getText().toString() + "\n", null);
         this.woyouService.printText("   Delivery Charge  :   " + this.deliveryChargeTextView.getText().toString() + "\n", null);
         this.woyouService.printText("   Offer            :   " + this.offerTextView.getText().toString() + "\n", null);
         this.woyouService.printText("   Service Charge   :   " + this.serviceChargeTextView.getText().toString() + "\n", null);
         this.woyouService.printText("   Grand Total      :   " + this.grandTotalTextView.getText().toString() + "\n", null);
         this.woyouService.setAlignment(0, null);
         this.woyouService.setFontSize(20.0f, null);
         this.woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);
         this.woyouService.setAlignment(0, null);
         this.woyouService.setFontSize(30.0f, null);
         String customerName = " Customer name : " + this.customerNameTextView.getText().toString() + "\n";
         String instruction = this.instructionTextView.getText().toString() + "\n";
         String customerMobile = " Tel : " + this.customerMobileTextView.getText().toString() + "\n";
         String orderDate = " Date : " + this.order_date.getText().toString() + "\n";
         Log.d("mynumbers", this.customerAddressTextView.getText().toString());
         // The address is printed with one comma-separated part per line.
         String[] addressParts = (" Address : " + this.customerAddressTextView.getText().toString() + "\n").split("\\,");
         StringBuilder addressBuilder = new StringBuilder();
         int addressLength = addressParts.length;
         for (int i = 0; i < addressLength; i++) {
             addressBuilder.append(addressParts[i] + "\n");
         }
         // Name, address, mobile, payment status and service type print in this order. The date
         // and instruction built above print later, in their own sections.
         this.woyouService.printText(customerName, null);
         this.woyouService.printText(addressBuilder.toString(), null);
         this.woyouService.printText(customerMobile, null);
         this.woyouService.printText(" Payment Status : " + this.paymentStatus.getText().toString() + "\n", null);
         this.woyouService.printText(" Service Type : " + this.paymentTypeTextView.getText().toString() + "\n", null);
         this.woyouService.setAlignment(0, null);
         this.woyouService.setFontSize(20.0f, null);
         this.woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);
         this.woyouService.setAlignment(1, null);
         this.woyouService.setFontSize(30.0f, null);
         this.woyouService.printText("Instruction \n", null);
         this.woyouService.setAlignment(0, null);
         this.woyouService.setFontSize(28.0f, null);
         this.woyouService.printText(instruction, null);
         this.woyouService.setAlignment(0, null);
         this.woyouService.setFontSize(20.0f, null);
         this.woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);
         this.woyouService.setAlignment(0, null);
         this.woyouService.setFontSize(23.0f, null);
         // These three times are read from static fields of Utility at print time, not from
         // acceptOrderList, so they show whatever Utility last held.
         String placedAt = "Order Placed at : " + Utility.CURRENTTIME + "\n";
         String acceptedAt = "Order Accept at : " + Utility.ACCEPTTIME + "\n";
         String preparationTime = "Order Preparation Time : " + Utility.PREPRATION + "\n";
         String requiredTime = "Order Required Time : " + this.collDelSolt.getText().toString() + "\n";
         this.woyouService.printText(placedAt, null);
         this.woyouService.printText(acceptedAt, null);
         this.woyouService.printText(preparationTime, null);
         this.woyouService.printText(requiredTime, null);
         this.woyouService.setAlignment(0, null);
         this.woyouService.setFontSize(20.0f, null);
         this.woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);
         this.woyouService.printText(orderDate, null);
         this.woyouService.printText("\n", null);
         this.woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);
         String bold_service_type_footer = "<strong> ** '" + this.paymentTypeTextView.getText().toString() + "' ** </strong> <br>";
         this.woyouService.setAlignment(1, null);
         this.woyouService.setFontSize(24.0f, null);
         this.woyouService.printText("" + Html.fromHtml(bold_service_type_footer), null);
         this.woyouService.setAlignment(0, null);
         this.woyouService.setFontSize(20.0f, null);
         this.woyouService.printText("\n", null);
         this.woyouService.printText("\n", null);
         this.woyouService.printText("\n", null);
         // Reached only when every print call above succeeded. Any exception skips closing the
         // screen and leaves whatever was already sent on the paper.
         onBackPressed();
         setResult(1);
     } catch (Exception e2) {
         e2.printStackTrace();
     }
 }
}
