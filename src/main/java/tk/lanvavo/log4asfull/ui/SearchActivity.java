/*
 * Collects optional date and field filters and opens ViewActivity with them as Intent extras.
 * onCreate builds the controls, keeps the spinners and the value box disabled, and fills allItems
 * last. createAdapter supplies the item list for each kind of field, and other classes reach it
 * through adapterFor. Dates use the dialog API on Activity: showDialog leads to onCreateDialog,
 * which seeds a DatePickerDialog from the stored day, month and year. onSearchClick adds only the
 * filters whose boxes are checked.
 */
package tk.lanvavo.log4asfull.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

import java.util.Calendar;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;
import tk.lanvavo.log4asfull.R;
import tk.lanvavo.log4asfull.data.AnaesthesiaOptions;
import tk.lanvavo.log4asfull.util.Utils;

/**
 * Provides form for searching entries
 * 
 */
public class SearchActivity extends ActionBarActivity {

	int startYear, startMonth, startDay;
	String startDate;
	int endYear, endMonth, endDay;
	String endDate;
	String type, value;
	int typeIndex;

	Button startDateButton, endDateButton;
	private String[] items;
	/**
	 * Static spinners and adapters are shared across instances, and each onCreate overwrites them.
	 */
	static Spinner specialitySpinner, typeSpinner;
	AutoCompleteTextView valueInput;
	String[] allItems;
	private static ArrayAdapter typeAdapter;
	static ArrayAdapter specialityAdapter, valueAdapter;
	
	private CheckBox dateCheckBox;
	CheckBox typeCheckBox;

	/**
	 * Static bridge to the private createAdapter, so other classes in the package can ask for an
	 * adapter by the same which code. It can return null.
	 */
	static ArrayAdapter adapterFor(SearchActivity activity, int which) {
		return activity.createAdapter(which);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		getBaseContext();
		// Table names that createAdapter(4) later uses as suggestions for the value box. They must
		// be loaded before that call.
		items = HomeActivity.getOperationNames();

		startDateButton = (Button) findViewById(R.id.sdate_button);
		endDateButton = (Button) findViewById(R.id.edate_button);
		startDateButton.setEnabled(false);
		endDateButton.setEnabled(false);

		findViewById(R.id.sdate_button);

		dateCheckBox = (CheckBox) findViewById(R.id.date_checkbox);
		dateCheckBox.setOnCheckedChangeListener(new FilterToggleListener(this));
		
		typeCheckBox = (CheckBox) findViewById(R.id.type_checkbox);
		typeCheckBox.setOnCheckedChangeListener(new CheckedToggleListener());
		
		typeSpinner = (Spinner) findViewById(R.id.type_spinner);
		typeAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item,
				AnaesthesiaOptions.formFields);
		typeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSpinner.setAdapter(typeAdapter);
		typeSpinner.setOnItemSelectedListener(new FilterSpinnerListener(this));
		typeSpinner.setEnabled(false);
		
		specialitySpinner = (Spinner) findViewById(R.id.specialities_spinner);
		specialityAdapter = createAdapter(0);
		specialitySpinner.setAdapter(specialityAdapter);
		specialitySpinner.setOnItemSelectedListener(new SubFilterSpinnerListener(this));
		specialitySpinner.setEnabled(false);

		// get the current date
		Calendar c = Calendar.getInstance();
		startYear = c.get(Calendar.YEAR);
		startMonth = c.get(Calendar.MONTH);
		startDay = c.get(Calendar.DAY_OF_MONTH);
		endYear = c.get(Calendar.YEAR);
		endMonth = c.get(Calendar.MONTH);
		endDay = c.get(Calendar.DAY_OF_MONTH);
		
		valueInput = (AutoCompleteTextView) findViewById(R.id.value_input);
		valueAdapter = createAdapter(4);
		valueInput.setAdapter(valueAdapter);
		valueInput.setEnabled(false);
		
		// spinal types followed by regional blocks
		String[] spines = AnaesthesiaOptions.spinalTypes;
		String[] regionals = AnaesthesiaOptions.regionalBlocks;
		// Sizes are fixed: 9 spinal types fill slots 0 to 8 and 41 regional blocks fill slots 9 to
		// 49. arraycopy throws IndexOutOfBoundsException if either source is shorter. This runs
		// last, so createAdapter(1) only gets a filled list once onCreate has returned.
		allItems = new String[50];
		System.arraycopy(spines, 0, allItems, 0, 9);
		System.arraycopy(regionals, 0, allItems, 9, 41);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Crouton.cancelAllCroutons();
	}
	
	/**
	 * Every call builds a new adapter. Case 4 uses the search_suggestion row layout and sets no
	 * dropdown view because it feeds the AutoCompleteTextView. Case 7 gives an empty list when no
	 * hospital list is stored; any code outside 0 to 7 returns null.
	 */
	private ArrayAdapter createAdapter(int which) {
		String hospitallist;
		String[] hospitals;
		ArrayAdapter adapter = null;
		switch (which) {
			case 0: // speciality
				adapter = new ArrayAdapter(this, 
						android.R.layout.simple_spinner_item,
						AnaesthesiaOptions.specialities);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				break;
			case 1: // anaesth type
				adapter = new ArrayAdapter(this, 
						android.R.layout.simple_spinner_item, allItems);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				break;
			case 2: // age group
				adapter = new ArrayAdapter(this, 
						android.R.layout.simple_spinner_item,
						AnaesthesiaOptions.ageGroups);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				break;
			case 3: // grade
				adapter = new ArrayAdapter(this, 
						android.R.layout.simple_spinner_item,
						AnaesthesiaOptions.grades);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				break;
			case 4: // names
				adapter = new ArrayAdapter(this, 
						R.layout.search_suggestion, items);
				break;
			case 5: // line type
				adapter = new ArrayAdapter(this, 
						android.R.layout.simple_spinner_item,
						AnaesthesiaOptions.lineTypes);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				break;
			case 6: // airway type
				adapter = new ArrayAdapter(this, 
						android.R.layout.simple_spinner_item,
						AnaesthesiaOptions.allAirwayTypes);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				break;
			case 7: // hospital
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
				hospitallist = prefs.getString("hospitallist", "");
				if (hospitallist != null) {
					hospitals = Utils.splitList(hospitallist);
					adapter = new ArrayAdapter(this, 
							android.R.layout.simple_spinner_item, hospitals);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				}
				break;
		}
		return adapter;
	}

	public void onFtimeClick(View view) {
		showDialog(0);
	}

	public void onEtimeClick(View view) {
		showDialog(1);
	}

	public void onSearchClick(View view) {
		Bundle bundle;
		String temp;
		
		bundle = new Bundle();
		
		// The date filter is optional, but once its box is checked both dates must be set.
		// Otherwise the user gets a toast and no search starts.
		if (dateCheckBox.isChecked()) {
			if (startDate == null || endDate == null) {
				Crouton.makeText(this, "Please select the date", Style.ALERT).show();
				return;
			}
			bundle.putString("sdate", startDate);
			bundle.putString("edate", endDate);
		}
		
		if (typeCheckBox.isChecked()) {
			// For typeIndex 1 or any index above 4, the typed text replaces value only when it is
			// longer than one character: ab is taken, but a single letter leaves value as it was.
			// Other indexes send value as it was set elsewhere.
			if (typeIndex > 4 || typeIndex == 1) {
				temp = valueInput.getText().toString();
				if (temp.length() > 1) value = temp;
			}
			bundle.putString("type", type);
			bundle.putString("value", value);
		}
		
		// With neither box checked, the bundle is empty and ViewActivity starts with no filter
		// extras.
		Intent intent =  new Intent(this, ViewActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Activity.showDialog calls this only once per id and reuses the dialog afterwards, so the
		// stored fields seed each picker only the first time it opens. Ids other than 0 and 1 give
		// null.
		switch (id) {
		case 0:
			return new DatePickerDialog(this, startDateListener, startYear,
					startMonth, startDay);
		case 1:
			return new DatePickerDialog(this, endDateListener, endYear,
					endMonth, endDay);
		}
		return null;
	}

	private DatePickerDialog.OnDateSetListener startDateListener = new SearchStartDateListener(this);
	
	private DatePickerDialog.OnDateSetListener endDateListener = new SearchEndDateListener(this);
	
	/**
	 * Same format as in ReportActivity: day, month plus one because Calendar months count from 0,
	 * then the year and a trailing space.
	 */
	static void setDateButtonText(SearchActivity act, int which) {
		switch (which) {
		case 0:
			act.startDateButton.setText(new StringBuilder()
					.append(act.startDay).append("/").append(act.startMonth + 1)
					.append("/").append(act.startYear).append(" "));
			break;
		case 1:
			act.endDateButton.setText(new StringBuilder()
					.append(act.endDay).append("/").append(act.endMonth + 1)
					.append("/").append(act.endYear).append(" "));
			break;
		}
	}

}
