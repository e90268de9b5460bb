package tk.lanvavo.log4asfull.widget;

import android.view.View;

// When the user clicks cancel on the procedures fragment
final class ProceduresCancelListener implements View.OnClickListener {

    private ProceduresFragment f;

    ProceduresCancelListener (final ProceduresFragment f) { this.f = f; }

    @Override
    public final void onClick (final View v) { f.dismiss(); }

}
