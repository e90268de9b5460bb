/*
 * Copies the spinner's selected induction technique into the fragment's value field whenever the
 * selection changes, so the OK listener has a value to fall back on.
 */
package tk.lanvavo.log4asfull.widget;

import android.view.View;
import android.widget.AdapterView;

import tk.lanvavo.log4asfull.data.AnaesthesiaOptions;

final class GeneralAnaestheticSpinnerListener implements AdapterView.OnItemSelectedListener {

    private GeneralAnaestheticFragment f;

    GeneralAnaestheticSpinnerListener (final GeneralAnaestheticFragment f) { this.f = f; }

    @Override
    public final void onNothingSelected (final AdapterView parent) { }

    @Override
    public final void onItemSelected (final AdapterView parent, final View view,
                                final int x, final long id) {
        // The position indexes the same inductionTechniques array the adapter was built from, so
        // it maps straight to the shown text.
        final int pos = f.spinner.getSelectedItemPosition();
        f.value = AnaesthesiaOptions.inductionTechniques[pos];
    }
}
