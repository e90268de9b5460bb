/*
 * Returns the typed procedure when it has two or more characters, otherwise the spinner's value,
 * then dismisses the fragment.
 */
package tk.lanvavo.log4asfull.widget;

import android.view.View;

// When the user clicks ok on the procedures fragment
final class ProceduresOkListener implements View.OnClickListener {

    private ProceduresFragment f;

    ProceduresOkListener (final ProceduresFragment f) { this.f = f; }

    @Override
    public final void onClick (final View v) {
        final String out = f.input.getText().toString();
        // Requiring a length above 1 makes a one-character entry fall back to the spinner choice.
        if (out.length() > 1) {
            f.listener.onValueSelected (out);
        } else {
            f.listener.onValueSelected (f.value);
        }
        f.dismiss();
    }
}
