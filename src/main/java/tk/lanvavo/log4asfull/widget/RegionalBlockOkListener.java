package tk.lanvavo.log4asfull.widget;

import android.view.View;

final class RegionalBlockOkListener implements View.OnClickListener {

    private RegionalBlockFragment f;

    RegionalBlockOkListener (final RegionalBlockFragment f) {
        this.f = f;
    }

    @Override
    public final void onClick(final View v) {
        final String out;
        String intermediate = RegionalBlockFragment.input.getText().toString();
        if (intermediate == null || intermediate.length() <= 1) {
            intermediate = f.value;
        }
        if (RegionalBlockFragment.usgCheckBox.isChecked() && RegionalBlockFragment.nsCheckBox.isChecked()) {
            out = intermediate + "(USG+NS)";
        } else if (RegionalBlockFragment.nsCheckBox.isChecked()) {
            out = intermediate + "(NS)";
        } else if (RegionalBlockFragment.usgCheckBox.isChecked()) {
            out = intermediate + "(USG)";
        } else {
            out = intermediate;
        }
        f.listener.onValueSelected(out);
        f.dismiss();
    }
}
