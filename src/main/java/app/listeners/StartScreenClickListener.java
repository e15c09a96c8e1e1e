/*
 * Routes taps on the start screen's buttons by action. Action 0 requests the Ibo permission
 * through AppUtils, 1 asks for the notification permission, 2 opens the exact-alarm settings, and
 * any other value marks the intro done and moves on to MainActivity. Actions 1 and 2 record the
 * current time in the activity's requestTime before handing over to the system.
 */
package app.listeners;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.solrania.autoprofile.activity.MainActivity;
import com.solrania.autoprofile.activity.Start;

import java.util.Arrays;
import java.util.HashSet;

import compat.PermissionDelegates;
import compat.PermissionRequester;
import sdk.SdkVersions;
import util.AppUtils;

public final class StartScreenClickListener implements View.OnClickListener {
    public final int action;
    public final Start activity;

    public StartScreenClickListener(Start activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (this.action != 0) {
            if (this.action != 1) {
                if (this.action == 2) {
                    Start start = this.activity;
                    start.requestTime = System.currentTimeMillis();
                    start.startActivity(new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM"));
                } else {
                    final Start thiz = this.activity;
                    // The flag is stored before leaving, and finish removes the start screen from
                    // the back stack.
                    AppUtils.setPreferenceFlag(thiz.getApplicationContext(), "intro_done");
                    Intent mainIntent = new Intent(thiz, MainActivity.class);
                    thiz.startActivity(mainIntent);
                    thiz.finish();
                }


            } else {
                final Start thiz = this.activity;
                thiz.requestTime = System.currentTimeMillis();
                String[] permissions = {"android.permission.POST_NOTIFICATIONS"};
                Object delegate = PermissionDelegates.delegate;
                HashSet<Integer> skipped = new HashSet<>();
                // An empty permission name throws IllegalArgumentException before anything is
                // requested.
                if (TextUtils.isEmpty(permissions[0])) {
                    throw new IllegalArgumentException("Permission request for permissions " + Arrays.toString(permissions)
                            + " must not contain null or empty values");
                }
                // The notification permission is skipped where the platform does not have it.
                if (!SdkVersions.supportsNotificationPermission()
                        && TextUtils.equals(permissions[0], "android.permission.POST_NOTIFICATIONS")) {
                    skipped.add(0);
                }
                // With a single permission, size is 0 or 1. A size of 1 means the platform lacks
                // the permission, so the method returns without a request; 0 sends the full array.
                int size = skipped.size();
                String[] remaining = size > 0 ? new String[1 - size] : permissions;
                if (size > 0) {
                    if (size == 1) {
                        return;
                    }
                    if (!skipped.contains(0)) {
                        remaining[0] = permissions[0];
                    }
                }

                // Request code 112 identifies this request when the activity receives the
                // permission result.
                PermissionRequester.requestPermissions(thiz, permissions, 112);
            }

        } else {
            final Start thiz = this.activity;
            AppUtils.requestIboPermission(thiz);
        }
    }
}
