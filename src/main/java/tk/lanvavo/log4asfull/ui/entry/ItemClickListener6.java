/*
 * A click opens a ProceduresFragment dialog seeded from the fragment's itemText6 and registers
 * this same object as its listener. The chosen value then comes back here, is stored in itemText6,
 * and button 6 is relabelled through AdvanceViewFragment.updateButtonText.
 */
package tk.lanvavo.log4asfull.ui.entry;

import android.view.View;

import tk.lanvavo.log4asfull.widget.OnValueSelectedListener;
import tk.lanvavo.log4asfull.widget.ProceduresFragment;

// Opens the procedure #4 dialog and takes back its value
final class ItemClickListener6 implements View.OnClickListener, OnValueSelectedListener {

    private AdvanceViewFragment fragment;

    ItemClickListener6 (AdvanceViewFragment f) {
        fragment = f;
    }

    @Override public final void onClick (View v) {
        ProceduresFragment dialog;
        // Null or text of two characters or fewer counts as unset, so the dialog starts from an
        // empty value instead. For example, "ab" opens blank.
        if (fragment.itemText6 != null && fragment.itemText6.length () > 2) {
            dialog = ProceduresFragment.newInstance (fragment.itemText6);
        } else {
            dialog = new ProceduresFragment ();
            dialog.setValue ("");
        }
        dialog.setListener (this);
        dialog.show (fragment.getFragmentManager () , "dialog_item6");
    }

    @Override public final void onValueSelected (String value) {
        fragment.itemText6 = value;
        AdvanceViewFragment.updateButtonText (fragment , 6);
    }
}
