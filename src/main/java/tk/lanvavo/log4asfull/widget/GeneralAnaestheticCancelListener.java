package tk.lanvavo.log4asfull.widget;

import android.view.View;

// When cancel is clicked on the ga fragment
final class GeneralAnaestheticCancelListener implements View.OnClickListener {

    private GeneralAnaestheticFragment f;

    GeneralAnaestheticCancelListener (final GeneralAnaestheticFragment f) { this.f = f; }

    @Override
    public final void onClick (final View v) { f.dismiss(); }

}
