/*
 * Walks the app's account flows end to end under Robolectric: registering a service provider,
 * logging in, then using dashboard tiles to add supervisors and users, edit a profile, save
 * payment keys, switch modes and log out. Helpers run activities through their lifecycle, pop the
 * next started intent, type into fields and click tiles by label. Assertions then read
 * MyPreferences and the DBHelper tables. The stored user types are 1 for the provider, 2 for a
 * supervisor and 3 for a plain user; types 4 and 5 appear only when preset directly in
 * preferences.
 */
package com.ixbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.view.View;
import android.widget.TextView;

import com.ixbelia.common.LoginSession;
import com.ixbelia.model.DashboardModel;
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

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    private MyPreferences preferences;
    private DBHelper db;

    @Before
    public void setUp() {
        // Both are built on the test application, the same context the activities run in.
        preferences = new MyPreferences(RuntimeEnvironment.getApplication());
        db = new DBHelper(RuntimeEnvironment.getApplication());
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() drives the activity through create, start and resume, so its views and listeners
        // are ready before the test touches them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity activity) {
        // Pops the next intent from the shadow's queue, so each call returns the following one, or
        // null once none is left; tests call it once per expected navigation.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Fills a registration form (name, password, e-mail, mobile, address, footer) and presses sign up. */
    private static void signUp(Activity form, String name, String email, String mobile) {
        type(form, R.id.signup_username, name);
        // Every account gets this password, which login() types back, so any account made here can
        // log in with just its name.
        type(form, R.id.signup_password, "secret1");
        type(form, R.id.signup_email, email);
        type(form, R.id.signup_mobile, mobile);
        type(form, R.id.signup_address, "1 High Street");
        type(form, R.id.signup_footer, "Thank you");
        form.findViewById(R.id.signup_submit).performClick();
    }

    private static String toast() {
        // Reads the text from the toast's custom layout through toast_text, not from a plain toast
        // message.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    private DashboardActivity login(String name) {
        LoginActivity login = open(LoginActivity.class, null);
        // The name goes into the loginEmail field; the tests log in by name.
        type(login, R.id.loginEmail, name);
        type(login, R.id.loginPassword, "secret1");
        login.findViewById(R.id.loginBtn).performClick();
        Intent intent = next(login);
        // Fails if login went anywhere but the dashboard; the dashboard is then opened with that
        // same intent so its extras arrive.
        assertEquals(DashboardActivity.class.getName(), intent.getComponent().getClassName());
        return open(DashboardActivity.class, intent);
    }

    /** Clicks the dashboard tile with this label. */
    public static void tile(DashboardActivity dashboard, String name) {
        RecyclerView grid = dashboard.findViewById(R.id.dashboard_recycler);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Scrolling and then idling the main looper lets the RecyclerView lay out and bind row
            // i, because findViewHolderForAdapterPosition gives null for rows that are not laid
            // out.
            grid.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = grid.findViewHolderForAdapterPosition(i).itemView;
            // The label must match exactly, and the first match is clicked through its
            // list_dashboard_main view.
            if (((TextView) row.findViewById(R.id.list_dashboard_name)).getText().toString().equals(name)) {
                row.findViewById(R.id.list_dashboard_main).performClick();
                return;
            }
        }
        // Reached only when no row carries the label, which makes tile() an assertion that the
        // tile exists.
        throw new AssertionError("no tile " + name);
    }

    private DashboardActivity registerProviderAndLogin() {
        LoginActivity login = open(LoginActivity.class, null);
        // The sign button on the login screen starts registration with type "0", the new sign-up
        // value; the Profile tile later sends "1".
        login.findViewById(R.id.loginSignBtn).performClick();
        Intent intent = next(login);
        assertEquals("0", intent.getStringExtra("type"));
        ServiceProvidorRegisterActivity form = open(ServiceProvidorRegisterActivity.class, intent);
        // This mobile number contains a space, unlike the other sign-ups, and still reaches the
        // login screen.
        signUp(form, "Ana", "ana@shop.example", "07700 900123");
        // A successful registration returns to LoginActivity rather than logging the user in.
        assertEquals(LoginActivity.class.getName(), next(form).getComponent().getClassName());
        return login("Ana");
    }

    @Test
    public void registerServiceProviderLogInAndSeeTheDashboard() throws Exception {
        DashboardActivity dashboard = registerProviderAndLogin();
        // A provider login stores user type "1".
        assertEquals("1", preferences.getPreferences(MyPreferences.UTYPE));
        // A provider sees 14 tiles, against the three that a restricted plain user gets in
        // pulledSettingsTurnTheMotoAndReportTilesOff.
        assertEquals(14, ((RecyclerView) dashboard.findViewById(R.id.dashboard_recycler)).getAdapter().getItemCount());
        // AssetManager.open throws if the font asset is not packaged with the app.
        assertNotNull(dashboard.getAssets().open("Roboto-Regular.ttf"));
    }

    @Test
    public void addSupervisorAndUserAndLogInAsEach() {
        DashboardActivity dashboard = registerProviderAndLogin();
        tile(dashboard, "Add Supervisor");
        // Each tile click starts one activity, so next(dashboard) right after it picks up exactly
        // that intent.
        SupervisorResgistationActivity supervisor = open(SupervisorResgistationActivity.class, next(dashboard));
        // The yes choice is clicked before the form is filled, and the saved type-2 row is then
        // expected to have archive_transection "1".
        supervisor.findViewById(R.id.signup_yes).performClick();
        signUp(supervisor, "Sam", "sam@shop.example", "07700900124");
        assertEquals("1", db.rp_getvalue(DBHelper.USER, "archive_transection", "name='Sam' and type=2"));
        tile(dashboard, "Add User");
        signUp(open(UserRegistrationActivity.class, next(dashboard)), "Uma", "uma@shop.example", "07700900125");
        // Plain users are stored with type 3.
        assertEquals("3", db.rp_getvalue(DBHelper.USER, "type", "name='Uma'"));

        // Logging in again on the same device replaces the session, giving type "2" for the
        // supervisor.
        DashboardActivity sam = login("Sam");
        assertEquals("2", preferences.getPreferences(MyPreferences.UTYPE));
        tile(sam, "Profile");
        // The supervisor's own profile reuses the supervisor form, prefilled with its stored
        // e-mail.
        SupervisorResgistationActivity own = open(SupervisorResgistationActivity.class, next(sam));
        assertEquals("sam@shop.example", ((EditText) own.findViewById(R.id.signup_email)).getText().toString());
        login("Uma");
        assertEquals("3", preferences.getPreferences(MyPreferences.UTYPE));
    }

    @Test
    public void editOwnProfileAndSavePaymentKeys() {
        DashboardActivity dashboard = registerProviderAndLogin();
        tile(dashboard, "Profile");
        Intent intent = next(dashboard);
        // Profile opens the provider form with type "1", an edit of the existing account rather
        // than the "0" sign-up.
        assertEquals("1", intent.getStringExtra("type"));
        ServiceProvidorRegisterActivity profile = open(ServiceProvidorRegisterActivity.class, intent);
        assertEquals("ana@shop.example", ((EditText) profile.findViewById(R.id.signup_email)).getText().toString());
        type(profile, R.id.signup_address, "2 Market Square");
        // The update writes straight to the USER table, which the test checks by reading the
        // address back.
        profile.findViewById(R.id.signup_update).performClick();
        assertEquals("2 Market Square", db.rp_getvalue(DBHelper.USER, "address", "name='Ana'"));

        // In edit mode the cancel button opens the payment-keys dialog, fetched through
        // ShadowDialog.getLatestDialog().
        profile.findViewById(R.id.signup_cancel).performClick();
        android.app.Dialog keys = ShadowDialog.getLatestDialog();
        type(keys, R.id.dialogSecrateKey_1, "pk_test_1");
        type(keys, R.id.dialogSecrateKey_2, "sk_test_2");
        type(keys, R.id.dialogSecrateKey_3, "Ana's shop");
        type(keys, R.id.dialogSecrateKey_4, "ANA SHOP");
        // Saving shows the "Insert Successfully" toast and stores the second field as key_2 in the
        // SECRATE table.
        keys.findViewById(R.id.dialogSecrateSave).performClick();
        assertEquals("Insert Successfully", toast());
        assertEquals("sk_test_2", db.rp_getvalue(DBHelper.SECRATE, "key_2", "1=1"));
    }

    @Test
    public void profileEditRefusesAnotherUsersEmail() {
        DashboardActivity dashboard = registerProviderAndLogin();
        tile(dashboard, "Add User");
        signUp(open(UserRegistrationActivity.class, next(dashboard)), "Uma", "uma@shop.example", "07700900125");
        tile(dashboard, "Profile");
        ServiceProvidorRegisterActivity profile = open(ServiceProvidorRegisterActivity.class, next(dashboard));
        type(profile, R.id.signup_email, "uma@shop.example");
        // An update that uses another account's e-mail is refused with a toast carrying the
        // serviceProvidorReg_email text, and the stored e-mail stays unchanged.
        profile.findViewById(R.id.signup_update).performClick();
        assertEquals(profile.getString(R.string.serviceProvidorReg_email), toast());
        assertEquals("ana@shop.example", db.rp_getvalue(DBHelper.USER, "email", "name='Ana'"));
    }

    /**
     * Dialog overload of type(), for the fields inside the keys dialog.
     */
    private static void type(android.app.Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void switchTestLiveAndTips() {
        DashboardActivity dashboard = registerProviderAndLogin();
        tile(dashboard, "Test Mode");
        // Test mode stores mode 2 and live mode stores mode 1, both in row id=1 of
        // CARD_READER_MODE.
        assertEquals("2", db.rp_getvalue(DBHelper.CARD_READER_MODE, "mode", "id=1"));
        tile(dashboard, "Live Mode");
        assertEquals("1", db.rp_getvalue(DBHelper.CARD_READER_MODE, "mode", "id=1"));
        tile(dashboard, "Tips Off");
        // Tips Off stores mode 2 in TIP_MODE.
        assertEquals("2", db.rp_getvalue(DBHelper.TIP_MODE, "mode", "id=1"));
    }

    @Test
    public void logOut() {
        DashboardActivity dashboard = registerProviderAndLogin();
        tile(dashboard, "Logout");
        // For a provider, Logout returns to the login screen and sets UID to the empty string.
        assertEquals(LoginActivity.class.getName(), next(dashboard).getComponent().getClassName());
        assertEquals("", preferences.getPreferences(MyPreferences.UID));

        // Type 5 is set directly, and the dashboard opened without an intent relies on preferences
        // alone.
        preferences.setPreferences(MyPreferences.UTYPE, "5");
        dashboard = open(DashboardActivity.class, null);
        tile(dashboard, "Logout");
        // For type 5, Logout goes to SettingActivity instead and sets ISFIRST to "false".
        assertEquals(SettingActivity.class.getName(), next(dashboard).getComponent().getClassName());
        assertEquals("false", preferences.getPreferences(MyPreferences.ISFIRST));
    }

    @Test
    public void bothModesShowTheRestaurantsOrdersBesideTheLocalTiles() {
        // A restaurant session is saved before registration, and the New Orders tile then starts
        // its screen with the order extra NewOrder.
        LoginSession.getInstance(RuntimeEnvironment.getApplication()).Save_userid("1", "Demo Pizzeria");
        DashboardActivity dashboard = registerProviderAndLogin();
        tile(dashboard, "New Orders");
        assertEquals("NewOrder", next(dashboard).getStringExtra("order"));
    }

    @Test
    public void splashRoutesASetUpInstallByMode() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        // With the setup flag and type 4, the splash routes to login when there is no UID and to
        // the dashboard once a UID is set.
        preferences.setPreferences(MyPreferences.ISFIRST, "true");
        preferences.setPreferences(MyPreferences.UTYPE, "4");
        assertEquals(LoginActivity.class.getName(), next(open(SplashActivity.class, null)).getComponent().getClassName());
        preferences.setPreferences(MyPreferences.UID, "1");
        Intent dashboard = next(open(SplashActivity.class, null));
        assertEquals(DashboardActivity.class.getName(), dashboard.getComponent().getClassName());
        // tile() throws unless Card Payment is present, so this checks that the tile exists
        // without any login.
        tile(open(DashboardActivity.class, dashboard), "Card Payment");   // both modes: the setup's SmartMPS user
        // Type 5 routes to SettingActivity until a LoginSession user is saved, and to the
        // dashboard after that.
        preferences.setPreferences(MyPreferences.UTYPE, "5");
        assertEquals(SettingActivity.class.getName(), next(open(SplashActivity.class, null)).getComponent().getClassName());
        LoginSession.getInstance(RuntimeEnvironment.getApplication()).Save_userid("1", "Demo Pizzeria");
        assertEquals(DashboardActivity.class.getName(), next(open(SplashActivity.class, null)).getComponent().getClassName());
    }

    @Test
    public void localLoginReplacesTheUserAndKeepsTheSetup() {
        registerProviderAndLogin();
        // These setup values are preset before a second local login, which must keep Header and
        // ISFIRST, clear superviser_islogin, and reset the type to 1.
        preferences.setPreferences(MyPreferences.ISFIRST, "true");
        preferences.setPreferences(MyPreferences.Header, "Demo Pizzeria");
        preferences.setPreferences(MyPreferences.superviser_islogin, "login");
        login("Ana");
        assertEquals("1", preferences.getPreferences(MyPreferences.UTYPE));
        assertEquals("", preferences.getPreferences(MyPreferences.superviser_islogin));
        assertEquals("Demo Pizzeria", preferences.getPreferences(MyPreferences.Header));
        assertEquals("true", preferences.getPreferences(MyPreferences.ISFIRST));
    }

    @Test
    public void pulledSettingsTurnTheMotoAndReportTilesOff() {
        // A type-3 user with report, refund report and MOTO turned off is left with exactly these
        // three tiles in this order; the test reads the activity's data field directly.
        preferences.setPreferences(MyPreferences.UTYPE, "3");
        preferences.setPreferences(MyPreferences.REPORT, "false");
        preferences.setPreferences(MyPreferences.SHOW_REFUND_REPORT, "false");
        preferences.setPreferences(MyPreferences.MOTO_STATUS, "false");
        StringBuilder names = new StringBuilder();
        for (DashboardModel tile : open(DashboardActivity.class, null).data) names.append(tile.getName()).append(';');
        assertEquals("Profile;Card Payment;Logout;", names.toString());
    }

    @Test
    public void emptyNameIsRefused() {
        ServiceProvidorRegisterActivity form = open(ServiceProvidorRegisterActivity.class, new Intent().putExtra("type", "0"));
        // A single space counts as an empty name: the field shows fullname_error, and the id
        // lookup over all rows gives "0".
        signUp(form, " ", "ana@shop.example", "07700900123");
        assertEquals(form.getString(R.string.fullname_error), ((EditText) form.findViewById(R.id.signup_username)).getError().toString());
        assertEquals("0", db.rp_getvalue(DBHelper.USER, "id", "1=1"));
    }

    @Test
    public void duplicateEmailIsRefused() {
        registerProviderAndLogin();
        // The form is opened with an empty type extra; reusing the provider's e-mail brings the
        // same refusal toast and starts no activity.
        UserRegistrationActivity form = open(UserRegistrationActivity.class, new Intent().putExtra("type", ""));
        signUp(form, "Bob", "ana@shop.example", "07700900126");
        assertEquals(form.getString(R.string.serviceProvidorReg_email), toast());
        assertNull(next(form));
    }
}
