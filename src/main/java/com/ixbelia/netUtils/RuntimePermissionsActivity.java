/*
 * A base activity that checks a set of runtime permissions and, once all of them are granted,
 * hands control to the subclass's onPermissionsGranted. If every permission is already held,
 * requestAppPermissions runs the hook at once. Otherwise the system answers in
 * onRequestPermissionsResult, which either calls the same hook or closes the activity.
 */
package com.ixbelia.netUtils;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseIntArray;

public abstract class RuntimePermissionsActivity extends AppCompatActivity {

    private SparseIntArray mErrorString;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, so requestAppPermissions must only be called after onCreate, or the put
        // throws a NullPointerException.
        mErrorString = new SparseIntArray();

    }


    // Grants only when every requested permission was granted; otherwise the activity closes.
    @Override
    public void onRequestPermissionsResult(int requestCode,  String[] permissions,  int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Relies on PERMISSION_GRANTED being 0 and PERMISSION_DENIED being -1. Results [0, -1] sum
        // to -1 and finish the activity, while [0, 0] sum to 0 and grant. An empty result array,
        // as when the request is interrupted, also finishes.
        int totalPermissions = 0;
        for (int permission : grantResults)
            totalPermissions += permission;
        if (grantResults.length > 0 && totalPermissions == 0) {
            onPermissionsGranted(requestCode);
        } else { finish(); }
    }
    /**
     * Sub classes must implement this method to do any work when permissions are granted.
     *
     */
    public abstract void onPermissionsGranted(int requestCode);



    /**
     * Request the permissions at run time.
     *
     * @param requestedPermissions The requested permissions.
     * @param requestCode The request code to track.
     */

    public void requestAppPermissions( final String[] requestedPermissions, final int stringId, final int requestCode) {
        mErrorString.put(requestCode, stringId);
        // Sums the checkSelfPermission results the same way, so one denied permission makes the
        // total negative. An empty array leaves the total at 0, and onPermissionsGranted then runs
        // immediately without prompting.
        int permissionCheck = PackageManager.PERMISSION_GRANTED;
        boolean shouldShowRequestPermissionRationale = false;
        for (String permission : requestedPermissions) {
            permissionCheck = permissionCheck + ContextCompat.checkSelfPermission(this, permission);
            shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale || ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        }
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale) {
                ActivityCompat.requestPermissions(RuntimePermissionsActivity.this, requestedPermissions, requestCode);
            } else {
                ActivityCompat.requestPermissions(RuntimePermissionsActivity.this, requestedPermissions, requestCode);
            }
        } else {
            onPermissionsGranted(requestCode);
        }
    }
}
