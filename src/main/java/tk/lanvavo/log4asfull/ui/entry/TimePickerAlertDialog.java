/*
 * Shows a TimePicker inside a plain AlertDialog with OK and Cancel buttons. It serves as an
 * alternative to the platform TimePickerDialog with the same OnTimeSetListener contract. The
 * picker is read only when OK is pressed, which then reports the hour and minute to the listener.
 * Its hour, minute and 24-hour mode are written to the dialog's saved state and restored from it,
 * so a rotation keeps the user's choice.
 */
package tk.lanvavo.log4asfull.ui.entry;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;

import tk.lanvavo.log4asfull.R;

public final class TimePickerAlertDialog extends AlertDialog
    implements DialogInterface.OnClickListener , TimePicker.OnTimeChangedListener {

    private final TimePicker timePicker;
    /**
     * The listener may be null; in that case OK just closes the dialog.
     */
    private final TimePickerDialog.OnTimeSetListener timeSetListener;
    private final int hour , minute;
    private final boolean is24Hour;

    public TimePickerAlertDialog (Context c ,
                                  TimePickerDialog.OnTimeSetListener listener ,
                                  int hour , int minute , boolean is24Hour) {
        super (c);

        timeSetListener = listener;

        this.hour = hour;
        this.minute = minute;
        this.is24Hour = is24Hour;

        LayoutInflater inflater = LayoutInflater.from (getContext ());

        // The layout is inflated with no parent because the dialog's window does not exist yet;
        // setView places it.
        View view =
            inflater.inflate (R.layout.time_picker_dialog , null);

        setView (view);

        // Both buttons route to this object's onClick, which tells them apart by the button code.
        setButton (BUTTON_POSITIVE , c.getString (R.string.ok) , this);
        setButton (BUTTON_NEGATIVE , c.getString (R.string.cancel) , this);

        // Initialize state
        timePicker = (TimePicker) view.findViewById (R.id.timePicker);
        // The 24-hour mode is set before the hour, so the picker shows the given hour, for example
        // 14, in the right format.
        timePicker.setIs24HourView (this.is24Hour);
        timePicker.setCurrentHour (this.hour);
        timePicker.setCurrentMinute (this.minute);
        timePicker.setOnTimeChangedListener (this);
    }

    @Override public void onTimeChanged (TimePicker view , int hour ,
                                         int minute) {
        // Do nothing
    }

    /**
     * AlertDialog dismisses itself after a button click, so OK only needs to report the time.
     * Cancel calls cancel so cancel listeners run.
     */
    @Override public void onClick (DialogInterface dialog , int which) {
        switch (which) {
            case BUTTON_NEGATIVE: // Cancel button
                cancel ();
                break;
            case BUTTON_POSITIVE: // Confirm button
                if (timeSetListener != null) {
                    timeSetListener
                        .onTimeSet (timePicker , timePicker.getCurrentHour () ,
                                    timePicker.getCurrentMinute ());
                }
                break;
        }
    }

    /**
     * This adds to the Bundle returned by super, so the base dialog state is kept alongside the
     * three picker values.
     */
    @Override public Bundle onSaveInstanceState () {
        Bundle bundle = super.onSaveInstanceState ();
        bundle.putInt ("hour" , timePicker.getCurrentHour ());
        bundle.putInt ("minute" , timePicker.getCurrentMinute ());
        bundle.putBoolean ("is24hour" , timePicker.is24HourView ());

        return bundle;
    }

    @Override public void onRestoreInstanceState (Bundle savedInstanceState) {
        super.onRestoreInstanceState (savedInstanceState);

        // The keys match those written in onSaveInstanceState. A missing key would read as 0 or
        // false.
        int hour = savedInstanceState.getInt ("hour");
        int minute = savedInstanceState.getInt ("minute");
        timePicker
            .setIs24HourView (savedInstanceState.getBoolean ("is24hour"));
        timePicker.setCurrentHour (hour);
        timePicker.setCurrentMinute (minute);
    }
}
