/*
 * Flips the selected state of one of seven day toggles on the edit screen and recolors that
 * toggle's label to match. Each instance is bound to one day index at construction. A click
 * inverts the layout's selected flag and then reads it back, so the label color always follows the
 * new state. The selected flags are the day choice itself; nothing else is stored here.
 */
package app.listeners;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrania.autoprofile.activity.EditActivity;

public final class DayToggleClickListener implements View.OnClickListener {
    /**
     * Which toggle this instance drives: 0 to 5 pick dayToggle0 to dayToggle5, and any other value
     * falls to dayToggle6.
     */
    public final int dayIndex;
    public final EditActivity activity;
    /**
     * Label colors applied after the flip: selectedColor when the toggle ends up selected,
     * unselectedColor otherwise.
     */
    public final int selectedColor;
    public final int unselectedColor;

    /**
     * The day index is the last argument even though it is the first field.
     */
    public DayToggleClickListener(EditActivity editActivity, int selectedColor, int unselectedColor, int day) {
        this.dayIndex = day;
        this.activity = editActivity;
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
    }

    @Override
    public final void onClick(View view) {
        final int selectedColor = this.selectedColor;
        int unselectedColor = this.unselectedColor;
        EditActivity activity = this.activity;
        switch (dayIndex) {
            case 0:
                final LinearLayout layout0 = activity.binding.dayToggle0;
                layout0.setSelected(!layout0.isSelected());
                // The label must be the layout's first child and a TextView; any other child type
                // throws ClassCastException.
                final TextView textView = (TextView) activity.binding.dayToggle0.getChildAt(0);
                if (activity.binding.dayToggle0.isSelected()) {
                    unselectedColor = selectedColor;
                }

                textView.setTextColor(unselectedColor);
                return;
            case 1:
                final LinearLayout layout1 = activity.binding.dayToggle1;
                layout1.setSelected(!layout1.isSelected());
                final TextView textView2 = (TextView) activity.binding.dayToggle1.getChildAt(0);
                if (activity.binding.dayToggle1.isSelected()) {
                    unselectedColor = selectedColor;
                }

                textView2.setTextColor(unselectedColor);
                return;
            case 2:
                final LinearLayout layout2 = activity.binding.dayToggle2;
                layout2.setSelected(!layout2.isSelected());
                final TextView textView3 = (TextView) activity.binding.dayToggle2.getChildAt(0);
                if (activity.binding.dayToggle2.isSelected()) {
                    unselectedColor = selectedColor;
                }

                textView3.setTextColor(unselectedColor);
                return;
            case 3:
                final LinearLayout layout3 = activity.binding.dayToggle3;
                layout3.setSelected(!layout3.isSelected());
                final TextView textView4 = (TextView) activity.binding.dayToggle3.getChildAt(0);
                if (activity.binding.dayToggle3.isSelected()) {
                    unselectedColor = selectedColor;
                }

                textView4.setTextColor(unselectedColor);
                return;
            case 4:
                final LinearLayout layout4 = activity.binding.dayToggle4;
                layout4.setSelected(!layout4.isSelected());
                final TextView textView5 = (TextView) activity.binding.dayToggle4.getChildAt(0);
                if (activity.binding.dayToggle4.isSelected()) {
                    unselectedColor = selectedColor;
                }

                textView5.setTextColor(unselectedColor);
                return;
            case 5:
                final LinearLayout layout5 = activity.binding.dayToggle5;
                layout5.setSelected(!layout5.isSelected());
                final TextView textView6 = (TextView) activity.binding.dayToggle5.getChildAt(0);
                if (activity.binding.dayToggle5.isSelected()) {
                    unselectedColor = selectedColor;
                }

                textView6.setTextColor(unselectedColor);
                return;
            // Catches index 6 and every out-of-range index alike.
            default:
                final LinearLayout layout6 = activity.binding.dayToggle6;
                layout6.setSelected(!layout6.isSelected());
                final TextView textView7 = (TextView) activity.binding.dayToggle6.getChildAt(0);
                if (activity.binding.dayToggle6.isSelected()) {
                    unselectedColor = selectedColor;
                }

                textView7.setTextColor(unselectedColor);
                return;
        }
    }
}
