/*
 * Copies the chosen induction technique from the fragment's group spinner into groupValue.
 * onSaveInstanceState writes that field as ga2 when groupChecked is set.
 */
package tk.lanvavo.log4asfull.ui.entry;

import android.view.View;
import android.widget.AdapterView;

import tk.lanvavo.log4asfull.data.AnaesthesiaOptions;

final class GroupSpinnerListener implements AdapterView.OnItemSelectedListener {

    private AdvanceViewFragment fragment;

    GroupSpinnerListener (AdvanceViewFragment f) {
        fragment = f;
    }

    @Override public final void onNothingSelected (AdapterView<?> parent) {}

    @Override public final void onItemSelected (AdapterView<?> parent ,
                                                View view , int pos ,
                                                long id) {
        // The disabled check keeps selection callbacks from overwriting groupValue before the
        // spinner is turned on. The position indexes inductionTechniques because that array backs
        // the adapter.
        if (fragment.spinnerGroup.isEnabled ()) {
            int position =
                fragment.spinnerGroup.getSelectedItemPosition ();

            fragment.groupValue =
                AnaesthesiaOptions.inductionTechniques[position];
        }
    }
}
