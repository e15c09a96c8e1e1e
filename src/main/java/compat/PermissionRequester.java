package compat;

import android.app.Activity;

/**
 * Activity.requestPermissions exists from API 23 on, so this needs that level or later.
 */
public final class PermissionRequester {

    // Asks the platform for the runtime permissions; the answer comes back to the activity's
    // onRequestPermissionsResult under requestCode.
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
