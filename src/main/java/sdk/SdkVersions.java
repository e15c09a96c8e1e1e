package sdk;

import android.os.Build;

public final class SdkVersions {

    // POST_NOTIFICATIONS is a runtime permission from Android 13 (API 33) on.
    public static boolean supportsNotificationPermission() {
        // Below 33 the permission is granted at install, so there is nothing to ask.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }
}
