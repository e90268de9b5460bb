package tk.lanvavo.log4asfull.ui;

import android.widget.CompoundButton;

/**
 * Enables ReportActivity's start and end time buttons while the time filter box is checked and
 * disables both when it is cleared, so times can be picked only with the filter on.
 */
final class TimeFilterCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {

	private ReportActivity activity;

	TimeFilterCheckListener(ReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {

		if (isChecked) {
			activity.startTimeButton.setEnabled(true);
			activity.endTimeButton.setEnabled(true);

		} else {
			activity.startTimeButton.setEnabled(false);
			activity.endTimeButton.setEnabled(false);

		}
	}
}
