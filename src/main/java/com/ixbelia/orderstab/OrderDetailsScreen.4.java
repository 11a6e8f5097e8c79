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
import java.util.Iterator;

import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * Order details screen that prints the order as a receipt on a printer reached through
 * IWoyouService.
 */
public class OrderDetailsScreen  extends BaseActivity implements ServerListener {

    LoginSession loginSession;
    TextView customerNameTextView, customerMobileTextView, customerAddressTextView, subTotalTextView,
            offerTextView, deliveryChargeTextView, serviceChargeTextView, grandTotalTextView,
            instructionTextView, paymentStatus, paymentTypeTextView,order_date,collDelSolt;
    AcceptOrderList acceptOrderList;
    MyPreferences myPreferences;
    /**
     * Must be bound before Print_v11_copy runs. If it is still null, the first print call throws
     * and the outer catch leaves the screen without printing.
     */
    IWoyouService woyouService;
    /**
     * Print_v11_copy declares its own local i, which hides this field, so the printout never reads
     * it.
     */
    int i = 0;

    /**
     * Prints the customer receipt, then asks whether a kitchen copy is wanted. Every path out of
     * this method, including any exception, ends by leaving the screen with result 1, unless "yes"
     * is chosen in the dialog.
     */
    public  void Print_v11_copy()
    {
        try {
            // Sent as raw ESC data. No bold-off is sent in this method, so bold stays on for the
            // whole receipt.
            woyouService.sendRAWData(ESCUtil.boldOn(), null);
            Bitmap bitmap = null;
            try {
                // The logo is fetched over the network from the URL held in preferences. A
                // malformed URL or a failed read lands in the IOException catch, and undecodable
                // data leaves bitmap null. In all three cases the receipt prints without a logo
                // rather than failing.
                URL url = new URL(myPreferences.getPreferences(MyPreferences.IMAGE_PATH));
                bitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());

            } catch (IOException e) {
                System.out.println(e);
            }
            if (bitmap != null) {
                // The logo is centred. Every later block sets alignment and font size again before
                // printing, because the printer keeps the last values it was given.
                woyouService.setAlignment(1, null);
                woyouService.printBitmap(bitmap, null);
                woyouService.printText("\n", null);
                woyouService.printText("\n", null);

            }
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20.0f, null);
            woyouService.printText("\n", null);
            // Concatenating the Spanned result with "" keeps only its plain text. The tags are
            // dropped, so face and size have no effect on paper, and the <br> becomes the line's
            // newline.
            woyouService.printText(Html.fromHtml("<b><font face = Times New Roman size = 2>" + loginSession.getpname() + "</b></font><br>")+"", null);
            woyouService.printText(Html.fromHtml("<b><font face = Times New Roman size = 2>" + loginSession.getpaddress() + "</b></font><br>")+"", null);
            woyouService.printText(Html.fromHtml("<b><font face = Times New Roman size = 2>Tel : " + loginSession.getpnumber() + "</b></font><br>")+"", null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20.0f, null);
            woyouService.printText(Html.fromHtml("--------------------------------------<br>") + "", null);

            // Payment type banner in a larger font. The same banner is printed again at the foot
            // of the receipt.
            String text = "<strong> ** '" + paymentTypeTextView.getText().toString() + "' ** </strong> <br>";
            woyouService.setAlignment(1, null);
            woyouService.setFontSize(24f, null);
            woyouService.printText(Html.fromHtml(text)+"", null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20.0f, null);
            woyouService.printText(Html.fromHtml("--------------------------------------<br>") + "", null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(24.0f, null);
            // Item rows that follow are laid out as quantity padded to 4 characters, then the name
            // padded to 20, then the price right-aligned in at least 4.
            woyouService.printText("Qty Name                  Price " + "\n", null);
            ArrayList<AcceptOrderDetails> orderdetail = acceptOrderList.orderdetail;

            // Always 0, so only the products of the first entry in orderdetail are printed. An
            // empty orderdetail throws here, and the outer catch closes the screen.
            int i = 0;

            ArrayList<CartDetails> productdetail = orderdetail.get(i).getProductdetail();
            AcceptOrderDetails acceptOrderDetails = orderdetail.get(i);
            for (Iterator<CartDetails> iterator = productdetail.iterator(); iterator.hasNext(); ) {
                CartDetails cartDetails = iterator.next();
                String menuName = cartDetails.getMenuName();
                String quantity = cartDetails.getQuantity();
                String text1 = "";
                // Pad the item name to a fixed column width; long names are wrapped in 20-char pieces
                if (menuName.length() >= 20) {
                    StringBuilder myName = new StringBuilder();
                    for (String piece : getParts(menuName, 20)) {
                        if (piece.length() >= 20) {
                            myName.append(piece + "\n");
                        } else if (piece.length() <= 1) {
                            myName.append("    " + piece + "                   ");
                        } else if (piece.length() <= 2) {
                            myName.append("    " + piece + "                  ");
                        } else if (piece.length() <= 3) {
                            myName.append("    " + piece + "                 ");
                        } else if (piece.length() <= 4) {
                            myName.append("    " + piece + "                ");
                        } else if (piece.length() <= 5) {
                            myName.append("    " + piece + "               ");
                        } else if (piece.length() <= 6) {
                            myName.append("    " + piece + "              ");
                        } else if (piece.length() <= 7) {
                            myName.append("    " + piece + "             ");
                        } else if (piece.length() <= 8) {
                            myName.append("    " + piece + "            ");
                        } else if (piece.length() <= 9) {
                            myName.append("    " + piece + "           ");
                        } else if (piece.length() <= 10) {
                            myName.append("    " + piece + "          ");
                        } else if (piece.length() <= 11) {
                            myName.append("    " + piece + "         ");
                        } else if (piece.length() <= 12) {
                            myName.append("    " + piece + "        ");
                        } else if (piece.length() <= 13) {
                            myName.append("    " + piece + "       ");
                        } else if (piece.length() <= 14) {
                            myName.append("    " + piece + "      ");
                        } else if (piece.length() <= 15) {
                            myName.append("    " + piece + "     ");
                        } else if (piece.length() <= 16) {
                            myName.append("    " + piece + "    ");
                        } else if (piece.length() <= 17) {
                            myName.append("    " + piece + "   ");
                        } else if (piece.length() <= 18) {
                            myName.append("    " + piece + "  ");
                        } else if (piece.length() <= 19) {
                            myName.append("    " + piece + " ");
                        } else if (piece.length() <= 20) {
                            myName.append("    " + piece + "");
                        }
                    }
                    text1 = myName.toString();
                } else if (menuName.length() <= 1) {
                    text1 = menuName + "                   ";
                } else if (menuName.length() <= 2) {
                    text1 = menuName + "                  ";
                } else if (menuName.length() <= 3) {
                    text1 = menuName + "                 ";
                } else if (menuName.length() <= 4) {
                    text1 = menuName + "                ";
                } else if (menuName.length() <= 5) {
                    text1 = menuName + "               ";
                } else if (menuName.length() <= 6) {
                    text1 = menuName + "              ";
                } else if (menuName.length() <= 7) {
                    text1 = menuName + "             ";
                } else if (menuName.length() <= 8) {
                    text1 = menuName + "            ";
                } else if (menuName.length() <= 9) {
                    text1 = menuName + "           ";
                } else if (menuName.length() <= 10) {
                    text1 = menuName + "          ";
                } else if (menuName.length() <= 11) {
                    text1 = menuName + "         ";
                } else if (menuName.length() <= 12) {
                    text1 = menuName + "        ";
                } else if (menuName.length() <= 13) {
                    text1 = menuName + "       ";
                } else if (menuName.length() <= 14) {
                    text1 = menuName + "      ";
                } else if (menuName.length() <= 15) {
                    text1 = menuName + "     ";
                } else if (menuName.length() <= 16) {
                    text1 = menuName + "    ";
                } else if (menuName.length() <= 17) {
                    text1 = menuName + "   ";
                } else if (menuName.length() <= 18) {
                    text1 = menuName + "  ";
                } else if (menuName.length() <= 19) {
                    text1 = menuName + " ";
                } else if (menuName.length() <= 20) {
                    text1 = menuName + "";
                } else if (menuName.length() <= 21) {
                    text1 = menuName + "";
                } else if (menuName.length() <= 22) {
                    text1 = menuName + "";
                } else if (menuName.length() <= 23) {
                    text1 = menuName + "";
                } else if (menuName.length() <= 24) {
                    text1 = menuName + "";
                } else if (menuName.length() <= 25) {
                    text1 = menuName + "";
                } else if (menuName.length() <= 26) {
                    text1 = menuName + "";
                } else if (menuName.length() <= 27) {
                    text1 = menuName + "";
                } else if (menuName.length() <= 28) {
                    text1 = menuName + "";
                } else if (menuName.length() <= 29) {
                    text1 = menuName + "";
                } else if (menuName.length() <= 30) {
                    text1 = menuName + "";
                }
                // A formatted price longer than 4 characters is not cut, so it pushes the line
                // wider.
                String price = String.format("%4s", GlobalElements.DecimalFormat(cartDetails.getTotalPrice()));
                // Quantities of 1 to 3 characters are padded to 4. A 4-character quantity gets one
                // space, for 5 columns. Longer quantities are left unpadded. For example, "2"
                // becomes "2   ".
                if (quantity.length() <= 1) {
                    quantity = quantity + "   ";
                } else if (quantity.length() <= 2) {
                    quantity = quantity + "  ";
                } else if (quantity.length() <= 3) {
                    quantity = quantity + " ";
                } else if (quantity.length() <= 4) {
                    quantity = quantity + " ";
                }
                String text2 = quantity + text1 + price + "\n";
                woyouService.setAlignment(0, null);
                woyouService.setFontSize(26.0f, null);
                woyouService.printText(text2 + "", null);
                // A null add-on name throws here and aborts the rest of the print through the
                // outer catch.
                if (!cartDetails.getSubaddonsName().isEmpty()) {
                    String name = cartDetails.getSubaddonsName();
                    String myName = "";
                    // Unlike item names, full 20-character add-on pieces get no newline and no
                    // indent, so consecutive pieces run together. Only names under 20 characters
                    // get the 4-space indent.
                    if (name.length() >= 20) {
                        StringBuilder names = new StringBuilder();
                        for (String piece : getParts(name, 20)) {
                            if (piece.length() >= 20) {
                                names.append(piece + "");
                            } else if (piece.length() <= 1) {
                                names.append(piece + "                   ");
                            } else if (piece.length() <= 2) {
                                names.append(piece + "                  ");
                            } else if (piece.length() <= 3) {
                                names.append(piece + "                 ");
                            } else if (piece.length() <= 4) {
                                names.append(piece + "                ");
                            } else if (piece.length() <= 5) {
                                names.append(piece + "               ");
                            } else if (piece.length() <= 6) {
                                names.append(piece + "              ");
                            } else if (piece.length() <= 7) {
                                names.append(piece + "             ");
                            } else if (piece.length() <= 8) {
                                names.append(piece + "            ");
                            } else if (piece.length() <= 9) {
                                names.append(piece + "           ");
                            } else if (piece.length() <= 10) {
                                names.append(piece + "          ");
                            } else if (piece.length() <= 11) {
                                names.append(piece + "         ");
                            } else if (piece.length() <= 12) {
                                names.append(piece + "        ");
                            } else if (piece.length() <= 13) {
                                names.append(piece + "       ");
                            } else if (piece.length() <= 14) {
                                names.append(piece + "      ");
                            } else if (piece.length() <= 15) {
                                names.append(piece + "     ");
                            } else if (piece.length() <= 16) {
                                names.append(piece + "    ");
                            } else if (piece.length() <= 17) {
                                names.append(piece + "   ");
                            } else if (piece.length() <= 18) {
                                names.append(piece + "  ");
                            } else if (piece.length() <= 19) {
                                names.append(piece + " ");
                            } else if (piece.length() <= 20) {
                                names.append("" + piece);
                            }
                        }
                        myName = names.toString();
                    } else if (name.length() <= 1) {
                        myName = "    " + name + "                   ";
                    } else if (name.length() <= 2) {
                        myName = "    " + name + "                  ";
                    } else if (name.length() <= 3) {
                        myName = "    " + name + "                 ";
                    } else if (name.length() <= 4) {
                        myName = "    " + name + "                ";
                    } else if (name.length() <= 5) {
                        myName = "    " + name + "               ";
                    } else if (name.length() <= 6) {
                        myName = "    " + name + "              ";
                    } else if (name.length() <= 7) {
                        myName = "    " + name + "             ";
                    } else if (name.length() <= 8) {
                        myName = "    " + name + "            ";
                    } else if (name.length() <= 9) {
                        myName = "    " + name + "           ";
                    } else if (name.length() <= 10) {
                        myName = "    " + name + "          ";
                    } else if (name.length() <= 11) {
                        myName = "    " + name + "         ";
                    } else if (name.length() <= 12) {
                        myName = "    " + name + "        ";
                    } else if (name.length() <= 13) {
                        myName = "    " + name + "       ";
                    } else if (name.length() <= 14) {
                        myName = "    " + name + "      ";
                    } else if (name.length() <= 15) {
                        myName = "    " + name + "     ";
                    } else if (name.length() <= 16) {
                        myName = "    " + name + "    ";
                    } else if (name.length() <= 17) {
                        myName = "    " + name + "   ";
                    } else if (name.length() <= 18) {
                        myName = "    " + name + "  ";
                    } else if (name.length() <= 19) {
                        myName = "    " + name + " ";
                    } else if (name.length() <= 20) {
                        myName = "    " + name + "";
                    } else if (name.length() <= 21) {
                        myName = "    " + name + "";
                    } else if (name.length() <= 22) {
                        myName = "    " + name + "";
                    } else if (name.length() <= 23) {
                        myName = "    " + name + "";
                    } else if (name.length() <= 24) {
                        myName = "    " + name + "";
                    } else if (name.length() <= 25) {
                        myName = "    " + name + "";
                    } else if (name.length() <= 26) {
                        myName = "    " + name + "";
                    } else if (name.length() <= 27) {
                        myName = "    " + name + "";
                    } else if (name.length() <= 28) {
                        myName = "    " + name + "";
                    } else if (name.length() <= 29) {
                        myName = "    " + name + "";
                    } else if (name.length() <= 30) {
                        myName = "    " + name + "";
                    }
                    // Each add-on part separated by ',', ':' or '+' goes on its own line
                    String[] msg = (myName + "\n").split("\\,");
                    StringBuilder pieces = new StringBuilder();
                    for (String element : msg) {
                        String[] value1 = element.split("\\:");
                        for (String element1 : value1) {
                            String[] value2 = element1.split("\\+");
                            for (String anotherElement : value2) {
                                pieces.append(anotherElement + "\n");
                            }
                        }
                    }
                    woyouService.setAlignment(0, null);
                    woyouService.setFontSize(26.0f, null);
                    woyouService.printText(pieces.toString(), null);
                }

            }
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20.0f, null);
            woyouService.printText("\n", null);
            woyouService.printText(Html.fromHtml("--------------------------------------<br>") + "", null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(23.0f, null);
            // Totals are copied from the on-screen text views as shown, not recalculated from the
            // order data.
            woyouService.printText("   SubTotal         :   " + subTotalTextView.getText().toString() + "\n", null);
            woyouService.printText("   Delivery Charge  :   " + deliveryChargeTextView.getText().toString() + "\n", null);
            woyouService.printText("   Offer            :   " + offerTextView.getText().toString() + "\n", null);
            woyouService.printText("   Service Charge   :   " + serviceChargeTextView.getText().toString() + "\n", null);
            woyouService.printText("   Grand Total      :   " + grandTotalTextView.getText().toString() + "\n", null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20.0f, null);
            woyouService.printText(Html.fromHtml("--------------------------------------<br>")+"", null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(30.0f, null);
            String line1 = " Customer name : " + customerNameTextView.getText().toString() + "\n";
            // Built here but printed further down, under the "Instruction" heading.
            String line2 = instructionTextView.getText().toString() + "\n";
            String line3 = " Tel : " + customerMobileTextView.getText().toString() + "\n";
            // Printed near the foot of the receipt, after the timing block.
            String line4= " Date : " + order_date.getText().toString()+ "\n";

            Log.d("mynumbers",customerAddressTextView.getText().toString());
           String address= " Address : " + customerAddressTextView.getText().toString()+ "\n";
            // Each comma-separated part of the address goes on its own line, and only the first
            // line carries the " Address : " label. For example, "12 High St, Town" prints "
            // Address : 12 High St", then " Town", then a blank line.
            String[] temp = address.split("\\,");
            StringBuilder piece = new StringBuilder();
            for (String msg: temp) {
                piece.append(msg+"\n");
            }
            woyouService.printText(line1, null);
               woyouService.printText( piece.toString(), null);
            woyouService.printText(line3, null);
            woyouService.printText(" Payment Status : " + paymentStatus.getText().toString() + "\n", null);
            woyouService.printText(" Service Type : " + paymentTypeTextView.getText().toString() + "\n", null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20.0f, null);
            woyouService.printText(Html.fromHtml("--------------------------------------<br>")+"", null);
            woyouService.setAlignment(1, null);
            woyouService.setFontSize(30.0f, null);
            woyouService.printText("Instruction " + "\n", null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(28.0f, null);
            woyouService.printText(line2 + "", null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20.0f, null);
            woyouService.printText(Html.fromHtml("--------------------------------------<br>")+"", null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(23.0f, null);
            // These times come from static fields on Utility, not from acceptOrderList.
            String placed = "Order Placed at : " + Utility.CURRENTTIME + "\n";
            String accept = "Order Accept at : " + Utility.ACCEPTTIME + "\n";
            String pre = "Order Preparation Time : " + Utility.PREPRATION+"\n";
            String reqTime="Order Required Time : " + collDelSolt.getText().toString()+"\n";
            woyouService.printText(placed, null);
            woyouService.printText(accept, null);
            woyouService.printText(pre, null);
            woyouService.printText(reqTime, null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20.0f, null);
            woyouService.printText(Html.fromHtml("--------------------------------------<br>")+"", null);
            woyouService.printText(line4, null);
            woyouService.printText("\n", null);
            woyouService.printText(Html.fromHtml("--------------------------------------<br>")+"", null);
            String text1 = "<strong> ** '" + paymentTypeTextView.getText().toString() + "' ** </strong> <br>";
            woyouService.setAlignment(1, null);
            woyouService.setFontSize(24f, null);
            woyouService.printText(Html.fromHtml(text1)+"", null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20.0f, null);
            woyouService.printText("\n", null);
            woyouService.printText("\n", null);
            woyouService.printText("\n", null);
            // The dialog opens only after every print call above has returned. "yes" prints the
            // kitchen copy and stays on the screen; "No" leaves with result 1.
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

            AlertDialog b = builder.create();
            b.show();
        } catch (Exception e) {
            e.printStackTrace();
            onBackPressed();
            setResult(1);
        }
    }

}
