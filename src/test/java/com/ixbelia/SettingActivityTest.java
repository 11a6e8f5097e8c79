/*
 * Covers first launch and the mode chooser. SplashActivity asks for CALL_PHONE and, on a grant,
 * starts SettingActivity. SettingActivity's two mode buttons each toggle a login panel and save
 * the choice in MyPreferences, while the done button refuses to go on until a chosen mode is
 * logged in. Each test builds its activities fresh and makes no server calls.
 */
package com.ixbelia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;

import com.ixbelia.netUtils.DBHelper;
import com.ixbelia.netUtils.MyPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void freshInstallLandsOnSetup() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Robolectric records the permission request and also queues the system's permission
        // screen as a started intent.
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, asked.requestedPermissions);
        // Asserting on the system's permission screen also takes it off the queue, so the next
        // getNextStartedActivity returns what the grant starts.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        // Robolectric does not answer permission requests, so the grant is fed to the callback by
        // hand.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        // On a fresh install the SmartMps mode starts disabled, and card reader mode row 1 holds
        // "1".
        assertEquals("Disable", ((Button) setting.findViewById(R.id.ButtonSmartMps)).getText().toString());
        assertEquals("1", new DBHelper(setting).rp_getvalue(DBHelper.CARD_READER_MODE, "mode", "id=1"));
    }

    @Test
    public void deniedPermissionClosesTheLauncher() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // Drains the permission screen's intent so that the null check below sees only what the
        // denial started.
        shadowOf(splash).getNextStartedActivity();
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void togglingModesShowsTheirLoginsAndDoneNeedsALogin() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        MyPreferences preferences = new MyPreferences(activity);
        Button smartMps = activity.findViewById(R.id.ButtonSmartMps);
        Button restaurant = activity.findViewById(R.id.ButtonRestaurant);

        // One click turns the mode on: the label becomes Enable, its login panel shows, and "true"
        // is saved.
        smartMps.performClick();
        assertEquals("Enable", smartMps.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ScrollSmartMps).getVisibility());
        assertEquals("true", preferences.getPreferences(MyPreferences.SMARTMPS));

        // Two clicks show the restaurant panel and then hide it again, saving "false".
        restaurant.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ScrollRestaurantLogin).getVisibility());
        restaurant.performClick();
        assertEquals("Disable", restaurant.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ScrollRestaurantLogin).getVisibility());
        assertEquals("false", preferences.getPreferences(MyPreferences.RESTAURENTAPP));

        // SmartMps is on but not logged in, so done is refused with a toast and starts nothing.
        activity.findViewById(R.id.selectModeButton).performClick();
        assertEquals("Please Login", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Cancel turns SmartMps back off. With no mode chosen, done asks for one.
        activity.findViewById(R.id.buttonCancle).performClick();
        assertEquals("Disable", smartMps.getText().toString());
        activity.findViewById(R.id.selectModeButton).performClick();
        assertEquals("Select One Option", ShadowToast.getTextOfLatestToast());
    }
}
