/*
 * Opens the general anaesthetic dialog for the third entry under the tag "dialog_gen3". Its result
 * goes to a Gen3ResultListener bound to the same AdvanceViewFragment.
 */
package tk.lanvavo.log4asfull.ui.entry;

import android.view.View;

import tk.lanvavo.log4asfull.widget.GeneralAnaestheticFragment;

final class Gen3DialogClickListener implements View.OnClickListener {

    private AdvanceViewFragment fragment;

    Gen3DialogClickListener (AdvanceViewFragment f) {
        fragment = f;
    }

    @Override public final void onClick (View v) {
        GeneralAnaestheticFragment fragment2;
        // With no record loaded, the dialog is always given an empty value. For a loaded record it
        // is prefilled from dialogText3 only when that text is longer than two characters. So a
        // two-character ga3 enables the button during loading, yet the dialog opens empty.
        if (fragment.record == null) {
            fragment2 = new GeneralAnaestheticFragment ();
            fragment2.setListener (new Gen3ResultListener (fragment));
            fragment2.setValue ("");
        } else {
            if (fragment.dialogText3 != null && fragment.dialogText3.length () > 2) {
                fragment2 = GeneralAnaestheticFragment.newInstance (fragment.dialogText3);
                fragment2.setListener (new Gen3ResultListener (fragment));
            } else {
                fragment2 = new GeneralAnaestheticFragment ();
                fragment2.setListener (new Gen3ResultListener (fragment));
                fragment2.setValue ("");
            }
        }
        fragment2.show (fragment.getFragmentManager () , "dialog_gen3");
    }
}
