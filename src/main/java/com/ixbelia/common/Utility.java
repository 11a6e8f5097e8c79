/*
 * Holds one shared helper bound to whichever context last called getInstance, so its progress
 * dialog, toasts and alerts appear on that screen. Static fields carry values from one screen to
 * the next. Static methods size lists inside scrolling layouts and fetch a receipt logo. Calls to
 * showProgressDialog and hideProgressDialog need to come through the same context, since switching
 * contexts discards the held dialog reference.
 */
package com.ixbelia.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Shared screen helpers (progress and alert dialogs, toasts, the network check) and the
 * values that screens hand on to each other.
 */
public class Utility {

    /**
     * Values passed between screens; they live only as long as the process, so they return to
     * these defaults after a restart.
     */
    public static String lastTab = "";
    public static boolean update_check = false;
    public static int ISCHECK = 0;
    public static double GrandTotal = 0;
    public static String PREPRATION = "";
    public static String ACCEPTTIME = "";
    public static String CURRENTTIME = "";
    public static String TIP_AMOUNT = "0";

    private static Utility instance;
    private Context context;
    private ProgressDialog progressDialog;

    public static synchronized Utility getInstance(Context context) {
        if (instance == null) {
            instance = new Utility();
        }
        // On a context change the old dialog reference is dropped so the next one is built on the
        // new screen; a dialog still showing on the old screen is not dismissed here.
        if (instance.context != context) {
            instance.progressDialog = null;
            instance.context = context;
        }
        return instance;
    }

    /**
     * Gives a ListView inside a scrolling screen the height of all its rows, so it shows them
     * without scrolling itself.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Width inside the padding; before layout this is 0 or less, and rows are then measured
        // with no width limit.
        int available = listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight();
        int width = available > 0
                ? View.MeasureSpec.makeMeasureSpec(available, View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(width, View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Row heights plus one divider between each pair: rows of 40, 50 and 60 px with 2 px
        // dividers give 150 + 2 × 2 = 154 px, and an empty list gets height 0.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /** The same, for the list rebuilt from the locally stored order. */
    public static void setListViewHeightBasedOnChildrenNew(ListView listView) {
        // Delegates unchanged to the method above.
        setListViewHeightBasedOnChildren(listView);
    }

    public boolean CheckInternet() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void showProgressDialog() {
        // The dialog is built once per context and then reused, so repeated calls show the same
        // non-cancelable dialog instead of stacking new ones.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void hideProgressDialog() {
        // Does nothing when no dialog exists for the current context or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void toast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showAlertDialog(String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("Ok", null).show();
    }

    public void noInternetAlertDialog() {
        showAlertDialog("No Internet Connection!!!");
    }

    /**
     * The receipt logo at url, fetched on its own thread (a device refuses network access on the main
     * thread) and its stream closed; null when it can't be had.
     */
    public static Bitmap loadLogo(final URL url) {
        // A one-slot array lets the worker thread hand the bitmap back to this method.
        final Bitmap[] logo = new Bitmap[1];
        Thread loader = new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream in = null;
                try {
                    in = url.openConnection().getInputStream();
                    // decodeStream gives null for data that isn't an image; an IOException also
                    // leaves the slot null.
                    logo[0] = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    System.out.println(e);
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        });
        loader.start();
        try {
            // The caller blocks until the download ends; only the network access itself runs on
            // the other thread.
            loader.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the result is whatever the worker had stored by then,
            // possibly null.
            Thread.currentThread().interrupt();
        }
        return logo[0];
    }
}
