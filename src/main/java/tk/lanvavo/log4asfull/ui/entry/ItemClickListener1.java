/*
 * On click, opens a RegionalBlockFragment prefilled with itemText1, and on its result writes the
 * value back to itemText1 and refreshes button 1.
 */
package tk.lanvavo.log4asfull.ui.entry;

import android.view.View;

import tk.lanvavo.log4asfull.widget.OnValueSelectedListener;
import tk.lanvavo.log4asfull.widget.RegionalBlockFragment;

// Opens the regional block #1 dialog and takes back its value
final class ItemClickListener1 implements View.OnClickListener, OnValueSelectedListener {

    private AdvanceViewFragment fragment;

    ItemClickListener1 (AdvanceViewFragment f) {
        fragment = f;
    }

    @Override public final void onClick (View v) {
        RegionalBlockFragment dialog;
        // Texts of two characters or fewer count as empty, so the dialog opens blank with ""
        // instead.
        if (fragment.itemText1 != null && fragment.itemText1.length () > 2) {
            dialog = RegionalBlockFragment.newInstance (fragment.itemText1);
        } else {
            dialog = new RegionalBlockFragment ();
            dialog.setValue ("");
        }
        // Registering itself routes the dialog's result into onValueSelected below.
        dialog.setListener (this);
        dialog.show (fragment.getFragmentManager () , "dialog_item1");
    }

    @Override public final void onValueSelected (String value) {
        fragment.itemText1 = value;
        AdvanceViewFragment.updateButtonText (fragment , 1);
    }
}
