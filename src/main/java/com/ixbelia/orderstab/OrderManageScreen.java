/*
 * Shows a store's orders and table bookings in one switchable list, and picks the first list from
 * the launching intent's "order" extra. Online, each list is loaded by an AsyncTask that posts an
 * action and the user id to Contents.Server_url, parses the JSON reply in doInBackground and binds
 * an adapter and the error views in onPostExecute. The field currentTab and the static
 * Utility.lastTab name the list on show, and the tab listeners, refresh icon, "pushNotification"
 * broadcast, onResume and stausChangeToRefresh reload from them. The pickup loader mirrors
 * accepted orders in a DBHandle table, reconciles it on each fetch and reads it back when offline.
 */
package com.ixbelia.orderstab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbelia.R;
import com.ixbelia.base.BaseFragment;
import com.ixbelia.base.BaseHomeScreen;
import com.ixbelia.common.Contents;
import com.ixbelia.common.LoginSession;
import com.ixbelia.common.Utility;
import com.ixbelia.database.DBHandle;
import com.ixbelia.model.BookTableDetails;
import com.ixbelia.model.DeliveryOrderDetails;
import com.ixbelia.model.NewOrderDetails;
import com.ixbelia.model.ProcessingOrderDetails;
import com.ixbelia.model.ProfileDetails;
import com.ixbelia.service.OrderCountSound;
import com.ixbelia.service.RequestID;
import com.ixbelia.service.ServerListener;
import com.ixbelia.service.ServerRequest;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment reads and writes the static views of BaseHomeScreen directly: its title text, map
 * icon and refresh icon. These must be set before onCreateView runs. The title text also acts as
 * state, because the accept-tab loaders compare it with "Accept Order" to choose between the
 * pickup and delayed fetches. ServerListener is implemented for the store-detail request that
 * onResume sends.
 */
public class OrderManageScreen extends BaseFragment implements ServerListener {
    RadioGroup tabRadioGroup, bookRadioGroup;
    /**
     * newOrderButton, processingOrderButton, deliveryOrderButton and reservationOrderButton are
     * the cases of tabRadioGroup's listener. newOrder and newBooking are bound to the today and
     * tomorrow ids handled by bookRadioGroup's listener. Calling setChecked on any of them also
     * fires its group's listener, which is why handlers set currentTab before they check a button.
     */
    RadioButton newOrderButton, processingOrderButton, deliveryOrderButton, reservationOrderButton, newOrder, newBooking;
    /**
     * One ListView is shared by every list. Each loader swaps in its own adapter, and each error
     * branch hides the list and shows errorImageView and errorTextView instead.
     */
    ListView orderListView;
    /**
     * Each flag holds the "success" value of the latest response its task parsed. All start at 0.
     * A network or body error in the new-order task sets newOrderSuccess to 0. Otherwise a flag is
     * only overwritten once the JSON parses as far as that key, so a request that fails earlier
     * leaves the previous value, and onPostExecute acts on that value.
     */
    int newOrderSuccess, bookOrderSuccess, acceptOrderSuccess, deliveredOrderSuccess;
    ImageView errorImageView;
    TextView errorTextView;
    /**
     * Supplies the user_id sent with every request, and holds the currency code and store contact
     * that the loaders and onSuccess write into it.
     */
    LoginSession loginSession;
    /**
     * Backing list of the new-order adapter. GET_NEW_ORDERS_RESPONSE parses into its own
     * loadedList and copies it in here during onPostExecute, so rows are added to this list only
     * on the main thread.
     */
    List<NewOrderDetails> newOrderDetailsList = new ArrayList<>();
    /**
     * These three lists are shared by the accept-tab loaders and the two offline readers.
     * orderList holds order ids read from the local table, AcceptorderList holds the ids in the
     * server's acceptList, and processingOrderDetailsList holds the rows the adapter shows. Each
     * accept loader clears all three in onPreExecute and fills them in doInBackground.
     */
    List<ProcessingOrderDetails> processingOrderDetailsList = new ArrayList<>();
    List<String> orderList = new ArrayList<>();
    List<String> AcceptorderList = new ArrayList<>();
    NewOrderDetails newOrderDetails;
    ProcessingOrderDetails processingOrderDetails;
    /**
     * Created in onCreateView and reused by every loader. Its calls use execute(), which blocks
     * the calling thread, so they are made only from doInBackground.
     */
    OkHttpClient client = null;
    ServerRequest serverRequest;
    BaseHomeScreen baseHomeScreen;
    LinearLayout tabLayout;
    TextView todaySaleTextView, pickupOrdersTextView, deliveredOrdersTextView, txtOrderCount, txtBookCount;
    LinearLayout totalSaleLayout, llTab, llReservation;
    DeliveryOrderDetails deliveryOrderDetails;
    DBHandle dbHandle;
    Utility utility;
    RelativeLayout restaurentOpen, restaurentClose;
    BookTableDetails bookTableDetails, bookTableDetails1;
    List<DeliveryOrderDetails> deliveryOrderDetailsList = new ArrayList<>();
    /**
     * Backing list for the today, tomorrow and all-booking adapters. The booking loaders clear it
     * in onPreExecute and again just before parsing, and GET_NEW_ORDERS_RESPONSE also clears it in
     * its own onPreExecute.
     */
    List<BookTableDetails> bookHistoryList = new ArrayList<>(), bookHistoryList1 = new ArrayList<>();
    /**
     * Summary strings from the latest deliverList reply. They are written in doInBackground even
     * when that reply's success is not 1, but onPostExecute shows them only when success is 1.
     * They start as empty strings.
     */
    String pickupOrders="", deliveryOrders="", totalSales = "";
    /**
     * Built in onCreateView, registered in onResume for the local "pushNotification" action and
     * unregistered in onStop, so it reacts only between those calls.
     */
    BroadcastReceiver broadcastReceiver;
    /**
     * Names the list on show: New, Accept, Deliver, Booking, Today, Tommorow or All. The radio
     * listeners and the refresh icon compare it case-insensitively and skip a reload when the tab
     * they would switch to is already current. It starts as New, which is what the intent branch
     * sees on a fresh fragment.
     */
    String currentTab = "New";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_order_manage_screen, container, false);
        loginSession = LoginSession.getInstance(getActivity());

        utility = Utility.getInstance(getActivity());
        baseHomeScreen = new BaseHomeScreen();
        dbHandle = new DBHandle(getActivity());
        tabRadioGroup = view.findViewById(R.id.tabRadioGroup);
        bookRadioGroup = view.findViewById(R.id.tabOrderRadioGroup);
        llTab = view.findViewById(R.id.Tab1_layout);
        llReservation = view.findViewById(R.id.Tab2_layout);
        newOrderButton = view.findViewById(R.id.newOrderButton);
        reservationOrderButton = view.findViewById(R.id.reservationOrderButton);
        tabLayout = view.findViewById(R.id.Tab_layout);
        processingOrderButton = view.findViewById(R.id.processingOrderButton);
        deliveryOrderButton = view.findViewById(R.id.deliveryOrderButton);
        newOrder = view.findViewById(R.id.todayOrderButton);
        newBooking = view.findViewById(R.id.tommorowOrderButton);
        orderListView = view.findViewById(R.id.orderListView);
        errorImageView = view.findViewById(R.id.errorImageView);
        errorTextView = view.findViewById(R.id.errorTextView);
        txtOrderCount = view.findViewById(R.id.orderCount);
        txtBookCount = view.findViewById(R.id.bookCount);
        restaurentOpen = view.findViewById(R.id.restaurentOpen);
        restaurentClose = view.findViewById(R.id.restaurentClose);
        totalSaleLayout = view.findViewById(R.id.totalSaleLayout);
        pickupOrdersTextView = view.findViewById(R.id.pickupOrdersTextView);
        deliveredOrdersTextView = view.findViewById(R.id.deliveredOrdersTextView);
        todaySaleTextView = view.findViewById(R.id.todaySaleTextView);
        serverRequest = ServerRequest.getInstance(getActivity());
        client = new OkHttpClient();

        // Each arm sets utility.lastTab and currentTab together. lastTab is the static
        // Utility.lastTab read through an instance, so its value outlives this fragment, and
        // onResume and the broadcast receiver branch on it later. For the order tabs this branch
        // only sets the title and hides the booking layouts. onResume, which runs after
        // onCreateView, makes the first request.
        if (getActivity().getIntent().getStringExtra("order").equalsIgnoreCase("NewOrder")) {
            utility.lastTab = "new";
            currentTab = "New";
            BaseHomeScreen.mapImageView.setVisibility(View.GONE);
            BaseHomeScreen.actionBarTitleTextview.setText("New Order");
            llTab.setVisibility(View.GONE);
            llReservation.setVisibility(View.GONE);
            bookRadioGroup.setVisibility(View.GONE);
        }else if (getActivity().getIntent().getStringExtra("order").equalsIgnoreCase("AcceptPickUp")) {
            utility.lastTab = "accept";
            currentTab = "Accept";
            // AcceptPickUp and DelayedOrder both map to the Accept tab, and only this title text
            // tells them apart later. The refresh icon, the tab listener, the receiver,
            // stausChangeToRefresh and onResume compare it with "Accept Order" and start
            // GET_PROCESSING_ORDERS_RESPONSE on a match, or GET_PROCESSING_DelayedOrder_RESPONSE
            // otherwise.
            BaseHomeScreen.actionBarTitleTextview.setText("Accept Order");
            BaseHomeScreen.mapImageView.setVisibility(View.GONE);
            llTab.setVisibility(View.GONE);
            llReservation.setVisibility(View.GONE);
            bookRadioGroup.setVisibility(View.GONE);
        }
        else if(getActivity().getIntent().getStringExtra("order").equalsIgnoreCase("DelayedOrder")) {
            utility.lastTab = "accept";
            currentTab = "Accept";
            BaseHomeScreen.actionBarTitleTextview.setText("Delayed Order");
            // The map icon is shown only for delayed orders. The new, accept and delivered arms
            // hide it, and the booking and fallback arms leave it as it was.
            BaseHomeScreen.mapImageView.setVisibility(View.VISIBLE);
            llTab.setVisibility(View.GONE);
            llReservation.setVisibility(View.GONE);
            bookRadioGroup.setVisibility(View.GONE);
        }
        else if (getActivity().getIntent().getStringExtra("order").equalsIgnoreCase("DeliveredOrder")) {
            utility.lastTab = "delivered";
            currentTab = "Deliver";
            BaseHomeScreen.actionBarTitleTextview.setText("Delivered Order");
            llTab.setVisibility(View.GONE);
            BaseHomeScreen.mapImageView.setVisibility(View.GONE);
            llReservation.setVisibility(View.GONE);
            bookRadioGroup.setVisibility(View.GONE);
        }
        else if (getActivity().getIntent().getStringExtra("order").equalsIgnoreCase("BookTable")) {
            // currentTab is set to Booking just below, so the Today test that follows is true and
            // a BookTable launch opens on today's bookings, loaded here in onCreateView.
            // onResume's booking arm tests currentTab for Booking, which by then is Today, so
            // onResume does not repeat this request.
            if(!currentTab.equalsIgnoreCase("Booking")) {
                utility.lastTab = "booking";
                currentTab = "Booking";
                if (checkInternet()) {
                    BaseHomeScreen.actionBarTitleTextview.setText("Book Table");
                    llTab.setVisibility(View.GONE);
                    llReservation.setVisibility(View.VISIBLE);
                    bookRadioGroup.setVisibility(View.VISIBLE);
                    if (!currentTab.equalsIgnoreCase("Today")) {
                        utility.lastTab = "today";
                        currentTab = "Today";
                        newOrderButton.setChecked(true);
                        if (checkInternet()) {
                            new GET_TODAY_BOOK_RESPONSE().execute();
                        } else {
                            noInternetAlertDialog();
                        }
                    }else if (!currentTab.equalsIgnoreCase("Tommorow")) {
                        utility.lastTab = "tommorow";
                        currentTab = "Tommorow";
                        processingOrderButton.setChecked(true);
                        if (checkInternet()) {
                            new GET_TOMMOROW_BOOK_RESPONSE().execute();
                        } else {
                            noInternetAlertDialog();
                        }
                    }else if (!currentTab.equalsIgnoreCase("All")) {
                        utility.lastTab = "all";
                        currentTab = "All";
                        deliveryOrderButton.setChecked(true);
                        if (checkInternet()) {
                            new GET_NEW_BOOK_RESPONSE().execute();
                        } else {
                            noInternetAlertDialog();
                        }
                    }

                } else {
                    noInternetAlertDialog();
                }
            }
        }else {
            utility.lastTab = "new";
            currentTab = "New";
            BaseHomeScreen.actionBarTitleTextview.setText("New Order");
            llTab.setVisibility(View.GONE);
            llReservation.setVisibility(View.GONE);
            bookRadioGroup.setVisibility(View.GONE);
        }
        // The refresh icon belongs to the activity's action bar and is a static view, so this call
        // replaces any listener set on it before. A click reloads whichever list currentTab names,
        // with no guard, so the tab on show is fetched again.
        BaseHomeScreen.refreshImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentTab.equalsIgnoreCase("New")) {
                    utility.lastTab = "new";
                    currentTab = "New";
                    if (checkInternet()) {
                        llReservation.setVisibility(View.GONE);
                        new GET_NEW_ORDERS_RESPONSE().execute();
                    } else {
                        noInternetAlertDialog();
                    }
                } else if (currentTab.equalsIgnoreCase("Accept")) {
                    utility.lastTab = "accept";
                    currentTab = "Accept";
                    if (checkInternet()) {
                        llReservation.setVisibility(View.GONE);
                        if (BaseHomeScreen.actionBarTitleTextview.getText().toString().equalsIgnoreCase("Accept Order")) {
                            new GET_PROCESSING_ORDERS_RESPONSE().execute();
                        }
                        else {
                            new GET_PROCESSING_DelayedOrder_RESPONSE().execute();
                        }
                    } else {
                        // When offline, the pickup view falls back to the rows cached in the local
                        // table through GetOfflineDataPickup, while the delayed view only shows
                        // the alert and keeps its current list.
                        if (BaseHomeScreen.actionBarTitleTextview.getText().toString().equalsIgnoreCase("Accept Order")) {
                            GetOfflineDataPickup();
                        }
                        noInternetAlertDialog();
                    }
                } else if (currentTab.equalsIgnoreCase("Deliver")) {
                    utility.lastTab = "delivered";
                    currentTab = "Deliver";
                    if (checkInternet()) {
                        llReservation.setVisibility(View.GONE);
                        new GET_DELIVERED_ORDERS_RESPONSE().execute();
                    } else {
                        noInternetAlertDialog();
                    }
                } else if (currentTab.equalsIgnoreCase("Booking") || currentTab.equalsIgnoreCase("Today")
                        || currentTab.equalsIgnoreCase("Tommorow") || currentTab.equalsIgnoreCase("All")) {
                    // Keeps the booking sub-tab to reload before currentTab is overwritten with
                    // Booking, and maps a bare Booking to Today. For example, currentTab Tommorow
                    // gives subTab Tommorow, so tomorrow's bookings are fetched again and
                    // newBooking is checked.
                    String subTab = currentTab.equalsIgnoreCase("Booking") ? "Today" : currentTab;
                    utility.lastTab = "booking";
                    currentTab = "Booking";
                    if (checkInternet()) {
                        llReservation.setVisibility(View.VISIBLE);
                        // currentTab takes the sub-tab value before newOrder.setChecked or
                        // bookRadioGroup.check runs. bookRadioGroup's listener therefore sees its
                        // tab as current and does not start a second request for the same list.
                        currentTab = subTab;
                        if (currentTab.equalsIgnoreCase("Today")) {
                            utility.lastTab = "today";
                            currentTab = "Today";
                            newOrder.setChecked(true);
                            if (checkInternet()) {
                                new GET_TODAY_BOOK_RESPONSE().execute();
                            } else {
                                noInternetAlertDialog();
                            }
                        }else if (currentTab.equalsIgnoreCase("Tommorow")) {
                            utility.lastTab = "tommorow";
                            currentTab = "Tommorow";
                            newBooking.setChecked(true);
                            if (checkInternet()) {
                                new GET_TOMMOROW_BOOK_RESPONSE().execute();
                            } else {
                                noInternetAlertDialog();
                            }
                        }else if (currentTab.equalsIgnoreCase("All")) {
                            utility.lastTab = "all";
                            currentTab = "All";
                            bookRadioGroup.check(R.id.allOrderButton);
                            if (checkInternet()) {
                                new GET_NEW_BOOK_RESPONSE().execute();
                            } else {
                                noInternetAlertDialog();
                            }
                        }

                    } else {
                        noInternetAlertDialog();
                    }
                }
            }
        });
        // Fires both when the user picks a tab and when code checks one of its buttons. The
        // currentTab guard turns a programmatic check of the current tab into a no-op. The other
        // handlers rely on this by assigning currentTab before they check a button.
        tabRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.newOrderButton:
                        if (!currentTab.equalsIgnoreCase("New")) {
                            utility.lastTab = "new";
                            currentTab = "New";
                            if (checkInternet()) {
                                llReservation.setVisibility(View.GONE);
                                new GET_NEW_ORDERS_RESPONSE().execute();
                            } else {
                                noInternetAlertDialog();
                            }
                        }
                        break;

                    case R.id.processingOrderButton:
                        if (!currentTab.equalsIgnoreCase("Accept")) {
                            utility.lastTab = "accept";
                            currentTab = "Accept";
                            if (checkInternet()) {
                                llReservation.setVisibility(View.GONE);
                                // setMinimumHeight takes pixels, so 50 is not scaled for screen
                                // density.
                                tabLayout.setMinimumHeight(50);
                                if (BaseHomeScreen.actionBarTitleTextview.getText().toString().equalsIgnoreCase("Accept Order")) {
                                    new GET_PROCESSING_ORDERS_RESPONSE().execute();
                                }
                                else {
                                    new GET_PROCESSING_DelayedOrder_RESPONSE().execute();
                                }
                            } else {
                                if (BaseHomeScreen.actionBarTitleTextview.getText().toString().equalsIgnoreCase("Accept Order")) {
                                    GetOfflineDataPickup();
                                }
                                noInternetAlertDialog();
                            }
                        }
                        break;
                    case R.id.deliveryOrderButton:
                        if (!currentTab.equalsIgnoreCase("Deliver")) {
                            utility.lastTab = "delivered";
                            currentTab = "Deliver";
                            if (checkInternet()) {
                                llReservation.setVisibility(View.GONE);
                                tabLayout.setMinimumHeight(50);
                                new GET_DELIVERED_ORDERS_RESPONSE().execute();
                            } else {
                                noInternetAlertDialog();
                            }
                        }
                        break;

                    case R.id.reservationOrderButton:
                        // currentTab is set to Booking and then straight to Today, so this arm
                        // loads today's bookings and checks newOrder. Because currentTab already
                        // reads Today, that check makes bookRadioGroup's listener skip its own
                        // load.
                        if (!currentTab.equalsIgnoreCase("Booking")) {
                            utility.lastTab = "booking";
                            currentTab = "Booking";
                            if (checkInternet()) {
                                llReservation.setVisibility(View.VISIBLE);
                                currentTab = "Today";
                                if (currentTab.equalsIgnoreCase("Today")) {
                                    utility.lastTab = "today";
                                    currentTab = "Today";
                                    newOrder.setChecked(true);
                                    if (checkInternet()) {
                                        new GET_TODAY_BOOK_RESPONSE().execute();
                                    } else {
                                        noInternetAlertDialog();
                                    }
                                }else if (currentTab.equalsIgnoreCase("Tommorow")) {
                                    utility.lastTab = "tommorow";
                                    currentTab = "Tommorow";
                                    processingOrderButton.setChecked(true);
                                    if (checkInternet()) {
                                        new GET_TOMMOROW_BOOK_RESPONSE().execute();
                                    } else {
                                        noInternetAlertDialog();
                                    }
                                }else if (currentTab.equalsIgnoreCase("All")) {
                                    utility.lastTab = "all";
                                    currentTab = "All";
                                    deliveryOrderButton.setChecked(true);
                                    if (checkInternet()) {
                                        new GET_NEW_BOOK_RESPONSE().execute();
                                    } else {
                                        noInternetAlertDialog();
                                    }
                                }

                            } else {
                                noInternetAlertDialog();
                            }
                        }
                        break;
                }

            }
        });

        // Switches between today's, tomorrow's and all bookings. All three loaders post the same
        // bookingList action and differ only in how they filter the rows by booking_date.
        bookRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                switch (checkedId) {
                    case R.id.allOrderButton:
                        if (!currentTab.equalsIgnoreCase("All")) {
                            utility.lastTab = "all";
                            currentTab = "All";
                            if (checkInternet()) {
                                new GET_NEW_BOOK_RESPONSE().execute();
                            } else {
                                noInternetAlertDialog();
                            }
                        }
                        break;

                    case R.id.todayOrderButton:
                        if (!currentTab.equalsIgnoreCase("Today")) {
                            utility.lastTab = "today";
                            currentTab = "Today";
                            if (checkInternet()) {
                                new GET_TODAY_BOOK_RESPONSE().execute();
                            } else {
                                noInternetAlertDialog();
                            }
                        }
                        break;

                    case R.id.tommorowOrderButton:
                        if (!currentTab.equalsIgnoreCase("Tommorow")) {
                            utility.lastTab = "tommorow";
                            currentTab = "Tommorow";
                            if (checkInternet()) {
                                new GET_TOMMOROW_BOOK_RESPONSE().execute();
                            } else {
                                noInternetAlertDialog();
                            }
                        }
                        break;
                    // Any other id, such as the -1 that RadioGroup reports after clearCheck, loads
                    // today's bookings without checking connectivity or changing currentTab or
                    // lastTab.
                    default:
                        new GET_TODAY_BOOK_RESPONSE().execute();
                        break;
                }

            }
        });

        // Reloads the list named by utility.lastTab when a "pushNotification" broadcast carries
        // update set to true. The extra defaults to false, so broadcasts without it change
        // nothing. It branches on lastTab rather than currentTab, and sets currentTab before
        // checking the matching radio button so the group listeners add no second request.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent.getBooleanExtra("update", false)) {


                    if (utility.lastTab.equalsIgnoreCase("new")) {
                        llReservation.setVisibility(View.GONE);
                        utility.lastTab = "new";
                        currentTab = "New";
                        newOrderButton.setChecked(true);
                        if (checkInternet()) {
                            new GET_NEW_ORDERS_RESPONSE().execute();
                        } else {
                            noInternetAlertDialog();
                        }
                    } else if (utility.lastTab.equalsIgnoreCase("accept")) {
                        llReservation.setVisibility(View.GONE);
                        utility.lastTab = "accept";
                        currentTab = "Accept";
                        processingOrderButton.setChecked(true);
                        if (checkInternet()) {
                            if (BaseHomeScreen.actionBarTitleTextview.getText().toString().equalsIgnoreCase("Accept Order")) {
                                new GET_PROCESSING_ORDERS_RESPONSE().execute();
                            }
                            else {
                                new GET_PROCESSING_DelayedOrder_RESPONSE().execute();
                            }
                        } else {
                            if (BaseHomeScreen.actionBarTitleTextview.getText().toString().equalsIgnoreCase("Accept Order")) {
                                GetOfflineDataPickup();
                            }
                            noInternetAlertDialog();
                        }
                    } else if (utility.lastTab.equalsIgnoreCase("delivered")) {
                        llReservation.setVisibility(View.GONE);
                        utility.lastTab = "delivered";
                        currentTab = "Deliver";
                        deliveryOrderButton.setChecked(true);
                        if (checkInternet()) {
                            new GET_DELIVERED_ORDERS_RESPONSE().execute();
                        } else {
                            noInternetAlertDialog();
                        }
                    } else if(utility.lastTab.equalsIgnoreCase("000")) {
                        llReservation.setVisibility(View.GONE);
                        currentTab = "New";
                        newOrderButton.setChecked(true);
                        if (checkInternet()) {
                            new GET_NEW_ORDERS_RESPONSE().execute();
                        } else {
                            noInternetAlertDialog();
                        }
                    }
                    else if (utility.lastTab.equalsIgnoreCase("booking") || utility.lastTab.equalsIgnoreCase("today")
                            || utility.lastTab.equalsIgnoreCase("tommorow") || utility.lastTab.equalsIgnoreCase("all")) {
                        // Booking sub-tabs are stored in lastTab in lower case, and a bare booking
                        // maps to today. lastTab is first set to booking and becomes the sub-tab
                        // only when online. Offline it stays booking, and the next broadcast
                        // reloads today's list.
                        String subTab = utility.lastTab.equalsIgnoreCase("booking") ? "today" : utility.lastTab;
                        llReservation.setVisibility(View.VISIBLE);
                        utility.lastTab = "booking";
                        currentTab = "Booking";
                        // currentTab is already Booking, so checking the reservation button only
                        // moves the check mark, because tabRadioGroup's listener skips its Booking
                        // case.
                        reservationOrderButton.setChecked(true);
                        if (checkInternet()) {
                            utility.lastTab = subTab;
                            if (utility.lastTab.equalsIgnoreCase("today")) {
                                utility.lastTab = "today";
                                currentTab = "Today";
                                newOrder.setChecked(true);
                                if (checkInternet()) {
                                    new GET_TODAY_BOOK_RESPONSE().execute();
                                } else {
                                    noInternetAlertDialog();
                                }
                            }else if (utility.lastTab.equalsIgnoreCase("tommorow")) {
                                utility.lastTab = "tommorow";
                                currentTab = "Tommorow";
                                newBooking.setChecked(true);
                                if (checkInternet()) {
                                    new GET_TOMMOROW_BOOK_RESPONSE().execute();
                                } else {
                                    noInternetAlertDialog();
                                }
                            }else if (utility.lastTab.equalsIgnoreCase("all")) {
                                utility.lastTab = "all";
                                currentTab = "All";
                                bookRadioGroup.check(R.id.allOrderButton);
                                if (checkInternet()) {
                                    new GET_NEW_BOOK_RESPONSE().execute();
                                } else {
                                    noInternetAlertDialog();
                                }
                            }

                        }
                        else {
                            noInternetAlertDialog();
                        }
                    }
                }

            }
        };
        // new Handler() binds to the looper of the calling thread, here the main thread, so
        // mStatusChecker runs there. startRepeatingTask and stopRepeatingTask need this line to
        // have run, because mHandler is null until then.
        mHandler = new Handler();
        return view;
    }

    /**
     * Reloads the list implied by utility.lastTab. new reloads new orders, booking reloads today's
     * bookings, and any other value, including today, tommorow, all, delivered and 000, switches
     * to the accept tab. currentTab is set before each setChecked call so the radio listeners
     * start no second request.
     */
    public void stausChangeToRefresh(){
        if (utility.lastTab.equalsIgnoreCase("new")) {
            utility.lastTab = "new";
            currentTab = "New";
            newOrderButton.setChecked(true);
            llReservation.setVisibility(View.GONE);
            if (checkInternet()) {
                new GET_NEW_ORDERS_RESPONSE().execute();
            } else {
                noInternetAlertDialog();
            }

        } else if(utility.lastTab.equalsIgnoreCase("booking")) {
            utility.lastTab = "booking";
            currentTab = "Booking";
            llReservation.setVisibility(View.VISIBLE);
            reservationOrderButton.setChecked(true);
            if (checkInternet()) {
                // currentTab was set to Booking two lines above, so this test holds and today's
                // list is loaded.
                if (currentTab.equalsIgnoreCase("Booking")) {
                    utility.lastTab = "today";
                    currentTab = "Today";
                    newOrder.setChecked(true);
                    if (checkInternet()) {
                        new GET_TODAY_BOOK_RESPONSE().execute();
                    } else {
                        noInternetAlertDialog();
                    }
                }
            }
            else {
                noInternetAlertDialog();
            }
        }
        else {

            utility.lastTab = "accept";
            currentTab = "Accept";
            processingOrderButton.setChecked(true);
            if (checkInternet()) {
                llReservation.setVisibility(View.GONE);
                if (BaseHomeScreen.actionBarTitleTextview.getText().toString().equalsIgnoreCase("Accept Order")) {
                    new GET_PROCESSING_ORDERS_RESPONSE().execute();
                }
                else {
                    new GET_PROCESSING_DelayedOrder_RESPONSE().execute();
                }
            } else {
                if (BaseHomeScreen.actionBarTitleTextview.getText().toString().equalsIgnoreCase("Accept Order")) {
                    GetOfflineDataPickup();
                }
                noInternetAlertDialog();
            }
        }
    }

    /**
     * The result is cast to ProfileDetails whatever the request id. The only request this fragment
     * sends is REQ_GET_PROFILE. A CusClose of "1" shows the open banner, any other non-null value
     * shows the closed one, and null leaves both banners unchanged. The store's e-mail and mobile
     * are kept in the session for the order and booking slips.
     */
    @Override
    public void onSuccess(Object result, RequestID id) {
        ProfileDetails res = (ProfileDetails) result;
        loginSession.Save_contact(res.getCusEmail(), res.getCusMoblie());
        if (res.getCusClose() != null) {
            if (res.getCusClose().equalsIgnoreCase("1")) {
                restaurentOpen.setVisibility(View.VISIBLE);
                restaurentClose.setVisibility(View.GONE);
            } else {
                restaurentOpen.setVisibility(View.GONE);
                restaurentClose.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFailure(String error, RequestID id) {

    }

    /**
     * Loads pending orders with the pendingList action. It parses into its own loadedList and
     * copies that into newOrderDetailsList only in onPostExecute. It also stores the reply's
     * currency code in the session, and GET_DELIVERED_ORDERS_RESPONSE later uses that code as the
     * prefix of the sales total.
     */
    private class GET_NEW_ORDERS_RESPONSE extends AsyncTask<String, Void, Void> {
        List<NewOrderDetails> loadedList = new ArrayList<>();

        protected void onPreExecute() {
            super.onPreExecute();
            // Unlike every other loader here, it calls no showProgressDialog, so repeated runs
            // from mStatusChecker happen without a dialog. It also empties bookHistoryList.
            newOrderDetailsList.clear();
            bookHistoryList.clear();
        }

        protected Void doInBackground(String... params) {
            try {
                FormBody.Builder builder = new FormBody.Builder()
                        .add("action", "pendingList")
                        .add("user_id", loginSession.getuserid());
                RequestBody postBody = builder.build();
                Request request = new Request.Builder()
                        .url(Contents.Server_url)
                        .post(postBody)
                        .build();
                Response response = client.newCall(request).execute();
                // string() reads the whole body. A network or body error is caught below, and the
                // list stays empty with newOrderSuccess set to 0.
                String Order_response = response.body().string();
                Log.e("Order_response", Order_response);

                if (Order_response != null) {
                    try {
                        loadedList.clear();
                        JSONObject jsonObject = new JSONObject(Order_response);
                        // success is read before currency. A reply that lacks a currency key
                        // therefore still updates newOrderSuccess, and the JSONException it raises
                        // ends parsing with loadedList empty. Traced: success 1 with no currency
                        // key shows an empty list with the error views hidden.
                        newOrderSuccess = jsonObject.getInt("success");
                        // An empty currency string falls back to "$". Any other value is stored as
                        // sent.
                        if (jsonObject.getString("currency").isEmpty()) {
                            loginSession.setCurrencyCode("$");
                        } else {
                            loginSession.setCurrencyCode(jsonObject.getString("currency"));
                        }

                        if (newOrderSuccess == 1) {
                            JSONArray jsonArray = jsonObject.getJSONArray("pendinglist");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // newOrderDetails is a fragment field used as the loop's
                                    // scratch object. Each pass assigns a fresh instance before
                                    // adding it, so loadedList never holds the same object twice.
                                    newOrderDetails = new NewOrderDetails();
                                    newOrderDetails.setOrderID(jsonArray.getJSONObject(i).getString("id"));
                                    newOrderDetails.setOrderNumber(jsonArray.getJSONObject(i).getString("orderId"));
                                    newOrderDetails.setCusName(jsonArray.getJSONObject(i).getString("name"));
                                    newOrderDetails.setOrderDate(jsonArray.getJSONObject(i).getString("date"));
                                    newOrderDetails.setOrderType(jsonArray.getJSONObject(i).getString("orderType"));
                                    newOrderDetails.setCusMoblie(jsonArray.getJSONObject(i).getString("phonenumber"));
                                    newOrderDetails.setTimeSolt(jsonArray.getJSONObject(i).getString("deliverytime"));
                                    newOrderDetails.setTotalAmount(jsonArray.getJSONObject(i).getString("totalAmount"));
                                    newOrderDetails.setPaymentMethod(jsonArray.getJSONObject(i).getString("paymentMethod"));
                                    newOrderDetails.setPaymentType(jsonArray.getJSONObject(i).getString("paymentType"));
                                    loadedList.add(newOrderDetails);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                newOrderSuccess = 0;
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The list is replaced even when success is not 1. That branch sets the adapter to
            // null, so those rows are not shown.
            newOrderDetailsList.clear();
            newOrderDetailsList.addAll(loadedList);
            if (newOrderSuccess == 1) {
                Collections.reverse(bookHistoryList);
                NewOrdersDataAdapter adapter = new NewOrdersDataAdapter(getActivity(), newOrderDetailsList, OrderManageScreen.this);
                orderListView.setAdapter(adapter);
                // notify Listview for UI Update
                adapter.notifyDataSetChanged();
                errorImageView.setVisibility(View.GONE);
                errorTextView.setVisibility(View.GONE);
                orderListView.setVisibility(View.VISIBLE);
                totalSaleLayout.setVisibility(View.GONE);
                // The count badge is rewritten only for a non-empty list, and an empty list keeps
                // the previous text and visibility. For example, three pending orders set it to 3
                // and make it visible.
                if (newOrderDetailsList.size() != 0) {
                    txtOrderCount.setText("" + newOrderDetailsList.size());
                    txtOrderCount.setVisibility(View.VISIBLE);
                }
            } else {
                // Any other success value, including the 0 set after a network failure, stops the
                // OrderCountSound service through an explicit intent, then hides the badge and the
                // list.
                Intent intent = new Intent(orderListView.getContext(), OrderCountSound.class);
                orderListView.getContext().stopService(intent);
                txtOrderCount.setVisibility(View.GONE);
                orderListView.setVisibility(View.GONE);
                orderListView.setAdapter(null);
                errorImageView.setVisibility(View.VISIBLE);
                errorTextView.setVisibility(View.VISIBLE);
                totalSaleLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Syncs the local order table with the server's acceptList, then shows the table's rows, so
     * GetOfflineDataPickup can show the same orders offline. The steps run in this order: read
     * local ids, fetch the server list, insert ids the table lacks, remove ids the server no
     * longer lists, then reread the table.
     */
    private class GET_PROCESSING_ORDERS_RESPONSE extends AsyncTask<String, Void, Void> {
        boolean acceptListRead = false;
        String response1;

        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
            processingOrderDetailsList.clear();
            orderList.clear();
            AcceptorderList.clear();

        }

        protected Void doInBackground(String... params) {
            try {
                // Column 1 of each getAllOrder row is the id that is later matched against the
                // server's id values.
                Cursor cr = dbHandle.getAllOrder();
                Log.e("DATA_FROM", "" + cr);
                if (cr != null) {
                    Log.e("DATA_FROM", "inner - " + cr);
                    if (cr.moveToFirst()) {
                        count = 1;
                        do {
                            Log.e("DATA_FROM", "ifcon - " + cr.getString(1));
                            orderList.add(cr.getString(1));
                        } while (cr.moveToNext());
                    }
                    cr.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                FormBody.Builder builder = new FormBody.Builder()
                        .add("action", "acceptList")
                        .add("user_id", loginSession.getuserid());
                RequestBody postBody = builder.build();
                Request request = new Request.Builder()
                        .url(Contents.Server_url)
                        .post(postBody)
                        .build();
                Response response = client.newCall(request).execute();
                String Order_response = response.body().string();
                Log.e("Order_response", Order_response);
                Log.e("Order_response", loginSession.getuserid());

                response1 = Order_response;
                if (response1 != null) {
                    try {
                        processingOrderDetailsList.clear();
                        JSONObject jsonObject = new JSONObject(response1);
                        // getString returns a JSON number as its text, so both 1 and "1" parse to
                        // 1. Non-numeric text throws NumberFormatException, which the inner
                        // JSONException catch does not take. It reaches the outer catch, which
                        // skips the removal loop and the table reread, and acceptOrderSuccess
                        // keeps its earlier value.
                        acceptOrderSuccess = Integer.parseInt(jsonObject.getString("success"));
                        Log.e("Order_response", "" + acceptOrderSuccess);
                        // A reply with no accepted orders has success 0 and an empty acceptList.
                        acceptListRead = jsonObject.optJSONArray("acceptList") != null;
                        if (acceptOrderSuccess == 1) {
                            JSONArray jsonArray = jsonObject.getJSONArray("acceptList");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // a failing entry is logged and skipped
                                    try {
                                        // The id joins AcceptorderList before the other keys are
                                        // read. An entry missing a later key therefore still
                                        // counts as listed and keeps its cached row, although no
                                        // row is inserted for it.
                                        AcceptorderList.add(jsonArray.getJSONObject(i).getString("id"));
                                        // Both arms insert the same record. An empty orderList
                                        // takes the first arm, and otherwise only ids absent from
                                        // orderList are inserted, so an id already cached is not
                                        // inserted again. orderList is not updated inside the
                                        // loop, so an id listed twice in one reply is inserted
                                        // twice.
                                        if (orderList.size() == 0) {
                                            dbHandle.InsertOrderRecord(jsonArray.getJSONObject(i).getString("id"),
                                                    jsonArray.getJSONObject(i).getString("orderId"),
                                                    jsonArray.getJSONObject(i).getString("status"),
                                                    jsonArray.getJSONObject(i).getString("username"),
                                                    jsonArray.getJSONObject(i).getString("phone"),
                                                    jsonArray.getJSONObject(i).getString("date"),
                                                    jsonArray.getJSONObject(i).getString("orderType"),
                                                    jsonArray.getJSONObject(i).getString("deliverytime"),
                                                    jsonArray.getJSONObject(i).getString("deriverId"),
                                                    jsonArray.getJSONObject(i).getString("deriverName"),
                                                    jsonArray.getJSONObject(i).getString("totalAmount"),
                                                    jsonArray.getJSONObject(i).getString("paymentMethod"),
                                                    jsonArray.getJSONObject(i).getString("paymentType"),
                                                    jsonArray.getJSONObject(i).getString("storeLat"),
                                                    jsonArray.getJSONObject(i).getString("storeLong"),
                                                    jsonArray.getJSONObject(i).getString("customerLat"),
                                                    jsonArray.getJSONObject(i).getString("customerLong"));
                                        } else if (!orderList.contains(jsonArray.getJSONObject(i).getString("id"))) {
                                            dbHandle.InsertOrderRecord(jsonArray.getJSONObject(i).getString("id"),
                                                    jsonArray.getJSONObject(i).getString("orderId"),
                                                    jsonArray.getJSONObject(i).getString("status"),
                                                    jsonArray.getJSONObject(i).getString("username"),
                                                    jsonArray.getJSONObject(i).getString("phone"),
                                                    jsonArray.getJSONObject(i).getString("date"),
                                                    jsonArray.getJSONObject(i).getString("orderType"),
                                                    jsonArray.getJSONObject(i).getString("deliverytime"),
                                                    jsonArray.getJSONObject(i).getString("deriverId"),
                                                    jsonArray.getJSONObject(i).getString("deriverName"),
                                                    jsonArray.getJSONObject(i).getString("totalAmount"),
                                                    jsonArray.getJSONObject(i).getString("paymentMethod"),
                                                    jsonArray.getJSONObject(i).getString("paymentType"),
                                                    jsonArray.getJSONObject(i).getString("storeLat"),
                                                    jsonArray.getJSONObject(i).getString("storeLong"),
                                                    jsonArray.getJSONObject(i).getString("customerLat"),
                                                    jsonArray.getJSONObject(i).getString("customerLong"));
                                        }
                                    } catch (Exception e) {
                                        Log.e("Error_message", "" + e.getMessage());
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        Log.e("Error_message", "" + e.getMessage());
                        e.printStackTrace();
                    }
                }

                // drop local orders that the server no longer lists as accepted
                for (String str : orderList) {
                    // Rows are only removed once the response has listed its accepted orders, so
                    // a reply without acceptList, or a body that is not valid JSON, removes
                    // nothing. A network failure skips this loop, because the exception is caught
                    // outside it.
                    if (acceptListRead && !AcceptorderList.contains(str)) {
                        // Traced: local ids 7 and 9 and a reply listing 9 and 12 lead to 12 being
                        // inserted above, 9 being kept, and 7 being passed to DeleteOrder,
                        // UpdateStatues and DeleteOrderView in that order.
                        dbHandle.DeleteOrder(str);
                        dbHandle.UpdateStatues(str);
                        dbHandle.DeleteOrderView(str);
                    }
                }
                // The adapter list is rebuilt from the table rather than the reply, so it holds
                // every cached row left after the removals. Columns 1 to 17 feed the setters in
                // the same field order as the InsertOrderRecord arguments above, and column 0 is
                // not read.
                Cursor cr = dbHandle.getAllOrder();
                if (cr != null) {
                    if (cr.moveToFirst()) {
                        do {
                            processingOrderDetails = new ProcessingOrderDetails();
                            processingOrderDetails.setOrderId(cr.getString(1));
                            processingOrderDetails.setOrderNumber(cr.getString(2));
                            processingOrderDetails.setStatus(cr.getString(3));
                            processingOrderDetails.setUsername(cr.getString(4));
                            processingOrderDetails.setPhone(cr.getString(5));
                            processingOrderDetails.setDate(cr.getString(6));
                            processingOrderDetails.setOrderType(cr.getString(7));
                            processingOrderDetails.setDeliverytime(cr.getString(8));
                            processingOrderDetails.setDeriverId(cr.getString(9));
                            processingOrderDetails.setDeriverName(cr.getString(10));
                            processingOrderDetails.setTotalAmount(cr.getString(11));
                            processingOrderDetails.setPaymentMethod(cr.getString(12));
                            processingOrderDetails.setPaymentType(cr.getString(13));
                            processingOrderDetails.setStoreLat(cr.getString(14));
                            processingOrderDetails.setStoreLong(cr.getString(15));
                            processingOrderDetails.setCustomerLat(cr.getString(16));
                            processingOrderDetails.setCustomerLong(cr.getString(17));
                            processingOrderDetailsList.add(processingOrderDetails);
                        } while (cr.moveToNext());
                    }
                    cr.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Only acceptOrderSuccess decides between the list and the error views. When it is not 1,
         * the rows read from the table are built but not shown. hideProgressDialog runs in both
         * arms to match the showProgressDialog call in onPreExecute.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (acceptOrderSuccess == 1) {
                AcceptOrdersDataAdapter adapter = new AcceptOrdersDataAdapter(getActivity(), processingOrderDetailsList, OrderManageScreen.this);
                orderListView.setAdapter(adapter);
                // notify listview for UI Update
                adapter.notifyDataSetChanged();
                errorImageView.setVisibility(View.GONE);
                errorTextView.setVisibility(View.GONE);
                orderListView.setVisibility(View.VISIBLE);
                totalSaleLayout.setVisibility(View.GONE);
                hideProgressDialog();
            } else {
                //Error
                orderListView.setVisibility(View.GONE);
                errorImageView.setVisibility(View.VISIBLE);
                errorTextView.setVisibility(View.VISIBLE);
                totalSaleLayout.setVisibility(View.GONE);
                hideProgressDialog();
            }
        }
    }

    /**
     * Fetches the same acceptList as the pickup loader but builds the adapter list straight from
     * the reply, without inserting into the local table. Rows are kept only when getAll returned
     * at least one row. With an empty local result every entry is parsed and skipped, and a
     * success of 1 shows an empty list.
     */
    private class GET_PROCESSING_DelayedOrder_RESPONSE extends AsyncTask<String, Void, Void> {
        String response1;

        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
            processingOrderDetailsList.clear();
            orderList.clear();
            AcceptorderList.clear();

        }

        protected Void doInBackground(String... params) {
            try {
                Cursor cr = dbHandle.getAll();
                Log.e("DATA_FROM", "" + cr);
                if (cr != null) {
                    Log.e("DATA_FROM", "inner - " + cr);
                    if (cr.moveToFirst()) {
                        count = 1;
                        do {
                            Log.e("DATA_FROM", "ifcon - " + cr.getString(1));
                            orderList.add(cr.getString(1));
                        } while (cr.moveToNext());
                    }
                    cr.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                FormBody.Builder builder = new FormBody.Builder()
                        .add("action", "acceptList")
                        .add("user_id", loginSession.getuserid());
                RequestBody postBody = builder.build();
                Request request = new Request.Builder()
                        .url(Contents.Server_url)
                        .post(postBody)
                        .build();
                Response response = client.newCall(request).execute();
                String Order_response = response.body().string();
                Log.e("Order_response", Order_response);
                Log.e("Order_response", loginSession.getuserid());

                response1 = Order_response;
                if (response1 != null) {
                    try {
                        processingOrderDetailsList.clear();
                        JSONObject jsonObject = new JSONObject(response1);
                        // success is read with getInt here. If it or the list fails to parse, the
                        // JSONException is caught, AcceptorderList keeps only the ids read so far,
                        // and the loop below still runs against them.
                        acceptOrderSuccess = jsonObject.getInt("success");
                        if (acceptOrderSuccess == 1) {
                            JSONArray jsonArray = jsonObject.getJSONArray("acceptList");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    AcceptorderList.add(jsonArray.getJSONObject(i).getString("id"));
                                    processingOrderDetails = new ProcessingOrderDetails();
                                    processingOrderDetails.setOrderId(jsonArray.getJSONObject(i).getString("id"));
                                    processingOrderDetails.setOrderNumber(jsonArray.getJSONObject(i).getString("orderId"));
                                    processingOrderDetails.setStatus(jsonArray.getJSONObject(i).getString("status"));
                                    processingOrderDetails.setUsername(jsonArray.getJSONObject(i).getString("username"));
                                    processingOrderDetails.setPhone(jsonArray.getJSONObject(i).getString("phone"));
                                    processingOrderDetails.setDate(jsonArray.getJSONObject(i).getString("date"));
                                    processingOrderDetails.setOrderType(jsonArray.getJSONObject(i).getString("orderType"));
                                    processingOrderDetails.setDeliverytime(jsonArray.getJSONObject(i).getString("deliverytime"));
                                    processingOrderDetails.setDeriverId(jsonArray.getJSONObject(i).getString("deriverId"));
                                    processingOrderDetails.setDeriverName(jsonArray.getJSONObject(i).getString("deriverName"));
                                    processingOrderDetails.setTotalAmount(jsonArray.getJSONObject(i).getString("totalAmount"));
                                    processingOrderDetails.setPaymentMethod(jsonArray.getJSONObject(i).getString("paymentMethod"));
                                    processingOrderDetails.setPaymentType(jsonArray.getJSONObject(i).getString("paymentType"));
                                    processingOrderDetails.setStoreLat(jsonArray.getJSONObject(i).getString("storeLat"));
                                    processingOrderDetails.setStoreLong(jsonArray.getJSONObject(i).getString("storeLong"));
                                    processingOrderDetails.setCustomerLat(jsonArray.getJSONObject(i).getString("customerLat"));
                                    processingOrderDetails.setCustomerLong(jsonArray.getJSONObject(i).getString("customerLong"));
                                    if (orderList.size() > 0) {
                                        processingOrderDetailsList.add(processingOrderDetails);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Each local id that the reply did not list goes to UpdateStatues. Unlike the
                // pickup loader, nothing is deleted and no check on the reply's shape comes first,
                // so a reply whose success is not 1 sends every local id to UpdateStatues.
                for (String str : orderList) {
                    Log.e("ORDER_ID", str);
                    if (!AcceptorderList.contains(str)) {
                        Log.e("ORDER_ID", str);
                        dbHandle.UpdateStatues(str);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (acceptOrderSuccess == 1) {
                AcceptOrdersDataAdapter adapter = new AcceptOrdersDataAdapter(getActivity(), processingOrderDetailsList, OrderManageScreen.this);
                orderListView.setAdapter(adapter);
                // notify listview for UI Update
                adapter.notifyDataSetChanged();
                errorImageView.setVisibility(View.GONE);
                errorTextView.setVisibility(View.GONE);
                orderListView.setVisibility(View.VISIBLE);
                totalSaleLayout.setVisibility(View.GONE);
                hideProgressDialog();
            } else {
                //Error
                orderListView.setVisibility(View.GONE);
                errorImageView.setVisibility(View.VISIBLE);
                errorTextView.setVisibility(View.VISIBLE);
                totalSaleLayout.setVisibility(View.GONE);
                hideProgressDialog();
            }
        }
    }

    /**
     * Runs the same sync as GET_PROCESSING_ORDERS_RESPONSE. When it rereads the table, it keeps
     * only rows whose column 7, the field filled from orderType, equals delivery ignoring case, so
     * Delivery and DELIVERY are kept and pickup is not.
     */
    private class GET_PROCESSING_DELIVER_ORDERS_RESPONSE extends AsyncTask<String, Void, Void> {
        String response1;

        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
            processingOrderDetailsList.clear();
            orderList.clear();
            AcceptorderList.clear();

        }

        protected Void doInBackground(String... params) {
            try {
                Cursor cr = dbHandle.getAllOrder();
                Log.e("DATA_FROM", "" + cr);
                if (cr != null) {
                    Log.e("DATA_FROM", "inner - " + cr);
                    if (cr.moveToFirst()) {
                        count = 1;
                        do {
                            Log.e("DATA_FROM", "ifcon - " + cr.getString(1));
                            orderList.add(cr.getString(1));
                        } while (cr.moveToNext());
                    }
                    cr.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                FormBody.Builder builder = new FormBody.Builder()
                        .add("action", "acceptList")
                        .add("user_id", loginSession.getuserid());
                RequestBody postBody = builder.build();
                Request request = new Request.Builder()
                        .url(Contents.Server_url)
                        .post(postBody)
                        .build();
                Response response = client.newCall(request).execute();
                String Order_response = response.body().string();
                Log.e("Order_response", Order_response);
                Log.e("Order_response", loginSession.getuserid());

                response1 = Order_response;
                if (response1 != null) {
                    try {
                        processingOrderDetailsList.clear();
                        JSONObject jsonObject = new JSONObject(response1);
                        acceptOrderSuccess = Integer.parseInt(jsonObject.getString("success"));
                        if (acceptOrderSuccess == 1) {
                            JSONArray jsonArray = jsonObject.getJSONArray("acceptList");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                // All entries share the single JSONException catch outside the
                                // loop. A missing key in one entry therefore stops the inserts for
                                // that entry and for every entry after it.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    AcceptorderList.add(jsonArray.getJSONObject(i).getString("id"));
                                    if (orderList.size() == 0) {
                                        dbHandle.InsertOrderRecord(jsonArray.getJSONObject(i).getString("id"),
                                                jsonArray.getJSONObject(i).getString("orderId"),
                                                jsonArray.getJSONObject(i).getString("status"),
                                                jsonArray.getJSONObject(i).getString("username"),
                                                jsonArray.getJSONObject(i).getString("phone"),
                                                jsonArray.getJSONObject(i).getString("date"),
                                                jsonArray.getJSONObject(i).getString("orderType"),
                                                jsonArray.getJSONObject(i).getString("deliverytime"),
                                                jsonArray.getJSONObject(i).getString("deriverId"),
                                                jsonArray.getJSONObject(i).getString("deriverName"),
                                                jsonArray.getJSONObject(i).getString("totalAmount"),
                                                jsonArray.getJSONObject(i).getString("paymentMethod"),
                                                jsonArray.getJSONObject(i).getString("paymentType"),
                                                jsonArray.getJSONObject(i).getString("storeLat"),
                                                jsonArray.getJSONObject(i).getString("storeLong"),
                                                jsonArray.getJSONObject(i).getString("customerLat"),
                                                jsonArray.getJSONObject(i).getString("customerLong"));
                                    } else if (!orderList.contains(jsonArray.getJSONObject(i).getString("id"))) {
                                        dbHandle.InsertOrderRecord(jsonArray.getJSONObject(i).getString("id"),
                                                jsonArray.getJSONObject(i).getString("orderId"),
                                                jsonArray.getJSONObject(i).getString("status"),
                                                jsonArray.getJSONObject(i).getString("username"),
                                                jsonArray.getJSONObject(i).getString("phone"),
                                                jsonArray.getJSONObject(i).getString("date"),
                                                jsonArray.getJSONObject(i).getString("orderType"),
                                                jsonArray.getJSONObject(i).getString("deliverytime"),
                                                jsonArray.getJSONObject(i).getString("deriverId"),
                                                jsonArray.getJSONObject(i).getString("deriverName"),
                                                jsonArray.getJSONObject(i).getString("totalAmount"),
                                                jsonArray.getJSONObject(i).getString("paymentMethod"),
                                                jsonArray.getJSONObject(i).getString("paymentType"),
                                                jsonArray.getJSONObject(i).getString("storeLat"),
                                                jsonArray.getJSONObject(i).getString("storeLong"),
                                                jsonArray.getJSONObject(i).getString("customerLat"),
                                                jsonArray.getJSONObject(i).getString("customerLong"));
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // This removal loop has no acceptListRead check. A reply that leaves
                // AcceptorderList empty, such as one whose success is not 1, sends each local id
                // to DeleteOrder, UpdateStatues and DeleteOrderView.
                for (String str : orderList) {
                    if (!AcceptorderList.contains(str)) {
                        dbHandle.DeleteOrder(str);
                        dbHandle.UpdateStatues(str);
                        dbHandle.DeleteOrderView(str);
                    }
                }
                Cursor cr = dbHandle.getAllOrder();
                if (cr != null) {
                    if (cr.moveToFirst()) {
                        do {
                            processingOrderDetails = new ProcessingOrderDetails();
                            processingOrderDetails.setOrderId(cr.getString(1));
                            processingOrderDetails.setOrderNumber(cr.getString(2));
                            processingOrderDetails.setStatus(cr.getString(3));
                            processingOrderDetails.setUsername(cr.getString(4));
                            processingOrderDetails.setPhone(cr.getString(5));
                            processingOrderDetails.setDate(cr.getString(6));
                            processingOrderDetails.setOrderType(cr.getString(7));
                            processingOrderDetails.setDeliverytime(cr.getString(8));
                            processingOrderDetails.setDeriverId(cr.getString(9));
                            processingOrderDetails.setDeriverName(cr.getString(10));
                            processingOrderDetails.setTotalAmount(cr.getString(11));
                            processingOrderDetails.setPaymentMethod(cr.getString(12));
                            processingOrderDetails.setPaymentType(cr.getString(13));
                            processingOrderDetails.setStoreLat(cr.getString(14));
                            processingOrderDetails.setStoreLong(cr.getString(15));
                            processingOrderDetails.setCustomerLat(cr.getString(16));
                            processingOrderDetails.setCustomerLong(cr.getString(17));
                            if (cr.getString(7).equalsIgnoreCase("delivery")) {
                                processingOrderDetailsList.add(processingOrderDetails);
                            }
                        } while (cr.moveToNext());
                    }
                    cr.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (acceptOrderSuccess == 1) {
                AcceptOrdersDataAdapter adapter = new AcceptOrdersDataAdapter(getActivity(), processingOrderDetailsList, OrderManageScreen.this);
                orderListView.setAdapter(adapter);
                // notify listview for UI Update
                adapter.notifyDataSetChanged();
                errorImageView.setVisibility(View.GONE);
                errorTextView.setVisibility(View.GONE);
                orderListView.setVisibility(View.VISIBLE);
                totalSaleLayout.setVisibility(View.GONE);
                hideProgressDialog();
            } else {
                //Error
                orderListView.setVisibility(View.GONE);
                errorImageView.setVisibility(View.VISIBLE);
                errorTextView.setVisibility(View.VISIBLE);
                totalSaleLayout.setVisibility(View.GONE);
                hideProgressDialog();
            }
        }
    }

    /**
     * Loads delivered orders and the summary figures pickupOrders, deliveryOrders and totalSales
     * with the deliverList action. The order rows come from a key named acceptList, and the driver
     * name comes from driverName rather than the deriverName key that the accept loaders read.
     */
    private class GET_DELIVERED_ORDERS_RESPONSE extends AsyncTask<String, Void, Void> {
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
            deliveryOrderDetailsList.clear();

        }

        protected Void doInBackground(String... params) {
            try {
                FormBody.Builder builder = new FormBody.Builder()
                        .add("action", "deliverList")
                        .add("user_id", loginSession.getuserid());
                RequestBody postBody = builder.build();
                Request request = new Request.Builder()
                        .url(Contents.Server_url)
                        .post(postBody)
                        .build();
                Response response = client.newCall(request).execute();
                String Order_response = response.body().string();
                Log.e("Order_response", Order_response);

                if (Order_response != null) {
                    try {
                        deliveryOrderDetailsList.clear();
                        JSONObject jsonObject = new JSONObject(Order_response);
                        // The three summary keys are read before success. A reply missing any of
                        // them raises JSONException, and deliveredOrderSuccess then keeps whatever
                        // the previous reply set, which is the value onPostExecute acts on.
                        pickupOrders = jsonObject.getString("pickupOrders");
                        deliveryOrders = jsonObject.getString("deliveryOrders");
                        totalSales = jsonObject.getString("totalSales");
                        deliveredOrderSuccess = jsonObject.getInt("success");
                        if (deliveredOrderSuccess == 1) {
                            JSONArray jsonArray = jsonObject.getJSONArray("acceptList");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    deliveryOrderDetails = new DeliveryOrderDetails();
                                    deliveryOrderDetails.setOrderId(jsonArray.getJSONObject(i).getString("id"));
                                    deliveryOrderDetails.setOrderNumber(jsonArray.getJSONObject(i).getString("orderId"));
                                    deliveryOrderDetails.setStatus(jsonArray.getJSONObject(i).getString("status"));
                                    deliveryOrderDetails.setUsername(jsonArray.getJSONObject(i).getString("username"));
                                    deliveryOrderDetails.setPhone(jsonArray.getJSONObject(i).getString("phone"));
                                    deliveryOrderDetails.setDate(jsonArray.getJSONObject(i).getString("date"));
                                    deliveryOrderDetails.setOrderType(jsonArray.getJSONObject(i).getString("orderType"));
                                    deliveryOrderDetails.setDeliverytime(jsonArray.getJSONObject(i).getString("deliverytime"));
                                    deliveryOrderDetails.setDeriverId(jsonArray.getJSONObject(i).getString("deriverId"));
                                    deliveryOrderDetails.setDeriverName(jsonArray.getJSONObject(i).getString("driverName"));
                                    deliveryOrderDetails.setTotalAmount(jsonArray.getJSONObject(i).getString("totalAmount"));
                                    deliveryOrderDetails.setPaymentMethod(jsonArray.getJSONObject(i).getString("paymentMethod"));
                                    deliveryOrderDetails.setPaymentType(jsonArray.getJSONObject(i).getString("paymentType"));
                                    deliveryOrderDetailsList.add(deliveryOrderDetails);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (deliveredOrderSuccess == 1) {
                pickupOrdersTextView.setText(pickupOrders);
                deliveredOrdersTextView.setText(deliveryOrders);
                // The sales line is the session currency code, a space, then the total as sent, so
                // a code of $ and a total of 125.50 show as $ 125.50. The code comes from the
                // session, where GET_NEW_ORDERS_RESPONSE stores it from each pendingList reply.
                todaySaleTextView.setText(loginSession.getCurrencyCode() + " " + totalSales);
                DeliveredOrdersDataAdapter adapter = new DeliveredOrdersDataAdapter(getActivity(), deliveryOrderDetailsList);
                orderListView.setAdapter(adapter);
                // notify listview for UI Update
                adapter.notifyDataSetChanged();
                errorImageView.setVisibility(View.GONE);
                errorTextView.setVisibility(View.GONE);
                orderListView.setVisibility(View.VISIBLE);
                // This is the only branch that shows totalSaleLayout. Every other result branch in
                // the fragment hides it.
                totalSaleLayout.setVisibility(View.VISIBLE);
                hideProgressDialog();
            } else {
                //Error
                errorImageView.setVisibility(View.VISIBLE);
                errorTextView.setVisibility(View.VISIBLE);
                orderListView.setVisibility(View.GONE);
                totalSaleLayout.setVisibility(View.GONE);
                hideProgressDialog();
            }
        }
    }

    /**
     * Requests every booking with the bookingList action and keeps those whose booking_date equals
     * today's date formatted as yyyy-MM-dd. The match is plain string equality, so a booking_date
     * with a time part or without zero padding is dropped.
     */
    private class GET_TODAY_BOOK_RESPONSE extends AsyncTask<String, Void, Void> {
        protected void onPreExecute() {
            super.onPreExecute();
            bookHistoryList.clear();
            showProgressDialog();

        }

        protected Void doInBackground(String... params) {
            try {
                FormBody.Builder builder = new FormBody.Builder()
                        .add("action", "bookingList")
                        .add("user_id", loginSession.getuserid());
                RequestBody postBody = builder.build();
                Request request = new Request.Builder()
                        .url(Contents.Server_url)
                        .post(postBody)
                        .build();
                Response response = client.newCall(request).execute();
                String Booking_response = response.body().string();
                Log.e("Booking_response", Booking_response);

                if (Booking_response != null) {
                    try {
                        bookHistoryList.clear();
                        JSONObject jsonObject = new JSONObject(Booking_response);
                        // success is read before the array. A reply without bookingList still
                        // updates bookOrderSuccess, and with success 1 the adapter then shows an
                        // empty list.
                        bookOrderSuccess = jsonObject.getInt("success");
                        Log.e("Booking_response_Object", "" + jsonObject);
                        Log.e("Booking_response_Array", "" + jsonObject.getJSONArray("bookingList"));
                        JSONArray jsonArray = jsonObject.getJSONArray("bookingList");

                        // Locale.US keeps the digits ASCII whatever the device locale, so the text
                        // can match the server's date strings. The device's default time zone
                        // decides which day counts as today.
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

                        // today's date is taken before the calendar is moved on
                        Calendar c = Calendar.getInstance();
                        Date today = c.getTime();
                        c.add(Calendar.DAY_OF_YEAR, 1);
                        Calendar.getInstance().getTime();
                        String currentDate = df.format(today);


                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                bookTableDetails = new BookTableDetails();
                                bookTableDetails.setId(jsonArray.getJSONObject(i).getString("id"));
                                bookTableDetails.setCustomer_id(jsonArray.getJSONObject(i).getString("customer_id"));
                                bookTableDetails.setBooking_id(jsonArray.getJSONObject(i).getString("booking_id"));
                                bookTableDetails.setCustomer_name(jsonArray.getJSONObject(i).getString("customer_name"));
                                bookTableDetails.setGuest_count(jsonArray.getJSONObject(i).getString("guest_count"));
                                bookTableDetails.setBooking_email(jsonArray.getJSONObject(i).getString("booking_email"));
                                bookTableDetails.setBooking_phone(jsonArray.getJSONObject(i).getString("booking_phone"));
                                bookTableDetails.setBooking_instruction(jsonArray.getJSONObject(i).getString("booking_instruction"));
                                bookTableDetails.setBooking_date(jsonArray.getJSONObject(i).getString("booking_date"));
                                bookTableDetails.setBooking_time(jsonArray.getJSONObject(i).getString("booking_time"));
                                bookTableDetails.setStatus(jsonArray.getJSONObject(i).getString("status"));
                                bookTableDetails.setCancel_reason(jsonArray.getJSONObject(i).getString("cancel_reason"));
                                bookTableDetails.setCreated(jsonArray.getJSONObject(i).getString("created"));
                                if (currentDate.equals(jsonArray.getJSONObject(i).getString("booking_date"))) {
                                    bookHistoryList.add(bookTableDetails);
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (bookOrderSuccess == 1) {
                // Statuses are compared as strings and the order is then reversed, giving
                // descending status. Traced: statuses 0, 2, 1 sort to 0, 1, 2 and show as 2, 1, 0.
                // As strings, 10 sorts before 2. The sort is stable, so bookings with equal status
                // end up in the reverse of the server's order.
                Collections.sort(bookHistoryList, new Comparator<BookTableDetails>() {
                    @Override
                    public int compare(BookTableDetails BookTableDetails1, BookTableDetails BookTableDetails2) {
                        // To compare string values
                        return BookTableDetails1.getStatus().compareTo(BookTableDetails2.getStatus());
                    }
                });

                // For descending order
                Collections.reverse(bookHistoryList);
                TodayBookAdapter adapter = new TodayBookAdapter(getActivity(), bookHistoryList, OrderManageScreen.this);
                orderListView.setAdapter(adapter);
                // notify listview for UI Update
                adapter.notifyDataSetChanged();
                errorImageView.setVisibility(View.GONE);
                errorTextView.setVisibility(View.GONE);
                orderListView.setVisibility(View.VISIBLE);
                totalSaleLayout.setVisibility(View.GONE);
                hideProgressDialog();
            } else {
                //Error
                orderListView.setVisibility(View.GONE);
                orderListView.setAdapter(null);
                errorImageView.setVisibility(View.VISIBLE);
                errorTextView.setVisibility(View.VISIBLE);
                totalSaleLayout.setVisibility(View.GONE);
                hideProgressDialog();
            }
        }
    }

    /**
     * Makes the same request, parsing, sort and error handling as GET_TODAY_BOOK_RESPONSE, but
     * filters on tomorrow's date and binds TommorowBookAdapter.
     */
    private class GET_TOMMOROW_BOOK_RESPONSE extends AsyncTask<String, Void, Void> {
        protected void onPreExecute() {
            super.onPreExecute();
            bookHistoryList.clear();
            showProgressDialog();

        }

        protected Void doInBackground(String... params) {
            try {
                FormBody.Builder builder = new FormBody.Builder()
                        .add("action", "bookingList")
                        .add("user_id", loginSession.getuserid());
                RequestBody postBody = builder.build();
                Request request = new Request.Builder()
                        .url(Contents.Server_url)
                        .post(postBody)
                        .build();
                Response response = client.newCall(request).execute();
                String Booking_response = response.body().string();
                Log.e("Booking_response", Booking_response);

                if (Booking_response != null) {
                    try {
                        bookHistoryList.clear();
                        JSONObject jsonObject = new JSONObject(Booking_response);
                        bookOrderSuccess = jsonObject.getInt("success");
                        Log.e("Booking_response_Object", "" + jsonObject);
                        Log.e("Booking_response_Array", "" + jsonObject.getJSONArray("bookingList"));
                        JSONArray jsonArray = jsonObject.getJSONArray("bookingList");

                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

                        Calendar tomorrow = Calendar.getInstance();
                        // Calendar.add carries into month and year as needed, so on the last day
                        // of a month or year tomorrowDate is the first day of the next one.
                        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
                        String tomorrowDate = df.format(tomorrow.getTime());


                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {

                                bookTableDetails = new BookTableDetails();
                                bookTableDetails.setId(jsonArray.getJSONObject(i).getString("id"));
                                bookTableDetails.setCustomer_id(jsonArray.getJSONObject(i).getString("customer_id"));
                                bookTableDetails.setBooking_id(jsonArray.getJSONObject(i).getString("booking_id"));
                                bookTableDetails.setCustomer_name(jsonArray.getJSONObject(i).getString("customer_name"));
                                bookTableDetails.setGuest_count(jsonArray.getJSONObject(i).getString("guest_count"));
                                bookTableDetails.setBooking_email(jsonArray.getJSONObject(i).getString("booking_email"));
                                bookTableDetails.setBooking_phone(jsonArray.getJSONObject(i).getString("booking_phone"));
                                bookTableDetails.setBooking_instruction(jsonArray.getJSONObject(i).getString("booking_instruction"));
                                bookTableDetails.setBooking_date(jsonArray.getJSONObject(i).getString("booking_date"));
                                bookTableDetails.setBooking_time(jsonArray.getJSONObject(i).getString("booking_time"));
                                bookTableDetails.setStatus(jsonArray.getJSONObject(i).getString("status"));
                                bookTableDetails.setCancel_reason(jsonArray.getJSONObject(i).getString("cancel_reason"));
                                bookTableDetails.setCreated(jsonArray.getJSONObject(i).getString("created"));
                                if (tomorrowDate.equals(jsonArray.getJSONObject(i).getString("booking_date"))) {
                                    bookHistoryList.add(bookTableDetails);
                                }
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (bookOrderSuccess == 1) {
                Collections.sort(bookHistoryList, new Comparator<BookTableDetails>() {
                    @Override
                    public int compare(BookTableDetails BookTableDetails1, BookTableDetails BookTableDetails2) {
                        // To compare string values
                        return BookTableDetails1.getStatus().compareTo(BookTableDetails2.getStatus());
                    }
                });

                // For descending order
                Collections.reverse(bookHistoryList);
                TommorowBookAdapter adapter = new TommorowBookAdapter(getActivity(), bookHistoryList, OrderManageScreen.this);
                orderListView.setAdapter(adapter);
                // notify listview for UI Update
                adapter.notifyDataSetChanged();
                errorImageView.setVisibility(View.GONE);
                errorTextView.setVisibility(View.GONE);
                orderListView.setVisibility(View.VISIBLE);
                totalSaleLayout.setVisibility(View.GONE);
                hideProgressDialog();
            } else {
                //Error
                orderListView.setVisibility(View.GONE);
                orderListView.setAdapter(null);
                errorImageView.setVisibility(View.VISIBLE);
                errorTextView.setVisibility(View.VISIBLE);
                totalSaleLayout.setVisibility(View.GONE);
                hideProgressDialog();
            }
        }
    }

    /**
     * Keeps every booking in the reply with no date filter, then sorts by descending status and
     * shows the rows through BookAdapter, like the dated lists.
     */
    private class GET_NEW_BOOK_RESPONSE extends AsyncTask<String, Void, Void> {
        protected void onPreExecute() {
            super.onPreExecute();
            bookHistoryList.clear();
            showProgressDialog();

        }

        protected Void doInBackground(String... params) {
            try {
                FormBody.Builder builder = new FormBody.Builder()
                        .add("action", "bookingList")
                        .add("user_id", loginSession.getuserid());
                RequestBody postBody = builder.build();
                Request request = new Request.Builder()
                        .url(Contents.Server_url)
                        .post(postBody)
                        .build();
                Response response = client.newCall(request).execute();
                String Booking_response = response.body().string();
                Log.e("Booking_response", Booking_response);

                if (Booking_response != null) {
                    try {
                        bookHistoryList.clear();
                        JSONObject jsonObject = new JSONObject(Booking_response);
                        bookOrderSuccess = jsonObject.getInt("success");
                        Log.e("Booking_response_Object", "" + jsonObject);
                        Log.e("Booking_response_Array", "" + jsonObject.getJSONArray("bookingList"));
                        JSONArray jsonArray = jsonObject.getJSONArray("bookingList");

                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {

                                bookTableDetails = new BookTableDetails();
                                bookTableDetails.setId(jsonArray.getJSONObject(i).getString("id"));
                                bookTableDetails.setCustomer_id(jsonArray.getJSONObject(i).getString("customer_id"));
                                bookTableDetails.setBooking_id(jsonArray.getJSONObject(i).getString("booking_id"));
                                bookTableDetails.setCustomer_name(jsonArray.getJSONObject(i).getString("customer_name"));
                                bookTableDetails.setGuest_count(jsonArray.getJSONObject(i).getString("guest_count"));
                                bookTableDetails.setBooking_email(jsonArray.getJSONObject(i).getString("booking_email"));
                                bookTableDetails.setBooking_phone(jsonArray.getJSONObject(i).getString("booking_phone"));
                                bookTableDetails.setBooking_instruction(jsonArray.getJSONObject(i).getString("booking_instruction"));
                                bookTableDetails.setBooking_date(jsonArray.getJSONObject(i).getString("booking_date"));
                                bookTableDetails.setBooking_time(jsonArray.getJSONObject(i).getString("booking_time"));
                                bookTableDetails.setStatus(jsonArray.getJSONObject(i).getString("status"));
                                bookTableDetails.setCancel_reason(jsonArray.getJSONObject(i).getString("cancel_reason"));
                                bookTableDetails.setCreated(jsonArray.getJSONObject(i).getString("created"));
                                bookHistoryList.add(bookTableDetails);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (bookOrderSuccess == 1) {
                Collections.sort(bookHistoryList, new Comparator<BookTableDetails>() {
                    @Override
                    public int compare(BookTableDetails BookTableDetails1, BookTableDetails BookTableDetails2) {
                        // To compare string values
                        return BookTableDetails1.getStatus().compareTo(BookTableDetails2.getStatus());
                    }
                });

                // For descending order
                Collections.reverse(bookHistoryList);
                BookAdapter adapter = new BookAdapter(getActivity(), bookHistoryList, OrderManageScreen.this);
                orderListView.setAdapter(adapter);
                // notify listview for UI Update
                adapter.notifyDataSetChanged();
                errorImageView.setVisibility(View.GONE);
                errorTextView.setVisibility(View.GONE);
                orderListView.setVisibility(View.VISIBLE);
                totalSaleLayout.setVisibility(View.GONE);
                hideProgressDialog();
            } else {
                //Error
                orderListView.setVisibility(View.GONE);
                orderListView.setAdapter(null);
                errorImageView.setVisibility(View.VISIBLE);
                errorTextView.setVisibility(View.VISIBLE);
                totalSaleLayout.setVisibility(View.GONE);
                hideProgressDialog();
            }
        }
    }

    /**
     * Runs on the main thread and shows the cached accepted orders from getAllOrder without
     * contacting the server. The Accept tab uses it offline when the title is Accept Order. An
     * empty table shows the error views, and the rows are read with the same column mapping as the
     * pickup loader's reread.
     */
    private void GetOfflineDataPickup() {
        processingOrderDetailsList.clear();
        Cursor cr = dbHandle.getAllOrder();
        if (cr != null) {
            if (cr.moveToFirst()) {
                do {
                    processingOrderDetails = new ProcessingOrderDetails();
                    processingOrderDetails.setOrderId(cr.getString(1));
                    processingOrderDetails.setOrderNumber(cr.getString(2));
                    processingOrderDetails.setStatus(cr.getString(3));
                    processingOrderDetails.setUsername(cr.getString(4));
                    processingOrderDetails.setPhone(cr.getString(5));
                    processingOrderDetails.setDate(cr.getString(6));
                    processingOrderDetails.setOrderType(cr.getString(7));
                    processingOrderDetails.setDeliverytime(cr.getString(8));
                    processingOrderDetails.setDeriverId(cr.getString(9));
                    processingOrderDetails.setDeriverName(cr.getString(10));
                    processingOrderDetails.setTotalAmount(cr.getString(11));
                    processingOrderDetails.setPaymentMethod(cr.getString(12));
                    processingOrderDetails.setPaymentType(cr.getString(13));
                    processingOrderDetails.setStoreLat(cr.getString(14));
                    processingOrderDetails.setStoreLong(cr.getString(15));
                    processingOrderDetails.setCustomerLat(cr.getString(16));
                    processingOrderDetails.setCustomerLong(cr.getString(17));
                    processingOrderDetailsList.add(processingOrderDetails);
                } while (cr.moveToNext());
            }
            cr.close();
        }

        if (processingOrderDetailsList.size() > 0) {
            AcceptOrdersDataAdapter adapter = new AcceptOrdersDataAdapter(getActivity(), processingOrderDetailsList, OrderManageScreen.this);
            orderListView.setAdapter(adapter);
            // notify listview for UI Update
            adapter.notifyDataSetChanged();
            errorImageView.setVisibility(View.GONE);
            errorTextView.setVisibility(View.GONE);
            orderListView.setVisibility(View.VISIBLE);
            totalSaleLayout.setVisibility(View.GONE);
        } else {
            //Error
            orderListView.setVisibility(View.GONE);
            errorImageView.setVisibility(View.VISIBLE);
            errorTextView.setVisibility(View.VISIBLE);
            totalSaleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Works like GetOfflineDataPickup but keeps only rows whose column 7 equals delivery ignoring
     * case, so a table holding only pickup orders shows the error views.
     */
    private void GetOfflineDataDelivery() {
        processingOrderDetailsList.clear();
        Cursor cr = dbHandle.getAllOrder();
        if (cr != null) {
            if (cr.moveToFirst()) {
                do {
                    processingOrderDetails = new ProcessingOrderDetails();
                    processingOrderDetails.setOrderId(cr.getString(1));
                    processingOrderDetails.setOrderNumber(cr.getString(2));
                    processingOrderDetails.setStatus(cr.getString(3));
                    processingOrderDetails.setUsername(cr.getString(4));
                    processingOrderDetails.setPhone(cr.getString(5));
                    processingOrderDetails.setDate(cr.getString(6));
                    processingOrderDetails.setOrderType(cr.getString(7));
                    processingOrderDetails.setDeliverytime(cr.getString(8));
                    processingOrderDetails.setDeriverId(cr.getString(9));
                    processingOrderDetails.setDeriverName(cr.getString(10));
                    processingOrderDetails.setTotalAmount(cr.getString(11));
                    processingOrderDetails.setPaymentMethod(cr.getString(12));
                    processingOrderDetails.setPaymentType(cr.getString(13));
                    processingOrderDetails.setStoreLat(cr.getString(14));
                    processingOrderDetails.setStoreLong(cr.getString(15));
                    processingOrderDetails.setCustomerLat(cr.getString(16));
                    processingOrderDetails.setCustomerLong(cr.getString(17));
                    if (cr.getString(7).equalsIgnoreCase("delivery")) {
                        processingOrderDetailsList.add(processingOrderDetails);
                    }
                } while (cr.moveToNext());
            }
            cr.close();
        }

        if (processingOrderDetailsList.size() > 0) {
            AcceptOrdersDataAdapter adapter = new AcceptOrdersDataAdapter(getActivity(), processingOrderDetailsList, OrderManageScreen.this);
            orderListView.setAdapter(adapter);
            // notify listview for UI Update
            adapter.notifyDataSetChanged();
            errorImageView.setVisibility(View.GONE);
            errorTextView.setVisibility(View.GONE);
            orderListView.setVisibility(View.VISIBLE);
            totalSaleLayout.setVisibility(View.GONE);
        } else {
            //Error
            orderListView.setVisibility(View.GONE);
            errorImageView.setVisibility(View.VISIBLE);
            errorTextView.setVisibility(View.VISIBLE);
            totalSaleLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Utility.getInstance(getActivity());
        Utility.update_check = true;
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                broadcastReceiver, new IntentFilter("pushNotification"));
        Log.e("utility.lastTab",""+utility.lastTab);

        if (Utility.lastTab.equalsIgnoreCase("new")) {
            Utility.lastTab = "new";
            currentTab = "New";
            newOrderButton.setChecked(true);
            if (checkInternet()) {
                new GET_NEW_ORDERS_RESPONSE().execute();
            } else {
                noInternetAlertDialog();
            }
        }else if(Utility.lastTab.equalsIgnoreCase("accept")) {
            Utility.lastTab = "accept";
            currentTab = "Accept";
            processingOrderButton.setChecked(true);
            bookRadioGroup.setVisibility(View.GONE);
            if (checkInternet()) {
                if (BaseHomeScreen.actionBarTitleTextview.getText().toString().equalsIgnoreCase("Accept Order")) {
                    new GET_PROCESSING_ORDERS_RESPONSE().execute();
                }
                else {
                    new GET_PROCESSING_DelayedOrder_RESPONSE().execute();
                }
            } else {
                if (BaseHomeScreen.actionBarTitleTextview.getText().toString().equalsIgnoreCase("Accept Order")) {
                    GetOfflineDataPickup();
                }
                noInternetAlertDialog();
            }
        }else if(Utility.lastTab.equalsIgnoreCase("delivered")) {
            Utility.lastTab = "delivered";
            currentTab = "Deliver";
            deliveryOrderButton.setChecked(true);
            bookRadioGroup.setVisibility(View.GONE);
            if (checkInternet()) {
                new GET_DELIVERED_ORDERS_RESPONSE().execute();
            } else {
                noInternetAlertDialog();
            }
        }else if(Utility.lastTab.equalsIgnoreCase("000")) {
            currentTab = "New";
            newOrderButton.setChecked(true);
            if (checkInternet()) {
                new GET_NEW_ORDERS_RESPONSE().execute();
            } else {
                noInternetAlertDialog();
            }
        }else if (currentTab.equalsIgnoreCase("Booking")) {
            Utility.lastTab = "booking";
            currentTab = "Booking";
            bookRadioGroup.setVisibility(View.VISIBLE);
            if (checkInternet()) {
                new GET_NEW_BOOK_RESPONSE().execute();
            } else {
                noInternetAlertDialog();
            }
        }


        loginSession = LoginSession.getInstance(getActivity());
        if (checkInternet()) {
        } else {
            noInternetAlertDialog();
        }

        if (checkInternet()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("action", "StoreDetail");
            params.put("user_id", loginSession.getuserid());
            // Runs on every resume, so the open and closed banners and the stored contact details
            // are refreshed each time the screen comes back.
            serverRequest.createRequest(OrderManageScreen.this, params, RequestID.REQ_GET_PROFILE);
        } else {
            noInternetAlertDialog();
        }
    }

    @Override
    public void onStop() {
        // Undoes onResume by clearing Utility.update_check and unregistering the receiver.
        // Broadcasts sent while the screen is stopped trigger no reload, and the next onResume
        // reloads the list anyway.
        super.onStop();
        Utility.update_check = false;
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utility.update_check = false;
    }

    /**
     * Starts a new-order load with no connectivity check and no change to currentTab or lastTab.
     * mStatusChecker calls it on each tick.
     */
    public void refreshProduct() {
        new GET_NEW_ORDERS_RESPONSE().execute();
    }

    private int mInterval = 5000; // 5 seconds
    private Handler mHandler;
    int count = 0;
    /**
     * Each run starts two GET_NEW_ORDERS_RESPONSE tasks, one through refreshProduct and one
     * directly, then posts itself again to mHandler mInterval milliseconds later.
     * AsyncTask.execute queues tasks on a shared serial executor, so the two requests run one
     * after the other rather than at the same time.
     */
    Runnable mStatusChecker = new Runnable() {
        @Override
        public void run() {
            try {
                refreshProduct();
                new GET_NEW_ORDERS_RESPONSE().execute();
            } finally {
                // always reschedule, even if the update throws
                mHandler.postDelayed(mStatusChecker, mInterval);
            }
        }
    };

    /**
     * Runs the first tick at once on the calling thread instead of posting it. Later ticks follow
     * every 5000 ms until stopRepeatingTask is called. Calling it twice starts two chains, while
     * removeCallbacks in stopRepeatingTask drops every pending post of mStatusChecker at once.
     */
    void startRepeatingTask() {
        mStatusChecker.run();
    }

    void stopRepeatingTask() {
        mHandler.removeCallbacks(mStatusChecker);
    }
}
