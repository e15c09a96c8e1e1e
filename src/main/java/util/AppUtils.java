package util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solrania.autoprofile.R;
import com.solrania.autoprofile.activity.ScheduleItem;
import com.solrania.autoprofile.services.ActiveService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Helpers shared by the screens and the service. Preferences all live in the file named package
 * name + "_pref".
 */
public final class AppUtils {

    /**
     * Every helper reads and writes this one file. MODE_PRIVATE keeps it to this app.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_pref", Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as false.
     */
    public static boolean getBooleanPref(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    /**
     * Only ever writes true; nothing in this method clears a flag.
     */
    public static void setPreferenceFlag(Context context, String key) {
        getPreferences(context).edit().putBoolean(key, true).apply();
    }

    /**
     * A missing key reads as 0.
     */
    public static int getIntPreference(Context context, String key) {
        return getPreferences(context).getInt(key, 0);
    }

    /**
     * The value comes first here, before context and key.
     */
    public static void putIntPreference(int value, Context context, String key) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    /**
     * Falls back to "en", the same start value as LanguageSettings.language.
     */
    public static String getLanguage(Context context) {
        return getPreferences(context).getString("language", "en");
    }

    public static void putStringPreference(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    // Searches below view only, so the view itself never matches.
    public static View findChildViewById(View view, int id) {
        if (!(view instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            // findViewById on a child also tests the child itself, so a direct child can match.
            // The first match in child order wins.
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean hasDndPermission(Context context) {
        // setInterruptionFilter needs this access for Do Not Disturb and Silent.
        return context.getSystemService(NotificationManager.class).isNotificationPolicyAccessGranted();
    }

    public static int getRingerMode(Context context) {
        return context.getSystemService(AudioManager.class).getRingerMode();
    }

    // Do Not Disturb lets priority interruptions through.
    public static boolean isNormalMode(Context context) {
        // Any other filter reads as false, including the alarms-only filter Silent uses.
        return context.getSystemService(NotificationManager.class).getCurrentInterruptionFilter()
                == NotificationManager.INTERRUPTION_FILTER_PRIORITY;
    }

    // Silent lets only alarms through.
    public static boolean isVibrateMode(Context context) {
        return context.getSystemService(NotificationManager.class).getCurrentInterruptionFilter()
                == NotificationManager.INTERRUPTION_FILTER_ALARMS;
    }

    /**
     * Applies a mode code: 2 Ring, -1 Do Not Disturb, 4 Silent, 1 Vibrate. Do Not Disturb and
     * Silent need notification policy access, without which the platform throws
     * SecurityException.
     */
    public static void setInterruptionFilter(Context context, int action) {
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        AudioManager audioManager = context.getSystemService(AudioManager.class);
        // Any code other than -1 and 4 lands here. Only 1 gives vibrate, and every other value
        // rings.
        switch (action) {
            case -1:
                notificationManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_PRIORITY);
                break;
            case 4:
                notificationManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALARMS);
                break;
            default:
                // Ring and Vibrate first leave Do Not Disturb, where the access allows it.
                if (hasDndPermission(context)) {
                    notificationManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL);
                }
                audioManager.setRingerMode(action == 1 ? AudioManager.RINGER_MODE_VIBRATE
                        : AudioManager.RINGER_MODE_NORMAL);
        }
    }

    public static void rateApp(Activity activity) {
        try {
            // Throws ActivityNotFoundException when no app takes market links. The catch then
            // shows a toast instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, R.string.failed_to_handle_action, Toast.LENGTH_SHORT).show();
        }
    }

    // The start is included and the end is not.
    public static boolean isInTimeRange(long start, long end) {
        // With start 1000 and end 2000, a now of 1000 is inside and 2000 is not.
        long now = System.currentTimeMillis();
        return now >= start && now < end;
    }

    public static boolean isTodaySelected(int[] days) {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, the values days must hold.
        return isDaySelected(days, Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
    }

    /**
     * Sets item.nextStartTime to the first instant after now with the item's start clock time on
     * one of its days, and an exact alarm then that starts ActiveService with the schedule.
     */
    public static void scheduleAlarm(Context context, ScheduleItem item) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(item.startTime);
        // Today's date at the item's hour and minute. The date in startTime is dropped, and
        // seconds and milliseconds are zeroed.
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, start.get(Calendar.HOUR_OF_DAY));
        next.set(Calendar.MINUTE, start.get(Calendar.MINUTE));
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // Eight days cover today's clock time having passed on the only chosen day.
        for (int i = 0; i < 8; i++) {
            // Example: start 09:00, Monday the only day, now Monday 10:00. Today fails the time
            // test, and i = 7 reaches next Monday. With an empty days array nothing matches, and
            // the time ends eight days on.
            if (next.getTimeInMillis() > System.currentTimeMillis()
                    && isDaySelected(item.days, next.get(Calendar.DAY_OF_WEEK))) {
                break;
            }
            // Adding to DAY_OF_YEAR carries into the next month and year.
            next.add(Calendar.DAY_OF_YEAR, 1);
        }
        // Set before getAlarmIntent, which puts nextStartTime + duration into the endTime extra.
        item.nextStartTime = next.getTimeInMillis();
        AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
        PendingIntent pendingIntent = getAlarmIntent(context, item);
        // Without the exact alarm permission (Android 12 and later) the alarm may come late.
        if (Build.VERSION.SDK_INT >= 31 && !alarmManager.canScheduleExactAlarms()) {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, item.nextStartTime, pendingIntent);
        } else {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, item.nextStartTime, pendingIntent);
        }
    }

    public static void cancelSchedule(Context context, ScheduleItem item) {
        // The PendingIntent is matched by request code and intent, not by extras, so the item's id
        // decides which alarm goes.
        context.getSystemService(AlarmManager.class).cancel(getAlarmIntent(context, item));
    }

    /**
     * Null days throws NullPointerException. An empty array selects no day.
     */
    private static boolean isDaySelected(int[] days, int day) {
        for (int selected : days) {
            if (selected == day) {
                return true;
            }
        }
        return false;
    }

    // One alarm a schedule, told apart by its id; the extras are those startActiveService sends.
    private static PendingIntent getAlarmIntent(Context context, ScheduleItem item) {
        Intent intent = new Intent(context, ActiveService.class)
                .putExtra("name", item.name)
                .putExtra("timestamp", item.timestamp)
                .putExtra("endTime", item.nextStartTime + item.duration)
                .putExtra("type", item.action);
        // FLAG_UPDATE_CURRENT replaces the extras of an alarm already set for this id. Android 12
        // and later require FLAG_IMMUTABLE or FLAG_MUTABLE.
        return PendingIntent.getService(context, item.id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static String formatDuration(Context context, long ms) {
        // Seconds are dropped: 5,430,000 ms is 90 minutes, passed as 1 and 30.
        long minutes = ms / 60000;
        return context.getString(R.string.duration_format, minutes / 60, minutes % 60);
    }

    public static String formatTime(long millis, boolean is24Hour) {
        // hh counts hours 01 to 12. The AM/PM text follows the default locale.
        return new SimpleDateFormat(is24Hour ? "HH:mm" : "hh:mm a", Locale.getDefault()).format(millis);
    }

    /**
     * A group of a title, one RadioButton per item with the selected-th (from 1) checked, and last
     * a confirm button, on which the caller sets its listener.
     */
    public static RadioGroup createRadioGroup(Context context, String title, ArrayList<String> items, int selected) {
        RadioGroup group = new RadioGroup(context);
        // 20 dp in pixels. On a density 2 screen that is 40 px on three sides and 20 at the
        // bottom.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        group.setPadding(padding, padding, padding, padding / 2);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        // The size is in sp.
        titleView.setTextSize(20);
        group.addView(titleView);
        for (int i = 0; i < items.size(); i++) {
            RadioButton button = new RadioButton(context);
            button.setText(items.get(i));
            group.addView(button);
            // The title is child 0, so item i is child i + 1. Selected counts from 1, and 0 leaves
            // every button unchecked.
            button.setChecked(i + 1 == selected);
        }
        Button confirm = new Button(context);
        confirm.setText(R.string.ok_title);
        // The last child, after all the radio buttons.
        group.addView(confirm);
        return group;
    }

    public static boolean hasIboPermission(Context context) {
        return context.getSystemService(PowerManager.class).isIgnoringBatteryOptimizations(context.getPackageName());
    }

    // The answer comes back to the activity under request code 221.
    public static void requestIboPermission(Activity activity) {
        // The package: URI names this app. The manifest must hold
        // REQUEST_IGNORE_BATTERY_OPTIMIZATIONS for this screen to open.
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, 221);
    }

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager connectivityManager = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(
                connectivityManager.getActiveNetwork());
        // Null capabilities, as with no active network, read as no internet. The capability says
        // only that the network claims internet access.
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }
}
