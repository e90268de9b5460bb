/*
 * Gives the positive button of a RecordDialogFragment's alert dialog the gradient background once
 * the dialog is shown. The fragment is used only to reach its resources.
 */
package tk.lanvavo.log4asfull.ui.entry;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.Button;

import tk.lanvavo.log4asfull.R;

final class ButtonStyleShowListener implements DialogInterface.OnShowListener {
    private RecordDialogFragment fragment;

    ButtonStyleShowListener(final RecordDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow(final DialogInterface dialog) {

        // This runs in onShow because an AlertDialog's buttons exist only once it is shown. The
        // cast requires an android.app.AlertDialog.
        final Button positiveButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        // Set background drawable
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            positiveButton.setBackgroundDrawable(fragment.getResources().getDrawable(
                    R.drawable.button_gradient));
        } else {
            positiveButton.setBackground(fragment.getResources().getDrawable(R.drawable.button_gradient));
        }
    }
}
