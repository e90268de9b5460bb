/*
 * On click, opens a RegionalBlockFragment prefilled with itemText2, and on its result writes the
 * value back to itemText2 and refreshes button 2.
 */
package tk.lanvavo.log4asfull.ui.entry;

import android.view.View;

import tk.lanvavo.log4asfull.widget.OnValueSelectedListener;
import tk.lanvavo.log4asfull.widget.RegionalBlockFragment;

// Opens the regional block #2 dialog and takes back its value
final class ItemClickListener2 implements View.OnClickListener, OnValueSelectedListener {

    private AdvanceViewFragment fragment;

    ItemClickListener2 (AdvanceViewFragment f) {
        fragment = f;
    }

    @Override public final void onClick (View v) {
        RegionalBlockFragment dialog;
        // Texts of two characters or fewer count as empty, so the dialog opens blank with ""
        // instead.
        if (fragment.itemText2 != null && fragment.itemText2.length () > 2) {
            dialog = RegionalBlockFragment.newInstance (fragment.itemText2);
        } else {
            dialog = new RegionalBlockFragment ();
            dialog.setValue ("");
        }
        // Registering itself routes the dialog's result into onValueSelected below.
        dialog.setListener (this);
        dialog.show (fragment.getFragmentManager () , "dialog_item2");
    }

    @Override public final void onValueSelected (String value) {
        fragment.itemText2 = value;
        AdvanceViewFragment.updateButtonText (fragment , 2);
    }
}
