/*
 * Rebuilds the stored regional block text from the dialog: the typed text or the spinner value,
 * followed by the suffix the two checkboxes select. It then passes the result to the listener and
 * closes the dialog.
 */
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
        String intermediate = f.input.getText().toString();
        // Text shorter than two characters falls back to the spinner value.
        if (intermediate == null || intermediate.length() <= 1) {
            intermediate = f.value;
        }
        // For example, value Femoral with both boxes checked gives Femoral(USG+NS), which
        // onCreateView can split again.
        if (f.usgCheckBox.isChecked() && f.nsCheckBox.isChecked()) {
            out = intermediate + "(USG+NS)";
        } else if (f.nsCheckBox.isChecked()) {
            out = intermediate + "(NS)";
        } else if (f.usgCheckBox.isChecked()) {
            out = intermediate + "(USG)";
        } else {
            out = intermediate;
        }
        f.listener.onValueSelected(out);
        f.dismiss();
    }
}
