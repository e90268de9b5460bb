/*
 * Dialog for picking an induction technique from a spinner or typing one, which then hands the
 * result to an OnValueSelectedListener. onCreateView wires three listener objects that share the
 * package-visible fields spinner, input and value. The spinner listener keeps value in step with
 * the selection, and the OK listener chooses between the typed text and value. A starting value
 * from newInstance preselects the matching spinner entry, or is shown as free text when it is not
 * in the list. setListener must be called before OK is pressed, because the OK listener calls the
 * listener directly.
 */
package tk.lanvavo.log4asfull.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import tk.lanvavo.log4asfull.R;
import tk.lanvavo.log4asfull.data.AnaesthesiaOptions;
import tk.lanvavo.log4asfull.util.Utils;

public final class GeneralAnaestheticFragment extends android.support.v4.app.DialogFragment {

    private ArrayAdapter adapter;
    Spinner spinner;
    EditText input;
    /**
     * The current choice: it is set from the arguments, then overwritten by each spinner
     * selection.
     */
    String value;
    OnValueSelectedListener listener;

    public final void setListener (final OnValueSelectedListener listener) { this.listener = listener; }

    public final void setValue (final String value) { this.value = value; }

    @Override
    public final View onCreateView (final LayoutInflater inflater,
                              final ViewGroup container, final Bundle savedInstanceState) {
        getDialog().setTitle ("General Anaesthetic ");
        final View v = inflater.inflate(R.layout.general_anaesthetic, container, false);
        final Button ok = (Button) v.findViewById(R.id.ok);
        final Button cancel = (Button) v.findViewById(R.id.cancel);
        ok.setOnClickListener (new GeneralAnaestheticOkListener (this));
        cancel.setOnClickListener (new GeneralAnaestheticCancelListener (this));

        spinner = (Spinner) v.findViewById(R.id.spinner);
        adapter = new ArrayAdapter(
                getActivity(), android.R.layout.simple_spinner_item,
                AnaesthesiaOptions.inductionTechniques);
        adapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener (new GeneralAnaestheticSpinnerListener (this));

        input = (EditText) v.findViewById(R.id.input);

        // A negative result from Utils.indexOf is treated as no match. The stored text then goes
        // into the input box instead of selecting a spinner row.
        if (getArguments()!= null) {
            value = getArguments().getString ("value");
            final int position = Utils.indexOf (AnaesthesiaOptions.inductionTechniques, value);
            if (position >= 0) {
                spinner.setSelection (position);
            } else {
                input.setText (value);
            }
        }
        return v;
    }

    /**
     * Stores the starting value in the arguments bundle under the key value, which onCreateView
     * reads back.
     */
    public static GeneralAnaestheticFragment newInstance (final String type) {
        final GeneralAnaestheticFragment f = new GeneralAnaestheticFragment();
        Bundle args = new Bundle();
        args.putString("value", type);
        f.setArguments(args);
        return f;
    }

}
