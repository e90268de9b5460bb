/*
 * Keeps each text preference's summary in PreferenceSetting equal to its saved value whenever that
 * value changes.
 */
package tk.lanvavo.log4asfull.ui;

import android.content.SharedPreferences;
import android.preference.EditTextPreference;
import android.preference.Preference;

/**
 * Listen for preference changes
 */
final class PreferenceChangeListener implements
		android.content.SharedPreferences.OnSharedPreferenceChangeListener {
	private PreferenceSetting setting;

	PreferenceChangeListener(PreferenceSetting setting) {
		this.setting = setting;
	}

	@Override
	public final void onSharedPreferenceChanged(
			SharedPreferences sharedPreferences, String key) {

		Preference pref = setting.findPreference(key);
		// findPreference returns null for keys not on this screen, and the instanceof check skips
		// those as well as every non-text preference.
		if (pref instanceof EditTextPreference) {

			EditTextPreference textPref = (EditTextPreference) pref;

			textPref.setSummary(textPref.getText());
		}

	}

}
