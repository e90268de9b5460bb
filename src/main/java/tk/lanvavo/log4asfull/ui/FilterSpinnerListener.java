/*
 * Reconfigures SearchActivity's value controls whenever a search field is chosen in the static
 * typeSpinner. It stores the field's index and its AnaesthesiaOptions.formFields name on the
 * activity. Then, by index, it either fills specialitySpinner from adapterFor and locks the
 * free-text valueInput, or enables valueInput, sometimes with suggestions, and locks the spinner.
 * SubFilterSpinnerListener later reads typeIndex to turn a spinner position into a value, so this
 * listener's update must come first.
 */
package tk.lanvavo.log4asfull.ui;

import android.view.View;
import android.widget.AdapterView;

import tk.lanvavo.log4asfull.data.AnaesthesiaOptions;

final class FilterSpinnerListener implements AdapterView.OnItemSelectedListener {
    private SearchActivity activity;

    FilterSpinnerListener(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNothingSelected(final AdapterView<?> parent) {
    }

    @Override
    public final void onItemSelected(final AdapterView<?> adapterView, final View view, final
    int position, final long id) {
        // The index is read from the spinner itself rather than from the position argument;
        // formFields needs an entry for every spinner position.
        activity.typeIndex = SearchActivity.typeSpinner.getSelectedItemPosition();
        activity.type = AnaesthesiaOptions.formFields[activity.typeIndex];
        switch (activity.typeIndex) {
            case 0: {
                // Field 0 is reconfigured only while typeCheckBox is checked; otherwise the
                // controls keep their previous state.
                if (activity.typeCheckBox.isChecked()) {
                    SearchActivity.specialityAdapter = SearchActivity.adapterFor(activity, 0);
                    SearchActivity.specialityAdapter.notifyDataSetChanged();
                    SearchActivity.specialitySpinner.setAdapter(SearchActivity.specialityAdapter);
                    SearchActivity.specialitySpinner.setEnabled(true);
                    activity.valueInput.setEnabled(false);
                }
            }
            break;
            case 3: {
                // The spinner-only fields 0, 3 and 4 each get their own list. Field 3 uses list 2,
                // whose positions SubFilterSpinnerListener maps to ageGroups.
                SearchActivity.specialityAdapter = SearchActivity.adapterFor(activity, 2);
                SearchActivity.specialityAdapter.notifyDataSetChanged();
                SearchActivity.specialitySpinner.setAdapter(SearchActivity.specialityAdapter);
                SearchActivity.specialitySpinner.setEnabled(true);
                activity.valueInput.setEnabled(false);
            }
            break;
            case 2: {
                // Field 2 puts list 1 both in the spinner and, as a second adapter instance,
                // behind valueInput, so a value can be picked or typed.
                SearchActivity.specialityAdapter = SearchActivity.adapterFor(activity, 1);
                SearchActivity.specialityAdapter.notifyDataSetChanged();
                SearchActivity.specialitySpinner.setAdapter(SearchActivity.specialityAdapter);
                SearchActivity.specialitySpinner.setEnabled(true);
                SearchActivity.valueAdapter = SearchActivity.adapterFor(activity, 1);
                SearchActivity.valueAdapter.notifyDataSetChanged();
                activity.valueInput.setAdapter(SearchActivity.valueAdapter);
                activity.valueInput.setEnabled(true);
            }
            break;
            case 1: {
                // Field 1 is typed only: the spinner is locked and valueInput suggests list 4.
                SearchActivity.specialitySpinner.setEnabled(false);
                SearchActivity.valueAdapter = SearchActivity.adapterFor(activity, 4);
                SearchActivity.valueAdapter.notifyDataSetChanged();
                activity.valueInput.setAdapter(SearchActivity.valueAdapter);
                activity.valueInput.setEnabled(true);
            }
            break;
            case 5:
                // Fields 5 and 6 are plain text entry with no suggestion list.
                SearchActivity.specialitySpinner.setEnabled(false);
                activity.valueInput.setEnabled(true);
                break;
            case 6:
                SearchActivity.specialitySpinner.setEnabled(false);
                activity.valueInput.setEnabled(true);
                break;
            case 4: {
                SearchActivity.specialityAdapter = SearchActivity.adapterFor(activity, 3);
                SearchActivity.specialityAdapter.notifyDataSetChanged();
                SearchActivity.specialitySpinner.setAdapter(SearchActivity.specialityAdapter);
                SearchActivity.specialitySpinner.setEnabled(true);
                activity.valueInput.setEnabled(false);
            }
            break;
            case 7: {
                // Fields 7 to 9 use lists 5 to 7 only as valueInput suggestions. The spinner is
                // locked, and SubFilterSpinnerListener sets no value for these fields.
                SearchActivity.specialityAdapter = SearchActivity.adapterFor(activity, 5);
                SearchActivity.specialityAdapter.notifyDataSetChanged();
                activity.valueInput.setAdapter(SearchActivity.specialityAdapter);
                activity.valueInput.setEnabled(true);
                SearchActivity.specialitySpinner.setEnabled(false);
            }
            break;
            case 8: {
                SearchActivity.specialityAdapter = SearchActivity.adapterFor(activity, 6);
                SearchActivity.specialityAdapter.notifyDataSetChanged();
                activity.valueInput.setAdapter(SearchActivity.specialityAdapter);
                activity.valueInput.setEnabled(true);
                SearchActivity.specialitySpinner.setEnabled(false);
            }
            break;
            case 9: {
                SearchActivity.specialityAdapter = SearchActivity.adapterFor(activity, 7);
                SearchActivity.specialityAdapter.notifyDataSetChanged();
                activity.valueInput.setAdapter(SearchActivity.specialityAdapter);
                SearchActivity.specialitySpinner.setEnabled(false);
                activity.valueInput.setEnabled(true);
            }
            break;
            // Any other index changes nothing beyond typeIndex and type.
            default:
                break;
        }
    }
}
