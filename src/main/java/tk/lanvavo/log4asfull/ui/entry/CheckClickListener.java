/*
 * Handles clicks on tab-2 check boxes of an AdvanceViewFragment, using the clicked view's id to
 * choose which spinner or button to enable and which checked flag or item text to change. Item
 * texts 1 to 6 are cleared on untick and their buttons refreshed through updateButtonText.
 */
package tk.lanvavo.log4asfull.ui.entry;

import android.view.View;
import android.widget.CheckBox;

import tk.lanvavo.log4asfull.R;
import tk.lanvavo.log4asfull.data.AnaesthesiaOptions;

// A tab-2 check box turns its spinner or dialog button on or off; unticking a
// block or procedure drops its value, which is saved without a checked flag.
final class CheckClickListener implements View.OnClickListener {

    private AdvanceViewFragment fragment;

    CheckClickListener (AdvanceViewFragment f) {
        fragment = f;
    }

    @Override public final void onClick (View v) {
        // Every view given this listener must be a CheckBox, or the cast throws.
        boolean checked = ((CheckBox) v).isChecked ();
        // Ids not listed below are ignored.
        switch (v.getId ()) {
            case R.id.checkBoxGA1:
                fragment.spinnerGroup.setEnabled (checked);
                fragment.groupChecked = checked;
                // The value is read from the spinner's current position only when ticking;
                // unticking keeps the old groupValue and clears only groupChecked.
                if (checked) {
                    fragment.groupValue = AnaesthesiaOptions.inductionTechniques[
                        fragment.spinnerGroup.getSelectedItemPosition ()];
                }
                break;
            case R.id.checkBoxGA2:
                // Only the button and flag change here; dialogText3 (and dialogText4 below) keep
                // their value when unticked.
                fragment.dialogButton3.setEnabled (checked);
                fragment.actionChecked = checked;
                break;
            case R.id.checkBoxGA3:
                fragment.dialogButton4.setEnabled (checked);
                fragment.dialogChecked = checked;
                break;
            case R.id.checkBoxAM1:
                fragment.spinnerSite.setEnabled (checked);
                fragment.siteChecked = checked;
                if (checked) {
                    fragment.siteValue = AnaesthesiaOptions.spinalTypes[
                        fragment.spinnerSite.getSelectedItemPosition ()];
                }
                break;
            case R.id.checkBoxAM2:
                fragment.itemButton1.setEnabled (checked);
                // The text is cleared before updateButtonText so the button shows the empty value;
                // each index 1 to 6 pairs with itemText1 to itemText6.
                if (!checked) fragment.itemText1 = "";
                AdvanceViewFragment.updateButtonText (fragment , 1);
                break;
            case R.id.checkBoxAM3:
                fragment.itemButton2.setEnabled (checked);
                if (!checked) fragment.itemText2 = "";
                AdvanceViewFragment.updateButtonText (fragment , 2);
                break;
            case R.id.checkBoxRB1:
                fragment.itemButton3.setEnabled (checked);
                if (!checked) fragment.itemText3 = "";
                AdvanceViewFragment.updateButtonText (fragment , 3);
                break;
            case R.id.checkBoxRB2:
                fragment.itemButton4.setEnabled (checked);
                if (!checked) fragment.itemText4 = "";
                AdvanceViewFragment.updateButtonText (fragment , 4);
                break;
            case R.id.checkBoxRB3:
                fragment.itemButton5.setEnabled (checked);
                if (!checked) fragment.itemText5 = "";
                AdvanceViewFragment.updateButtonText (fragment , 5);
                break;
            case R.id.checkBoxRB4:
                fragment.itemButton6.setEnabled (checked);
                if (!checked) fragment.itemText6 = "";
                AdvanceViewFragment.updateButtonText (fragment , 6);
                break;
        }
    }
}
