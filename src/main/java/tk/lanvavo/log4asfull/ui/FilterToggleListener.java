/*
 * Enables SearchActivity's start and end date buttons while the check box is checked and disables
 * them when it is unchecked, in effect setEnabled(isChecked) on both, so dates can be picked only
 * with this box on.
 */
package tk.lanvavo.log4asfull.ui;

import android.widget.CompoundButton;

final class FilterToggleListener implements CompoundButton.OnCheckedChangeListener {
    private SearchActivity activity;

    FilterToggleListener(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean
            isChecked) {
        if (isChecked) {
            activity.startDateButton.setEnabled(true);
            activity.endDateButton.setEnabled(true);
        } else {
            activity.startDateButton.setEnabled(false);
            activity.endDateButton.setEnabled(false);
        }
    }
}
