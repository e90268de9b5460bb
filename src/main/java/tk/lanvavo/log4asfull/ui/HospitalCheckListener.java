/*
 * Keeps ReportActivity's hospital spinner enabled exactly while the hospital check box is checked,
 * the same condition under which onBuildClick sends the hospital.
 */
package tk.lanvavo.log4asfull.ui;

import android.widget.CompoundButton;

final class HospitalCheckListener implements CompoundButton.OnCheckedChangeListener {

	private ReportActivity activity;
	
	HospitalCheckListener(ReportActivity act) {
		activity = act;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.hospitalSpinner.setEnabled(true);
		} else {
			activity.hospitalSpinner.setEnabled(false);
		}
	}

}
