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
        boolean checked = ((CheckBox) v).isChecked ();
        switch (v.getId ()) {
            case R.id.checkBoxGA1:
                AdvanceViewFragment.spinnerGroup.setEnabled (checked);
                fragment.groupChecked = checked;
                if (checked) {
                    fragment.groupValue = AnaesthesiaOptions.inductionTechniques[
                        AdvanceViewFragment.spinnerGroup.getSelectedItemPosition ()];
                }
                break;
            case R.id.checkBoxGA2:
                AdvanceViewFragment.dialogButton3.setEnabled (checked);
                fragment.actionChecked = checked;
                break;
            case R.id.checkBoxGA3:
                AdvanceViewFragment.dialogButton4.setEnabled (checked);
                fragment.dialogChecked = checked;
                break;
            case R.id.checkBoxAM1:
                AdvanceViewFragment.spinnerSite.setEnabled (checked);
                fragment.siteChecked = checked;
                if (checked) {
                    fragment.siteValue = AnaesthesiaOptions.spinalTypes[
                        AdvanceViewFragment.spinnerSite.getSelectedItemPosition ()];
                }
                break;
            case R.id.checkBoxAM2:
                AdvanceViewFragment.itemButton1.setEnabled (checked);
                if (!checked) fragment.itemText1 = "";
                AdvanceViewFragment.updateButtonText (fragment , 1);
                break;
            case R.id.checkBoxAM3:
                AdvanceViewFragment.itemButton2.setEnabled (checked);
                if (!checked) fragment.itemText2 = "";
                AdvanceViewFragment.updateButtonText (fragment , 2);
                break;
            case R.id.checkBoxRB1:
                AdvanceViewFragment.itemButton3.setEnabled (checked);
                if (!checked) fragment.itemText3 = "";
                AdvanceViewFragment.updateButtonText (fragment , 3);
                break;
            case R.id.checkBoxRB2:
                AdvanceViewFragment.itemButton4.setEnabled (checked);
                if (!checked) fragment.itemText4 = "";
                AdvanceViewFragment.updateButtonText (fragment , 4);
                break;
            case R.id.checkBoxRB3:
                AdvanceViewFragment.itemButton5.setEnabled (checked);
                if (!checked) fragment.itemText5 = "";
                AdvanceViewFragment.updateButtonText (fragment , 5);
                break;
            case R.id.checkBoxRB4:
                AdvanceViewFragment.itemButton6.setEnabled (checked);
                if (!checked) fragment.itemText6 = "";
                AdvanceViewFragment.updateButtonText (fragment , 6);
                break;
        }
    }
}
