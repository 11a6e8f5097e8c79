/*
 * Static helpers that the order tests share. They reset the stub backend and log a store in, open
 * the home screen on a chosen list, read back the server's JSON state, and poll conditions. Tests
 * call login first, since it restarts and resets the server and rewrites the session, then home,
 * then a waiting helper. waitFor underlies every wait: it runs the main looper between checks so
 * posted UI work and asynchronous callbacks get to run.
 */
package com.ixbelia.orderstab;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ixbelia.R;
import com.ixbelia.base.BaseHomeScreen;
import com.ixbelia.common.LoginSession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import stubs.server.BackendServer;

/** Shared steps of the restaurant-side tests: a fresh server, a logged-in store, the home screen. */
public class Orders {

    public static void login(String storeId, String printerType) {
        BackendServer.start();
        BackendServer.reset();
        LoginSession session = LoginSession.getInstance(RuntimeEnvironment.getApplication());
        // Logging out before saving clears whatever a previous test left in the session singleton,
        // so only the given store id and printer type apply.
        session.logout();
        session.Save_userid(storeId, "Demo Pizzeria");
        session.Save_PrinterType(printerType);
    }

    /** Opens the home screen as a dashboard tile does. */
    public static Activity home(String tab, String order) {
        // The tab name goes into the session before the activity is built, so the screen is
        // created with it in place.
        LoginSession.getInstance(RuntimeEnvironment.getApplication()).saveTabName(tab);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseHomeScreen.class).putExtra("order", order);
        return Robolectric.buildActivity(BaseHomeScreen.class, intent).setup().get();
    }

    /** Waits for the list to show n rows (and the async work behind it to settle). */
    public static ListView list(Activity activity, int id, int n) throws Exception {
        ListView list = activity.findViewById(id);
        // Waits for the exact count, so a list that still shows an older count keeps polling.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == n);
        return list;
    }

    public static ListView orders(Activity activity, int n) throws Exception {
        return list(activity, R.id.orderListView, n);
    }

    public static JsonObject store() {
        // The first store in the stub server's state.
        return BackendServer.state().getAsJsonArray("stores").get(0).getAsJsonObject();
    }

    /**
     * Linear search of the server's orders by id string. It returns null when no order has that
     * id.
     */
    public static JsonObject order(String id) {
        for (com.google.gson.JsonElement e : BackendServer.state().getAsJsonArray("orders"))
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    /** Taps the row's reject button and submits the cancel dialog with the reason; returns the dialog. */
    public static Dialog reject(View row, String reason) {
        row.findViewById(R.id.rejectOrderButton).performClick();
        // The latest dialog is taken to be the cancel dialog the reject button opened, with reason
        // and submit views.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.reason)).setText(reason);
        dialog.findViewById(R.id.submit).performClick();
        return dialog;
    }

    /**
     * Polls up to 500 times, idling the main looper and sleeping 20 ms each round, so about ten
     * seconds of sleep at most. A final check turns a timeout into a "timed out" failure.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }
}
