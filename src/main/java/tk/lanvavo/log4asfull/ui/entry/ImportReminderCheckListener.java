/*
 * Records in the default shared preferences that the user ticked the import reminder's check box,
 * by setting "import_remind" to true.
 */
package tk.lanvavo.log4asfull.ui.entry;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

final class ImportReminderCheckListener implements CompoundButton.OnCheckedChangeListener {
    private ImportReminderFragment fragment;

    ImportReminderCheckListener(final ImportReminderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView,
            final boolean isChecked) {
        // Unticking writes nothing, so once this listener sets the flag it stays true. commit
        // writes synchronously.
        if (isChecked) {
            final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                    fragment.getActivity()).edit();

            editor.putBoolean("import_remind", true);
            editor.commit();
        }
    }
}
