/*
 * Hosts a time picker dialog in a DialogFragment so it survives configuration changes. The
 * starting time comes from newInstance arguments, or from the current clock when those are absent.
 * A "dateInputStyle" preference chooses between TimePickerAlertDialog and the platform
 * TimePickerDialog. Callers must set timeSetListener before the dialog is created, because each
 * dialog receives the listener only when it is constructed.
 */
package tk.lanvavo.log4asfull.ui.entry;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;

import java.util.Calendar;

public final class TimePickerFragment extends DialogFragment {

    public TimePickerDialog.OnTimeSetListener timeSetListener;

    /**
     * Generate a new TimePickerFragment and initialise with a given time
     * @param time    Time string to initialise fragment with
     * @return        A new instance
     */
    public static TimePickerFragment newInstance(String time) {
        TimePickerFragment f = new TimePickerFragment();
        // The string must be hour and minute separated by a colon, as in "07:30", which gives hour
        // 7 and minute 30. A string without a colon throws ArrayIndexOutOfBoundsException, and a
        // non-numeric part throws NumberFormatException.
        String[] mins = time.split(":");
        int hour = Integer.parseInt(mins[0]);
        int min  = Integer.parseInt(mins[1]);

        Bundle bundle = new Bundle();
        bundle.putInt("hour", hour);
        bundle.putInt("mins", min);

        f.setArguments(bundle);
        return f;
    }
        
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The 24-hour display follows the device's system setting, not the stored time.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        Dialog d;
        boolean is24Hour = DateFormat
            .is24HourFormat(getActivity());
        boolean useAlertDialog = prefs.getBoolean("dateInputStyle",
                                                  false);

        // Without arguments, the dialog starts at the current hour and minute.
        if (getArguments() == null) {
            Calendar cal  = Calendar.getInstance();
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int min  = cal.get(Calendar.MINUTE);
        
            if (useAlertDialog) {
                d = new TimePickerAlertDialog(getActivity(),
                                              timeSetListener,
                                              hour, min, is24Hour);
            } else {
                d = new TimePickerDialog(getActivity(),
                                         timeSetListener,
                                         hour, min, is24Hour);
            }
        } else {
            // -1 marks a missing hour. In that case the current time is used instead of a stored
            // minute.
            int hour = getArguments().getInt("hour", -1);
            int min;
        
            if (hour != -1) {
                min = getArguments().getInt("mins");
            } else {
                Calendar cal  = Calendar.getInstance();
                hour = cal.get(Calendar.HOUR_OF_DAY);
                min  = cal.get(Calendar.MINUTE);
            }
            // The dialog type depends only on the preference, so both branches pass the same
            // listener and values.
            if (useAlertDialog) {
                d = new TimePickerAlertDialog(getActivity(),
                                              timeSetListener,
                                              hour, min, is24Hour);
            } else {
                d = new TimePickerDialog(getActivity(),
                                         timeSetListener,
                                         hour, min, is24Hour);
            }
        }

        return d;
    }

}
