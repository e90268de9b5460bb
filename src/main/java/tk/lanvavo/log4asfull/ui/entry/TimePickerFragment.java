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
        String[] mins = time.split(":");
        int hour = Integer.parseInt(mins[0]);
        int min  = Integer.parseInt(mins[1]);

        Bundle bundle = new Bundle();
        bundle.putInt("hour", hour);
        bundle.putInt("mins", min);

        f.e(bundle);
        return f;
    }
        
    @Override
    public final Dialog f() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(k());
        Dialog d;
        boolean is24Hour = DateFormat
            .is24HourFormat(k());
        boolean useAlertDialog = prefs.getBoolean("dateInputStyle",
                                                  false);

        if (j() == null) {
            Calendar cal  = Calendar.getInstance();
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int min  = cal.get(Calendar.MINUTE);
        
            if (useAlertDialog) {
                d = new TimePickerAlertDialog(k(),
                                              timeSetListener,
                                              hour, min, is24Hour);
            } else {
                d = new TimePickerDialog(k(),
                                         timeSetListener,
                                         hour, min, is24Hour);
            }
        } else {
            int hour = j().getInt("hour", -1);
            int min;
        
            if (hour != -1) {
                min = j().getInt("mins");
            } else {
                Calendar cal  = Calendar.getInstance();
                hour = cal.get(Calendar.HOUR_OF_DAY);
                min  = cal.get(Calendar.MINUTE);
            }
            if (useAlertDialog) {
                d = new TimePickerAlertDialog(k(),
                                              timeSetListener,
                                              hour, min, is24Hour);
            } else {
                d = new TimePickerDialog(k(),
                                         timeSetListener,
                                         hour, min, is24Hour);
            }
        }

        return d;
    }

}
