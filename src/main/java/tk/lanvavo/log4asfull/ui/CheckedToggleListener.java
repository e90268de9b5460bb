/*
 * Ties the static typeSpinner and specialitySpinner on SearchActivity to a check box: both are
 * enabled while it is checked and disabled when it is unchecked.
 */
package tk.lanvavo.log4asfull.ui;

import android.widget.CompoundButton;

final class CheckedToggleListener implements CompoundButton.OnCheckedChangeListener {

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean
            isChecked) {
        if (isChecked) {
            SearchActivity.typeSpinner.setEnabled(true);
            SearchActivity.specialitySpinner.setEnabled(true);
        } else {
            SearchActivity.typeSpinner.setEnabled(false);
            SearchActivity.specialitySpinner.setEnabled(false);
        }
    }
}
