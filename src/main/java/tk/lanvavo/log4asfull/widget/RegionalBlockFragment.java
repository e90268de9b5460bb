/*
 * Dialog for choosing a regional block, typed or picked from a spinner, with optional USG and NS
 * marks shown as two checkboxes. The stored form is the block name followed by one suffix:
 * (USG+NS), (NS) or (USG). onCreateView strips the suffix into the checkboxes, and the OK listener
 * puts it back. The listener objects share the package-visible fields: the spinner listener writes
 * value, and the OK listener reads input, value and both checkboxes.
 */
package tk.lanvavo.log4asfull.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import tk.lanvavo.log4asfull.R;
import tk.lanvavo.log4asfull.data.AnaesthesiaOptions;
import tk.lanvavo.log4asfull.util.Utils;

public final class RegionalBlockFragment extends android.support.v4.app.DialogFragment {
    // This class works by giving the user a list of options from a spinner to
    // add to their entry.  In addition they may add a free text note.

    private ArrayAdapter adapter;
    Spinner spinner;
    EditText input;
    CheckBox usgCheckBox;
    CheckBox nsCheckBox;
    String value;
    OnValueSelectedListener listener;

    public final void setListener (final OnValueSelectedListener listener) { this.listener = listener; }

    public final void setValue (final String value) { this.value = value; }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                                   final ViewGroup container, final Bundle savedInstanceState) {
        getDialog().setTitle("Regional block ");
        final View v = inflater.inflate(R.layout.regionalblock, container, false);
        final Button ok = (Button) v.findViewById(R.id.ok);
        final Button cancel = (Button) v.findViewById(R.id.cancel);
        ok.setOnClickListener (new RegionalBlockOkListener (this));
        cancel.setOnClickListener (new RegionalBlockCancelListener (this));

        spinner = (Spinner) v.findViewById(R.id.spinner);
        adapter = new android.widget.ArrayAdapter(
                getActivity(), android.R.layout.simple_spinner_item,
                AnaesthesiaOptions.regionalBlocks);
        adapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener (new RegionalBlockSpinnerListener (this));

        input = (EditText) v.findViewById(R.id.input);
        nsCheckBox = (CheckBox) v.findViewById (R.id.ns_checkbox);
        usgCheckBox = (CheckBox) v.findViewById (R.id.usg_checkbox);
        // Both boxes are cleared first, so only a suffix found in the stored value can check them.
        nsCheckBox.setChecked (false);
        usgCheckBox.setChecked (false);

        if (getArguments()!= null) {
            value = getArguments().getString("value");
            // orig is the name with its suffix removed, while value keeps the full text until a
            // spinner selection replaces it.
            String orig = value;
            // For example, Femoral(USG+NS) checks both boxes and leaves orig as Femoral.
            if (value.endsWith ("(USG+NS)")) {
                usgCheckBox.setChecked (true);
                nsCheckBox.setChecked (true);
                orig = orig.replace ("(USG+NS)", "");
            } else if (value.endsWith ("(NS)")) {
                nsCheckBox.setChecked (true);
                orig = orig.replace ("(NS)", "");
            } else if (value.endsWith ("(USG)")) {
                usgCheckBox.setChecked (true);
                orig = orig.replace ("(USG)", "");
            }
            // The stripped name selects its spinner entry when it is listed. Otherwise it goes
            // into the text box without the suffix.
            final int position = Utils.indexOf (AnaesthesiaOptions.regionalBlocks, orig);
            if (position >= 0) {
                spinner.setSelection (position);
            } else {
                input.setText (orig);
            }
        }
        return v;
    }

    /**
     * The value may carry a suffix, which onCreateView splits back into the name and the checkbox
     * states.
     */
    public static RegionalBlockFragment newInstance (final String value) {
        final RegionalBlockFragment f = new RegionalBlockFragment();
        Bundle args = new Bundle();
        args.putString("value", value);
        f.setArguments(args);
        return f;
    }
}
