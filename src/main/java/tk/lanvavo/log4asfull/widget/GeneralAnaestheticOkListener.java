/*
 * Sends the typed text to the fragment's listener when it has at least two characters, otherwise
 * sends the spinner's value, then closes the dialog.
 */
package tk.lanvavo.log4asfull.widget;

import android.view.View;

// When the user clicks ok on the general anaesthetic fragment.
final class GeneralAnaestheticOkListener implements View.OnClickListener {

    private GeneralAnaestheticFragment f;

    GeneralAnaestheticOkListener(final GeneralAnaestheticFragment f) { this.f = f; }

    @Override
    public final void onClick (final View v) {
        final String out = f.input.getText().toString();
        // A single typed character counts as empty, so typing a falls back to the spinner value.
        if (out != null && out.length() > 1) {
            f.listener.onValueSelected(out);
        } else {
            f.listener.onValueSelected(f.value);
        }
        f.dismiss();
    }
}
