/*
 * Copies the chosen airway type from the fragment's type spinner into its actionType field.
 * onSaveInstanceState later writes that field as ga1.
 */
package tk.lanvavo.log4asfull.ui.entry;

import android.view.View;
import android.widget.AdapterView;

import tk.lanvavo.log4asfull.data.AnaesthesiaOptions;

final class ActionSpinnerListener implements AdapterView.OnItemSelectedListener {

    private AdvanceViewFragment fragment;

    ActionSpinnerListener (AdvanceViewFragment f) {
        fragment = f;
    }

    @Override public final void onNothingSelected (AdapterView<?> parent) {}

    @Override public final void onItemSelected (AdapterView<?> parent ,
                                                View view , int pos ,
                                                long id) {
        // A selection made while the spinner is disabled leaves actionType alone. That covers
        // Sedation or Monitoring only being picked, and the disabled start. The position indexes
        // airwayTypesShort because that array backs the spinner's adapter.
        if (fragment.spinnerType.isEnabled ()) {
            int position =
                fragment.spinnerType.getSelectedItemPosition ();
            fragment.actionType = AnaesthesiaOptions.airwayTypesShort[position];
        }
    }
}
