/*
 * Screen for entering a record, either new, copied from a template or an update of a stored one,
 * spread over three tab fragments in a ViewPager. onCreate reads the "record" id and "c2c" flag
 * from the intent to set createMode and load existingRecord, then builds the TabInfo list used by
 * TabPagerAdapter and SlidingTabLayout. Saving happens from the add action or from the save dialog
 * shown on Back. It reads the fragments back through tabs, then either inserts a new Record or
 * writes over existingRecord, sets the activity result and finishes. A static instance and the
 * public CreateHandler let other classes reach the live activity.
 */
package tk.lanvavo.log4asfull.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import tk.lanvavo.log4asfull.R;
import tk.lanvavo.log4asfull.data.DatabaseHelper;
import tk.lanvavo.log4asfull.data.OperationRepository;
import tk.lanvavo.log4asfull.data.Record;
import tk.lanvavo.log4asfull.ui.entry.AdvanceViewFragment;
import tk.lanvavo.log4asfull.ui.entry.LinkViewFragment;
import tk.lanvavo.log4asfull.ui.entry.OnSaveListener;
import tk.lanvavo.log4asfull.ui.entry.RecordEditFragment;
import tk.lanvavo.log4asfull.ui.entry.SaveDialogFragment;
import tk.lanvavo.log4asfull.ui.view.SlidingTabLayout;
import tk.lanvavo.log4asfull.util.Utils;

/**
 * View used to create a new record/from existing/update record.
 * <p>
 * Contains 3 fragments.
 * @see RecordEditFragment
 * @see AdvanceViewFragment
 * @see LinkViewFragment
 */
public class CreateActivity extends ActionBarActivity implements OnSaveListener {

	/**
	 * Set in onCreate to the most recently created activity; getInstance returns null before any
	 * onCreate.
	 */
	private static CreateActivity instance;

	public static CreateActivity getInstance() {
		return instance;
	}

	private ViewPager viewPager;
	private SlidingTabLayout tabLayout;
	/**
	 * True means saving inserts a new record; false means existingRecord is updated under
	 * recordId.
	 */
	boolean createMode = false;
	/**
	 * The save methods cast indexes 0, 1 and 2 to RecordEditFragment, AdvanceViewFragment and
	 * LinkViewFragment, so the add order in onCreate must match.
	 */
	List<TabInfo> tabs = new ArrayList<>(3);
	/**
	 * -1 when there is no stored record; only positive values load one.
	 */
	private int recordId;
	private boolean fromTemplate;
	/**
	 * Null in plain create mode; otherwise the template source or the record being updated.
	 */
	private Record existingRecord = null;
	private static String logTag = "Create-Activity";

	public Handler handler = new CreateHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_create);
		instance = this;
		setSupportActionBar(
				(Toolbar) findViewById(R.id.toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		Bundle startBundle = getIntent().getExtras();
		// Started without extras: a blank record with no id.
		if (startBundle == null) {
			// Create mode with no parameters
			createMode = true;
			fromTemplate = true;
			recordId = -1;
			getSupportActionBar().setTitle("Create new record");
		}
		else {
			// Ids of zero or below fall through to plain create mode, e.g. record 0 with c2c true
			// still starts blank.
			recordId = startBundle.getInt("record", -1); // Default = -1
			fromTemplate = startBundle.getBoolean("c2c", false); // Default =
																	// false
			if (recordId > 0) {
				// Existing selected record
				if (fromTemplate) {
					// Create mode from copy
					createMode = true;
					getSupportActionBar().setTitle("Create from template");
					// the template fills what a tab not yet opened would hold
					DatabaseHelper databaseHelper = new DatabaseHelper(this);
					existingRecord = databaseHelper.getRecord(recordId);
					databaseHelper.close();
				}
				else {
					// Update existing record
					createMode = false;
					getSupportActionBar().setTitle("Update the record");
					// Loads the stored record whose fields updateRecord overwrites.
					DatabaseHelper databaseHelper = new DatabaseHelper(
							this);
					databaseHelper.open();
					existingRecord = databaseHelper
							.getRecord(recordId);
					databaseHelper.close();
				}
			}
			else {
				// No record to start from: create a new one
				createMode = true;
			}
		}

		// Add tabs
		tabs.add(new TabInfo(getString(R.string.main_title),
				1, recordId));
		// Each TabInfo gets a title, a one-based position and the record id.
		tabs.add(new TabInfo(getString(R.string.ventilation_title),
				2, recordId));
		tabs.add(new TabInfo(getString(R.string.attach_title),
				3, recordId));

		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(new TabPagerAdapter(this,
				getSupportFragmentManager()));

		// Tabs etc
		tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
		tabLayout.setDistributeEvenly(true);

		tabLayout.setViewPager(viewPager);

		// Custom colours for the sliding tabs
		tabLayout
				.setCustomTabColorizer(new TabColorProvider(this));
	}

	@Override
	public void onSaveChoice(boolean save) {

		// A negative answer saves nothing, and the activity finishes with no result set.
		if (save) {
			if (createMode) { // Save as new
				saveNewRecord();
			}
			else { // Update existing
				updateRecord();
			}
		}

		finish();
	}

	@Override
	public void onBackPressed() {
		// Back never closes the screen directly; the dialog's answer comes back through
		// onSaveChoice, which finishes.
		SaveDialogFragment saveDialog = new SaveDialogFragment();
		saveDialog.show(getSupportFragmentManager(), "save-dialog");
	}

	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_create, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean back = false;
		int id = item.getItemId();

		// The add action saves the same way as the dialog and consumes the event; other items,
		// such as home-up, go to the superclass.
		if (id == R.id.action_add) {
			if (createMode) { // Save as new
				saveNewRecord();
			}
			else { // Update existing
				updateRecord();
			}
			finish();
			back = true;
		}
		else {
			back = super.onOptionsItemSelected(item);
		}
		return back;
	}

	final void updateRecord() {

		// Main-tab values are copied unconditionally from the first tab's fragment.
		RecordEditFragment recordFragment = (RecordEditFragment) tabs
				.get(0).getFragment();

		existingRecord.anaestheticDate = recordFragment.anaestheticDate;
		existingRecord.startTime = recordFragment.startTime;
		existingRecord.finishTime = recordFragment.finishTime;

		existingRecord.birthDate = recordFragment.birthDate;
		existingRecord.ageRange = recordFragment.ageRange;
		// Weight comes from the static weightInput field and falls back to empty when the view or
		// its text is missing.
		if (RecordEditFragment.weightInput != null
				&& RecordEditFragment.weightInput.getText() != null) {
			existingRecord.weight = RecordEditFragment.weightInput.getText()
					.toString();
		}
		else {
			existingRecord.weight = "";
		}

		existingRecord.sex = recordFragment.sex;
		existingRecord.asaGrade = recordFragment.asaGrade;

		// Emergency/Elective
		if (RecordEditFragment.emergencyButton.isChecked()) {
			existingRecord.priority = Utils.addDayCase(recordFragment.priority);
		}
		else {
			existingRecord.priority = Utils.removeDayCase(recordFragment.priority);
		}

		existingRecord.speciality = recordFragment.speciality;
		existingRecord.supervision = recordFragment.supervision;
		// Unlike saveNewRecord, these texts are stored without Utils.trimInput.
		existingRecord.supervision2 = RecordEditFragment.supervision2Input.getText()
				.toString();
		existingRecord.operation = RecordEditFragment.operationInput.getText()
				.toString();

		// Store the entered operation in the DB
		new OperationRepository(this).addOperation(existingRecord.operation);

		// Tab # 2
		AdvanceViewFragment advancedFragment = (AdvanceViewFragment) tabs
				.get(1).getFragment();
		// Null when the second tab was never created; the loaded advanced fields then stay as they
		// were.
		if (advancedFragment != null) {
			// An unticked option clears its field to an empty string, so unticking removes a
			// stored value.
			if (advancedFragment.typeChanged) {
				existingRecord.ga1 = advancedFragment.actionType;
			}
			else {
				existingRecord.ga1 = "";
			}

			if (advancedFragment.groupChecked) {
				existingRecord.ga2 = advancedFragment.groupValue;
			}
			else {
				existingRecord.ga2 = "";
			}

			if (advancedFragment.actionChecked) {
				existingRecord.ga3 = advancedFragment.dialogText3;
			}
			else {
				existingRecord.ga3 = "";
			}

			if (advancedFragment.dialogChecked) {
				existingRecord.ga4 = advancedFragment.dialogText4;
			}
			else {
				existingRecord.ga4 = "";
			}

			if (advancedFragment.siteChecked) {
				existingRecord.regBlock1 = advancedFragment.siteValue;
			}
			else {
				existingRecord.regBlock1 = "";
			}

			existingRecord.regBlock2 = advancedFragment.itemText1;
			existingRecord.regBlock3 = advancedFragment.itemText2;
			existingRecord.procedure1 = advancedFragment.itemText3;
			existingRecord.procedure2 = advancedFragment.itemText4;
			existingRecord.procedure3 = advancedFragment.itemText5;
			existingRecord.procedure4 = advancedFragment.itemText6;
			existingRecord.incident = advancedFragment.editText1
					.getText().toString();
			// Two texts are kept in one field joined by "@@", e.g. "abc" and "xyz" become
			// "abc@@xyz".
			existingRecord.comment = advancedFragment.editText2
					.getText().toString()
					+ "@@"
					+ advancedFragment.hospitalInput.getText().toString();
		}

		// Tab # 3
		LinkViewFragment linkFragment = (LinkViewFragment) tabs
				.get(2).getFragment();
		// Without the third tab's fragment, the stored picture and PDF paths are kept.
		if (linkFragment != null) {
			existingRecord.picturePath = linkFragment.picturePath;
			existingRecord.pdfPath = linkFragment.pdfPath;
		}

		// Save the new values of the existing record
		DatabaseHelper dbHelper = new DatabaseHelper(this);
		dbHelper.open();
		// Writes the record under the id it was loaded with; a failure sets a custom result code
		// and logs an error.
		boolean success = dbHelper.updateRecord(recordId,
				existingRecord);
		if (success) {
			this.setResult(RESULT_OK);
		}
		else {
			this.setResult(400001);
			Log.e(logTag, "Error when update record");
		}
		// The helper is closed whatever the outcome.
		dbHelper.close();
	}

	/**
	 * Create a new database entry for the new record.
	 */
	final void saveNewRecord() {
		// Collect data from the tabs
		Record createdRecord = new Record();

		// Tab # 1
		RecordEditFragment recordFragment = (RecordEditFragment) tabs
				.get(0).getFragment();

		// Fields come from the fragment on the first tab, as in updateRecord.
		createdRecord.anaestheticDate = recordFragment.anaestheticDate;
		createdRecord.startTime = recordFragment.startTime;
		createdRecord.finishTime = recordFragment.finishTime;

		createdRecord.birthDate = recordFragment.birthDate;
		createdRecord.ageRange = recordFragment.ageRange;
		if (RecordEditFragment.weightInput != null
				&& RecordEditFragment.weightInput.getText() != null) {
			createdRecord.weight = RecordEditFragment.weightInput.getText()
					.toString();
		}
		else {
			createdRecord.weight = "";
		}
		createdRecord.sex = recordFragment.sex;
		createdRecord.asaGrade = recordFragment.asaGrade;

		// Emergency/Elective
		if (RecordEditFragment.emergencyButton.isChecked()) {
			createdRecord.priority = Utils.addDayCase(recordFragment.priority);
		}
		else {
			createdRecord.priority = Utils.removeDayCase(recordFragment.priority);
		}

		createdRecord.speciality = recordFragment.speciality;
		createdRecord.supervision = recordFragment.supervision;
		// Free-text entries are passed through Utils.trimInput before storing.
		createdRecord.supervision2 = Utils.trimInput(RecordEditFragment.supervision2Input
						.getText().toString());
		createdRecord.operation = Utils.trimInput(
				RecordEditFragment.operationInput.getText().toString());

		new OperationRepository(this)
				.addOperation(createdRecord.operation);

		// Tab # 2
		AdvanceViewFragment advancedFragment = (AdvanceViewFragment) tabs
				.get(1).getFragment();
		// A tab that was never opened has no fragment; its fields are then taken from the template
		// record, or left empty without one, so template values survive unopened tabs.
		if (advancedFragment != null) {
			if (advancedFragment.typeChanged) {
				createdRecord.ga1 = advancedFragment.actionType;
			}
			else {
				createdRecord.ga1 = "";
			}

			if (advancedFragment.groupChecked) {
				createdRecord.ga2 = Utils
						.trimInput(advancedFragment.groupValue);
			}
			else {
				createdRecord.ga2 = "";
			}

			if (advancedFragment.actionChecked) {
				createdRecord.ga3 = Utils
						.trimInput(advancedFragment.dialogText3);
			}
			else {
				createdRecord.ga3 = "";
			}

			if (advancedFragment.dialogChecked) {
				createdRecord.ga4 = advancedFragment.dialogText4;
			}
			else {
				createdRecord.ga4 = "";
			}

			if (advancedFragment.siteChecked) {
				createdRecord.regBlock1 = advancedFragment.siteValue;
			}
			else {
				createdRecord.regBlock1 = "";
			}

			createdRecord.regBlock2 = advancedFragment.itemText1;
			createdRecord.regBlock3 = advancedFragment.itemText2;
			createdRecord.procedure1 = advancedFragment.itemText3;
			createdRecord.procedure2 = advancedFragment.itemText4;
			createdRecord.procedure3 = advancedFragment.itemText5;
			createdRecord.procedure4 = advancedFragment.itemText6;
			createdRecord.incident = advancedFragment.editText1
					.getText().toString();
			createdRecord.comment = advancedFragment.editText2
					.getText().toString()
					+ "@@"
					+ advancedFragment.hospitalInput.getText().toString();
		}
		else {
			if (existingRecord != null) {
				createdRecord.ga1 = existingRecord.ga1;
				createdRecord.ga2 = existingRecord.ga2;
				createdRecord.ga3 = existingRecord.ga3;
				createdRecord.ga4 = existingRecord.ga4;
				createdRecord.regBlock1 = existingRecord.regBlock1;
				createdRecord.regBlock2 = existingRecord.regBlock2;
				createdRecord.regBlock3 = existingRecord.regBlock3;
				createdRecord.procedure1 = existingRecord.procedure1;
				createdRecord.procedure2 = existingRecord.procedure2;
				createdRecord.procedure3 = existingRecord.procedure3;
				createdRecord.procedure4 = existingRecord.procedure4;
				createdRecord.incident = existingRecord.incident;
				createdRecord.comment = existingRecord.comment;
			}
			else {
				createdRecord.ga1 = "";
				createdRecord.ga2 = "";
				createdRecord.ga3 = "";
				createdRecord.ga4 = "";
				createdRecord.regBlock1 = "";
				createdRecord.regBlock2 = "";
				createdRecord.regBlock3 = "";
				createdRecord.procedure1 = "";
				createdRecord.procedure2 = "";
				createdRecord.procedure3 = "";
				createdRecord.procedure4 = "";
				createdRecord.incident = "";
				createdRecord.comment = "";
			}
		}

		// Tab # 3
		LinkViewFragment linkFragment = (LinkViewFragment) tabs
				.get(2).getFragment();
		// The same fallback applies to the attachment paths of the third tab.
		if (linkFragment != null) {
			createdRecord.picturePath = linkFragment.picturePath;
			createdRecord.pdfPath = linkFragment.pdfPath;
		}
		else {
			if (existingRecord != null) {
				createdRecord.picturePath = existingRecord.picturePath;
				createdRecord.pdfPath = existingRecord.pdfPath;
			}
			else {
				createdRecord.picturePath = "";
				createdRecord.pdfPath = "";
			}
		}

		// Add new record
		DatabaseHelper dbHelper = new DatabaseHelper(this);
		dbHelper.open();

		// The result is RESULT_OK on success, otherwise the same custom code used by updateRecord.
		boolean success = dbHelper.insertRecord(createdRecord);

		if (success) {
			this.setResult(RESULT_OK);
		}
		else {
			this.setResult(400001);
			Log.e(logTag, "Error when save the user state");
		}
		dbHelper.close();
	}
}
