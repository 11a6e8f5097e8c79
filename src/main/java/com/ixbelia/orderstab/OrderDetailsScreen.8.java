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
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import woyou.aidlservice.jiuiv5.IWoyouService;

public class OrderDetailsScreen extends BaseActivity implements ServerListener {

    TextView order_date;

    TextView paymentTypeTextView;

    TextView paymentStatus;

    TextView collDelSolt;

    TextView instructionTextView;

    TextView customerNameTextView;

    TextView customerAddressTextView;

    TextView customerMobileTextView;

    TextView subTotalTextView;

    TextView deliveryChargeTextView;

    TextView offerTextView;

    TextView serviceChargeTextView;

    TextView grandTotalTextView;

    LoginSession loginSession;
    MyPreferences myPreferences;
    IWoyouService woyouService;
    AcceptOrderList acceptOrderList;

    int i = 0;

    /**
     * Builds and prints the full receipt through woyouService. It assumes the service is bound,
     * the text views are already filled, and acceptOrderList holds at least one order detail. Each
     * printText call goes out as soon as it is made, so a failure partway leaves a partly printed
     * receipt.
     */
    public void Print_v1_copy1() {
        try {
            // The raw bold-on sequence is sent before anything else and is never switched off in
            // this method, so it applies to the whole receipt.
            woyouService.sendRAWData(ESCUtil.boldOn(), null);
            Bitmap b1 = null;
            try {
                // The IMAGE_PATH preference must hold a complete URL. A malformed one throws
                // MalformedURLException, which is an IOException, so the receipt is printed
                // without the logo instead of being aborted.
                URL url = new URL(myPreferences.getPreferences(MyPreferences.IMAGE_PATH));
                InputStream inputStream = url.openConnection().getInputStream();

                b1 = BitmapFactory.decodeStream(inputStream);
            } catch (IOException e) {
                System.out.println(e);
            }

            // decodeStream returns null when the data is not an image, so the logo and its two
            // spacing lines are skipped in that case.
            if (b1 != null) {
                woyouService.setAlignment(1, null);
                woyouService.printBitmap(b1, null);
                // Concatenating with "" turns the Spanned from Html.fromHtml into plain text. Each
                // <br> becomes a newline, so every call like this prints one line feed.
                woyouService.printText("" + Html.fromHtml("<br>"), null);
                woyouService.printText("" + Html.fromHtml("<br>"), null);
            }
            // Each block sets its own alignment and font size instead of relying on the previous
            // block. This keeps blocks independent when they are moved or removed.
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<br>"), null);


            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);

            // The shop name, address and phone come from the login session and head the receipt
            // under the optional logo.
            woyouService.printText
                    ("" + Html.fromHtml("<b><font face = Times New Roman size = 2>" + loginSession.getpname() + "</b></font><br>"), null);
            woyouService.printText("" + Html.fromHtml("<b><font face = Times New Roman size = 2>" + loginSession.getpaddress() + "</b></font><br>"), null);
            woyouService.printText("" + Html.fromHtml("<b><font face = Times New Roman size = 2>Tel : " + loginSession.getpnumber() + "</b></font><br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);

            // The service type banner is printed centred at the top and again at the bottom of the
            // receipt.
            String s = "<strong> ** '" + paymentTypeTextView.getText().toString() + "' ** </strong> <br>";
            woyouService.setAlignment(1, null);
            woyouService.setFontSize(24, null);
            woyouService.printText("" + Html.fromHtml(s), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(24, null);
            String s1 = "Qty Name                  Price<br>";
            // Same reason as the item rows: &nbsp; survives Html.fromHtml where plain spaces would
            // collapse, so the header keeps its column spacing.
            s1 = s1.replaceAll(" ", "&nbsp;");
            woyouService.printText("" + Html.fromHtml(s1), null);


            // Only the first order detail is printed. An empty orderdetail list throws here, and
            // the outer catch then stops the receipt after the header lines already sent.
            ArrayList<AcceptOrderDetails> acceptOrderDetails = acceptOrderList.orderdetail;
            ArrayList<CartDetails> cd = acceptOrderDetails.get(0).getProductdetail();
            AcceptOrderDetails acceptOrderDetail = acceptOrderDetails.get(0);
            String s4 = "";
            for (CartDetails cartDetails : cd) {
                StringBuilder sb1 = new StringBuilder();
                String name = cartDetails.getMenuName();
                String nuName = cartDetails.getQuantity();
                // pad the item name to a 20-character column; longer names are wrapped in 20-character chunks
                if(name.length()>=20){
                    int split = 20;
                    List<String> results = getParts(name, split);
                    for (String s5 : results) {
                        if (s5.length()>=20) {
                            // A full 20-character chunk ends its own line here, so the next chunk
                            // and finally the price continue on a new line.
                            sb1.append(s5+ "<br>");
                        }else if(s5.length()<=1){
                            // A chunk shorter than 20 characters is the last piece of a wrapped
                            // name. It is indented by four &nbsp; and padded to 20 characters, so
                            // a 5-character chunk gets 15 spaces and the price still lands in the
                            // price column.
                            sb1.append("&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+s5+"                   ");

                        }else if(s5.length()<=2){
                            sb1.append("&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+s5+"                  ");

                        }else if(s5.length()<=3){
                            sb1.append("&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+s5+"                 ");

                        }else if(s5.length()<=4){
                            sb1.append("&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+s5+"                ");

                        }else if(s5.length()<=5){
                            sb1.append("&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+s5+"               ");

                        }else if(s5.length()<=6){
                            sb1.append("&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+s5+"              ");

                        }else if(s5.length()<=7){
                            sb1.append("&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+s5+"             ");

                        }else if(s5.length()<=8){
                            sb1.append("&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+s5+"            ");

                        }else if(s5.length()<=9){
                            sb1.append("&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+s5+"           ");

                        }else if(s5.length()<=10){
                            sb1.append("&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+s5+"          ");

                        }else if(s5.length()<=11){
                            sb1.append("&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+s5+"         ");

                        }else if(s5.length()<=12){
                            sb1.append("&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+s5+"        ");

                        }else if(s5.length()<=13){
                            sb1.append("&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+s5+"       ");

                        }else if(s5.length()<=14){
                            sb1.append("&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+s5+"      ");

                        }else if(s5.length()<=15){
                            sb1.append("&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+s5+"     ");

                        }else if(s5.length()<=16){
                            sb1.append("&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+s5+"    ");

                        }else if(s5.length()<=17){
                            sb1.append("&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+s5+"   ");

                        }else if(s5.length()<=18){
                            sb1.append("&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+s5+"  ");

                        }else if(s5.length()<=19){
                            sb1.append("&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+s5+" ");

                        }else if(s5.length()<=20){
                            sb1.append("&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+s5);
                        }
                    }
                    s4 = sb1.toString();
                }else if(name.length()<=1){
                    s4=name+"                   ";
                }else if(name.length()<=2){
                    s4=name+"                  ";
                }else if(name.length()<=3){
                    s4=name+"                 ";
                }else if(name.length()<=4){
                    s4=name+"                ";
                }else if(name.length()<=5){
                    s4=name+"               ";
                }else if(name.length()<=6){
                    s4=name+"              ";
                }else if(name.length()<=7){
                    s4=name+"             ";

                }else if(name.length()<=8){
                    s4=name+"            ";

                }else if(name.length()<=9){
                    s4=name+"           ";

                }else if(name.length()<=10){
                    s4=name+"          ";

                }else if(name.length()<=11){
                    s4=name+"         ";

                }else if(name.length()<=12){
                    s4=name+"        ";

                }else if(name.length()<=13){
                    s4=name+"       ";

                }else if(name.length()<=14){
                    s4=name+"      ";

                }else if(name.length()<=15){
                    s4=name+"     ";

                }else if(name.length()<=16){
                    s4=name+"    ";

                }else if(name.length()<=17){
                    s4=name + "   ";

                }else if(name.length()<=18){
                    s4=name + "  ";

                }else if(name.length()<=19){
                    s4=name + " ";

                }else if(name.length()<=20){
                    s4= ""+name;

                }else if(name.length()<=21){
                    s4= ""+name;

                }else if(name.length()<=22){
                    s4= ""+name;

                }else if(name.length()<=23){
                    s4= ""+name;

                }else if(name.length()<=24){
                    s4= ""+name;

                }else if(name.length()<=25){
                    s4= ""+name;

                }else if(name.length()<=26){
                    s4= ""+name;

                }else if(name.length()<=27){
                    s4= ""+name;

                }else if(name.length()<=28){
                    s4= ""+name;

                }else if(name.length()<=29){
                    s4= ""+name;

                }else if(name.length()<=30){
                    s4= ""+name;
                }
                // "%4s" right-aligns the formatted price in at least 4 characters and never
                // truncates it. For example, "2.5" becomes " 2.5", while "12.50" stays 5 wide and
                // pushes the row by one.
                String s3 = String.format("%4s", GlobalElements.DecimalFormat(cartDetails.getTotalPrice()));
                // Every quantity of up to 5 characters, including an empty one, gets exactly one
                // leading &nbsp;. Quantities longer than 5 characters get none.
                if (nuName.length() <= 1) {
                    nuName = "&nbsp;" + nuName;
                } else if (nuName.length() <= 2) {
                    nuName = "&nbsp;" + nuName;
                } else if (nuName.length() <= 3) {
                    nuName = "&nbsp;" + nuName;
                } else if (nuName.length() <= 4) {
                    nuName = "&nbsp;" + nuName;
                } else if (nuName.length() <= 5) {
                    nuName = "&nbsp;" + nuName;
                }
                // A row is the quantity, two &nbsp;, the 20-character name column, the price, and
                // a line break.
                String listtext = nuName + "&nbsp;"+"&nbsp;" + s4 + s3 + "<br>";
                // Replacing spaces with &nbsp; after the row is assembled is what keeps the
                // padding: Html.fromHtml collapses runs of ordinary spaces into one, so without
                // this the 20-character name column and the price column would not line up.
                listtext = listtext.replace(" ", "&nbsp;");
                woyouService.setAlignment(0, null);
                woyouService.setFontSize(26, null);
                woyouService.printText("" + Html.fromHtml(listtext), null);
                // getSubaddonsName must not be null. An empty string skips the addon block
                // entirely.
                if (!cartDetails.getSubaddonsName().isEmpty()) {

                    String subAddonName = cartDetails.getSubaddonsName();
                    String subAddons = "";
                    // Addons use the same 20-character padding as item names. Here, though,
                    // wrapped chunks get no indent or line break, while single-line addons get the
                    // four &nbsp; indent.
                    if(subAddonName.length()>=20){
                        StringBuilder mb = new StringBuilder();
                        int split = 20;
                        List<String> results = getParts(subAddonName, split);
                        for (String sub : results) {
                            if (sub.length()>=20) {
                                mb.append(sub);
                            }else if(sub.length()<=1){
                                mb.append(sub+"                   ");

                            }else if(sub.length()<=2){
                                mb.append(sub+"                  ");

                            }else if(sub.length()<=3){
                                mb.append(sub+"                 ");

                            }else if(sub.length()<=4){
                                mb.append(sub+"                ");

                            }else if(sub.length()<=5){
                                mb.append(sub+"               ");

                            }else if(sub.length()<=6){
                                mb.append(sub+"              ");

                            }else if(sub.length()<=7){
                                mb.append(sub+"             ");

                            }else if(sub.length()<=8){
                                mb.append(sub+"            ");

                            }else if(sub.length()<=9){
                                mb.append(sub+"           ");

                            }else if(sub.length()<=10){
                                mb.append(sub+"          ");

                            }else if(sub.length()<=11){
                                mb.append(sub+"         ");

                            }else if(sub.length()<=12){
                                mb.append(sub+"        ");

                            }else if(sub.length()<=13){
                                mb.append(sub+"       ");

                            }else if(sub.length()<=14){
                                mb.append(sub+"      ");

                            }else if(sub.length()<=15){
                                mb.append(sub+"     ");

                            }else if(sub.length()<=16){
                                mb.append(sub+"    ");

                            }else if(sub.length()<=17){
                                mb.append(sub + "   ");

                            }else if(sub.length()<=18){
                                mb.append(sub + "  ");

                            }else if(sub.length()<=19){
                                mb.append(sub + " ");

                            }else if(sub.length()<=20){
                                mb.append(""+sub);
                            }
                        }
                        subAddons = mb.toString();
                    }else if(subAddonName.length()<=1){
                        subAddons="&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName+"                   ";
                    }else if(subAddonName.length()<=2){
                        subAddons="&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName+"                  ";
                    }else if(subAddonName.length()<=3){
                        subAddons="&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName+"                 ";
                    }else if(subAddonName.length()<=4){
                        subAddons="&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName+"                ";
                    }else if(subAddonName.length()<=5){
                        subAddons="&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName+"               ";
                    }else if(subAddonName.length()<=6){
                        subAddons="&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName+"              ";
                    }else if(subAddonName.length()<=7){
                        subAddons="&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName+"             ";

                    }else if(subAddonName.length()<=8){
                        subAddons="&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName+"            ";

                    }else if(subAddonName.length()<=9){
                        subAddons="&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName+"           ";

                    }else if(subAddonName.length()<=10){
                        subAddons="&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName+"          ";

                    }else if(subAddonName.length()<=11){
                        subAddons="&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName+"         ";

                    }else if(subAddonName.length()<=12){
                        subAddons="&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName+"        ";

                    }else if(subAddonName.length()<=13){
                        subAddons="&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName+"       ";

                    }else if(subAddonName.length()<=14){
                        subAddons="&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName+"      ";

                    }else if(subAddonName.length()<=15){
                        subAddons="&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName+"     ";

                    }else if(subAddonName.length()<=16){
                        subAddons="&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName+"    ";

                    }else if(subAddonName.length()<=17){
                        subAddons="&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName + "   ";

                    }else if(subAddonName.length()<=18){
                        subAddons="&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName + "  ";

                    }else if(subAddonName.length()<=19){
                        subAddons="&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName + " ";

                    }else if(subAddonName.length()<=20){
                        subAddons= "&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName;

                    }else if(subAddonName.length()<=21){
                        subAddons= "&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName;

                    }else if(subAddonName.length()<=22){
                        subAddons= "&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName;

                    }else if(subAddonName.length()<=23){
                        subAddons= "&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName;

                    }else if(subAddonName.length()<=24){
                        subAddons= "&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName;

                    }else if(subAddonName.length()<=25){
                        subAddons= "&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName;

                    }else if(subAddonName.length()<=26){
                        subAddons= "&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName;

                    }else if(subAddonName.length()<=27){
                        subAddons= "&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName;

                    }else if(subAddonName.length()<=28){
                        subAddons= "&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName;

                    }else if(subAddonName.length()<=29){
                        subAddons= "&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName;

                    }else if(subAddonName.length()<=30){
                        subAddons= "&nbsp;"+"&nbsp;"+"&nbsp;"+"&nbsp;"+subAddonName;
                    }
                    // The trailing <br> ends up in the last piece after splitting, so the addon
                    // block is followed by one blank line.
                    String subAddonsNew = (subAddons) + "<br>";
                    subAddonsNew.replace(" ", "&nbsp;");
                    // each addon part separated by ',', ':' or '+' goes on its own line
                    String[] separator = subAddonsNew.split("\\,");
                    StringBuilder my_builder = new StringBuilder();
                    for (String separator1 : separator) {
                        String[] separator2 = separator1.split("\\:");
                        for (String separator3 : separator2) {
                            String[] separator4 = separator3.split("\\+");
                            for (String separator5 : separator4) {
                                my_builder.append(separator5 + "<br>");
                            }
                        }
                    }
                    woyouService.setAlignment(0, null);
                    woyouService.setFontSize(26, null);
                    woyouService.printText(""+Html.fromHtml(my_builder.toString()), null);
                }
            }

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);

            // Each label is padded with &nbsp; to 15 characters so the colons line up. For
            // example, "SubTotal" is 8 plus 7, "Offer" is 5 plus 10, and "Service Charge" is 14
            // plus 1.
            String subTotal = "<b>&nbsp;&nbsp;&nbsp;SubTotal&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b> &nbsp; : &nbsp; <b>" + subTotalTextView.getText().toString() + "</b> <br>";
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(23, null);
            woyouService.printText("" + Html.fromHtml(subTotal), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(23, null);
            woyouService.printText("" + Html.fromHtml("<b>&nbsp;&nbsp;&nbsp;Delivery Charge</b> &nbsp; : &nbsp; <b>" + deliveryChargeTextView.getText().toString() + "</b> <br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(23, null);
            woyouService.printText("" + Html.fromHtml("<b>&nbsp;&nbsp;&nbsp;Offer&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b> &nbsp; : &nbsp; <b>" + offerTextView.getText().toString() + "</b> <br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(23, null);
            woyouService.printText("" + Html.fromHtml("<b>&nbsp;&nbsp;&nbsp;Service Charge&nbsp;</b> &nbsp; : &nbsp; <b>" + serviceChargeTextView.getText().toString() + "</b> <br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(23, null);
            woyouService.printText("" + Html.fromHtml("<b>&nbsp;&nbsp;&nbsp;Grand Total&nbsp;&nbsp;&nbsp;&nbsp;</b> &nbsp; : &nbsp; <b>" + grandTotalTextView.getText().toString() + "</b> <br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);

            woyouService.setAlignment(0, null);
            // Size 30 stays in effect for the customer name, address, phone, payment status and
            // service type, because none of those lines resets it.
            woyouService.setFontSize(30, null);

            String cs_name = "<b> Customer name : " + customerNameTextView.getText().toString() + "</b>  <br>";
            // The instruction text is prepared here but printed later, under its own centred
            // heading.
            String instruction = "<b> " + instructionTextView.getText().toString() + "</b> <br>";

            String m_num = "<b> Tel : " + customerMobileTextView.getText().toString() + "</b>  <br>";

            String d_date = "<b> Date : " + order_date.getText().toString() + "</b>  <br>";


            woyouService.printText("" + Html.fromHtml(cs_name), null);
            Log.d("mynumbers", customerAddressTextView.getText().toString());

            String add = "<b>Address : " + customerAddressTextView.getText().toString() + "</b> <br>";
            String add2 = "";
                    // The address is split at every comma so each part prints on its own line. The
                    // commas themselves are dropped.
                    String[] myArrayList = add.split("\\,");
            StringBuilder my_builder = new StringBuilder();
            for (String separator1 : myArrayList) {
                    my_builder.append(separator1 + "<br>");
                }
            add2 = my_builder.toString();
            woyouService.printText("" + Html.fromHtml(add2), null);
            woyouService.printText("" + Html.fromHtml(m_num), null);
            String payment_status = "<b>Payment Status : " + paymentStatus.getText().toString() + "</b> <br>";
            woyouService.printText("" + Html.fromHtml(payment_status), null);

            String type = "<b>Service Type : '" + paymentTypeTextView.getText().toString() + "'</b> <br>";
            woyouService.printText("" + Html.fromHtml(type), null);


            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);


            woyouService.setAlignment(1, null);
            woyouService.setFontSize(30, null);
            woyouService.printText("" + Html.fromHtml("<b> Instruction </b> <br>"), null);


            woyouService.setAlignment(0, null);
            woyouService.setFontSize(30, null);
            woyouService.printText("" + Html.fromHtml(instruction), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);


            woyouService.setAlignment(0, null);
            woyouService.setFontSize(23, null);
            // The placed, accepted and preparation times are read from static Utility fields as
            // they are at print time, not from this order's views.
            String orderPlacetime = "<b>Order Placed at : " + Utility.CURRENTTIME + "</b> <br>";
            woyouService.printText("" + Html.fromHtml(orderPlacetime), null);


            woyouService.setAlignment(0, null);
            woyouService.setFontSize(23, null);
            String acceptTime = "<b>Order Accept at : " + Utility.ACCEPTTIME + "</b> <br>";
            woyouService.printText("" + Html.fromHtml(acceptTime), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(23, null);
            String pretime = "<b>Order Preparation Time : " + Utility.PREPRATION + "</b> <br>";
            woyouService.printText("" + Html.fromHtml(pretime), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(23, null);
            // The required slot is taken from collDelSolt as currently displayed.
            String soltTime = "<b>Order Required Time : " + collDelSolt.getText().toString() + "</b> <br>";
            woyouService.printText("" + Html.fromHtml(soltTime), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml(d_date), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("--------------------------------------<br>"), null);
            
            String k = "<strong> ** '" + paymentTypeTextView.getText().toString() + "' ** </strong> <br>";
            woyouService.setAlignment(1, null);
            woyouService.setFontSize(24, null);
            woyouService.printText("" + Html.fromHtml(k), null);
            
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<br>"), null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText("" + Html.fromHtml("<br>"), null);


            // These two calls are only reached when every print call succeeded. Any exception
            // leaves the screen open and sets no result.
            onBackPressed();
            setResult(1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
