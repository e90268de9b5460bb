/*
 * Opens the general anaesthetic dialog for the fourth entry under the tag "dialog_gen4". Its
 * result goes to a Gen4ResultListener bound to the same AdvanceViewFragment.
 */
package tk.lanvavo.log4asfull.ui.entry;

import android.view.View;

import tk.lanvavo.log4asfull.widget.GeneralAnaestheticFragment;

final class Gen4DialogClickListener implements View.OnClickListener {

    private AdvanceViewFragment fragment;

    Gen4DialogClickListener (AdvanceViewFragment f) {
        fragment = f;
    }

    @Override public final void onClick (View v) {
        GeneralAnaestheticFragment fragment2;
        // With no record loaded, the dialog is always given an empty value. For a loaded record it
        // is prefilled from dialogText4 only when that text is longer than two characters. So a
        // two-character ga4 enables the button during loading, yet the dialog opens empty.
        if (fragment.record == null) {
            fragment2 = new GeneralAnaestheticFragment ();
            fragment2.setListener (new Gen4ResultListener (fragment));
            fragment2.setValue ("");
        } else {
            if (fragment.dialogText4 != null && fragment.dialogText4.length () > 2) {
                fragment2 = GeneralAnaestheticFragment.newInstance (fragment.dialogText4);
                fragment2.setListener (new Gen4ResultListener (fragment));
            } else {
                fragment2 = new GeneralAnaestheticFragment ();
                fragment2.setListener (new Gen4ResultListener (fragment));
                fragment2.setValue ("");
            }
        }
        fragment2.show (fragment.getFragmentManager () , "dialog_gen4");
    }
}
