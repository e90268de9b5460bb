/*
 * Copies a picked end time into RecordEditFragment's end hour and minute, rebuilds endTime as text
 * and calls updateDate(2).
 */
package tk.lanvavo.log4asfull.ui.entry;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.sql.Time;

final class EndTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    private RecordEditFragment activity;

    EndTimeSetListener(final RecordEditFragment activity) {
        this.activity = activity;
    }

    public final void onTimeSet(final TimePicker tview, final int hour,
            final int minute) {
        activity.endHour = hour;
        activity.endMinute = minute;
        // update the time string
        final Time temp = new Time(activity.endHour, activity.endMinute, 0);
        activity.endTime = temp.toString();
        activity.updateDate(2);
    }
}
