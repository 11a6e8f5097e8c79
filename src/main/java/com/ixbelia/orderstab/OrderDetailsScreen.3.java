package com.ixbelia.orderstab;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import java.util.List;

import woyou.aidlservice.jiuiv5.IWoyouService;

public class OrderDetailsScreen extends BaseActivity implements ServerListener {
    AcceptOrderList acceptOrderList;
    TextView customerNameTextView, customerMobileTextView,
            customerAddressTextView, instructionTextView, paymentTypeTextView,
            order_date, collDelSolt,
            subTotalTextView, serviceChargeTextView, offerTextView, deliveryChargeTextView,
            grandTotalTextView, paymentStatus;
    LoginSession loginSession;
    MyPreferences myPreferences;
    IWoyouService woyouService;
    int i = 0;

    /**
     * Prints the customer receipt on the built-in printer, then asks whether
     * a kitchen copy should be printed as well.
     */
    public void Print_v1_copy() {
        // Each printText call uses whatever alignment and font size were set last, so every block
        // below sets both again before printing. A block can then be moved without picking up the
        // previous block's settings.
        try {
            woyouService.sendRAWData(ESCUtil.boldOn(),null);
            Bitmap bitmap = null;
            try {
                // The logo comes from a URL stored in preferences and is downloaded every time a
                // receipt prints. A malformed URL or a failed download throws an IOException,
                // which leaves bitmap null, so the receipt still prints, just without the logo.
                URL url = new URL(myPreferences.getPreferences(MyPreferences.IMAGE_PATH));
                bitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());
            } catch(IOException e) {
                System.out.println(e);
            }
            if (bitmap != null) {

                // Alignment 1 centres and 0 left-aligns. The logo, the payment-type banners and
                // the "Instruction" heading are the only centred blocks.
                woyouService.setAlignment(1, null);
                woyouService.printBitmap(bitmap, null);
                // Two blank lines keep the logo apart from the partner header.
                woyouService.printText("" + Html.fromHtml("<br>"), null);
                woyouService.printText("" + Html.fromHtml("<br>"), null);

            }

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    20.0f,
                    null);

            woyouService.printText("" + Html.fromHtml("<br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    20.0f,
                    null);

            // The partner name, address and phone come from the login session, not from the order,
            // so every receipt carries the same header.
            woyouService.printText("" + Html.fromHtml("<b><font face = Times New Roman size = 2>" + loginSession.getpname() + "</b></font><br>"), null);
            woyouService.printText("" + Html.fromHtml("<b><font face = Times New Roman size = 2>" + loginSession.getpaddress() + "</b></font><br>"), null);
            woyouService.printText("" + Html.fromHtml("<b><font face = Times New Roman size = 2>Tel : " + loginSession.getpnumber() + "</b></font><br>"), null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    20.0f,
                    null);

            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);
            // The payment type is printed as a centred banner here and again near the end, so both
            // ends of the slip show it.
            String paymentTypecolour = "<strong> ** " + "'" + paymentTypeTextView.getText().toString() + "'" + " ** " + "</strong> <br>";
            woyouService.setAlignment(1, null);
            woyouService.setFontSize(
                    24.0f,
                    null);
            woyouService.printText("" + Html.fromHtml(paymentTypecolour), null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    20.0f,
                    null);

            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    24.0f,
                    null);
            // Html.fromHtml collapses runs of spaces into one, so the column gaps in this header
            // only survive because every space is turned into a non-breaking space below. The item
            // rows depend on the same conversion.
            String head = "Qty Name                  Price<br>";
            String headline1 = head.replaceAll(" ", "&nbsp;");
            woyouService.printText("" + Html.fromHtml(headline1), null);

            // Only the products of the first order detail are printed. An empty orderdetail list
            // throws IndexOutOfBoundsException here. The outer catch then closes the screen before
            // any item line prints, and the kitchen-copy question is never asked.
            ArrayList<AcceptOrderDetails> orderdetail = acceptOrderList.orderdetail;
            ArrayList<CartDetails> carddetails = orderdetail.get(0).getProductdetail();
            AcceptOrderDetails acceptOrderDetails = orderdetail.get(0);
            for (CartDetails productDetails : carddetails) {
                String a = "";

                String productname = productDetails.getMenuName();
                String quantity = productDetails.getQuantity();
                // Names of 20 or more characters are split by getParts into pieces of width 20.
                // Shorter names are padded with spaces to 20 columns, so the price that follows
                // lands in the same column on every row.
                if (productname.length() >= 20) {
                    String breaks = "";
                    List<String> lines = getParts(productname, 20);


                    for (String line : lines) {
                        // A piece of 20 or more characters fills the name column by itself, so it
                        // ends with a line break. The price then starts on the next line.
                        if (line.length() >= 20) {
                            breaks += line + "<br>";

                        } else {
                            if (line.length() <= 1) {
                                // Shorter pieces are indented four spaces and padded to 20
                                // characters after the indent. For example, a 6-character piece
                                // gets 14 trailing spaces.
                                breaks += "&nbsp;&nbsp;&nbsp;&nbsp;" + line + "                   ";
                            } else if (line.length() <= 2) {
                                breaks += "&nbsp;&nbsp;&nbsp;&nbsp;" + line + "                  ";
                            } else if (line.length() <= 3) {
                                breaks += "&nbsp;&nbsp;&nbsp;&nbsp;" + line + "                 ";
                            } else if (line.length() <= 4) {
                                breaks += "&nbsp;&nbsp;&nbsp;&nbsp;" + line + "                ";
                            } else if (line.length() <= 5) {
                                breaks += "&nbsp;&nbsp;&nbsp;&nbsp;" + line + "               ";
                            } else if (line.length() <= 6) {
                                breaks += "&nbsp;&nbsp;&nbsp;&nbsp;" + line + "              ";
                            } else if (line.length() <= 7) {
                                breaks += "&nbsp;&nbsp;&nbsp;&nbsp;" + line + "             ";
                            } else if (line.length() <= 8) {
                                breaks += "&nbsp;&nbsp;&nbsp;&nbsp;" + line + "            ";
                            } else if (line.length() <= 9) {
                                breaks += "&nbsp;&nbsp;&nbsp;&nbsp;" + line + "           ";
                            } else if (line.length() <= 10) {
                                breaks += "&nbsp;&nbsp;&nbsp;&nbsp;" + line + "          ";
                            } else if (line.length() <= 11) {
                                breaks += "&nbsp;&nbsp;&nbsp;&nbsp;" + line + "         ";
                            } else if (line.length() <= 12) {
                                breaks += "&nbsp;&nbsp;&nbsp;&nbsp;" + line + "        ";
                            } else if (line.length() <= 13) {
                                breaks += "&nbsp;&nbsp;&nbsp;&nbsp;" + line + "       ";
                            } else if (line.length() <= 14) {
                                breaks += "&nbsp;&nbsp;&nbsp;&nbsp;" + line + "      ";
                            } else if (line.length() <= 15) {
                                breaks += "&nbsp;&nbsp;&nbsp;&nbsp;" + line + "     ";
                            } else if (line.length() <= 16) {
                                breaks += "&nbsp;&nbsp;&nbsp;&nbsp;" + line + "    ";
                            } else if (line.length() <= 17) {
                                breaks += "&nbsp;&nbsp;&nbsp;&nbsp;" + line + "   ";
                            } else if (line.length() <= 18) {
                                breaks += "&nbsp;&nbsp;&nbsp;&nbsp;" + line + "  ";
                            } else if (line.length() <= 19) {
                                breaks += "&nbsp;&nbsp;&nbsp;&nbsp;" + line + " ";
                            } else if (line.length() <= 20) {
                                breaks += "&nbsp;&nbsp;&nbsp;&nbsp;" + line;
                            }


                        }
                    }
                    a = breaks;
                } else {
                    // An empty name falls into the first branch and becomes 19 spaces, so the row
                    // still keeps its price column.
                    if (productname.length() <= 1) {
                        a = productname + "                   ";
                    } else if (productname.length() <= 2) {
                        a = productname + "                  ";
                    } else if (productname.length() <= 3) {
                        a = productname + "                 ";
                    } else if (productname.length() <= 4) {
                        a = productname + "                ";
                    } else if (productname.length() <= 5) {
                        a = productname + "               ";
                    } else if (productname.length() <= 6) {
                        a = productname + "              ";
                    } else if (productname.length() <= 7) {
                        a = productname + "             ";
                    } else if (productname.length() <= 8) {
                        a = productname + "            ";
                    } else if (productname.length() <= 9) {
                        a = productname + "           ";
                    } else if (productname.length() <= 10) {
                        a = productname + "          ";
                    } else if (productname.length() <= 11) {
                        a = productname + "         ";
                    } else if (productname.length() <= 12) {
                        a = productname + "        ";
                    } else if (productname.length() <= 13) {
                        a = productname + "       ";
                    } else if (productname.length() <= 14) {
                        a = productname + "      ";
                    } else if (productname.length() <= 15) {
                        a = productname + "     ";
                    } else if (productname.length() <= 16) {
                        a = productname + "    ";
                    } else if (productname.length() <= 17) {
                        a = productname + "   ";
                    } else if (productname.length() <= 18) {
                        a = productname + "  ";
                    } else if (productname.length() <= 19) {
                        a = productname + " ";
                    } else if (productname.length() <= 20) {
                        a = "" + productname;
                    } else if (productname.length() <= 21) {
                        a = "" + productname;
                    } else if (productname.length() <= 22) {
                        a = "" + productname;
                    } else if (productname.length() <= 23) {
                        a = "" + productname;
                    } else if (productname.length() <= 24) {
                        a = "" + productname;
                    } else if (productname.length() <= 25) {
                        a = "" + productname;
                    } else if (productname.length() <= 26) {
                        a = "" + productname;
                    } else if (productname.length() <= 27) {
                        a = "" + productname;
                    } else if (productname.length() <= 28) {
                        a = "" + productname;
                    } else if (productname.length() <= 29) {
                        a = "" + productname;
                    } else if (productname.length() <= 30) {
                        a = productname;
                    }
                }
                // The price string comes from the cart line as text and is formatted by
                // GlobalElements before being padded.
                String ss = productDetails.getTotalPrice();
                String a1 = GlobalElements.DecimalFormat(ss);
                // "%4s" right-aligns the price in at least four characters and never truncates.
                // For example, "9.5" becomes " 9.5", while "12.50" stays five characters and
                // pushes the row one column wider.
                String a2 = String.format("%4s", a1);
                String a3 = quantity;
                // Every quantity of up to five characters gets one leading space. A longer
                // quantity is printed without it, which shifts that row's name and price to the
                // right.
                if (quantity.length() <= 1) {

                    a3 = "&nbsp;" + quantity;
                } else if (quantity.length() <= 2) {
                    a3 = "&nbsp;" + quantity;
                } else if (quantity.length() <= 3) {
                    a3 = "&nbsp;" + quantity;
                } else if (quantity.length() <= 4) {
                    a3 = "&nbsp;" + quantity;
                } else if (quantity.length() <= 5) {
                    a3 = "&nbsp;" + quantity;
                }
                // A row is the quantity, two spaces, the padded name column and then the price,
                // with a line break at the end.
                String a444 = a3 + "&nbsp;&nbsp;" + a + a2 + "<br>";
                // Without this conversion, fromHtml would collapse the padding and the prices
                // would no longer line up.
                String lines = a444.replace(" ", "&nbsp;");
                woyouService.setAlignment(0, null);
                woyouService.setFontSize(26.0f, null);
                woyouService.printText("" + Html.fromHtml(lines), null);

                // Add-ons are printed under their product only when the add-on text is not empty.
                // A null value would throw here and stop the print through the outer catch.
                if (!productDetails.getSubaddonsName().isEmpty()) {
                    String breaks = "";
                    String subaddonsName = productDetails.getSubaddonsName();
                    // Long add-on text is split into pieces of width 20. Unlike product names,
                    // these pieces get no indent and no break of their own. The separators handled
                    // below decide where the lines break.
                    if (subaddonsName.length() >= 20) {
                        breaks = "";
                        List<String> lines2 = getParts(subaddonsName, 20);


                        for (String line : lines2) {
                            if (line.length() >= 20) {
                                // A full-width piece is appended without a line break, so it runs
                                // straight into the next piece.
                                breaks += line;

                            } else {
                                if (line.length() <= 1) {
                                    breaks += line + "                   ";
                                } else if (line.length() <= 2) {
                                    breaks += line + "                  ";
                                } else if (line.length() <= 3) {
                                    breaks += line + "                 ";
                                } else if (line.length() <= 4) {
                                    breaks += line + "                ";
                                } else if (line.length() <= 5) {
                                    breaks += line + "               ";
                                } else if (line.length() <= 6) {
                                    breaks += line + "              ";
                                } else if (line.length() <= 7) {
                                    breaks += line + "             ";
                                } else if (line.length() <= 8) {
                                    breaks += line + "            ";
                                } else if (line.length() <= 9) {
                                    breaks += line + "           ";
                                } else if (line.length() <= 10) {
                                    breaks += line + "          ";
                                } else if (line.length() <= 11) {
                                    breaks += line + "         ";
                                } else if (line.length() <= 12) {
                                    breaks += line + "        ";
                                } else if (line.length() <= 13) {
                                    breaks += line + "       ";
                                } else if (line.length() <= 14) {
                                    breaks += line + "      ";
                                } else if (line.length() <= 15) {
                                    breaks += line + "     ";
                                } else if (line.length() <= 16) {
                                    breaks += line + "    ";
                                } else if (line.length() <= 17) {
                                    breaks += line + "   ";
                                } else if (line.length() <= 18) {
                                    breaks += line + "  ";
                                } else if (line.length() <= 19) {
                                    breaks += line + " ";
                                } else if (line.length() <= 20) {
                                    breaks += "" + line;
                                }
                            }
                        }
                    } else if (subaddonsName.length() <= 1) {
                        // Add-on text under 20 characters is indented four spaces, so it reads as
                        // belonging to the product above.
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName + "                   ";
                    } else if (subaddonsName.length() <= 2) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName + "                  ";
                    } else if (subaddonsName.length() <= 3) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName + "                 ";
                    } else if (subaddonsName.length() <= 4) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName + "                ";
                    } else if (subaddonsName.length() <= 5) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName + "               ";
                    } else if (subaddonsName.length() <= 6) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName + "              ";
                    } else if (subaddonsName.length() <= 7) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName + "             ";
                    } else if (subaddonsName.length() <= 8) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName + "            ";
                    } else if (subaddonsName.length() <= 9) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName + "           ";
                    } else if (subaddonsName.length() <= 10) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName + "          ";
                    } else if (subaddonsName.length() <= 11) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName + "         ";
                    } else if (subaddonsName.length() <= 12) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName + "        ";
                    } else if (subaddonsName.length() <= 13) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName + "       ";
                    } else if (subaddonsName.length() <= 14) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName + "      ";
                    } else if (subaddonsName.length() <= 15) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName + "     ";
                    } else if (subaddonsName.length() <= 16) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName + "    ";
                    } else if (subaddonsName.length() <= 17) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName + "   ";
                    } else if (subaddonsName.length() <= 18) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName + "  ";
                    } else if (subaddonsName.length() <= 19) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName + " ";
                    } else if (subaddonsName.length() <= 20) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName;
                    } else if (subaddonsName.length() <= 21) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName;
                    } else if (subaddonsName.length() <= 22) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName;
                    } else if (subaddonsName.length() <= 23) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName;
                    } else if (subaddonsName.length() <= 24) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName;
                    } else if (subaddonsName.length() <= 25) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName;
                    } else if (subaddonsName.length() <= 26) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName;
                    } else if (subaddonsName.length() <= 27) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName;
                    } else if (subaddonsName.length() <= 28) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName;
                    } else if (subaddonsName.length() <= 29) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName;
                    } else if (subaddonsName.length() <= 30) {
                        breaks = "&nbsp;&nbsp;&nbsp;&nbsp;" + subaddonsName;
                    }
                    String forPrint2 = breaks + "<br>";
                    forPrint2.replace(" ", "&nbsp;");
                    // The trailing "<br>" stays on the last fragment, and each fragment then gets
                    // another "<br>". The add-on block therefore ends with a blank line.
                    // Separators next to each other, such as ",,", produce empty lines.
                    String[] forPrint4 = forPrint2.split("\\,");
                    String forPrint5 = "", a4;
                    // Each add-on entry separated by ',', ':' or '+' goes on its own line
                    for (String forPrint6 : forPrint4) {
                        String[] forPrint7 = forPrint6.split("\\:");
                        for (String forPrint8 : forPrint7) {
                            String[] forPrint9 = forPrint8.split("\\+");

                            for (String forPrint10 : forPrint9) {
                                a4 = forPrint10 + "<br>";
                                forPrint5 += a4;
                            }
                        }
                    }
                    woyouService.setAlignment(0, null);
                    woyouService.setFontSize(26.0f, null);
                    // The add-on block is printed at the same 26 size as the item rows.
                    woyouService.printText("" + Html.fromHtml(forPrint5), null);
                }

            }
            // The 20 size is set back after the item loop, because the last item left the font at
            // 26.
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    20.0f,
                    null);

            woyouService.printText("" + Html.fromHtml("<br>"), null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    20.0f,
                    null);
            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);
            // The label widths are padded with non-breaking spaces so that the colons line up
            // across the five total lines. The amounts are taken from the on-screen text views
            // exactly as they are displayed, not recomputed from the cart.
            String subTotal = "<b>&nbsp;&nbsp;&nbsp;SubTotal&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b> &nbsp; : &nbsp; <b>" + subTotalTextView.getText().toString() + "</b> <br>";
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    23.0f,
                    null);
            woyouService.printText("" + Html.fromHtml(subTotal), null);
            String subTotal1 = "<b>&nbsp;&nbsp;&nbsp;Delivery Charge</b> &nbsp; : &nbsp; <b>" + deliveryChargeTextView.getText().toString() + "</b> <br>";
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    23.0f,
                    null);
            woyouService.printText("" + Html.fromHtml(subTotal1), null);

            String subTotal2 = "<b>&nbsp;&nbsp;&nbsp;Offer&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b> &nbsp; : &nbsp; <b>" + offerTextView.getText().toString() + "</b> <br>";
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    23.0f,
                    null);
            woyouService.printText("" + Html.fromHtml(subTotal2), null);
            String subTotal3 = "<b>&nbsp;&nbsp;&nbsp;Service Charge&nbsp;</b> &nbsp; : &nbsp; <b>" + serviceChargeTextView.getText().toString() + "</b> <br>";
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    23.0f,
                    null);
            woyouService.printText("" + Html.fromHtml(subTotal3), null);
            String subTotal4 = "<b>&nbsp;&nbsp;&nbsp;Grand Total&nbsp;&nbsp;&nbsp;&nbsp;</b> &nbsp; : &nbsp; <b>" + grandTotalTextView.getText().toString() + "</b> <br>";
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    23.0f,
                    null);
            woyouService.printText("" + Html.fromHtml(subTotal4), null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    20.0f,
                    null);
            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    30.0f,
                    null);
            // These lines are built here but printed at different places. The instruction waits
            // for its own heading further down, and the date is printed near the end.
            String subTotal5 = "<b> " + "Customer name : " + customerNameTextView.getText().toString() + "</b>  <br>";
            String subTotal6 = "<b>" + instructionTextView.getText().toString() + "</b> <br>";
            String subTotal7 = "<b> Tel : " + customerMobileTextView.getText().toString() + "</b>  <br>";
            String subTotal8 = "<b> Date : " + order_date.getText().toString() + "</b>  <br>";
            woyouService.printText("" + Html.fromHtml(subTotal5), null);

            Log.d("mynumbers", customerAddressTextView.getText().toString());
            String subTotal_1 = "<b>" + "Address : " + customerAddressTextView.getText().toString() + "</b> <br>";
            String subTotal_2 = subTotal_1;
            // The address is broken at every comma so that each part prints on its own line. The
            // "Address :" label stays on the first part, and the bold tags open on the first part
            // and close on the last.
            String[] forPrint4 = subTotal_2.split("\\,");
            String forPrint5 = "";
            for (String forPrint6 : forPrint4) {
                String aforPrint5 = forPrint6 + "<br>";
                forPrint5 += aforPrint5;
            }
            woyouService.printText("" + Html.fromHtml(forPrint5), null);
            woyouService.printText("" + Html.fromHtml(subTotal7), null);
            String subTotal9 = "<b>" + "Payment Status : " + paymentStatus.getText().toString() + "</b> <br>";
            woyouService.printText("" + Html.fromHtml(subTotal9), null);
            // This prints the same payment-type text as the banner, this time labelled as the
            // service type.
            String subTotal10 = "<b>" + "Service Type : '" + paymentTypeTextView.getText().toString() + "'</b> <br>";
            woyouService.printText("" + Html.fromHtml(subTotal10), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    20.0f,
                    null);

            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);

            // Size 30 and centre alignment apply only to the heading. The instruction text below
            // is printed left-aligned at the same size.
            woyouService.setAlignment(1, null);
            woyouService.setFontSize(
                    30.0f,
                    null);

            woyouService.printText("" + Html.fromHtml("<b> Instruction </b> <br>"), null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    30.0f,
                    null);
            woyouService.printText("" + Html.fromHtml(subTotal6), null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    20.0f,
                    null);

            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    23.0f,
                    null);
            // The placed, accepted and preparation times are read from static fields in Utility
            // when the receipt prints. They show whatever those fields hold at that moment, not
            // values stored with this order.
            String subTotal11 = "<b>Order Placed at : " + Utility.CURRENTTIME + "</b> <br>";
            woyouService.printText("" + Html.fromHtml(subTotal11), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    23.0f,
                    null);
            String subTotal12 = "<b>Order Accept at : " + Utility.ACCEPTTIME + "</b> <br>";
            woyouService.printText("" + Html.fromHtml(subTotal12), null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    23.0f,
                    null);
            String subTotal13 = "<b>Order Preparation Time : " + Utility.PREPRATION + "</b> <br>";
            woyouService.printText("" + Html.fromHtml(subTotal13), null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    23.0f,
                    null);
            // The required time is taken from the collection or delivery slot shown on screen.
            String subTotal14 = "<b>Order Required Time : " + collDelSolt.getText().toString() + "</b> <br>";
            woyouService.printText("" + Html.fromHtml(subTotal14), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    20.0f,
                    null);

            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    20.0f,
                    null);

            woyouService.printText("" + Html.fromHtml(subTotal8), null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    20.0f,
                    null);

            woyouService.printText("" + Html.fromHtml("<br>"), null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    20.0f,
                    null);
            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);
            // This is the second copy of the payment-type banner, at the same size and alignment
            // as the first.
            String paymentType2 = "<strong> ** " + "'" + paymentTypeTextView.getText().toString() + "'" + " ** " + "</strong> <br>";
            woyouService.setAlignment(1, null);
            woyouService.setFontSize(
                    24.0f,
                    null);
            woyouService.printText("" + Html.fromHtml(paymentType2), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    20.0f,
                    null);

            // The three blank lines at the end feed the paper so that the last printed lines clear
            // the cutter edge before the slip is torn off.
            woyouService.printText("" + Html.fromHtml("<br>"), null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    20.0f,
                    null);

            woyouService.printText("" + Html.fromHtml("<br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(
                    20.0f,
                    null);
            woyouService.printText("" + Html.fromHtml("<br>"), null);

            // The question appears only after every print call above has returned without an
            // exception. "yes" prints the kitchen copy through Print_v1_extracopy, and "No" leaves
            // the screen with result 1.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("You want kitchen copy?");
            builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Print_v1_extracopy();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    onBackPressed();
                    setResult(1);
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
            onBackPressed();
            setResult(1);
        }
    }
}
