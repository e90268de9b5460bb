/*
 * Turns the position picked in the static specialitySpinner into SearchActivity.value, choosing
 * the source array by the typeIndex set by FilterSpinnerListener. Each adapterFor list must
 * keep its items in the same order as the array read here.
 */
package tk.lanvavo.log4asfull.ui;

import android.view.View;
import android.widget.AdapterView;

import tk.lanvavo.log4asfull.data.AnaesthesiaOptions;

final class SubFilterSpinnerListener implements AdapterView.OnItemSelectedListener {
    private SearchActivity activity;

    SubFilterSpinnerListener(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNothingSelected(final AdapterView<?> parent) {
    }

    @Override
    public final void onItemSelected(final AdapterView<?> adapterView, final View view, final
    int position, final long id) {
        final int index = SearchActivity.specialitySpinner.getSelectedItemPosition();
        // For example, typeIndex 3 with position 2 gives ageGroups[2]; types other than 0, 2, 3
        // and 4 leave value unchanged.
        switch (activity.typeIndex) {
            case 0:
                activity.value = AnaesthesiaOptions.specialities[index];
                break;
            case 3:
                activity.value = AnaesthesiaOptions.ageGroups[index];
                break;
            case 2:
                activity.value = activity.allItems[index];
                break;
            case 4:
                activity.value = AnaesthesiaOptions.grades[index];
                break;
            default:
                break;
        }
    }
}
