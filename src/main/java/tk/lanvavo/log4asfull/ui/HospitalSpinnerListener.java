/*
 * Stores the hospital picked in ReportActivity's spinner into the activity's hospital field,
 * looking the name up in the static hospitalAdapter at the spinner's current position. When the
 * selection is cleared, the field keeps its old value.
 */
package tk.lanvavo.log4asfull.ui;

import android.view.View;
import android.widget.AdapterView;

final class HospitalSpinnerListener implements AdapterView.OnItemSelectedListener {

	private ReportActivity activity;
	
	HospitalSpinnerListener(ReportActivity act) {
		activity = act;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int itemPosition, long id) {
		int position = activity.hospitalSpinner.getSelectedItemPosition();
		activity.hospital = (String) ReportActivity.hospitalAdapter.getItem(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}


}
