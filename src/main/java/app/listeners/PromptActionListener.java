/*
 * Runs a dialog button action chosen by actionId, casting the host to the activity that case
 * needs. Ids 0 to 5 need a MainActivity and any other id an EditActivity; a host of the wrong type
 * makes the cast throw ClassCastException. Ids 1 to 4 handle the rating prompt and the
 * "rating_status" preference.
 */
package app.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import com.solrania.autoprofile.R;
import com.solrania.autoprofile.activity.EditActivity;
import com.solrania.autoprofile.activity.MainActivity;

import util.AppUtils;

public final class PromptActionListener implements DialogInterface.OnClickListener {
    public final int actionId;
    public final ActivityHost host;

    public PromptActionListener(ActivityHost host, int actionId) {
        this.actionId = actionId;
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (actionId) {
            // Ids 0 and 5 do the same thing: open the notification policy access settings with
            // request code 1112.
            case 0:
                MainActivity activity = (MainActivity) host;
                final Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                activity.startActivityForResult(intent, 1112);
                return;
            case 1:
                MainActivity activity2 = (MainActivity) host;
                // The thanks toast and the value 10 come only after startActivity returns. If any
                // step throws, the steps after it are skipped and a failure toast is shown.
                try {
                    Intent intent2 = new Intent(Intent.ACTION_VIEW);
                    intent2.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.solrania.autoprofile"));
                    activity2.startActivity(intent2);
                    Toast.makeText(activity2, R.string.rating_thanks, Toast.LENGTH_SHORT).show();
                    AppUtils.putIntPreference(10, activity2.getApplicationContext(), "rating_status");
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity2, R.string.failed_to_handle_action, Toast.LENGTH_SHORT).show();
                }
                return;
            // Id 2 stores 11, and id 3 stores 10 without opening the store page.
            case 2:
                Context applicationContext = (MainActivity) host;
                AppUtils.putIntPreference(11, applicationContext.getApplicationContext(), "rating_status");
                return;
            case 3:
                Context applicationContext2 = (MainActivity) host;
                AppUtils.putIntPreference(10, applicationContext2.getApplicationContext(), "rating_status");
                return;
            case 4:
                MainActivity activity3 = (MainActivity) host;
                AppUtils.rateApp(activity3);
                return;
            case 5:
                MainActivity activity4 = (MainActivity) host;
                final Intent intent2 = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                activity4.startActivityForResult(intent2, 1112);
                return;
            // Reached from the delete confirmation, since EditActionClickListener passes 6. It
            // returns deleted=true with the schedule's timestamp and position under result code 1,
            // then finishes.
            default:
                EditActivity activity6 = (EditActivity) host;
                Intent data = (new Intent()).putExtra("deleted", true).putExtra("timestamp", activity6.timestamp).putExtra("position", activity6.position);
                activity6.setResult(1, data);
                activity6.finish();
        }
    }
}
