/*
 * Asks whether to save the record with a Yes/No alert and passes the answer to the host activity
 * through OnSaveListener. The activity is captured in onAttach and cleared in onDetach, so the
 * buttons have a listener only while the fragment is attached.
 */
package tk.lanvavo.log4asfull.ui.entry;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;

public final class SaveDialogFragment extends DialogFragment {

    OnSaveListener listener;

    @Override public final Dialog onCreateDialog (android.os.Bundle savedInstanceState) {
        return new AlertDialog.Builder (getActivity())
            .setTitle ("Save")
            .setMessage ("Do you want to save the record")
            .setPositiveButton ("Yes" , new YesClickListener (this))
            .setNegativeButton ("No" , new NoClickListener (this))
            .create ();
    }

    @Override public final void onAttach (Activity activity) {
        super.onAttach (activity);

        try {
            // A host activity that does not implement OnSaveListener fails here at attach time.
            // The rethrown ClassCastException names the activity.
            listener = (OnSaveListener) activity;
        }
        catch (ClassCastException e) {
            throw new ClassCastException (activity.toString ()
                + " must implement OnSaveListener");
        }
    }

    @Override public final void onDetach () {
        super.onDetach ();
        listener = null;
    }
}
