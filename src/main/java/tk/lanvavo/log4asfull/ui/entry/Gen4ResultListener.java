/*
 * Stores the value returned by the fourth general anaesthetic dialog in dialogText4 and refreshes
 * that button through updateButtonText index 8.
 */
package tk.lanvavo.log4asfull.ui.entry;

import tk.lanvavo.log4asfull.widget.OnValueSelectedListener;

// The value chosen in the general anaesthetic dialog #4
final class Gen4ResultListener implements OnValueSelectedListener {

    private AdvanceViewFragment fragment;

    Gen4ResultListener (AdvanceViewFragment f) {
        fragment = f;
    }

    @Override public final void onValueSelected (String value) {
        fragment.dialogText4 = value;
        AdvanceViewFragment.updateButtonText (fragment , 8);
    }
}
