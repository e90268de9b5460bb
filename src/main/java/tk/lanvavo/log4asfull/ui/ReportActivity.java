/*
 * Collects the filters for a report and starts ReportGenerator with them. onCreate wires the
 * hospital and speciality check boxes to listeners that enable the matching spinner. The spinner
 * listeners copy each chosen item into the hospital and speciality fields. Start and end date
 * pickers get their own callback objects, and setDateButtonText shows a chosen day on its button.
 * onBuildClick reads the dates, the optional hospital and speciality, and the 27 report-type
 * boxes, and packs them into the Intent extras.
 */
package tk.lanvavo.log4asfull.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;
import tk.lanvavo.log4asfull.R;
import tk.lanvavo.log4asfull.data.AnaesthesiaOptions;
import tk.lanvavo.log4asfull.ui.entry.DatePickerFragment;
import tk.lanvavo.log4asfull.util.Utils;

public class ReportActivity extends ActionBarActivity
 {
	// Start date
	int startYear, startMonth, startDay;
	/**
	 * Null until a date is stored outside onCreate. While it is null, onBuildClick refuses to
	 * build and showDatePicker opens a picker that is not seeded with a date.
	 */
	String startDate;

	// End date
	int endYear, endMonth, endDay;
	String endDate;

	Button startDateButton, endDateButton;
	Spinner hospitalSpinner, specialitySpinner;
	/**
	 * Last item picked in each spinner. The spinner listeners write these and only onBuildClick
	 * reads them.
	 */
	String hospital, speciality;
	
	private CheckBox dateCheckBox, hospitalCheckBox, specialityCheckBox;
	/**
	 * Slot 0 is the box given SelectAllCheckListener. Slots 1 to 26 line up with
	 * AnaesthesiaOptions.reportNames shifted by one, so chk5 stands for reportNames[4].
	 */
	CheckBox typeCheckBoxes[];
	
	/**
	 * Static, so every ReportActivity instance shares them, and the spinner listeners reach them
	 * through the class name rather than the instance.
	 */
	static ArrayAdapter hospitalAdapter, specialityAdapter;

	// Number of report type checkboxes
	static int getReportTypeCount() {
		// Matches the 27 slots that onCreate allocates in typeCheckBoxes: the slot-0 box plus 26
		// report-type boxes.
		return 27;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reports);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		startDateButton = (Button) findViewById(R.id.stime_button);
		endDateButton = (Button) findViewById(R.id.etime_button);
		startDateButton.setEnabled(false);
		endDateButton.setEnabled(false);

		findViewById(R.id.report_button);

		dateCheckBox = (CheckBox) findViewById(R.id.date_checkbox);
		dateCheckBox.setOnCheckedChangeListener(new DateCheckListener(this));
		
		// Load the hospital spinner
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The stored hospital list is optional. When the key is absent, hospitalAdapter is not
		// rebuilt and, being static, keeps the value from an earlier instance, or null on first
		// use; the spinner receives that value.
		String hospitallist = prefs.getString("hospitallist", null);
		if (hospitallist != null) {
			String[] hospitals = Utils.splitList(hospitallist);
			hospitalAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, hospitals);
			hospitalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}
		hospitalSpinner = (Spinner) findViewById(R.id.hospital_spinner);
		hospitalSpinner.setAdapter(hospitalAdapter);
		// The spinner stays disabled until HospitalCheckListener enables it when the hospital box
		// is checked.
		hospitalSpinner.setEnabled(false);
		hospitalSpinner.setOnItemSelectedListener(new HospitalSpinnerListener(this));
		hospitalCheckBox = (CheckBox) findViewById(R.id.hospital_checkbox);
		hospitalCheckBox.setOnCheckedChangeListener(new HospitalCheckListener(this));
		
		// Load the speciality spinner
		specialityAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item,
				AnaesthesiaOptions.specialities);
		specialityAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		specialitySpinner = (Spinner) findViewById(R.id.specialities_spinner);
		specialitySpinner.setAdapter(specialityAdapter);
		specialitySpinner.setEnabled(false);
		specialitySpinner.setOnItemSelectedListener(new SpecialitySpinnerListener(this));
		specialityCheckBox = (CheckBox) findViewById(R.id.specialities_checkbox);
		specialityCheckBox.setOnCheckedChangeListener(new SpecialityCheckListener(this));
		
		typeCheckBoxes = new CheckBox[27];
		typeCheckBoxes[0] = (CheckBox) findViewById(R.id.chk0);
		typeCheckBoxes[1] = (CheckBox) findViewById(R.id.chk1);
		typeCheckBoxes[2] = (CheckBox) findViewById(R.id.chk2);
		typeCheckBoxes[3] = (CheckBox) findViewById(R.id.chk3);
		typeCheckBoxes[4] = (CheckBox) findViewById(R.id.chk4);
		typeCheckBoxes[5] = (CheckBox) findViewById(R.id.chk5);
		typeCheckBoxes[6] = (CheckBox) findViewById(R.id.chk6);
		typeCheckBoxes[7] = (CheckBox) findViewById(R.id.chk7);
		typeCheckBoxes[8] = (CheckBox) findViewById(R.id.chk8);
		typeCheckBoxes[9] = (CheckBox) findViewById(R.id.chk9);
		typeCheckBoxes[10] = (CheckBox) findViewById(R.id.chk10);
		typeCheckBoxes[11] = (CheckBox) findViewById(R.id.chk11);
		typeCheckBoxes[12] = (CheckBox) findViewById(R.id.chk12);
		typeCheckBoxes[13] = (CheckBox) findViewById(R.id.chk13);
		typeCheckBoxes[14] = (CheckBox) findViewById(R.id.chk14);
		typeCheckBoxes[15] = (CheckBox) findViewById(R.id.chk15);
		typeCheckBoxes[16] = (CheckBox) findViewById(R.id.chk16);
		typeCheckBoxes[17] = (CheckBox) findViewById(R.id.chk17);
		typeCheckBoxes[17] = (CheckBox) findViewById(R.id.chk17);
		typeCheckBoxes[18] = (CheckBox) findViewById(R.id.chk18);
		typeCheckBoxes[19] = (CheckBox) findViewById(R.id.chk19);
		typeCheckBoxes[20] = (CheckBox) findViewById(R.id.chk20);
		typeCheckBoxes[21] = (CheckBox) findViewById(R.id.chk21);
		typeCheckBoxes[22] = (CheckBox) findViewById(R.id.chk22);
		typeCheckBoxes[23] = (CheckBox) findViewById(R.id.chk23);
		typeCheckBoxes[24] = (CheckBox) findViewById(R.id.chk24);
		typeCheckBoxes[25] = (CheckBox) findViewById(R.id.chk25);
		typeCheckBoxes[26] = (CheckBox) findViewById(R.id.chk26);
		
		typeCheckBoxes[0].setOnCheckedChangeListener(new SelectAllCheckListener(this));
		
		// get the current date
		Calendar c = Calendar.getInstance();
		// Start and end both default to today. Calendar.MONTH counts from 0, which is why
		// setDateButtonText adds one when it shows the month.
		startYear = c.get(Calendar.YEAR);
		startMonth = c.get(Calendar.MONTH);
		startDay = c.get(Calendar.DAY_OF_MONTH);
		endYear = c.get(Calendar.YEAR);
		endMonth = c.get(Calendar.MONTH);
		endDay = c.get(Calendar.DAY_OF_MONTH);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Crouton.cancelAllCroutons();
	}

	@Override
	public boolean onCreateOptionsMenu (Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.app_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected (MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {
			case R.id.menu_settings:
				intent = new Intent(this, PreferenceSetting.class); 
		        startActivity(intent);
				break;
		}
		// The settings case still reaches the superclass, which supplies the return value for this
		// item as for any other.
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Builds only when startDate and endDate are both non-null and at least one of the 27 type
	 * boxes is checked. Otherwise it shows a short toast and starts nothing.
	 */
	public void onBuildClick(View view) {
		int i;
		List<String> temp;
		String[] reports;
		boolean buildable = false;
		
		if (startDate != null && endDate != null) {
			// check if at least one report is checked
			int count = 0;
			for (i = 0; i < 27; i++) {
				if (typeCheckBoxes[i].isChecked())
					count++;
			}
			if (count > 0) buildable = true;
		}

		if (buildable) {
			Bundle bundle = new Bundle();
			bundle.putString("sdate", startDate);
			bundle.putString("edate", endDate);
			// The type key always carries the fixed string Type, whatever boxes are checked.
			bundle.putString("type", "Type");
			
			// Hospital and speciality go in only when their boxes are checked, so the receiver
			// sees no key when that filter is off. The value is whatever the spinner listener last
			// stored, which is null if no selection was ever reported.
			if (hospitalCheckBox.isChecked())
				bundle.putString("hospital", hospital);
			if (specialityCheckBox.isChecked())
				bundle.putString("speciality", speciality);
			
			// get selected reports
			temp = new ArrayList<>();
			// With box 0 checked, all 26 names are added in order and the other boxes are ignored.
			// Otherwise only checked boxes count, e.g. boxes 2 and 7 give reportNames[1] and
			// reportNames[6]. Box 0 alone is enough to pass the count check above.
			if (typeCheckBoxes[0].isChecked()) {
				for (i = 1; i < 27; i++)
					temp.add(AnaesthesiaOptions.reportNames[i - 1]);
			} else {
				for (i = 1; i < 27; i++) {
					if (typeCheckBoxes[i].isChecked())
						temp.add(AnaesthesiaOptions.reportNames[i - 1]);
				}
			}
			
			// Copies the list into a plain array because the extras take a String[] under the
			// report key.
			reports = new String[temp.size()];
			for (i = 0; i < temp.size(); i++)
				reports[i] = temp.get(i);
			
			bundle.putStringArray("report", reports);
			
			Intent intent = new Intent(this, ReportGeneratorActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			
		} else {
			Crouton.makeText(this, "Please select date or type", Style.ALERT).show();
		}		
		
	}

	public void onSTimeClick (View view) {
		showDatePicker(0);
	}

	public void onETimeClick (View view) {
		showDatePicker(1);
	}
	
	/**
	 * which is 0 for start and 1 for end; any other value does nothing. The fragment is seeded
	 * from the stored date string when there is one, else built with its default constructor. It
	 * gets the matching callback before it is handed on with its tag, so the picked date goes to
	 * the right side.
	 */
	private void showDatePicker(int which) {
		DatePickerFragment newFragment;
		switch (which) {
			case 0: // Start
				if (startDate != null) {
					newFragment = DatePickerFragment.newInstance(startDate);
				} else {
					newFragment = new DatePickerFragment();
				}
				newFragment.dateSetListener = startDateListener;
				newFragment.show(getSupportFragmentManager(), "sTimePicker");
				break;
			case 1: // End
				if (endDate != null) {
					newFragment = DatePickerFragment.newInstance(endDate);
				} else {
					newFragment = new DatePickerFragment();
				}
				newFragment.dateSetListener = endDateListener;
				newFragment.show(getSupportFragmentManager(), "eTimePicker");
				break;
		}
	}

	/**
	 * Start and end use separate callback objects so showDatePicker can give each picker its own.
	 */
	private DatePickerDialog.OnDateSetListener startDateListener = new StartDateListener(this);
	
	private DatePickerDialog.OnDateSetListener endDateListener = new EndDateListener(this);

	/**
	 * Static so the listener classes can call it with the activity. The month is shown plus one
	 * because Calendar months count from 0: day 5, month 0 reads 5/1/, then the year and a
	 * trailing space. A which other than 0 or 1 changes nothing.
	 */
	static void setDateButtonText(ReportActivity act, int which) {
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
