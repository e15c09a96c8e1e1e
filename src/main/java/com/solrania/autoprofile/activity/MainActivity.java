/*
 * Shows the list of timed sound-profile schedules, keeps it in step with a SQLite table, and lets
 * the user switch ringer/interruption mode from a radio group at the top. onCreate builds the view
 * binding, loads every stored schedule into scheduleItems (which the adapter reads directly),
 * shows start-up dialogs, and registers a receiver for ringer and interruption-filter changes that
 * onDestroy unregisters. Schedules created or edited in other screens come back through
 * onActivityResult, which writes the database row, patches scheduleItems in place and then either
 * starts ActiveService at once or schedules an alarm. updateRadioSelection maps the device's
 * current mode onto the radio buttons.
 */
package com.solrania.autoprofile.activity;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrania.autoprofile.R;
import com.solrania.autoprofile.databinding.ActivityMainBinding;
import com.solrania.autoprofile.databinding.ProfileHeaderBinding;
import com.solrania.autoprofile.services.ActiveService;

import app.listeners.ActivityHost;
import app.listeners.ConfirmDialogListener;
import app.listeners.DialogClickListener;
import app.listeners.DismissDialogListener;
import app.listeners.HeaderScrollListener;
import app.listeners.JsonWrapper;
import app.listeners.MainButtonClickListener;
import app.listeners.MainDelayedTask;
import app.listeners.ModeChangeReceiver;
import app.listeners.NotificationModeCheckListener;
import app.listeners.PromptActionListener;
import app.listeners.ScheduleItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import lang.LanguageSettings;

import database.ScheduleDbHelper;

import alert.AlertDialogBuilder;
import tasks.RestartOrEndRunnable;
import tasks.UpdateCheckTask;
import ui.AlertControllerParams;
import util.AppUtils;

public class MainActivity extends ActivityHost {

    /**
     * Built by hand in onCreate from the inflated layout; the settings button, add button and
     * recycler view are reached through it.
     */
    public ActivityMainBinding binding;
    public ScheduleDbHelper dbHelper;
    public LinearLayoutManager layoutManager;
    /**
     * The same list instance is handed to ScheduleAdapter, so it is only ever mutated in place and
     * followed by an adapter notify call. Index 0 and the last index always hold filler items with
     * id 0, and index 1 holds an id -1 placeholder when there are no schedules.
     */
    public final ArrayList<ScheduleItem> scheduleItems = new ArrayList<>();
    public ScheduleAdapter adapter;
    /**
     * Snapshot of LanguageSettings.language taken in onCreate; request 456 compares it with the
     * current value to decide whether to restart.
     */
    public String language = "en";
    /**
     * Stays null when onCreate leaves early for the intro screen, which is why onDestroy checks it
     * before unregistering.
     */
    public ModeChangeReceiver dndReceiver;
    public RadioGroup profileRadioGroup;
    /**
     * Set to false only while updateRadioSelection is checking buttons from code, and back to true
     * when it finishes.
     */
    public boolean radioUpdating = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        language = LanguageSettings.language;
        // Before the intro has been completed, the activity finishes and opens Start instead;
        // nothing below runs, so no fields are set up.
        if (!AppUtils.getBooleanPref(this, "intro_done")) {
            finish();
            startActivity(new Intent(this, Start.class));
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.activity_main, null, false);

        // Bind the views of the main layout, failing on the first missing one
        ActivityMainBinding viewBinding = null;
        // missingId always holds the ID of the lookup currently being tried, so the exception
        // thrown below names the first view that was absent.
        int missingId = R.id.home_actionbar_action_settings;
        LinearLayout settingsButton = (LinearLayout) AppUtils.findChildViewById(view,
                R.id.home_actionbar_action_settings);
        if (settingsButton != null) {
            missingId = R.id.profile_c_layout;
            View profileView = AppUtils.findChildViewById(view, R.id.profile_c_layout);
            if (profileView != null) {
                RadioGroup radioGroup = (RadioGroup) AppUtils.findChildViewById(profileView,
                        R.id.profile_select_radio_group);
                // The radio group sits inside the profile header, so it is looked up there and
                // reported separately from the outer lookups.
                if (radioGroup == null) {
                    throw new NullPointerException("Missing required view with ID: "
                            .concat(profileView.getResources()
                                    .getResourceName(R.id.profile_select_radio_group)));
                }
                ProfileHeaderBinding profileBinding = new ProfileHeaderBinding(
                        (LinearLayout) profileView, 8, radioGroup);
                missingId = R.id.schedule_add_btn;
                LinearLayout addButton = (LinearLayout) AppUtils.findChildViewById(view,
                        R.id.schedule_add_btn);
                if (addButton != null) {
                    missingId = R.id.schedule_item_recycleView;
                    RecyclerView recyclerView = (RecyclerView) AppUtils.findChildViewById(view,
                            R.id.schedule_item_recycleView);
                    if (recyclerView != null) {
                        missingId = R.id.top_actionbar_layout;
                        LinearLayout actionbarLayout = (LinearLayout) AppUtils.findChildViewById(view,
                                R.id.top_actionbar_layout);
                        if (actionbarLayout != null) {
                            viewBinding = new ActivityMainBinding((RelativeLayout) view, settingsButton, profileBinding,
                                    addButton, recyclerView, actionbarLayout);
                        }
                    }
                }
            }
        }
        // A null binding here means one of the nested lookups above returned null; missingId still
        // points at that view.
        if (viewBinding == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(missingId)));
        }
        binding = viewBinding;
        setContentView(view);

        // Setup database
        dbHelper = new ScheduleDbHelper(getApplicationContext());

        // Setup UI
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new ScheduleAdapter(this,this, scheduleItems);
        binding.recyclerView.setAdapter(adapter);
        // Item additions and removals below use the fine-grained
        // notifyItemInserted/notifyItemRemoved calls, which fits a fixed-size recycler view.
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(layoutManager);

        // Set Click Listeners
        binding.addButton.setOnClickListener(
                new MainButtonClickListener(this, 0));
        // Set after the adapter has been created so the listener can receive this activity.
        adapter.itemListener = new ScheduleItemClickListener(this);
        binding.settingsButton.setOnClickListener(
                new MainButtonClickListener(this,1));
        // Runs on an empty list here, so the filler and placeholder items are added only once.
        loadSchedules();

        // Handle start intent
        Intent intent = getIntent();
        // With start_type 42 the notification-policy access settings screen opens directly; its
        // return is handled under request code 1112 in onActivityResult.
        if (intent.getIntExtra("start_type", -1) == 42) {
            Intent intent1 = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
            startActivityForResult(intent1, 1112);
        } else {
            // Otherwise the user is asked for Do Not Disturb access only when it is missing; the
            // positive button uses PromptActionListener mode 5 and the negative one dismisses.
            if (!AppUtils.hasDndPermission(getApplicationContext())) {
                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                AlertControllerParams params = builder.params;
                params.icon = R.drawable.profile_dnd_ic_blue;
                builder.setTitle(getString(R.string.need_dnd_permission_title));
                params.message = getString(R.string.need_dnd_permission_message);
                builder.setPositiveText(getString(R.string.allow_permission_title),
                        new PromptActionListener(this, 5));
                String laterTitle = getString(R.string.later_title);
                DismissDialogListener later = new DismissDialogListener(4);
                params.negativeButtonText = laterTitle;
                params.negativeButtonListener = later;
                builder.create().show();
            }
        }
        // The tutorial is shown while the tutorial_enabled preference is false; the checkbox is
        // handed to ConfirmDialogListener with the positive button.
        if (!AppUtils.getBooleanPref(getApplicationContext(), "tutorial_enabled")) {
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            AlertControllerParams params = builder.params;
            params.title = params.context.getText(R.string.tutorial_title);
            View tutorialLayout = getLayoutInflater().inflate(R.layout.tutorial_fragment,null);

            TextView textView1 = tutorialLayout.findViewById(R.id.tutorial_tv1);
            TextView textView2 = tutorialLayout.findViewById(R.id.tutorial_tv2);
            CheckBox checkBox = tutorialLayout.findViewById(R.id.tutorial_checkbox);
            // Each guide is several string resources joined by blank lines into one text.
            String tutorialGuide1 = getString(R.string.tutorial_guide1_1)
                    + "\n\n" + getString(R.string.tutorial_guide1_2)
                    + "\n\n" + getString(R.string.tutorial_guide1_3);
            String tutorialGuide2 = getString(R.string.tutorial_guide2_1)
                    + "\n\n" + getString(R.string.tutorial_guide2_2)
                    + "\n\n" + getString(R.string.tutorial_guide2_3)
                    + "\n\n" + getString(R.string.tutorial_guide2_4)
                    + "\n\n" + getString(R.string.tutorial_guide2_5)
                    + "\n\n" + getString(R.string.tutorial_guide2_6)
                    + "\n\n" + getString(R.string.tutorial_guide2_7)
                    + "\n\n" + getString(R.string.tutorial_guide2_8)
                    + "\n\n" + getString(R.string.tutorial_guide2_9);

            textView1.setText(tutorialGuide1);
            textView2.setText(tutorialGuide2);

            builder.setView(tutorialLayout);
            builder.setPositiveButton(R.string.understand_title,
                    new ConfirmDialogListener(this,checkBox,1));
            builder.create().show();
        }
        // Runs on every creation, after the list and the dialogs have been set up.
        checkForUpdate();

        int rating_status = AppUtils.getIntPreference(getApplicationContext(), "rating_status");
        // The rating dialog appears only when the stored rating_status equals 12; its three
        // buttons use PromptActionListener modes 1, 2 and 3.
        if (rating_status == 12) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.five_star);
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            AlertControllerParams params = builder.params;
            params.title = params.context.getText(R.string.rate_app);
            params.message = params.context.getText(R.string.rate_app_message);
            builder.setView(imageView);
            builder.setPositiveText("Rate now",new PromptActionListener(this,1));
            PromptActionListener listener2 = new PromptActionListener(this,2);
            params.negativeButtonText = "Later";
            params.negativeButtonListener = listener2;
            PromptActionListener listener3 = new PromptActionListener(this,3);
            params.neutralButtonText = "Don't ask again";
            params.neutralButtonListener = listener3;
            builder.create().show();
        }

        // The no-argument Handler is bound to the looper of the current thread, which is the main
        // thread in onCreate, so the task runs on the UI thread after 2000 ms.
        new Handler().postDelayed(new MainDelayedTask(this,0),2000);

        binding.recyclerView.addOnScrollListener(new HeaderScrollListener(this));

        // Looked up by ID rather than through binding; the code relies on child order silent,
        // normal, vibrate, and a fourth child at index 3 used by updateRadioSelection.
        profileRadioGroup = findViewById(R.id.profile_select_radio_group);
        RadioButton silentProfile = (RadioButton) profileRadioGroup.getChildAt(0);
        RadioButton normalProfile = (RadioButton) profileRadioGroup.getChildAt(1);
        RadioButton vibrateProfile = (RadioButton) profileRadioGroup.getChildAt(2);
        // Without DND access only the silent button and the index-3 button stay visible, so the
        // weight sum drops from 4 to 2.
        if (AppUtils.hasDndPermission(this)) {
            normalProfile.setVisibility(View.VISIBLE);
            vibrateProfile.setVisibility(View.VISIBLE);
            profileRadioGroup.setWeightSum(4);
        }
        else {
            normalProfile.setVisibility(View.GONE);
            vibrateProfile.setVisibility(View.GONE);
            profileRadioGroup.setWeightSum(2);
        }

        // The buttons are checked before the change listener is attached, so this first selection
        // is not reported to NotificationModeCheckListener.
        updateRadioSelection();

        profileRadioGroup.setOnCheckedChangeListener(new NotificationModeCheckListener(
                this, silentProfile,normalProfile,vibrateProfile));

        // Registered last, after the radio group exists, because the receiver gets this activity
        // and both mode broadcasts can arrive at any time after registration.
        dndReceiver = new ModeChangeReceiver(1, this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(NotificationManager.ACTION_INTERRUPTION_FILTER_CHANGED);
        filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        registerReceiver(dndReceiver, filter);
    }

    /**
     * Extras carry the schedule label, its end time, its timestamp (used as the schedule's
     * identity by ActiveService.currentTimestamp checks) and the action type.
     */
    public final void startActiveService(String name, long id, long endTime, int type) {
        Intent intent = new Intent(this, ActiveService.class);
        intent.putExtra("name", name);
        intent.putExtra("endTime", endTime);
        intent.putExtra("timestamp",id);
        intent.putExtra("type", type);
        startService(intent);
    }

    /**
     * Appends to scheduleItems without clearing it, so callers that reload must clear the list
     * first, as request 456 does.
     */
    public final void loadSchedules() {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor data = database.query("ScheduleData",
                ScheduleDbHelper.columns,
                null,
                null,
                null,
                null,
                null);
        // Leading filler item; the adapter always finds it at position 0.
        scheduleItems.add(new ScheduleItem(0,null,0,null,
                false,0,0,0));

        if (data.moveToFirst()) {
            do {
                String name = data.getString(1);
                // The Day column holds Arrays.toString output, e.g. "[1, 3, 5]": the brackets are
                // removed, the text is split on commas and each part is trimmed and parsed, giving
                // {1, 3, 5}.
                String[] daysString = data.getString(2)
                        .replace("[", "")
                        .replace("]", "")
                        .split(",");
                long startTime = data.getLong(3);
                long endTime = data.getLong(4);
                // Duration is fetched by column name, while the other fields use fixed column
                // positions from ScheduleDbHelper.columns.
                long duration = data.getLong(data.getColumnIndexOrThrow("MillisecondDuration"));
                // The stored integer is turned into a boolean below: only 1 counts as active.
                int activeState = data.getInt(6);
                int action = data.getInt(7);
                int id = data.getInt(0);
                int[] days = new int[daysString.length];
                for (int index = 0; index < daysString.length; index++) {
                    days[index] = Integer.parseInt(daysString[index].trim());
                }
                scheduleItems.add(new ScheduleItem(id, name, action, days,
                        activeState == 1, startTime, endTime, duration));
            } while (data.moveToNext());
        } else {
            // With no rows, a placeholder with id -1 sits at index 1; request 121 removes it and
            // request 120 re-adds one when the last schedule is deleted.
            scheduleItems.add(new ScheduleItem(-1, null, -1, null,
                    false,-1,-1,-1));
        }
        // Trailing filler item; new schedules are inserted just before it.
        scheduleItems.add(new ScheduleItem(0,null,0,null,
                false,0,0,0));

        data.close();
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends the command extra 223 to the same service that startActiveService starts.
     */
    public final void stopActiveService() {
        Intent intent = new Intent(this, ActiveService.class);
        intent.putExtra("command", 223);
        startService(intent);
    }

    /**
     * Preferences live in a file named after the package plus "_pref", where update_data is read
     * back as a "|"-separated record.
     */
    public final void checkForUpdate() {
        SharedPreferences sp = getSharedPreferences(getPackageName()+"_pref",
        Context.MODE_PRIVATE);
        String dataValue = sp.getString("update_data", null);
        // A cached record is shown only while offline; when online, a fresh check runs in a
        // background thread whether or not a cached record exists.
        if (dataValue != null && !AppUtils.isInternetAvailable(this)) {
            showUpdateDialog(dataValue);
        }
        else if (AppUtils.isInternetAvailable(this)) {
            // The result goes to an outer JsonWrapper mode 3 that wraps a mode 1 wrapper holding
            // this activity.
            JsonWrapper listener = new JsonWrapper(3,
                    new JsonWrapper(1, this));
            String[] parameters = new String[]{
                    "com.solrania.autoprofile",
                    "update_data"
            };
            Thread thread = new Thread(new UpdateCheckTask(listener,4,parameters));
            thread.start();
        }
        else {
            // When offline and nothing is cached, MainDelayedTask mode 1 is posted on this
            // thread's looper to run after 2000 ms.
            new Handler().postDelayed(new MainDelayedTask(this,1),2000);
        }
    }

    /**
     * radioUpdating is cleared first so any check-change callback fired by setChecked below sees
     * false, then it is set back to true.
     */
    public final void updateRadioSelection() {
        radioUpdating = false;
        RadioButton silentProfile = (RadioButton) profileRadioGroup.getChildAt(0);
        RadioButton normalProfile = (RadioButton) profileRadioGroup.getChildAt(1);
        RadioButton vibrateProfile = (RadioButton) profileRadioGroup.getChildAt(2);
        RadioButton noChangeProfile = (RadioButton) profileRadioGroup.getChildAt(3);

        // True when the device reports normal or vibrate mode.
        boolean shouldSetNormal = AppUtils.isNormalMode(getApplicationContext())
                || AppUtils.isVibrateMode(getApplicationContext());

        // This branch runs when DND access is missing or the mode is neither normal nor vibrate.
        // For example, with access granted, neither mode reported and the ringer silent, the
        // vibrate button gets checked.
        if (!AppUtils.hasDndPermission(this) || !shouldSetNormal) {
            // A vibrating ringer in this branch always ends on the index-3 button.
            if (AppUtils.getRingerMode(this) != AudioManager.RINGER_MODE_VIBRATE) {
                if (AppUtils.hasDndPermission(this)
                        && AppUtils.getRingerMode(this) == AudioManager.RINGER_MODE_SILENT) {
                    vibrateProfile.setChecked(true);
                }
                else if (AppUtils.getRingerMode(this) != AudioManager.RINGER_MODE_SILENT) {
                    silentProfile.setChecked(true);
                }
                else {
                    noChangeProfile.setChecked(true);
                }
            }
            else {
                noChangeProfile.setChecked(true);
            }
        }
        else if (AppUtils.isNormalMode(this)) {
            normalProfile.setChecked(true);
        }
        else {
            vibrateProfile.setChecked(true);
        }
        radioUpdating = true;
    }

    /**
     * The alarm is scheduled first, and nextStartTime is read only after that call. If it is
     * 90,000 ms in the future, the toast shows that duration formatted; a start already in the
     * past gives the "soon" text.
     */
    public final void showStartTimeToast(ScheduleItem scheduleItem) {
        AppUtils.scheduleAlarm(this,scheduleItem);
        long schedule_after_ms = scheduleItem.nextStartTime - Calendar
                .getInstance().getTimeInMillis();
        String afterTime;
        if (schedule_after_ms  < 0) {
            afterTime = getString(R.string.schedule_start_in_soon);
        }
        else {
            afterTime = getString(R.string.schedule_start_in,
                    AppUtils.formatDuration(this, schedule_after_ms ));
        }
        AppUtils.showToast(this, afterTime);
    }

    /**
     * Shown when returning from the notification-policy settings without access; the neutral
     * button uses PromptActionListener mode 0 and the positive button only dismisses.
     */
    public final void showDndPermissionDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(getString(R.string.not_granted_dnd_permission_title));
        AlertControllerParams params = builder.params;
        params.message = getString(R.string.not_granted_dnd_permission_message);
        builder.setPositiveText(getString(R.string.ok_title),
                new DismissDialogListener(2));
        String againTitle = getString(R.string.allow_permission_again_title);
        PromptActionListener againListener = new PromptActionListener(this, 0);
        params.neutralButtonText = againTitle;
        params.neutralButtonListener = againListener;
        builder.create().show();
    }

    /**
     * Expects at least five "|"-separated fields: title, message, new version, minimum version,
     * critical flag. For "T|M|135|131|true", 135 > 130 and the update is critical with 131 > 130,
     * so it is forced.
     */
    public final void showUpdateDialog(String data) {
        String[] updateData = data.split("\\|");
        String title = updateData[0];
        String message = updateData[1];
        boolean isCritical = Boolean.parseBoolean(updateData[4].trim());
        int new_version_code = Integer.parseInt(updateData[2].trim());
        int min_version_code = Integer.parseInt(updateData[3].trim());
        // No dialog appears unless the new version number is above 130.
        if (new_version_code > 130) {
            boolean isForceUpdate;
            if (isCritical && min_version_code > 130) {
                isForceUpdate = true;
            }
            else {
                isForceUpdate = false;
            }
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setTitle(title);
            AlertControllerParams params = builder.params;
            params.message = message;
            // A forced update makes the dialog non-cancelable, and both buttons get the forced
            // flag.
            params.cancelable = !isForceUpdate;
            DialogClickListener laterListener = new DialogClickListener(this, isForceUpdate, 0);
            params.negativeButtonText = params.context.getText(R.string.later_title);
            params.negativeButtonListener = laterListener;
            builder.setPositiveButton(R.string.update,
                    new DialogClickListener(this, isForceUpdate, 1));
            builder.create().show();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case matches a request code used when starting another screen; unknown codes are
        // ignored after the super call.
        switch (requestCode) {
            case 1112: {
                if (AppUtils.hasDndPermission(this)) {
                    updateRadioSelection();
                    // The action comes from the intent that started this activity, not from the
                    // result data; -2 means the extra was absent.
                    Intent intent = getIntent();
                    int action;
                    if ((action = intent.getIntExtra("permission_grant_action",-2)) != -2) {
                        AppUtils.setInterruptionFilter(getApplicationContext(), action);
                    }
                }
                else {
                    showDndPermissionDialog();
                }
                break;
            }
            // Only RESULT_OK and RESULT_CANCELED produce a toast; any other result code is silent.
            case 221: {
                if (resultCode == RESULT_OK) {
                    AppUtils.showToast(getApplicationContext(),getString(
                            R.string.permission_grant_message));
                }
                if (resultCode == RESULT_CANCELED) {
                    AppUtils.showToast(getApplicationContext(),getString(
                            R.string.not_granted_ibo_permission_message));
                }
                break;
            }
            case 456: {
                if (data != null) {
                    // A changed setting rebuilds the whole list from the database, because
                    // loadSchedules only appends.
                    if (data.getBooleanExtra("changed",false)) {
                        timeFormat = data.getIntExtra("new_format",0);
                        scheduleItems.clear();
                        loadSchedules();
                    }
                }
                // If the language changed while the other screen was open, RestartOrEndRunnable
                // mode 14 runs on the main looper after 500 ms.
                if (!language.equals(LanguageSettings.language)) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new RestartOrEndRunnable(14,this),500);
                }
                break;
            }
            // A new schedule is saved only when the editor returns result code 1 with data.
            case 121: {
                if (resultCode == 1) {
                    if (data != null) {
                        int action = data.getIntExtra("action", 0);
                        int[] days = data.getIntArrayExtra("days");
                        long start_time = data.getLongExtra("start_time", 0);
                        long id = data.getLongExtra("timestamp", 0);
                        long end_time = data.getLongExtra("end_time", 0);
                        // start_time and end_time are millisecond values, so a start of 3,600,000
                        // and an end of 7,200,000 store a duration of 3,600,000.
                        long duration = end_time - start_time;
                        String name = data.getStringExtra("label");

                        SQLiteDatabase database = dbHelper.getWritableDatabase();
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("Name", name);
                        contentValues.put("Day", Arrays.toString(days));
                        contentValues.put("Timestamp", id);
                        contentValues.put("MillisecondStart", start_time);
                        contentValues.put("MillisecondDuration", duration);
                        // New schedules are saved as active, with EndAction -2.
                        contentValues.put("ActiveState", 1);
                        contentValues.put("ActionType", action);
                        contentValues.put("EndAction", -2);

                        database.insert("ScheduleData",
                                null, contentValues);

                        // The row is read back by its Timestamp to learn the ID the database
                        // assigned in column 0; -1 is used if no row is found.
                        Cursor dataFromDb = dbHelper.getReadableDatabase().query(
                                "ScheduleData",
                                ScheduleDbHelper.columns,
                                "Timestamp = " + id,
                                null,
                                null,
                                null,
                                null);

                        int schedule_id;
                        if (dataFromDb.moveToFirst()) {
                            schedule_id = dataFromDb.getInt(0);
                        } else {
                            schedule_id = -1;
                        }

                        dataFromDb.close();

                        ScheduleItem item = new ScheduleItem(schedule_id, name,
                                action, days,
                                true, id, start_time,
                                duration);

                        // Starts the service at once only when now is inside the time range and
                        // today is one of the selected days; otherwise it schedules the alarm and
                        // shows when it will start.
                        if (!AppUtils.isInTimeRange(start_time, end_time)
                                || !AppUtils.isTodaySelected(days)) {
                            showStartTimeToast(item);
                        }
                        else {
                            Log.d("MainActivity", "onActivityResult: Schedule started because of in a time");
                            startActiveService(name, id,
                                    end_time, action);
                        }

                        // The empty-list placeholder at index 1 must go before the first real
                        // schedule is added.
                        if (scheduleItems.get(1).id == -1) {
                            scheduleItems.remove(1);
                            adapter.notifyDataSetChanged();
                        }

                        // Inserted just before the trailing filler. With [filler, A, filler] (size
                        // 3) the item lands at index 2, size becomes 4, and size - 2 = 2 is the
                        // index notified.
                        scheduleItems.add(scheduleItems.size() - 1, item);
                        adapter.notifyItemInserted(scheduleItems.size() - 2);
                    }
                }
                break;
            }
            case 120: {
                if (resultCode == 1) {
                    if (data != null) {
                        int id = data.getIntExtra("id", -1);
                        int position = data.getIntExtra("position", -1);
                        long timestamp = data.getLongExtra("timestamp", -1);

                        boolean shouldDelete = data.getBooleanExtra("deleted",
                                false);

                        // The editor reports either a deletion or new field values for the item at
                        // position.
                        if (shouldDelete) {
                            // Deletion uses the database ID when it is known and falls back to the
                            // Timestamp column.
                            if (id != -1) {
                                dbHelper.getWritableDatabase()
                                        .delete("ScheduleData", "ID = ?",
                                                new String[]{String.valueOf(id)});
                            }
                            else if (timestamp != -1) {
                                dbHelper.getWritableDatabase()
                                        .delete("ScheduleData", "Timestamp = ?",
                                                new String[]{String.valueOf(timestamp)});
                            }
                            // An active schedule also loses its alarm, and the service is stopped
                            // only if it is running this schedule's timestamp.
                            if (scheduleItems.get(position).isActive) {
                                AppUtils.cancelSchedule(this,scheduleItems.get(position));
                                if (timestamp == ActiveService.currentTimestamp) {
                                    stopActiveService();
                                }
                            }
                            scheduleItems.remove(position);
                            adapter.notifyItemRemoved(position);
                            // A size of 2 means only the two filler items remain, so the id -1
                            // placeholder is put back at index 1.
                            if (scheduleItems.size() == 2) {
                                scheduleItems.add(
                                        1,
                                        new ScheduleItem(-1,null,0,new int[]{},false,
                                                0,0,0));
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            ScheduleItem oldItem = scheduleItems.get(position);
                            int action = data.getIntExtra("action", 0);
                            int[] days = data.getIntArrayExtra("days");
                            long start_time = data.getLongExtra("start_time", 0);
                            long end_time = data.getLongExtra("end_time", 0);
                            long duration = end_time - start_time;
                            Log.d("MainActivity", "onActivityResult: " + start_time);
                            String name = data.getStringExtra("label");

                            // Update the new schedule to database
                            SQLiteDatabase database = dbHelper.getWritableDatabase();
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("Name", name);
                            contentValues.put("Day", Arrays.toString(days));
                            contentValues.put("MillisecondStart", start_time);
                            contentValues.put("MillisecondDuration", duration);
                            contentValues.put("ActionType", action);
                            // The row is matched by the old timestamp, which the edit keeps; ID,
                            // active state and timestamp carry over to the new item unchanged.
                            database.update(
                                    "ScheduleData",
                                    contentValues,
                                    "Timestamp = ?",
                                    new String[]{String.valueOf(oldItem.timestamp)}
                            );
                            ScheduleItem item = new ScheduleItem(oldItem.id, name,
                                    action, days,
                                    oldItem.isActive, oldItem.timestamp, start_time,
                                    duration);
                            scheduleItems.set(position, item);


                            // Inactive schedules are only saved; active ones are rescheduled or
                            // started again under the new times.
                            if (oldItem.isActive) {
                                if (!AppUtils.isInTimeRange(start_time,
                                        end_time) || !AppUtils.isTodaySelected(days)) {
                                    showStartTimeToast(item);
                                }
                                else {
                                    // Start the schedule service again
                                    startActiveService(name,
                                            oldItem.timestamp, end_time,
                                            action);
                                }
                                // When this schedule is the one ActiveService is running, now is
                                // compared directly with the new start and end values, and the
                                // service stops unless now lies strictly between them on a
                                // selected day.
                                if (oldItem.timestamp == ActiveService.currentTimestamp) {
                                    long timeBetween = Calendar
                                            .getInstance().getTimeInMillis();
                                    if (!(timeBetween < end_time && AppUtils.isTodaySelected(days)
                                            && timeBetween > start_time)) {
                                        stopActiveService();
                                    }
                                }
                            }
                        }
                        // Runs after both branches; after a deletion, position then refers to the
                        // item that moved into that slot.
                        adapter.notifyItemChanged(position);
                    }
                }
                break;
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Guards the early-return path of onCreate, where the receiver was never registered.
        if (dndReceiver != null) {
            unregisterReceiver(dndReceiver);
        }
    }
}
