package com.ixbelia.orderstab;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import com.ixbelia.base.BaseActivity;
import com.ixbelia.common.LoginSession;
import com.ixbelia.common.Utility;
import com.ixbelia.model.AcceptOrderDetails;
import com.ixbelia.model.AcceptOrderList;
import com.ixbelia.model.CartDetails;
import com.ixbelia.netUtils.MyPreferences;
import com.ixbelia.service.ESCUtil;
import com.ixbelia.service.ServerListener;
import com.cydalin.CydaLin;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import woyou.aidlservice.jiuiv5.IWoyouService;

public class OrderDetailsScreen extends BaseActivity implements ServerListener {

    TextView paymentTypeTextView;
    TextView customerNameTextView,instructionTextView,customerMobileTextView,customerAddressTextView,grandTotalTextView,paymentStatus,order_date,collDelSolt;
    AcceptOrderList acceptOrderList;
    MyPreferences myPreferences;
    LoginSession loginSession;
    IWoyouService woyouService;
    /**
     * Stays null unless an M2 printer connection sets it, and onDestroy disconnects it for that
     * type.
     */
    public CydaLin prn = null;
    int i = 0;

    //printer v1
    public void Print_v1_extracopy() {


        // Prints the receipt through woyouService. The first try covers logo, header and order
        // time; any failure there is swallowed, and the item list and customer block still print
        // from the second try.
        try {
            //start printing
            woyouService.sendRAWData(ESCUtil.boldOn(), null);
            //print  logo

            Bitmap bmp;
            // The logo is fetched from the URL stored under IMAGE_PATH. Any IOException leaves bmp
            // null, and the logo and its two blank lines are skipped.
            try {
                String path = myPreferences.getPreferences(MyPreferences.IMAGE_PATH);
                URL url = new URL(path);
                bmp = BitmapFactory.decodeStream(url.openConnection().getInputStream());
            } catch (IOException e) {
                System.out.println(e);
                bmp = null;
            }

            if(bmp!=null) {
                woyouService.setAlignment(1, null);
                woyouService.printBitmap(bmp, null);
                woyouService.printText(Html.fromHtml("<br>") + "", null);
                woyouService.printText(Html.fromHtml("<br>") + "", null);
            }

            //show Header Type
            woyouService.setAlignment(1, null);
            String new_header="<strong> ** '"+ paymentTypeTextView.getText().toString()+"' ** </strong> <br>";
            woyouService.setAlignment(1, null);
            woyouService.setFontSize(24, null);
            woyouService.printText(Html.fromHtml(new_header) + "", null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("--------------------------------------<br>") + "", null);

            //show order time only
            String date_fetch= order_date.getText().toString();

            String order_Time = "";
            // order_date text must match "yyyy-MM-dd HH:mm:ss". For example, a time part of
            // 09:05:00 gives order_Time "9:05". On a parse error order_Time stays empty. The
            // printed line uses the raw date_fetch, not order_Time.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdfs = new SimpleDateFormat("H:mm");
            Date dt1 = null;
            try {
                dt1 = sdf.parse(date_fetch);

                order_Time =  sdfs.format(dt1);
                Log.d("mytimes",order_Time);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            String order_time = "Order Time: "+order_Time;
            String order_type="<strong> Order Time&nbsp;:&nbsp;'"+date_fetch+"' </strong> <br>";


            woyouService.setAlignment(2, null);
            woyouService.setFontSize(24, null);
            woyouService.printText(Html.fromHtml(order_type) + "", null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("--------------------------------------<br>") + "", null);
        }
        catch (Exception ex){

        }

        try {
            //show menu name and quantity
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(24, null);

            // Spaces become &nbsp; for the same reason as the item lines, or fromHtml would
            // collapse the header's padding.
            String qtys="Qty  Name                             <br>";
            qtys = qtys.replace(" ", "&nbsp;");
            woyouService.printText(Html.fromHtml(qtys) + "", null);

            //printing each oder details
            ArrayList<AcceptOrderDetails> acceptOrderDetailsArrayList = acceptOrderList.orderdetail;
            // Only the first order-detail entry is printed. An empty list throws here, and the
            // outer catch then drops everything after the column header.
            AcceptOrderDetails details  = acceptOrderDetailsArrayList.get(0);


            String text = "";
            ArrayList<CartDetails> cartDetailsArrayList = details.getProductdetail();
            AcceptOrderDetails acceptOrderDetails = acceptOrderDetailsArrayList.get(0);


            for( CartDetails cartDetails :cartDetailsArrayList  ) {

                String quantity_count  = cartDetails.getQuantity();
                String items = cartDetails.getMenuName();

                // Names shorter than 21 characters are padded with spaces to exactly 21, so the
                // quantity column plus name fill 26 characters. For example, a 5-character name
                // gets 16 spaces. An empty name falls into the first padding branch and becomes 20
                // spaces. Names of 21 or more characters, including those over 30, are left as
                // they are.
                if (items.length() >= 22) {
                    items = ""+items;
                } else if (items.length() <= 1) {

                    items=""+items+"                    ";

                } else if (items.length() <= 2) {
                    items=""+items+"                   ";
                }
                else if (items.length() <= 3) {
                    items=""+items+"                  ";
                }

                else if (items.length() <= 4) {
                    items=""+items+"                 ";
                }

                else if (items.length() <= 5) {
                    items=""+items+"                ";
                }

                else if (items.length() <= 6) {
                    items=""+items+"               ";
                }
                else if (items.length() <= 7) {
                    items=""+items+"              ";
                }
                else if (items.length() <= 8) {
                    items=""+items+"             ";
                }
                else if (items.length() <= 9) {
                    items=""+items+"            ";
                }
                else if (items.length() <= 10) {
                    items=""+items+"           ";
                }
                else if (items.length() <= 11) {
                    items=""+items+"          ";
                }
                else if (items.length() <= 12) {
                    items=""+items+"         ";
                }
                else if (items.length() <= 13) {
                    items=""+items+"        ";
                }
                else if (items.length() <= 14) {
                    items=""+items+"       ";
                }
                else if (items.length() <= 15) {
                    items=""+items+"      ";
                }
                else if (items.length() <= 16) {
                    items=""+items+"     ";
                }
                else if (items.length() <= 17) {
                    items=""+items+"    ";
                }
                else if (items.length() <= 18) {
                    items=""+items+"   ";
                }
                else if (items.length() <= 19) {
                    items=""+items+"  ";
                }
                else if (items.length() <= 20) {
                    items=""+items+" ";
                }
                else if (items.length() <= 21) {
                    items=""+items;
                }
                else if (items.length() <= 22) {
                    items=""+items;
                }
                else if (items.length() <= 23) {
                    items=""+items;
                }
                else if (items.length() <= 24) {
                    items=""+items;
                }
                else if (items.length() <= 25) {
                    items=""+items;
                }
                else if (items.length() <= 26) {
                    items=""+items;
                }

                else if (items.length() <= 27) {
                    items=""+items;
                }
                else if (items.length() <= 28) {
                    items=""+items;
                }
                else if (items.length() <= 29) {
                    items=""+items;
                }
                else if (items.length() <= 30) {
                    items=""+items;
                }
                // The quantity is padded to a 5-character column. For example, "12" gets 3 spaces.
                // An empty quantity gets 4 spaces, and one longer than 5 characters is left
                // unpadded.
                if (quantity_count.length() <= 1) {
                    quantity_count=quantity_count+"    ";
                } else if (quantity_count.length() <= 2) {
                    quantity_count=quantity_count+"   ";
                }
                else if (quantity_count.length() <= 3) {
                    quantity_count=quantity_count+"  ";
                }

                else if (quantity_count.length() <= 4) {
                    quantity_count=quantity_count+" ";
                }

                else if (quantity_count.length() <= 5) {
                    quantity_count=""+quantity_count;
                }

                text =quantity_count+""+items+"<br>";
                // Html.fromHtml collapses runs of spaces, so every space becomes &nbsp;. Without
                // this the column padding would vanish on paper.
                text = text.replace(" ", "&nbsp;");
                woyouService.setAlignment(0, null);
                woyouService.setFontSize(26, null);
                woyouService.printText(Html.fromHtml(text) + "", null);

                //check sub addon and print.
                if(!cartDetails.getSubaddonsName().isEmpty())
                {
                    String addons =cartDetails.getSubaddonsName();

                    String subaddons_items =addons;

                    // Addon text is padded to 23 characters, two wider than item names. For
                    // example, a 22-character addon gets 1 space. Text of 23 or more characters is
                    // left as it is.
                    if (subaddons_items.length() >= 23) {
                        subaddons_items = ""+subaddons_items;
                    }
                    else if (subaddons_items.length() <= 1) {
                        subaddons_items=subaddons_items+"                      ";
                    }
                    else if (subaddons_items.length() <= 2) {
                        subaddons_items=subaddons_items+"                     ";
                    }
                    else if (subaddons_items.length() <= 3) {
                        subaddons_items=subaddons_items+"                    ";
                    }

                    else if (subaddons_items.length() <= 4) {
                        subaddons_items=subaddons_items+"                   ";
                    }

                    else if (subaddons_items.length() <= 5) {
                        subaddons_items=subaddons_items+"                  ";
                    }

                    else if (subaddons_items.length() <= 6) {
                        subaddons_items=subaddons_items+"                 ";
                    }
                    else if (subaddons_items.length() <= 7) {
                        subaddons_items=subaddons_items+"                ";
                    }
                    else if (subaddons_items.length() <= 8) {
                        subaddons_items=subaddons_items+"               ";
                    }
                    else if (subaddons_items.length() <= 9) {
                        subaddons_items=subaddons_items+"              ";
                    }
                    else if (subaddons_items.length() <= 10) {
                        subaddons_items=subaddons_items+"             ";
                    }
                    else if (subaddons_items.length() <= 11) {
                        subaddons_items=subaddons_items+"            ";
                    }
                    else if (subaddons_items.length() <= 12) {
                        subaddons_items=subaddons_items+"           ";
                    }
                    else if (subaddons_items.length() <= 13) {
                        subaddons_items=subaddons_items+"          ";
                    }
                    else if (subaddons_items.length() <= 14) {
                        subaddons_items=subaddons_items+"         ";
                    }
                    else if (subaddons_items.length() <= 15) {
                        subaddons_items=subaddons_items+"        ";
                    }
                    else if (subaddons_items.length() <= 16) {
                        subaddons_items=subaddons_items+"       ";
                    }
                    else if (subaddons_items.length() <= 17) {
                        subaddons_items=subaddons_items+"      ";
                    }
                    else if (subaddons_items.length() <= 18) {
                        subaddons_items=subaddons_items+"     ";
                    }
                    else if (subaddons_items.length() <= 19) {
                        subaddons_items=subaddons_items+"    ";
                    }
                    else if (subaddons_items.length() <= 20) {
                        subaddons_items=subaddons_items+"   ";
                    }
                    else if (subaddons_items.length() <= 21) {
                        subaddons_items=subaddons_items+"  ";
                    }
                    else if (subaddons_items.length() <= 22) {
                        subaddons_items=subaddons_items+" ";
                    }
                    else if (subaddons_items.length() <= 23) {
                        subaddons_items=""+subaddons_items;
                    }
                    else if (subaddons_items.length() <= 24) {
                        subaddons_items=""+subaddons_items;
                    }
                    else if (subaddons_items.length() <= 25) {
                        subaddons_items=""+subaddons_items;
                    }
                    else if (subaddons_items.length() <= 26) {
                        subaddons_items=""+subaddons_items;
                    }

                    else if (subaddons_items.length() <= 27) {
                        subaddons_items=""+subaddons_items;
                    }
                    else if (subaddons_items.length() <= 28) {
                        subaddons_items=""+subaddons_items;
                    }
                    else if (subaddons_items.length() <= 29) {
                        subaddons_items=""+subaddons_items;
                    }
                    else if (subaddons_items.length() <= 30) {
                        subaddons_items=""+subaddons_items;
                    }

                    String kk=""+subaddons_items+"<br>";
                    kk = kk.replace(" ", "&nbsp;");
                    //each addon (split at ',') and each of its parts (split at ':') goes on its own line
                    String[] addonsparts = kk.split("\\,");


                    StringBuilder stringBuilder = new StringBuilder();
                    for (String textLine:addonsparts) {
                        String[] separated = textLine.split("\\:");
                        for (String string:separated) {
                            stringBuilder.append("&nbsp;&nbsp;&nbsp;" +string+"<br>");
                        }
                    }
                    woyouService.setAlignment(0, null);
                    woyouService.setFontSize(26, null);
                    woyouService.printText(Html.fromHtml(stringBuilder.toString()) + "", null);
                }
            }

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("<br>") + "", null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("--------------------------------------<br>") + "", null);

            //show customer name
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(30, null);
            String   customer_name="<strong> Customer name : "+ customerNameTextView.getText().toString()+"</strong> <br>";
            woyouService.printText(Html.fromHtml(customer_name) + "", null);

            //show customer address, one line per comma-separated part
            String customer_address="<strong> Address : "+ customerAddressTextView.getText().toString()+"</strong> <br>";
            // Each comma in the address becomes a line break and the commas themselves are
            // dropped. The <strong> tags stay in the first and last parts, so the whole address
            // stays bold.
            String[] addonsparts = customer_address.split("\\,");
            StringBuilder stringBuilder = new StringBuilder();
            for (String textLine:addonsparts) {
                stringBuilder.append(textLine+"<br>");
            }
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(30, null);
            woyouService.printText(Html.fromHtml(stringBuilder.toString()) + "", null);


            //show tel.
            String   tel="<strong> Tel : "+ customerMobileTextView.getText().toString()+"</strong>   <br>";
            String   date= "<strong> Date : "+ order_date.getText().toString()+"</strong>   <br>";
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(30, null);
            woyouService.printText(Html.fromHtml(tel) + "", null);

            //show total amount.
            try {
                woyouService.setAlignment(0, null);
                woyouService.setFontSize(30, null);
                String  grand_total="<strong> Grand Total : "+ grandTotalTextView.getText().toString()+"</strong>  <br>";
                String  payment_status="<b>Payment Status : "+ paymentStatus.getText().toString()+"</b> <br>";
                woyouService.printText(Html.fromHtml(payment_status) + "", null);
                woyouService.printText(Html.fromHtml(grand_total) + "", null);
            }
            catch (Exception ex){

            }
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("--------------------------------------<br>") + "", null);

            //show delivery Instruction
            String instructionText = "<b> "+ instructionTextView.getText().toString()+"</b> <br>";
            woyouService.setAlignment(1, null);
            woyouService.setFontSize(30, null);
            woyouService.printText(Html.fromHtml("<b> Instruction </b> <br>") + "", null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(28, null);

            woyouService.printText(Html.fromHtml(instructionText) + "", null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("--------------------------------------<br>") + "", null);

            //show order placed,accept ,preparation time and requied time
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(24, null);
            String OrPlcdTim="<b>Order Placed at : "+ Utility.CURRENTTIME+"</b> <br>";
            woyouService.printText(Html.fromHtml(OrPlcdTim) + "", null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(24, null);
            String OrAcptAt="<b>Order Accept at : "+ Utility.ACCEPTTIME+"</b> <br>";
            woyouService.printText(Html.fromHtml(OrAcptAt) + "", null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(24, null);
            String OrPrTm="<b>Order Preparation Time : "+ Utility.PREPRATION+"</b> <br>";
            woyouService.printText(Html.fromHtml(OrPrTm) + "", null);


            // show order requied time.
            String  req_time= "<b>Order Required Time : "+ collDelSolt.getText().toString()+"</b> <br>";
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(24, null);
            woyouService.printText(Html.fromHtml(req_time) + "", null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("--------------------------------------<br>") + "", null);
            woyouService.setFontSize(20, null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("<br>") + "", null);

            //show header type
            String new_headers="<strong> ** '"+ paymentTypeTextView.getText().toString()+"' ** </strong> <br>";
            woyouService.setAlignment(1, null);
            woyouService.setFontSize(24, null);
            woyouService.printText(Html.fromHtml(new_headers) + "", null);
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("<br>") + "", null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("--------------------------------------<br>") + "", null);

            // The blank lines after the final rule feed extra paper after the content.
            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("<br>") + "", null);


            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("<br>") + "", null);

            woyouService.setAlignment(0, null);
            woyouService.setFontSize(20, null);
            woyouService.printText(Html.fromHtml("<br>") + "", null);

            // After the last print call the screen closes and result code 1 is set.
            onBackPressed();
            setResult(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders every adapter row, not only those on screen, into one tall bitmap. Each row is
     * measured at the list's width exactly with unspecified height, so it takes its natural
     * height. With no rows the total height is 0 and Bitmap.createBitmap throws.
     */
    public Bitmap getWholeListViewItemsToBitmap(ListView listView) {

        ListAdapter adapter = listView.getAdapter();
        int itemscount = adapter.getCount();
        int allItemsHeight = 0;
        List<Bitmap> bmps = new ArrayList<Bitmap>();

        for (int i = 0; i < itemscount; i++) {

            View childView = adapter.getView(i, null, listView);
            childView.measure(
                    View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                            View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));

            // The row must be laid out before the drawing cache can be built.
            childView.layout(0, 0, childView.getMeasuredWidth(),
                    childView.getMeasuredHeight());
            childView.setDrawingCacheEnabled(true);
            childView.buildDrawingCache();
            bmps.add(childView.getDrawingCache());
            allItemsHeight += childView.getMeasuredHeight();
        }

        Bitmap bigbitmap = Bitmap.createBitmap(listView.getMeasuredWidth(),
                allItemsHeight, Bitmap.Config.ARGB_8888);
        Canvas bigcanvas = new Canvas(bigbitmap);

        // Draw a white background
        bigcanvas.drawColor(-1);
        Paint paint = new Paint();

        int iHeight = 0;
        for (int i = 0; i < bmps.size(); i++) {
            Bitmap bmp = bmps.get(i);
            bigcanvas.drawBitmap(bmp, 0, iHeight, paint);
            iHeight += bmp.getHeight();

            // Each row bitmap is recycled once copied onto the big canvas. Only bigbitmap is
            // usable after this loop.
            bmp.recycle();
        }
        // saving image in to sdcard
        storeImage(bigbitmap, "Test.jpg");
        return bigbitmap;
    }

    /**
     * Writes the bitmap as PNG under myAppDir on external storage. Returns false if the file
     * cannot be opened or written and true otherwise. The mkdirs result is not checked, so a
     * missing directory shows up as FileNotFoundException. PNG is lossless, so the quality value
     * 100 has no effect.
     */
    public boolean storeImage(Bitmap imageData, String filename) {
        // get path to external storage (SD card)
        String iconsStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/myAppDir/";

        File sdIconStorageDir = new File(iconsStoragePath);
        // create storage directories, if they don't exist
        sdIconStorageDir.mkdirs();
        try {
            String filePath = sdIconStorageDir.toString() + File.separator
                    + filename;
            FileOutputStream fileOutputStream = new FileOutputStream(filePath);
            BufferedOutputStream bos = new BufferedOutputStream(
                    fileOutputStream);
            // The toast is shown before compressing, so it appears even if the write then fails.
            Toast.makeText(getApplicationContext(), "Image Saved at----"+filePath, Toast.LENGTH_LONG).show();
            imageData.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
        } catch (FileNotFoundException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());
            return false;
        } catch (IOException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());
            return false;
        }
        return true;
    }


    //printer onDestroy
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // V1S, V1 and V2 printers talk through the bound connService and are unbound here. M2 uses
        // the prn SDK connection, so prn must be set for that type. Other types release nothing,
        // and getPrinterType must not return null.
        if (loginSession.getPrinterType().equalsIgnoreCase("V1S")) {
            unbindService(connService);
        }
        else if (loginSession.getPrinterType().equalsIgnoreCase("V1")) {
            unbindService(connService);
        }
        else if (loginSession.getPrinterType().equalsIgnoreCase("V2")) {
            unbindService(connService);
        }
        else if (loginSession.getPrinterType().equalsIgnoreCase("M2")) {
          prn.Prn_Disconnect();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds 15-minute slots between fixed start and end times and hands them to showTimeSlot. The
     * literals parse with "hh:mm a", so they need the default locale's AM/PM markers to be
     * "AM"/"PM".
     */
    private void createTimeSlot() {
        ArrayList<String> timeslotlist = new ArrayList<String>();
        String startTime = "12:00 AM";
        String endTime = "02:00 AM";
        System.out.println("inside startTime :: "+startTime);
        System.out.println("inside endTime :: "+endTime);

        //create time slot from startTime to endTime.
        SimpleDateFormat inputParser = new SimpleDateFormat("hh:mm a");
        DateFormat outputFormatter = new SimpleDateFormat("HH:mm");
        try {
            Calendar sDT = Calendar.getInstance();        //Start date
            sDT.setTime(inputParser.parse(startTime));
            // A start minute below 15 is moved to :15. Otherwise 15 minutes are added and the
            // minute field is cleared. With "12:00 AM" the minute is 0, so the first slot begins
            // at 00:15.
            if (sDT.get(Calendar.MINUTE) < 15)
                sDT.set(Calendar.MINUTE, 15);
            else {
                sDT.add(Calendar.MINUTE, 15);
                sDT.clear(Calendar.MINUTE);
            }
            Calendar eDT = Calendar.getInstance();    //End date
            eDT.setTime(inputParser.parse(endTime));
            final Date date1 = inputParser.parse(startTime);
            final Date date2 = inputParser.parse(endTime);
            final long diff = date2.getTime() - date1.getTime();
            // Strips whole days from the difference, one day being 86,400,000 ms. Here diff is
            // 7,200,000 ms, giving hours 2 and mint 0. An end before the start gives a negative
            // hours, which is flipped positive below.
            final long mints = diff - (((int) (diff / (1000 * 60 * 60 * 24))) * 1000 * 60 * 60 * 24);
            int hours = (int) (mints / (1000 * 60 * 60));
            int mint = (int) (mints - hours * 1000 * 60 * 60) / (60 * 1000);
            if (hours < 0)
                hours = -hours;
            // The end is shifted by hours minus the start's hour, 2 - 0 here. Clearing minutes,
            // seconds and milliseconds then gives 04:00, so the loop emits 00:15 through 03:45, 15
            // slots.
            eDT.add(Calendar.HOUR_OF_DAY, hours - sDT.get(Calendar.HOUR_OF_DAY));
            eDT.clear(Calendar.MINUTE);
            eDT.clear(Calendar.SECOND);
            eDT.clear(Calendar.MILLISECOND);

            DateFormat x = new SimpleDateFormat("hh:mm a");

            System.out.println("inside endCalendar.after(startCalendar) :: "+eDT.after(sDT));
            while (eDT.after(sDT)) {

                String strDate = x.format(sDT.getTime());            //Start of the slot
                sDT.add(Calendar.MINUTE, 15);        //Time Slot Duration: 15 minutes
                Log.e("TIME_SLOT", x.format(sDT.getTime()));

                // The slot text round-trips from "hh:mm a" back to "HH:mm", so x and inputParser
                // must keep the same pattern. For example, "12:15 AM" becomes "00:15".
                String abc = outputFormatter.format(inputParser.parse(strDate));        //Time in 24 hours format
                timeslotlist.add(abc);

            }

        } catch (ParseException e) {
            e.printStackTrace();
        }


        // A ParseException leaves the list empty or partly filled, and it is still passed on.
        showTimeSlot(timeslotlist);
    }



}
