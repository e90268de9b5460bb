/*
 * Dismisses the AboutDialogFragment it was built for when the clicked view is tapped.
 */
package tk.lanvavo.log4asfull.ui.entry;

import android.view.View;

final class AboutCloseListener implements View.OnClickListener {

    private AboutDialogFragment target;

    AboutCloseListener (AboutDialogFragment t) {
        target = t;
    }

    @Override public final void onClick (View v) {
        target.dismiss ();
    }
}
