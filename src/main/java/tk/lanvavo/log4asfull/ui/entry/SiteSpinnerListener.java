/*
 * Copies the chosen spinal type from the fragment's site spinner into siteValue.
 * onSaveInstanceState writes that field as regBlock1 when siteChecked is set.
 */
package tk.lanvavo.log4asfull.ui.entry;

import android.view.View;
import android.widget.AdapterView;

import tk.lanvavo.log4asfull.data.AnaesthesiaOptions;

final class SiteSpinnerListener implements AdapterView.OnItemSelectedListener {

    private AdvanceViewFragment fragment;

    SiteSpinnerListener (AdvanceViewFragment f) {
        fragment = f;
    }

    @Override public final void onNothingSelected (AdapterView<?> parent) {}

    @Override public final void onItemSelected (AdapterView<?> parent ,
                                                View view , int pos ,
                                                long id) {
        // While the spinner is disabled, callbacks leave siteValue alone. The position indexes
        // spinalTypes because that array backs the adapter.
        if (fragment.spinnerSite.isEnabled ()) {
            int position =
                fragment.spinnerSite.getSelectedItemPosition ();
            fragment.siteValue = AnaesthesiaOptions.spinalTypes[position];
        }
    }
}
