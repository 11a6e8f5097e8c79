package com.ixbelia.orderstab;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixbelia.R;
import com.ixbelia.base.BaseActivity;
import com.ixbelia.common.LoginSession;
import com.ixbelia.common.Utility;
import com.ixbelia.database.DBHandle;
import com.ixbelia.model.AcceptOrderDetails;
import com.ixbelia.model.AcceptOrderList;
import com.ixbelia.model.CartDetails;
import com.ixbelia.model.OrderStatusChange;
import com.ixbelia.model.ProfileDetails;
import com.ixbelia.service.RequestID;
import com.ixbelia.service.ServerListener;
import com.ixbelia.service.ServerRequest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows one order's details and sends status changes for it. It handles replies for the order
 * details, status change and store profile requests.
 */
public class OrderDetailsScreen extends BaseActivity implements ServerListener {
    RelativeLayout completeViewLayout;

    LinearLayout taxLayout, DeliveryLayout, voucherLayout, offerLayout, tipsLayout, serviceChargeLayout, rewardLayout, driver_tip_layout;
    RelativeLayout locationLayout, instructionLayout;
    LoginSession loginSession;
    Dialog dialog;
    String orderid;
    DBHandle dbHandle;
    TextView orderNoTextView,customerNameTextView, customerEmailTextView, customerMobileTextView, customerAddressTextView, subTotalTextView,
            taxPercentTextView, taxValueTextView, deliveryChargeTextView, voucherPercentageTextView, voucherValue, tipsPriceTV,
            paymentTypeTextView, grandTotalTextView, orderTime, orderDate, offerPercentageTextView, offerTextView, paymentStatus, instructionTextView,
            collDelSolt, order_date, serviceChargePercentageTextView, serviceChargeTextView,
            rewardPercentageTextView, rewardPoints, locationLine,
            driverTipPoints;
    ArrayList<CartDetails> CartDetailNew = new ArrayList<>();
    ListView menulistListView;
    CustomizeMenu customizeMenu;
    TextView OrderTypeText;

    Gson gson = new Gson();
    /**
     * These start as "" so a status request never puts null into the parameter map.
     */
    String orderStatusChange = "", cancelResaon = "";
    ServerRequest serverRequest;
    AcceptOrderList acceptOrderList;
    String pname, pemail, pnumber;

    @Override
    public void onSuccess(Object result, RequestID reqID) {
        hideProgressDialog();

        switch (reqID) {
            case REQ_ACCEPT_ORDER:
                CartDetailNew.clear();
                acceptOrderList = (AcceptOrderList) result;
                if (acceptOrderList != null) {
                    ArrayList<AcceptOrderDetails> orderdetails = acceptOrderList.orderdetail;
                    if (orderdetails != null) {
                        // Any exception in the loop stops filling the remaining views and skips
                        // the adapter. Examples are a null getter, a non-numeric amount, or order
                        // type being null. The steps after the catch still run, so the layout is
                        // shown partly filled.
                        try {
                            ArrayList<CartDetails> items = null;

                            for (AcceptOrderDetails item : orderdetails) {
                                final AcceptOrderDetails acceptOrderDetails = item;
                                items = item.getProductdetail();
                                // This is reassigned on every pass, so after the loop it holds
                                // only the last order detail's product list. The clear above is
                                // replaced by that list whenever orderdetail has entries.
                                CartDetailNew = item.getProductdetail();

                                // Product list is stored as JSON alongside the order row
                                String ProductListDetails = gson.toJson(items);


                                // The order id comes from this screen's field, not the response.
                                // The literal "" and "0" arguments are fixed values, not taken
                                // from the response. The driver tip is passed as a string, and the
                                // last argument is the product list as JSON.
                                dbHandle.InsertOrderView(orderid, acceptOrderDetails.getOrderNo(),
                                        acceptOrderDetails.getTaxValue(), acceptOrderDetails.getSubTotal(),
                                        acceptOrderDetails.getDeliveryCharge(), acceptOrderDetails.getGrandTotal(),
                                        acceptOrderDetails.getCusName(), acceptOrderDetails.getAssoonas(), acceptOrderDetails.getPaymentStatus(),
                                        acceptOrderDetails.getOrderType(), acceptOrderDetails.getCusMobile(), acceptOrderDetails.getCusEmail(),
                                        acceptOrderDetails.getCusAddress(), acceptOrderDetails.getInstuction(), acceptOrderDetails.getDeliveryDate(),
                                        acceptOrderDetails.getTimeSolt(), acceptOrderDetails.getDeliveryDistance(), acceptOrderDetails.getPaymentType(),
                                        acceptOrderDetails.getOfferAmount(), acceptOrderDetails.getOfferPercentage(), acceptOrderDetails.getTax_percentage(),
                                        acceptOrderDetails.getVoucherPercentage(), acceptOrderDetails.getVoucherAmount(), acceptOrderDetails.getTipAmount(),
                                        acceptOrderDetails.getRewardOffer(), acceptOrderDetails.getRewardOfferPercentage(), acceptOrderDetails.getService_charge(),
                                        acceptOrderDetails.getCreated(), acceptOrderDetails.getDoorNo(), "", "", "0", "0", "0", "",
                                        "0", String.valueOf(acceptOrderDetails.getDriverTip()), "0", "0", "0", ProductListDetails);
                                Log.e("acceptOrderList", "" + acceptOrderDetails.getTimeSolt());
                                orderNoTextView.setText(acceptOrderDetails.getOrderNo());
                                customerNameTextView.setText(acceptOrderDetails.getCusName());
                                customerEmailTextView.setText(acceptOrderDetails.getCusEmail());
                                customerMobileTextView.setText(acceptOrderDetails.getCusMobile());
                                customerAddressTextView.setText(acceptOrderDetails.getDoorNo() + " " + acceptOrderDetails.getCusAddress());
                                String orderTypes = acceptOrderDetails.getOrderType();
                                OrderTypeText.setText(orderTypes.toUpperCase());
                                // This global is overwritten with the order's created time each
                                // time details load, and other code reading it sees this order's
                                // value.
                                Utility.CURRENTTIME = acceptOrderDetails.getCreated();
                                customerMobileTextView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // The listener reads the captured order detail, not the
                                        // field. Without CALL_PHONE permission a tap does nothing
                                        // and no permission is requested.
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + acceptOrderDetails.getCusMobile()));
                                        if (ActivityCompat.checkSelfPermission(OrderDetailsScreen.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                                            return;
                                        }
                                        startActivity(intent);
                                    }
                                });

                                // "%.2f" rounds to two decimals with the default locale, for
                                // example "12.5" becomes "12.50".
                                subTotalTextView.setText(loginSession.getCurrencyCode() + String.format("%.2f", Double.parseDouble(acceptOrderDetails.getSubTotal())));
                                // The driver tip is numeric, so it needs no empty check. A tip of
                                // zero hides the row.
                                if (acceptOrderDetails.getDriverTip() > 0) {
                                    driver_tip_layout.setVisibility(View.VISIBLE);
                                    driverTipPoints.setText(loginSession.getCurrencyCode() + " " + String.format("%.2f", Double.parseDouble(String.valueOf(acceptOrderDetails.getDriverTip()))));
                                } else {
                                    driver_tip_layout.setVisibility(View.GONE);
                                }

                                // The isEmpty check lets an empty string hide the row without
                                // parsing. A null value or a non-numeric string throws and ends
                                // the loop.
                                if (!acceptOrderDetails.getTaxValue().isEmpty() && Double.parseDouble(acceptOrderDetails.getTaxValue()) > 0) {
                                    taxValueTextView.setText(loginSession.getCurrencyCode() + " " + String.format("%.2f", Double.parseDouble(acceptOrderDetails.getTaxValue())));
                                    taxPercentTextView.setText("Tax (" + acceptOrderDetails.getTax_percentage() + " %)");
                                    taxLayout.setVisibility(View.VISIBLE);
                                } else {
                                    taxLayout.setVisibility(View.GONE);
                                }
                                // A positive charge shows the amount and zero shows "Free". In
                                // both cases the row is visible only for Delivery orders, compared
                                // case-insensitively. An empty or negative charge leaves the row's
                                // visibility unchanged.
                                if (!acceptOrderDetails.getDeliveryCharge().isEmpty() && Double.parseDouble(acceptOrderDetails.getDeliveryCharge()) > 0) {
                                    deliveryChargeTextView.setText(loginSession.getCurrencyCode() + String.format("%.2f", Double.parseDouble(acceptOrderDetails.getDeliveryCharge())));
                                    if (acceptOrderDetails.getOrderType().equalsIgnoreCase("Delivery")) {
                                        DeliveryLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        DeliveryLayout.setVisibility(View.GONE);
                                    }
                                } else if (!acceptOrderDetails.getDeliveryCharge().isEmpty() && Double.parseDouble(acceptOrderDetails.getDeliveryCharge()) == 0) {
                                    deliveryChargeTextView.setText("Free");
                                    if (acceptOrderDetails.getOrderType().equalsIgnoreCase("Delivery")) {
                                        DeliveryLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        DeliveryLayout.setVisibility(View.GONE);
                                    }
                                }
                                // The voucher is shown as a negative amount. The percentage
                                // appears in the label only when it is present and above zero.
                                if (!acceptOrderDetails.getVoucherAmount().isEmpty() && Double.parseDouble(acceptOrderDetails.getVoucherAmount()) > 0) {

                                    if (!acceptOrderDetails.getVoucherPercentage().isEmpty() && Double.parseDouble(acceptOrderDetails.getVoucherPercentage()) > 0) {
                                        voucherValue.setText("-" + loginSession.getCurrencyCode() + " " + String.format("%.2f", Double.parseDouble(acceptOrderDetails.getVoucherAmount())));
                                        voucherPercentageTextView.setText("Voucher Discount(" + acceptOrderDetails.getVoucherPercentage() + " % )");
                                        voucherLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        voucherValue.setText("-" + loginSession.getCurrencyCode() + " " + String.format("%.2f", Double.parseDouble(acceptOrderDetails.getVoucherAmount())));
                                        voucherPercentageTextView.setText("Voucher Discount ");
                                        voucherLayout.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    voucherLayout.setVisibility(View.GONE);
                                }
                                if (!acceptOrderDetails.getTipAmount().isEmpty() && Double.parseDouble(acceptOrderDetails.getTipAmount()) > 0) {
                                    tipsPriceTV.setText(loginSession.getCurrencyCode() + " " + String.format("%.2f", Double.parseDouble(acceptOrderDetails.getTipAmount())));
                                    tipsLayout.setVisibility(View.VISIBLE);
                                } else {
                                    tipsLayout.setVisibility(View.GONE);
                                }

                                if (!acceptOrderDetails.getOfferAmount().isEmpty() && Double.parseDouble(acceptOrderDetails.getOfferAmount()) > 0) {
                                    if (Double.parseDouble(acceptOrderDetails.getOfferPercentage()) > 0) {
                                        offerPercentageTextView.setText("Offer Percentage (" + acceptOrderDetails.getOfferPercentage() + " %)");
                                    } else {
                                        offerPercentageTextView.setText("Offer");
                                    }
                                    offerTextView.setText("-" + loginSession.getCurrencyCode() + String.format("%.2f", Double.parseDouble(acceptOrderDetails.getOfferAmount())));
                                    offerLayout.setVisibility(View.VISIBLE);
                                } else {
                                    offerLayout.setVisibility(View.GONE);
                                }


                                if (!acceptOrderDetails.getService_charge().isEmpty() && Double.parseDouble(acceptOrderDetails.getService_charge()) > 0) {
                                    if (Double.parseDouble(acceptOrderDetails.getService_charge()) > 0) {
                                        serviceChargePercentageTextView.setText("Service Charge");
                                    } else {
                                        serviceChargePercentageTextView.setText("Service Charge");
                                    }
                                    serviceChargeTextView.setText(loginSession.getCurrencyCode() + String.format("%.2f", Double.parseDouble(acceptOrderDetails.getService_charge())));
                                    serviceChargeLayout.setVisibility(View.VISIBLE);
                                } else {
                                    serviceChargeLayout.setVisibility(View.GONE);
                                }

                                if (!acceptOrderDetails.getRewardOffer().isEmpty() && Double.parseDouble(acceptOrderDetails.getRewardOffer()) > 0) {
                                    if (Double.parseDouble(acceptOrderDetails.getOfferPercentage()) > 0) {
                                        rewardPercentageTextView.setText("Redeem Amount (" + acceptOrderDetails.getRewardOfferPercentage() + " %)");
                                    } else {
                                        rewardPercentageTextView.setText("Redeem Amount");
                                    }
                                    rewardPoints.setText("-" + loginSession.getCurrencyCode() + "  " + String.format("%.2f", Double.parseDouble(acceptOrderDetails.getRewardOffer())));
                                    rewardLayout.setVisibility(View.VISIBLE);
                                } else {
                                    rewardLayout.setVisibility(View.GONE);
                                }

                                // Any order type other than "Delivery" is labelled as pickup and
                                // hides the location row.
                                if (acceptOrderDetails.getOrderType().equalsIgnoreCase("Delivery")) {
                                    orderTime.setText("Delivery Time:");
                                    orderDate.setText("Delivery Date:");
                                    collDelSolt.setText(acceptOrderDetails.getTimeSolt());
                                    // This keeps the part before the first "T", so
                                    // "yyyy-MM-ddTHH:mm:ss" shows as "yyyy-MM-dd". A value without
                                    // "T" is shown whole.
                                    String[] parts = acceptOrderDetails.getDeliveryDate().split("T");
                                    order_date.setText(parts[0]);
                                    locationLayout.setVisibility(View.VISIBLE);
                                    locationLine.setVisibility(View.VISIBLE);
                                } else {
                                    orderTime.setText("Pickup Time:");
                                    orderDate.setText("Pickup Date:");
                                    collDelSolt.setText(acceptOrderDetails.getTimeSolt());
                                    String[] parts = acceptOrderDetails.getDeliveryDate().split("T");
                                    order_date.setText(parts[0]);

                                    locationLayout.setVisibility(View.GONE);
                                    locationLine.setVisibility(View.GONE);
                                }

                                // Known payment types map to a display label. Status "P" shows
                                // Paid and "NP" shows UnPaid, and any other status is shown as
                                // received. An unknown payment type leaves both views unchanged.
                                if (acceptOrderDetails.getPaymentType().equalsIgnoreCase("cod")) {
                                    paymentTypeTextView.setText("COD");
                                    if (acceptOrderDetails.getPaymentStatus().equalsIgnoreCase("P")) {
                                        paymentStatus.setText("Paid");
                                    } else if (acceptOrderDetails.getPaymentStatus().equalsIgnoreCase("NP")) {
                                        paymentStatus.setText("UnPaid");
                                    } else {
                                        paymentStatus.setText(acceptOrderDetails.getPaymentStatus());
                                    }


                                } else if (acceptOrderDetails.getPaymentType().equalsIgnoreCase("stripe")) {
                                    paymentTypeTextView.setText("ONLINE");
                                    if (acceptOrderDetails.getPaymentStatus().equalsIgnoreCase("P")) {
                                        paymentStatus.setText("Paid");
                                    } else if (acceptOrderDetails.getPaymentStatus().equalsIgnoreCase("NP")) {
                                        paymentStatus.setText("UnPaid");
                                    } else {
                                        paymentStatus.setText(acceptOrderDetails.getPaymentStatus());
                                    }

                                } else if (acceptOrderDetails.getPaymentType().equalsIgnoreCase("Wallet")) {
                                    paymentTypeTextView.setText("WALLET");
                                    if (acceptOrderDetails.getPaymentStatus().equalsIgnoreCase("P")) {
                                        paymentStatus.setText("Paid");
                                    } else if (acceptOrderDetails.getPaymentStatus().equalsIgnoreCase("NP")) {
                                        paymentStatus.setText("UnPaid");
                                    } else {
                                        paymentStatus.setText(acceptOrderDetails.getPaymentStatus());
                                    }

                                } else if (acceptOrderDetails.getPaymentType().equalsIgnoreCase("PayPal")) {
                                    paymentTypeTextView.setText("PAYPAL");
                                    if (acceptOrderDetails.getPaymentStatus().equalsIgnoreCase("P")) {
                                        paymentStatus.setText("Paid");
                                    } else if (acceptOrderDetails.getPaymentStatus().equalsIgnoreCase("NP")) {
                                        paymentStatus.setText("UnPaid");
                                    } else {
                                        paymentStatus.setText(acceptOrderDetails.getPaymentStatus());
                                    }

                                }
                                Log.e("insterdsr", "" + acceptOrderDetails.getInstuction());
                                // Only the instruction is null-checked. A null or empty value
                                // hides its row.
                                if (acceptOrderDetails.getInstuction() != null && !acceptOrderDetails.getInstuction().isEmpty()) {
                                    instructionLayout.setVisibility(View.VISIBLE);
                                    instructionTextView.setText(acceptOrderDetails.getInstuction());
                                } else {
                                    instructionLayout.setVisibility(View.GONE);
                                }
                                grandTotalTextView.setText(loginSession.getCurrencyCode() + String.format("%.2f", Double.parseDouble(acceptOrderDetails.getGrandTotal())));
                            }

                            // The adapter is built from the last order detail's products only.
                            // With an empty orderdetail list, items stays null and the previous
                            // adapter is left in place.
                            if (items != null) {
                                customizeMenu = new CustomizeMenu(OrderDetailsScreen.this, items);
                                menulistListView.setAdapter(customizeMenu);
                            }

                        } catch (Exception e) {
                            Log.e("Error", "" + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }
                // This runs even when the result, its order details or the parsing failed, so the
                // content layout always becomes visible after a successful reply.
                Utility.setListViewHeightBasedOnChildren(menulistListView);
                completeViewLayout.setVisibility(View.VISIBLE);
                break;

            case REQ_ORDER_STATUS_CHANGE:
                OrderStatusChange orderStatusChanges = (OrderStatusChange) result;
                Log.e("orderType status", "" + orderStatusChange);
                // The branch uses the status this screen sent, held in the field, not anything
                // read from the response.
                if (orderStatusChange.equalsIgnoreCase("Delivered")) {
                    // Result code 7 tells the caller the order was delivered.
                    setResult(7);
                    Log.e("setResult status", "7");
                    onBackPressed();
                } else if (orderStatusChange.equalsIgnoreCase("Accept")) {
                    // For printer types V1S, V1 and V2 the screen stays open and Print_v2_copy is
                    // called. Any other type closes with result 1.
                    if (loginSession.getPrinterType().equalsIgnoreCase("V1S")) {
                        Print_v2_copy("print");
                    } else if (loginSession.getPrinterType().equalsIgnoreCase("V1")) {
                        Print_v2_copy("print");
                    } else if (loginSession.getPrinterType().equalsIgnoreCase("V2")) {
                        Print_v2_copy("print");
                    } else {
                        onBackPressed();
                        setResult(1);
                    }
                } else {
                    onBackPressed();
                    setResult(1);
                }

                break;
            case REQ_GET_PROFILE:
                // Stores the store's contact details from the profile reply. Nothing here displays
                // them.
                ProfileDetails profile = (ProfileDetails) result;
                pname = profile.getCusName();
                pemail = profile.getCusEmail();
                pnumber = profile.getCusMoblie();
                Log.e("setResult REstaurent", pname + "-" + pemail + "-" + pnumber);

                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(String failureMessage, RequestID reqID) {
        hideProgressDialog();
        toast(failureMessage);
    }

    public void ShowCancelDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.cancel_order_dialog);
        dialog.show();
        Button dialogButtonCancel;
        Button dialogButtonSubmit;
        dialogButtonCancel = (Button) dialog
                .findViewById(R.id.cancel);
        dialogButtonSubmit = (Button) dialog
                .findViewById(R.id.submit);

        final EditText reason = (EditText) dialog.findViewById(R.id.reason);

        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialogButtonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is set and the local order rows are updated and deleted on every
                // Submit tap. This happens before the reason is checked and before the server
                // call, so it also happens when the reason is empty or the device is offline.
                orderStatusChange = "failed";
                cancelResaon = reason.getText().toString().trim();
                dbHandle.UpdateStatues(orderid);
                dbHandle.DeleteOrder(orderid);
                dbHandle.DeleteOrderView(orderid);

                // The reason is trimmed, so whitespace-only input counts as empty and the dialog
                // stays open.
                if (cancelResaon.equals("")) {
                    toast("Please enter your cancel reason");
                } else {

                    if (checkInternet()) {
                        dialog.cancel();
                        // A cancel sends an empty preparation time. The status "failed" and the
                        // reason travel in the fields set above.
                        orderStatusChange("");
                    } else {
                        noInternetAlertDialog();
                    }
                }
            }
        });

    }

    /**
     * Sends the current values of the orderStatusChange and cancelResaon fields, so callers must
     * set them first. The cancel reason is sent with every status, "" unless a cancel set it. The
     * reply is handled under REQ_ORDER_STATUS_CHANGE.
     */
    public void orderStatusChange(String time) {
        if (checkInternet()) {
            Map<String, String> jsonParams = new HashMap<>();
            jsonParams.put("action", "orderStatusChange");
            jsonParams.put("order_id", orderid);
            jsonParams.put("status", orderStatusChange);
            jsonParams.put("cancel_reason", cancelResaon);

            jsonParams.put("preparation", time);
            showProgressDialog();
            Log.e("Accept order", "" + jsonParams);
            serverRequest.createRequest(this, jsonParams, RequestID.REQ_ORDER_STATUS_CHANGE);
        } else {
            noInternetAlertDialog();
        }
    }

    /**
     * Requests the store profile for the logged-in user. The reply fills pname, pemail and pnumber
     * under REQ_GET_PROFILE.
     */
    public void getRestaurentDetail() {

        if (checkInternet()) {
            Map<String, String> jsonParams = new HashMap<>();
            jsonParams.put("action", "StoreDetail");
            jsonParams.put("user_id", loginSession.getuserid());
            Log.e("Details", "" + jsonParams);
            serverRequest.createRequest(this, jsonParams, RequestID.REQ_GET_PROFILE);
        } else {
            noInternetAlertDialog();
        }
    }


}
