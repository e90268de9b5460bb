/*
 * A dialog without a title, built from the dlg_import_crimson layout. Its check box is wired to
 * ImportReminderCheckListener, which stores the import_remind flag, and its close button to
 * ImportReminderClickListener, which dismisses this fragment.
 */
package tk.lanvavo.log4asfull.ui.entry;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import tk.lanvavo.log4asfull.R;

public final class ImportReminderFragment extends android.support.v4.app.DialogFragment {

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle must run before the dialog is created, and placing it in onCreate ensures that.
        // The 0 keeps the default theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final View social = inflater.inflate(R.layout.dlg_import_crimson,
                container, false);
        final CheckBox dontShow = (CheckBox) social.findViewById(R.id.cb_heart_read_more);
        dontShow.setOnCheckedChangeListener(new ImportReminderCheckListener(this));

        final Button close = (Button) social.findViewById(R.id.btn_heart_close);
        close.setOnClickListener(new ImportReminderClickListener(this));

        return social;
    }
}
