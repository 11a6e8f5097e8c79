/*
 * Walks from the dashboard's Restaurant Info tile to the home screen that hosts it. It waits for
 * the details and image to load from the BackendServer, then edits the name, Monday closing, table
 * booking, dispatch and visibility, and submits. The server's stored restaurant record is then
 * checked field by field. Because saving is asynchronous, the test polls with waitFor rather than
 * idling once.
 */
package com.ixbelia.fragments;

import static com.ixbelia.orderstab.Orders.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixbelia.AccountsTest;
import com.ixbelia.DashboardActivity;
import com.ixbelia.R;
import com.ixbelia.base.BaseHomeScreen;
import com.ixbelia.netUtils.MyPreferences;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RestaurantInfoTest {

    /**
     * Reads the first store's restaurant object afresh on each call, so every assert sees the
     * server's latest state.
     */
    private static JsonObject restaurant() {
        return BackendServer.state().getAsJsonArray("stores").get(0).getAsJsonObject().getAsJsonObject("restaurant");
    }

    @Test
    public void detailsHoursAndFlagsComeBackEdited() throws Exception {
        login("1", "V1");
        Robolectric.setupContentProvider(PicassoProvider.class);   // the manifest's provider; Robolectric starts none
        // Stored before the dashboard is built, so the dashboard starts with user type "5".
        new MyPreferences(RuntimeEnvironment.getApplication()).setPreferences(MyPreferences.UTYPE, "5");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        AccountsTest.tile(dashboard, "Restaurant Info");
        // Building the home screen from the very intent the tile started passes on the tile's
        // extras.
        Activity home = Robolectric.buildActivity(BaseHomeScreen.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        assertEquals("Restaurant Info", ((TextView) home.findViewById(R.id.actionBarTitleTextview)).getText().toString());
        EditText name = home.findViewById(R.id.editResName);
        // Polls until the server's restaurant name has reached the form.
        waitFor(() -> "Demo Pizzeria".equals(name.getText().toString()));
        // Picasso hands decoded images over in timed batches: let the clock run while waiting
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ((ImageView) home.findViewById(R.id.imgResImage)).getDrawable() != null;
        });

        // Edit mode must show the bottom bar that holds Submit.
        home.findViewById(R.id.txtEdit).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.llBottomView).getVisibility());
        name.setText("Demo Pizzeria & Grill");
        home.findViewById(R.id.chkMondayClosed).performClick();
        home.findViewById(R.id.rbBookTableNo).performClick();
        home.findViewById(R.id.rbDispatchNo).performClick();
        home.findViewById(R.id.rbFOS).performClick();
        home.findViewById(R.id.btnSubmit).performClick();
        // Polls the server record, because the submit request finishes off the main thread.
        waitFor(() -> "Demo Pizzeria & Grill".equals(restaurant().get("restaurant_name").getAsString()));
        assertEquals("Close", restaurant().get("monday_status").getAsString());
        assertEquals("No", restaurant().get("restaurant_booktable").getAsString());
        assertEquals("No", restaurant().get("restaurant_dispatch").getAsString());
        assertEquals("FOS", restaurant().get("restaurant_visibility").getAsString());
        // Closing Monday leaves the stored first opening time as it was.
        assertEquals("11:00", restaurant().get("monday_first_opentime").getAsString());
    }
}
