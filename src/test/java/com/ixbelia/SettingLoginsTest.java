/*
 * Exercises the two logins on SettingActivity against BackendServer. merchantLogin goes through
 * the SmartMps panel, picks the first of the two restaurants offered and waits until that
 * restaurant's keys land in DBHelper. partnerLogin goes through the restaurant panel and returns
 * the dialog that a successful answer opens. Requests complete off the main thread, so waitFor,
 * which the other test classes import, keeps running the main looper between checks.
 */
package com.ixbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.ixbelia.common.LoginSession;
import com.ixbelia.netUtils.DBHelper;
import com.ixbelia.netUtils.MyPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SettingLoginsTest {

    private SettingActivity activity;
    private MyPreferences preferences;

    @Before
    public void setUp() {
        BackendServer.start();
        BackendServer.reset();
        // A known ANDROID_ID set before the activity is built;
        // merchantLoginPullsTheRestaurantsSettings later looks for it in the server's state.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "till-7");
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        preferences = new MyPreferences(activity);
    }

    /**
     * Tries at most 500 rounds, each running pending main-looper tasks and then sleeping 20 ms, so
     * it gives up after roughly ten seconds. The condition is checked once more at the end, so a
     * late success still passes and a failure reports "timed out". The condition can run up to 502
     * times, so it must not change anything.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void merchantLogin() throws Exception {
        activity.findViewById(R.id.ButtonSmartMps).performClick();
        type(R.id.editTextUserName, "merchant@pizzeria.example");
        type(R.id.editTextPassword, "Merchant#2024");
        activity.findViewById(R.id.buttonConform).performClick();
        // First waits for the restaurant dialog, then for its list to bind both rows, since the
        // rows are laid out after the data arrives.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.RestaurantList) != null);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.RestaurantList);
        waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        // The chosen restaurant's publishable key in the SECRATE table marks the end of the
        // merchant login for these tests.
        waitFor(() -> "pk_test_ixbelia101".equals(new DBHelper(activity).rp_getvalue(DBHelper.SECRATE, "key_1", "1=1")));
    }

    private Dialog partnerLogin(String password) throws Exception {
        activity.findViewById(R.id.ButtonRestaurant).performClick();
        type(R.id.emailEditText, "owner@pizzeria.example");
        type(R.id.passwordEditText, password);
        // Remembering the previous dialog and clearing toasts keeps an earlier dialog or an old
        // toast from ending the wait early.
        Dialog before = ShadowDialog.getLatestDialog();
        ShadowToast.reset();
        activity.findViewById(R.id.loginButton).performClick();
        // The wait ends when a new dialog holding the printer choice appears, which is success, or
        // when any toast shows, which is refusal.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.printerV1) != null
                || ShadowToast.getTextOfLatestToast() != null);
        // On refusal this is still whatever dialog was shown last; only callers that expect
        // success click inside it.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void merchantLoginPullsTheRestaurantsSettings() throws Exception {
        merchantLogin();
        DBHelper db = new DBHelper(activity);
        // Restaurant 101 is the first of the two restaurants listed. Its card reader and tip modes
        // are both stored as "1".
        assertEquals("101", preferences.getPreferences(MyPreferences.RESTAURANT_ID));
        assertEquals("Demo Pizzeria", preferences.getPreferences(MyPreferences.SMARTMPS_R_NAME));
        assertEquals("1", db.rp_getvalue(DBHelper.CARD_READER_MODE, "mode", "id=1"));
        assertEquals("1", db.rp_getvalue(DBHelper.TIP_MODE, "mode", "id=1"));
        // The device id is reported to the server separately from the login answer, so it too is
        // waited for.
        waitFor(() -> BackendServer.state().toString().contains("\"till-7\""));
    }

    @Test
    public void partnerLoginSavesThePrinterAndDoneStartsTheApp() throws Exception {
        partnerLogin("Partner#2024").findViewById(R.id.printerV1).performClick();
        LoginSession session = LoginSession.getInstance(activity);
        // Choosing the V1 printer saves it in LoginSession along with user id 1 and RTC "Yes".
        assertEquals("V1", session.getPrinterType());
        assertEquals("1", session.getuserid());
        assertEquals("Yes", preferences.getPreferences(MyPreferences.RTC));

        // With only the partner login, done stores user type 5 and the first-run flag, then
        // restarts at SplashActivity.
        activity.findViewById(R.id.selectModeButton).performClick();
        assertEquals("5", preferences.getPreferences(MyPreferences.UTYPE));
        assertEquals("true", preferences.getPreferences(MyPreferences.ISFIRST));
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bothModesLoggedInSetTypeFour() throws Exception {
        merchantLogin();
        // The mobile option is chosen here instead of a printer. With both logins done, the user
        // type becomes 4.
        partnerLogin("Partner#2024").findViewById(R.id.mobile).performClick();
        activity.findViewById(R.id.selectModeButton).performClick();
        assertEquals("4", preferences.getPreferences(MyPreferences.UTYPE));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        partnerLogin("wrong");
        // Any non-empty toast counts as the refusal; the session user id and the SmartMps id stay
        // empty.
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
        assertEquals("", LoginSession.getInstance(activity).getuserid());
        assertEquals("", preferences.getPreferences(MyPreferences.SMARTMPS_ID));
    }

    @Test
    public void emptyEmailIsAskedFor() {
        activity.findViewById(R.id.ButtonRestaurant).performClick();
        // Nothing has been typed, so the email check fails at once without a request.
        activity.findViewById(R.id.loginButton).performClick();
        assertEquals("Please enter your email", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgotPasswordShowsTheServersAnswer() throws Exception {
        activity.findViewById(R.id.ButtonRestaurant).performClick();
        activity.findViewById(R.id.forgotButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.forgotmail)).setText("owner@pizzeria.example");
        dialog.findViewById(R.id.submit).performClick();
        // Any toast marks the server's reply. The email appearing in the server's state shows that
        // the request reached it.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(BackendServer.state().toString().contains("owner@pizzeria.example"));
    }
}
