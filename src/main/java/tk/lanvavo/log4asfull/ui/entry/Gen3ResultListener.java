/*
 * Stores the value returned by the third general anaesthetic dialog in dialogText3 and refreshes
 * that button through updateButtonText index 7.
 */
package tk.lanvavo.log4asfull.ui.entry;

import tk.lanvavo.log4asfull.widget.OnValueSelectedListener;

// The value chosen in the general anaesthetic dialog #3
final class Gen3ResultListener implements OnValueSelectedListener {

    private AdvanceViewFragment fragment;

    Gen3ResultListener (AdvanceViewFragment f) {
        fragment = f;
    }

    @Override public final void onValueSelected (String value) {
        fragment.dialogText3 = value;
        AdvanceViewFragment.updateButtonText (fragment , 7);
    }
}
