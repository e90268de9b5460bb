/*
 * On click, opens a ProceduresFragment prefilled with itemText4, and on its result writes the
 * value back to itemText4 and refreshes button 4.
 */
package tk.lanvavo.log4asfull.ui.entry;

import android.view.View;

import tk.lanvavo.log4asfull.widget.OnValueSelectedListener;
import tk.lanvavo.log4asfull.widget.ProceduresFragment;

// Opens the procedure #2 dialog and takes back its value
final class ItemClickListener4 implements View.OnClickListener, OnValueSelectedListener {

    private AdvanceViewFragment fragment;

    ItemClickListener4 (AdvanceViewFragment f) {
        fragment = f;
    }

    @Override public final void onClick (View v) {
        ProceduresFragment dialog;
        // Texts of two characters or fewer count as empty, so the dialog opens blank with ""
        // instead.
        if (fragment.itemText4 != null && fragment.itemText4.length () > 2) {
            dialog = ProceduresFragment.newInstance (fragment.itemText4);
        } else {
            dialog = new ProceduresFragment ();
            dialog.setValue ("");
        }
        // Registering itself routes the dialog's result into onValueSelected below.
        dialog.setListener (this);
        dialog.show (fragment.getFragmentManager () , "dialog_item4");
    }

    @Override public final void onValueSelected (String value) {
        fragment.itemText4 = value;
        AdvanceViewFragment.updateButtonText (fragment , 4);
    }
}
