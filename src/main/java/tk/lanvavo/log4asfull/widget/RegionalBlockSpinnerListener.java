/*
 * Sets the fragment's value to the regionalBlocks entry now selected, giving the OK listener a
 * block name to use when nothing is typed.
 */
package tk.lanvavo.log4asfull.widget;

import android.view.View;
import android.widget.AdapterView;

import tk.lanvavo.log4asfull.data.AnaesthesiaOptions;

final class RegionalBlockSpinnerListener implements AdapterView.OnItemSelectedListener {

    private RegionalBlockFragment f;

    RegionalBlockSpinnerListener (final RegionalBlockFragment f) { this.f = f; }

    @Override
    public final void onNothingSelected(final AdapterView parent) { }

    @Override
    public final void onItemSelected(final AdapterView parent, final View view,
                               final int x, final long id) {
        // The position maps into regionalBlocks, the array the spinner adapter was built from.
        final int pos = f.spinner.getSelectedItemPosition();
        f.value = AnaesthesiaOptions.regionalBlocks[pos];
    }

}
