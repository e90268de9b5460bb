/*
 * Sets ReportActivity's type checkboxes to the select-all box's new state.
 */
package tk.lanvavo.log4asfull.ui;

import android.widget.CompoundButton;

final class SelectAllCheckListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {

	private ReportActivity activity;

	SelectAllCheckListener(ReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {

		if (isChecked) {

			// Starts at 1, so typeCheckBoxes[0] is never changed here and indexes run up to
			// getReportTypeCount() - 1.
			for (int i = 1; i < ReportActivity.getReportTypeCount(); ++i) {
				activity.typeCheckBoxes[i].setChecked(true);
			}

		} else {

			for (int i = 1; i < ReportActivity.getReportTypeCount(); ++i) {
				activity.typeCheckBoxes[i].setChecked(false);
			}
		}

	}

}
