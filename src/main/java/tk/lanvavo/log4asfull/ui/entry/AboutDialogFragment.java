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

import tk.lanvavo.log4asfull.ui.entry.R;

public final class AboutDialogFragment extends android.support.v4.app.i {
    private String versionName = null;

    @Override
    public final void a(final Bundle savedInstanceState) {
        super.a(savedInstanceState);

        try {
            versionName = k().getPackageManager().getPackageInfo(
                    k().getPackageName(), 0).versionName;
        } catch (final PackageManager.NameNotFoundException nnf) {
            Log.v("AboutDialogFragment", nnf.getMessage());
        }
        d();
    }

    @Override
    public final View a(final LayoutInflater inflater, final ViewGroup container) {
        c().setTitle("About");
        c().setCanceledOnTouchOutside(true);

        final View me = inflater.inflate(R.layout.dlg_about, container, false);
        final TextView tv = (TextView) me.findViewById(R.id.tv_about);
        if (versionName != null) {
            tv.setText(R.string.about);
            tv.append("\n \n Full Version:" + versionName);
        } else {
            tv.setText(R.string.about);
        }
        tv.setMovementMethod(LinkMovementMethod.getInstance());

        final Button button = (Button) me.findViewById(R.id.cw_chrono_ok);

        if (Build.VERSION.SDK_INT < 16) {
            button.setBackgroundDrawable(l().getDrawable(
                    R.drawable.button_gradient));
        } else {
            button.setBackground(l().getDrawable(R.drawable.button_gradient));
        }

        button.setOnClickListener(new ClickForwarder(this));

        return me;
    }

}
