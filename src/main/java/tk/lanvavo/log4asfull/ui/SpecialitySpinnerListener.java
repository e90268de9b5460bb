/*
 * Copies the speciality chosen in ReportActivity's spinner into the activity's speciality field.
 * It reads the item from the static specialityAdapter at the spinner's current position, and
 * onNothingSelected keeps the old value.
 */
package tk.lanvavo.log4asfull.ui;

import android.view.View;
import android.widget.AdapterView;

final class SpecialitySpinnerListener implements AdapterView.OnItemSelectedListener {

	private ReportActivity activity;
	
	SpecialitySpinnerListener(ReportActivity act) {
		activity = act;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, 
			int itemPosition, long id) {
		int position = activity.specialitySpinner.getSelectedItemPosition();
		activity.speciality = (String) ReportActivity.specialityAdapter.getItem(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
