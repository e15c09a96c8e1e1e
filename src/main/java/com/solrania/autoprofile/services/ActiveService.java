package com.solrania.autoprofile.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.solrania.autoprofile.R;
import com.solrania.autoprofile.activity.MainActivity;
import com.solrania.autoprofile.activity.ScheduleItem;

import database.ScheduleDbHelper;
import tasks.RestartOrEndRunnable;
import util.AppUtils;

/**
 * Runs one schedule: applies its mode from its start intent (name, timestamp, endTime, type),
 * then at endTime, or on command 223, puts back the mode it found and sets the next alarm.
 */
public class ActiveService extends Service {
    // The timestamp of the schedule running now; 0 while none runs.
    public static long currentTimestamp;
    public int savedFilter;
    public int savedRingerMode;
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system passes null only when it restarts the service, and there is nothing to run
        // then.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        if (intent.getIntExtra("command", 0) == 223) {
            endSchedule();
            return START_NOT_STICKY;
        }
        // The mode code, with Ring (2) when it is missing.
        int type = intent.getIntExtra("type", 2);
        // Without policy access the mode can't be applied: a notification leads to the access
        // settings, after which MainActivity applies the mode.
        if (!AppUtils.hasDndPermission(this)) {
            notifyPermissionNeeded(type);
            // A schedule that is already running keeps the service alive so that it can still be
            // ended.
            if (currentTimestamp == 0) {
                stopSelf();
            }
            return START_NOT_STICKY;
        }
        // What was found is kept only when no schedule runs yet, so a schedule started again
        // still puts back the phone's own mode.
        if (currentTimestamp == 0) {
            savedFilter = getSystemService(NotificationManager.class).getCurrentInterruptionFilter();
            savedRingerMode = AppUtils.getRingerMode(this);
        }
        AppUtils.setInterruptionFilter(this, type);
        currentTimestamp = intent.getLongExtra("timestamp", 0);
        // This drops the end of any earlier schedule, so only this one's end fires.
        handler.removeCallbacksAndMessages(null);
        // The delay is endTime minus now; for example, an endTime 90 000 ms ahead ends the
        // schedule in 90 s. A past or missing endTime gives a negative delay, so it runs at once.
        handler.postDelayed(new RestartOrEndRunnable(15, this),
                intent.getLongExtra("endTime", 0) - System.currentTimeMillis());
        return START_NOT_STICKY;
    }

    public final void endSchedule() {
        // Cancelled first, so a pending end cannot run a second time.
        handler.removeCallbacksAndMessages(null);
        if (currentTimestamp != 0) {
            // This puts back what was saved when the first schedule began, even after several ran
            // back to back.
            getSystemService(NotificationManager.class).setInterruptionFilter(savedFilter);
            getSystemService(AudioManager.class).setRingerMode(savedRingerMode);
            Cursor data = new ScheduleDbHelper(this).getReadableDatabase().query("ScheduleData",
                    ScheduleDbHelper.columns, "Timestamp = ?",
                    new String[]{String.valueOf(currentTimestamp)}, null, null, null);
            // Cleared before the next alarm is set, so the next start saves the phone's mode
            // afresh.
            currentTimestamp = 0;
            // A schedule still saved starts again on its next day.
            if (data.moveToFirst()) {
                // Days are stored as text like "[1, 2, 7]"; the brackets are removed and each part
                // is trimmed. "[]" leaves one empty part, which parseInt rejects.
                String[] daysString = data.getString(2).replace("[", "").replace("]", "").split(",");
                int[] days = new int[daysString.length];
                for (int index = 0; index < days.length; index++) {
                    days[index] = Integer.parseInt(daysString[index].trim());
                }
                // The columns are read as 0 id, 1 name, 7 action, 2 days, 3 timestamp, 4 start and
                // 5 duration, and the schedule is taken as active.
                AppUtils.scheduleAlarm(this, new ScheduleItem(data.getInt(0), data.getString(1),
                        data.getInt(7), days, true, data.getLong(3), data.getLong(4), data.getLong(5)));
            }
            data.close();
        }
        // The service also stops when nothing ran, for example on command 223 with no schedule
        // running.
        stopSelf();
    }

    public final void notifyPermissionNeeded(int type) {
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        Notification.Builder builder;
        // Channels exist from API 26 on. Creating the channel again with the same id only updates
        // its name.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel("schedules",
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(this, "schedules");
        } else {
            builder = new Notification.Builder(this);
        }
        // NEW_TASK with CLEAR_TASK starts the main screen afresh as the task's only screen,
        // carrying the mode to apply.
        Intent intent = new Intent(this, MainActivity.class)
                .putExtra("start_type", 42)
                .putExtra("permission_grant_action", type)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        builder.setSmallIcon(R.drawable.profile_dnd_ic_blue)
                .setContentTitle(getString(R.string.need_dnd_permission_title))
                .setContentText(getString(R.string.need_dnd_permission_message))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, 42, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // Id 42 replaces any earlier notification of this kind instead of adding another.
        notificationManager.notify(42, builder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
