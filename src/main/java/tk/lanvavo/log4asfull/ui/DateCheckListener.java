package tk.lanvavo.log4asfull.ui;

import android.widget.CompoundButton;

/**
 * Enables ReportActivity's start and end time buttons while the time filter box is checked and
 * disables both when it is cleared, so times can be picked only with the filter on.
 */
final class DateCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {

	private ReportActivity activity;

	DateCheckListener(ReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {

		if (isChecked) {
			activity.startDateButton.setEnabled(true);
			activity.endDateButton.setEnabled(true);

		} else {
			activity.startDateButton.setEnabled(false);
			activity.endDateButton.setEnabled(false);

		}
	}
}
