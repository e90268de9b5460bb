/*
 * Offers the lineTypes choices in a spinner with a free-text box, and reports the final choice
 * through an OnValueSelectedListener. onCreateView hands this fragment to three listener objects
 * that share its package-visible spinner, input and value fields. The spinner listener writes
 * value, the OK listener reads input and value, and cancel only dismisses the dialog. Callers
 * create it with newInstance and must call setListener before the dialog can be confirmed.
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

public final class ProceduresFragment extends android.support.v4.app.DialogFragment {

    // Dialog fragment for choosing a procedure from a list or entering one
    // as free text.

    private ArrayAdapter adapter;
    Spinner spinner;
    EditText input;
    /**
     * Holds the starting value from the arguments until the spinner listener replaces it with the
     * selected line type.
     */
    String value;
    OnValueSelectedListener listener;

    public final void setListener (final OnValueSelectedListener listener) { this.listener = listener; }

    /**
     * Only changes the field; onCreateView overwrites it from the arguments whenever arguments are
     * set.
     */
    public final void setValue (final String value) { this.value = value; }

    @Override
    public final View onCreateView (final LayoutInflater inflater,
                              final ViewGroup container, final Bundle savedInstanceState) {
        getDialog().setTitle ("Procedures ");
        final View v = inflater.inflate(R.layout.procedures, container, false);
        final Button ok = (Button) v.findViewById(R.id.ok);
        final Button cancel = (Button) v.findViewById(R.id.cancel);
        ok.setOnClickListener (new ProceduresOkListener (this));
        cancel.setOnClickListener (new ProceduresCancelListener (this));

        spinner = (Spinner) v.findViewById(R.id.spinner);
        adapter = new ArrayAdapter(
                getActivity(), android.R.layout.simple_spinner_item,
                AnaesthesiaOptions.lineTypes);
        adapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter (adapter);
        spinner.setOnItemSelectedListener (new ProceduresSpinnerListener (this));

        input = (EditText) v.findViewById(R.id.input);

        // Without arguments nothing is preselected. A saved procedure found in lineTypes selects
        // that entry, and any other text is placed in the input box.
        if (getArguments() != null) {
            value = getArguments().getString ("value");
            final int position = Utils.indexOf (AnaesthesiaOptions.lineTypes, value);
            if (position >= 0) {
                spinner.setSelection (position);
            } else {
                input.setText (value);
            }
        }
        return v;
    }

    /**
     * Uses the argument key value, which is the key onCreateView reads.
     */
    public static ProceduresFragment newInstance (final String procedure) {
        final ProceduresFragment f = new ProceduresFragment();
        final Bundle args = new Bundle();
        args.putString("value", procedure);
        f.setArguments(args);
        return f;
    }
}
