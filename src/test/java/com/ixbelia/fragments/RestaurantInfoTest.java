package com.ixbelia.fragments;

import static com.ixbelia.orderstab.Orders.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.ixbelia.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RestaurantInfoTest {

    private static JsonObject restaurant() {
        return BackendServer.state().getAsJsonArray("stores").get(0).getAsJsonObject().getAsJsonObject("restaurant");
    }

    @Test
    public void detailsHoursAndFlagsComeBackEdited() throws Exception {
        login("1", "V1");
        Robolectric.setupContentProvider(PicassoProvider.class);   // the manifest's provider; Robolectric starts none
        AppCompatActivity home = (AppCompatActivity) home("HISTORYTAB", "OrderHistory");
        orders(home, 2);
        home.getSupportFragmentManager().beginTransaction().replace(R.id.homeContainer, new RestaurantInfoFragment()).commitNow();
        EditText name = home.findViewById(R.id.editResName);
        waitFor(() -> "Demo Pizzeria".equals(name.getText().toString()));
        // Picasso hands decoded images over in timed batches: let the clock run while waiting
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ((ImageView) home.findViewById(R.id.imgResImage)).getDrawable() != null;
        });

        home.findViewById(R.id.txtEdit).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.llBottomView).getVisibility());
        name.setText("Demo Pizzeria & Grill");
        home.findViewById(R.id.chkMondayClosed).performClick();
        home.findViewById(R.id.rbBookTableNo).performClick();
        home.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> "Demo Pizzeria & Grill".equals(restaurant().get("restaurant_name").getAsString()));
        assertEquals("Close", restaurant().get("monday_status").getAsString());
        assertEquals("No", restaurant().get("restaurant_booktable").getAsString());
        assertEquals("11:00", restaurant().get("monday_first_opentime").getAsString());
    }
}
