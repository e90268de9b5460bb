/*
 * Handles clicks on the three type radios by setting the fragment's actionType. Each click also
 * sets typeChanged, so ga1 is saved. The type spinner is enabled only for the airway choice.
 */
package tk.lanvavo.log4asfull.ui.entry;

import android.view.View;
import android.widget.RadioButton;

import tk.lanvavo.log4asfull.R;
import tk.lanvavo.log4asfull.data.AnaesthesiaOptions;

final class RadioClickListener implements View.OnClickListener {

    private AdvanceViewFragment fragment;

    RadioClickListener (AdvanceViewFragment f) {
        fragment = f;
    }

    @Override public final void onClick (View view) {
        RadioButton rb = (RadioButton) view;
        int position;
        switch (rb.getId ()) {
            // The spinner's current position is read directly, so actionType matches the shown
            // entry even if the user never changes the spinner after this click.
            case R.id.radioAction:
                position =
                    fragment.spinnerType
                        .getSelectedItemPosition ();
                fragment.spinnerType.setEnabled (true);
                fragment.actionType =
                    AnaesthesiaOptions.airwayTypesShort[position];
                fragment.typeChanged = true;
                break;
            // The radio's own label becomes actionType. Loading a record checks these radios by
            // comparing ga1 with "Sedation" and "Monitoring only", ignoring case, so the labels
            // must equal those strings for a saved choice to come back checked. Disabling the
            // spinner stops ActionSpinnerListener from replacing the value.
            case R.id.radioMonitoring:
                fragment.actionType = rb.getText ().toString ();
                fragment.spinnerType.setEnabled (false);
                fragment.typeChanged = true;
                break;
            case R.id.radioSedation:
                fragment.actionType = rb.getText ().toString ();
                fragment.spinnerType.setEnabled (false);
                fragment.typeChanged = true;
                break;
        }
    }
}
