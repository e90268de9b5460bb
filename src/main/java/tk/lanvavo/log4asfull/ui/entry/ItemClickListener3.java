/*
 * On click, opens a ProceduresFragment prefilled with itemText3, and on its result writes the
 * value back to itemText3 and refreshes button 3.
 */
package tk.lanvavo.log4asfull.ui.entry;

import android.view.View;

import tk.lanvavo.log4asfull.widget.OnValueSelectedListener;
import tk.lanvavo.log4asfull.widget.ProceduresFragment;

// Opens the procedure #1 dialog and takes back its value
final class ItemClickListener3 implements View.OnClickListener, OnValueSelectedListener {

    private AdvanceViewFragment fragment;

    ItemClickListener3 (AdvanceViewFragment f) {
        fragment = f;
    }

    @Override public final void onClick (View v) {
        ProceduresFragment dialog;
        // Texts of two characters or fewer count as empty, so the dialog opens blank with ""
        // instead.
        if (fragment.itemText3 != null && fragment.itemText3.length () > 2) {
            dialog = ProceduresFragment.newInstance (fragment.itemText3);
        } else {
            dialog = new ProceduresFragment ();
            dialog.setValue ("");
        }
        // Registering itself routes the dialog's result into onValueSelected below.
        dialog.setListener (this);
        dialog.show (fragment.getFragmentManager () , "dialog_item3");
    }

    @Override public final void onValueSelected (String value) {
        fragment.itemText3 = value;
        AdvanceViewFragment.updateButtonText (fragment , 3);
    }
}
