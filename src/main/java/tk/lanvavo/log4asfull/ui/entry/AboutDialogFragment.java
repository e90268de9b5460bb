/*
 * Shows an About dialog. onCreate looks up the installed version name once, and onCreateView
 * builds the view from that, appends the version to the about text when it was found, makes its
 * links tappable and wires the close button.
 */
package tk.lanvavo.log4asfull.ui.entry;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import tk.lanvavo.log4asfull.R;

public final class AboutDialogFragment extends android.support.v4.app.DialogFragment {
    /**
     * Stays null when the package lookup fails, and onCreateView then shows the about text without
     * a version line.
     */
    private String versionName = null;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            versionName = getActivity().getPackageManager().getPackageInfo(
                    getActivity().getPackageName(), 0).versionName;
        } catch (final PackageManager.NameNotFoundException nnf) {
            Log.v("AboutDialogFragment", nnf.getMessage());
        }
        setCancelable(true);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        getDialog().setTitle("About");
        getDialog().setCanceledOnTouchOutside(true);

        final View me = inflater.inflate(R.layout.dlg_about, container, false);
        final TextView tv = (TextView) me.findViewById(R.id.tv_about);
        // When found, the version name is appended after a blank line with the label Full
        // Version:.
        if (versionName != null) {
            tv.setText(R.string.about);
            tv.append("\n \n Full Version:" + versionName);
        } else {
            tv.setText(R.string.about);
        }
        // Without this movement method, links in the about string would not respond to taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());

        final Button button = (Button) me.findViewById(R.id.cw_chrono_ok);

        // View.setBackground exists only from API 16 (Jelly Bean), so older devices need the
        // deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            button.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.button_gradient));
        } else {
            button.setBackground(getResources().getDrawable(R.drawable.button_gradient));
        }

        button.setOnClickListener(new AboutCloseListener(this));

        return me;
    }

}
