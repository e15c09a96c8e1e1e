/*
 * Handles the edit screen's buttons by actionId: 0 finishes with no result set, 1 validates and
 * returns the schedule, 2 finishes with RESULT_CANCELED, and any other id asks for delete
 * confirmation. Saving reads state the other edit listeners keep on the activity: repeatMode, the
 * selected flags of dayContainer's children, startTime, endTime and action. A confirmed delete
 * goes through PromptActionListener with id 6, which returns its own result.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.solrania.autoprofile.R;
import com.solrania.autoprofile.activity.EditActivity;

import java.util.Calendar;

import alert.AlertDialogBuilder;
import ui.AlertControllerParams;

public final class EditActionClickListener implements View.OnClickListener {
    public final int actionId;
    public final EditActivity activity;

    public EditActionClickListener(EditActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.actionId) {
            case 0:
                activity.finish();
                return;
            case 1:
                EditActivity editActivity = activity;
                // Day numbers run 1 to 7; repeat mode 0 means every day, so selections in
                // dayContainer are ignored.
                int[] days;
                if (editActivity.repeatMode == 0) {
                    days = new int[]{1, 2, 3, 4, 5, 6, 7};
                } else {
                    // Makes two passes over dayContainer. The first counts selected children to
                    // size the array; the second fills it in child order, so days stays ordered by
                    // child position.
                    int daySize = 0;
                    int dayIndex;

                    for (dayIndex = 0; dayIndex < editActivity.dayContainer.getChildCount(); ++dayIndex) {
                        if (editActivity.dayContainer.getChildAt(dayIndex).isSelected()) {
                            ++daySize;
                        }
                    }

                    days = new int[daySize];
                    dayIndex = 0;

                    for (daySize = 0; daySize < editActivity.dayContainer.getChildCount(); ++daySize) {
                        if (editActivity.dayContainer.getChildAt(daySize).isSelected()) {
                            // Child index i maps to day number i + 1, except that index 5 and any
                            // index past 6 both give 6. For example, children 0 and 4 selected
                            // give {1, 5}.
                            switch (daySize) {
                                case 0:
                                    days[dayIndex] = 1;
                                    break;
                                case 1:
                                    days[dayIndex] = 2;
                                    break;
                                case 2:
                                    days[dayIndex] = 3;
                                    break;
                                case 3:
                                    days[dayIndex] = 4;
                                    break;
                                case 4:
                                    days[dayIndex] = 5;
                                    break;
                                case 6:
                                    days[dayIndex] = 7;
                                    break;
                                case 5:
                                default:
                                    days[dayIndex] = 6;
                                    break;
                            }

                            ++dayIndex;
                            Log.d("EditActivity", "getRepeatDays: " + days[dayIndex - 1]);
                        }
                    }
                }

                // Empty only when repeating with no day selected; a toast is shown and the screen
                // stays open.
                if (days.length == 0) {
                    Toast.makeText(activity, R.string.one_day_must_select_message, Toast.LENGTH_SHORT).show();
                } else {
                    // Only an end not after the start is moved. Equal times get one minute added,
                    // so 09:00 to 09:00 becomes 09:00 to 09:01. An earlier end, such as 06:00
                    // against a 22:00 start, moves to the next day. The shifted endTime is written
                    // back to the activity before the result is built.
                    if (activity.endTime <= activity.startTime) {
                        if (activity.endTime == activity.startTime) {
                            activity.endTime += 60000L;
                        } else {
                            Calendar instance = Calendar.getInstance();
                            instance.setTimeInMillis(activity.endTime);
                            // This adds one calendar day and keeps the clock time.
                            instance.add(Calendar.DAY_OF_YEAR, 1);
                            activity.endTime = instance.getTimeInMillis();
                        }
                    }

                    // A timestamp of -1 is replaced with the current time; any other value is
                    // passed through unchanged.
                    final Intent data = (new Intent())
                            .putExtra("label", activity.binding.labelEdit.getText().toString())
                            .putExtra("days", days)
                            .putExtra("start_time", activity.startTime)
                            .putExtra("timestamp", activity.timestamp == -1L ? Calendar.getInstance().getTimeInMillis() : activity.timestamp)
                            .putExtra("end_time", activity.endTime)
                            .putExtra("action", activity.action)
                            .putExtra("position", activity.position);
                    // Result code 1 equals RESULT_FIRST_USER, not RESULT_OK, so the caller must
                    // check for 1.
                    activity.setResult(1, data);
                    activity.finish();
                }
                return;
            case 2:
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                return;
            default:
                // Builds the confirmation dialog with the schedule label in its message. "Yes"
                // runs PromptActionListener id 6; "no" runs DismissDialogListener with 1.
                EditActivity activity = this.activity;
                String title = activity.getString(R.string.delete_schedule_confirmation_title);
                String message = activity.getString(R.string.delete_schedule_confirmation_message, activity.scheduleLabel);
                String yesText = activity.getString(R.string.yes_title);
                String noText = activity.getString(R.string.no_title);
                AlertDialogBuilder builder = new AlertDialogBuilder(activity);
                builder.setTitle(title);
                AlertControllerParams params = builder.params;
                params.message = message;
                builder.setPositiveText(yesText, new PromptActionListener(activity, 6));
                DismissDialogListener dismissListener = new DismissDialogListener(1);
                params.negativeButtonText = noText;
                params.negativeButtonListener = dismissListener;
                builder.create().show();
        }
    }
}
