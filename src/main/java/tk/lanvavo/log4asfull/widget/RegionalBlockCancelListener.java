/*
 * Closes the regional block dialog without calling its listener, so the caller receives no value.
 */
package tk.lanvavo.log4asfull.widget;

import android.view.View;

final class RegionalBlockCancelListener implements View.OnClickListener {

    private RegionalBlockFragment f;

    RegionalBlockCancelListener (final RegionalBlockFragment f) {
        this.f = f;
    }

    @Override
    public final void onClick(final View v) { f.dismiss(); }
}
