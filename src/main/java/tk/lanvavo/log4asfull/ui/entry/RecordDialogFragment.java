/*
 * Shows a record's text in an alert titled with its id. newInstance packs the id and the text into
 * the arguments, and onCreate reads them back. onCreateDialog builds a dialog whose OK button
 * cancels it and which ButtonStyleShowListener restyles when it is shown.
 */
package tk.lanvavo.log4asfull.ui.entry;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

public final class RecordDialogFragment extends android.support.v4.app.DialogFragment {
    private CharSequence message;
    private int recordId;

    public static RecordDialogFragment newInstance(final int id,
            final CharSequence data) {
        final RecordDialogFragment fragment = new RecordDialogFragment();

        final Bundle args = new Bundle();
        args.putInt("rid", id);
        args.putCharSequence("data", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the rid and data keys that newInstance wrote.
        recordId = getArguments().getInt("rid");
        message = getArguments().getCharSequence("data");

    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {

        // An id of 42 gives the title "Record - 42".
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(
                "Record - " + recordId).setMessage(message).setPositiveButton(
                "OK", new DismissClickListener()).create();
        dialog.setOnShowListener(new ButtonStyleShowListener(this));
        return dialog;
    }

}
