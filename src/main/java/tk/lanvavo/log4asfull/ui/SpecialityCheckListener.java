/*
 * Enables ReportActivity's speciality spinner only while the speciality check box is checked,
 * matching onBuildClick, which sends the speciality only in that case.
 */
package tk.lanvavo.log4asfull.ui;

import android.widget.CompoundButton;

final class SpecialityCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	private ReportActivity activity;
	
	SpecialityCheckListener(ReportActivity act) {
		activity = act;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.specialitySpinner.setEnabled(true);
		} else {
			activity.specialitySpinner.setEnabled(false);
		}
	}

}
