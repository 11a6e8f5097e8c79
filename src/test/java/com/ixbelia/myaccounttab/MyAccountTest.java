/*
 * Exercises the account tab against the BackendServer. The tests cover the profile shown, toggling
 * today's open status, editing the profile, refusing a blank name, changing the password, and
 * logging out. setUp logs in, opens the account tab and waits for the profile name, so every test
 * starts from a filled screen. Server-side effects are read through store(), and waitFor polls for
 * them because requests finish off the main thread.
 */
package com.ixbelia.myaccounttab;

import static com.ixbelia.orderstab.Orders.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixbelia.R;
import com.ixbelia.SettingActivity;
import com.ixbelia.common.LoginSession;
import com.ixbelia.service.BackgroundSoundService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Locale;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {

    /**
     * Rebuilt for each test by setUp.
     */
    Activity home;

    @Before
    public void setUp() throws Exception {
        login("1", "V1");
        home = home("ACCOUNTTAB", "MyAccount");
        waitFor(() -> "Demo Pizzeria".equals(text(R.id.userNameTextView)));
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void profileAndOpenOrClosedToday() throws Exception {
        assertEquals("owner@pizzeria.example", text(R.id.userEmailTextView));
        // Builds the key of today's status field; a Monday, for example, gives "monday_status".
        String today = LocalDate.now().getDayOfWeek().name().toLowerCase(Locale.ROOT) + "_status";
        // Any stored value other than "Close" counts as open.
        boolean open = !store().getAsJsonObject("restaurant").get(today).getAsString().equals("Close");
        Switch status = home.findViewById(R.id.resStatusSwitch);
        // The click below only means something once the switch state and the session's user id
        // have both loaded.
        waitFor(() -> status.isChecked() == open && !LoginSession.getInstance(home).getuserid().isEmpty());
        status.performClick();
        // Toggling flips the stored value: an open day becomes "Close", and a closed day becomes
        // an empty string.
        waitFor(() -> store().getAsJsonObject("restaurant").get(today).getAsString().equals(open ? "Close" : ""));
        // the reply closes the progress dialog from the network thread; it must not land in the next test
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The edit button passes the current name as an extra, and ProfileScreen is built from that
     * same intent.
     */
    private Activity profile() {
        home.findViewById(R.id.editProfileButton).performClick();
        Intent edit = shadowOf(home).getNextStartedActivity();
        assertEquals("Demo Pizzeria", edit.getStringExtra("name"));
        return Robolectric.buildActivity(ProfileScreen.class, edit).setup().get();
    }

    @Test
    public void editedProfileComesBackEdited() throws Exception {
        Activity edit = profile();
        ((EditText) edit.findViewById(R.id.profileName)).setText("Demo Pizzeria Soho");
        edit.findViewById(R.id.profileSave).performClick();
        // The screen finishing marks that the save reply has arrived, so the store can be read
        // next.
        waitFor(edit::isFinishing);
        assertEquals("Demo Pizzeria Soho", store().get("storename").getAsString());
    }

    @Test
    public void profileWithoutNameIsRefused() {
        Activity edit = profile();
        ((EditText) edit.findViewById(R.id.profileName)).setText(" ");
        edit.findViewById(R.id.profileSave).performClick();
        assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePasswordNeedsTheCurrentOneAndTwoEqualNewOnes() throws Exception {
        home.findViewById(R.id.changePasswordButton).performClick();
        Activity change = Robolectric.buildActivity(ChangePasswordScreen.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) change.findViewById(R.id.oldPassword)).setText("Partner#2024");
        ((EditText) change.findViewById(R.id.newPassword)).setText("Pizza#2025");
        ((EditText) change.findViewById(R.id.confirmPassword)).setText("Pizza#2026");
        change.findViewById(R.id.changePasswordSave).performClick();
        assertEquals("Passwords do not match", ShadowToast.getTextOfLatestToast());
        ((EditText) change.findViewById(R.id.confirmPassword)).setText("Pizza#2025");
        change.findViewById(R.id.changePasswordSave).performClick();
        waitFor(change::isFinishing);
        // The server keeps the new password only after the confirmation matches.
        assertEquals("Pizza#2025", store().get("password").getAsString());
    }

    @Test
    public void logoutStopsTheAlarmAndClearsTheSession() throws Exception {
        home.findViewById(R.id.logoutButton).performClick();
        waitFor(home::isFinishing);
        // Logout stops BackgroundSoundService and opens SettingActivity.
        assertEquals(BackgroundSoundService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", LoginSession.getInstance(home).getuserid());
        // Logout also clears the device id the server holds.
        assertTrue(store().get("device_id").getAsString().isEmpty());
    }
}
