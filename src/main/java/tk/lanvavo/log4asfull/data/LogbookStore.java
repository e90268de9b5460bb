package tk.lanvavo.log4asfull.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import tk.lanvavo.log4asfull.util.Utils;

/**
 * The user's settings kept in the default shared preferences: report details and the
 * editable speciality list.
 */
public final class LogbookStore {
    private final SharedPreferences prefs;

    public LogbookStore(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getUserName() {
        return prefs.getString("username", "");
    }

    public String getUserGrade() {
        return prefs.getString("grade", "");
    }

    public String getReportTitle() {
        return prefs.getString("reporttitle", "");
    }

    public String getTrust() {
        return prefs.getString("trust", "");
    }

    /** The stored speciality list, or the default one when none is stored. */
    public String[] getSpecialities() {
        String stored = prefs.getString("specialities", null);
        return stored == null ? AnaesthesiaOptions.specialities : Utils.splitList(stored);
    }

    public void saveSpecialities(String[] specialities) {
        prefs.edit().putString("specialities", Utils.joinList(specialities)).commit();
    }
}
