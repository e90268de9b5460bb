/*
 * Builds the first form tab and wires each button, spinner and radio group to a listener that
 * writes the user's choice back into this fragment's fields. When onCreate has loaded a stored
 * record, onCreateView fills every view from it. Picker results arrive through set listeners into
 * staging fields such as startDate, endTime, endDate and the int parts. updateDate then copies a
 * staged value into its saved field and labels its button. The views are static so the listeners
 * and updateProgress reach them without an instance, and each onCreateView reassigns them to its
 * newly inflated views.
 */
package tk.lanvavo.log4asfull.ui.entry;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import java.util.Calendar;

import tk.lanvavo.log4asfull.R;
import tk.lanvavo.log4asfull.data.AnaesthesiaOptions;
import tk.lanvavo.log4asfull.data.DatabaseHelper;
import tk.lanvavo.log4asfull.data.OperationRepository;
import tk.lanvavo.log4asfull.data.Record;
import tk.lanvavo.log4asfull.util.Utils;

/**
 * Tab 1 of the record form (a support Fragment despite its name): date, start and finish times,
 * date of birth and age group, weight, sex, ASA grade, priority and day case, speciality, operation
 * and supervision. CreateActivity reads its public fields and views when saving. Given a record id
 * it starts from that record (update, copy).
 */
public class RecordEditFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

    /**
     * These are static so the spinner listeners and other classes reach the views directly, and
     * each onCreateView reassigns them.
     */
    public static EditText weightInput;
    public static CompoundButton emergencyButton;
    public static EditText supervision2Input;
    public static AutoCompleteTextView operationInput;
    static EditText commentField;
    static Spinner supervisionSpinner;
    static Spinner asaGradeSpinner;
    static Spinner ageGroupSpinner;
    static Spinner specialitySpinner;
    static Spinner prioritySpinner;
    /**
     * This is assigned only in onCreateView, so updateProgress needs a view to have been created
     * first.
     */
    private static ProgressBar progressBar;
    private Button dateButton;
    private Button startButton;
    private Button finishButton;
    private Button birthButton;
    private RadioGroup sexGroup;

    /**
     * These are the values read when saving; the spinner and radio listeners and updateDate write
     * them.
     */
    public String anaestheticDate;
    public String startTime;
    public String finishTime;
    public String birthDate;
    public String ageRange;
    public String sex;
    public String asaGrade;
    public String priority;
    public String speciality;
    public String supervision;
    String comment;

    // what the pickers set (months 0-based)
    int startYear, startMonth, startDay;
    /**
     * This is the staged anaesthetic date, which updateDate(0) copies into anaestheticDate.
     */
    String startDate;
    /**
     * The end fields hold the picked date of birth. duration reads endYear, endMonth and endDay,
     * and updateDate(3) copies endDate into birthDate.
     */
    int endYear, endMonth, endDay;
    String endDate;
    int startHour, startMinute;
    int endHour, endMinute;
    /**
     * This is the staged finish time, which updateDate(2) copies into finishTime. The start time
     * has no staging field.
     */
    String endTime;

    /**
     * This is loaded in onCreate only for a positive id and read by onCreateView; null means a
     * blank form.
     */
    private Record record = null;

    /**
     * The id goes into the arguments bundle, which onCreate reads back with -1 as the default.
     */
    public static RecordEditFragment newInstance(int recordId) {
        RecordEditFragment f = new RecordEditFragment();
        Bundle args = new Bundle();
        args.putInt("record", recordId);
        f.setArguments(args);
        return f;
    }

    static void updateProgress(boolean busy) {
        progressBar.setVisibility(busy ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int id = getArguments().getInt("record", -1);
        // Ids of zero or below, including the -1 default, leave record null and the form blank.
        if (id > 0) {
            // The helper is opened and closed around a single lookup, so no database handle stays
            // open while the form is shown.
            DatabaseHelper db = new DatabaseHelper(getActivity());
            db.open();
            record = db.getRecord(id);
            db.close();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record_edit, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        dateButton = (Button) view.findViewById(R.id.dateButton);
        dateButton.setOnClickListener(new DateClickListener(this));
        startButton = (Button) view.findViewById(R.id.startTimeButton);
        startButton.setOnClickListener(new StartTimeClickListener(this));
        finishButton = (Button) view.findViewById(R.id.finishTimeButton);
        finishButton.setOnClickListener(new FinishTimeClickListener(this));
        birthButton = (Button) view.findViewById(R.id.birthDateButton);
        birthButton.setOnClickListener(new BirthDateClickListener(this));
        weightInput = (EditText) view.findViewById(R.id.weightInput);
        emergencyButton = (CompoundButton) view.findViewById(R.id.dayCaseCheckBox);
        supervision2Input = (EditText) view.findViewById(R.id.supervision2Input);
        operationInput = (AutoCompleteTextView) view.findViewById(R.id.operationInput);
        // The operation suggestions are loaded once, when the view is made.
        operationInput.setAdapter(new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_dropdown_item_1line,
                new OperationRepository(getActivity()).getOperations()));
        sexGroup = (RadioGroup) view.findViewById(R.id.sexGroup);
        sexGroup.setOnCheckedChangeListener(this);
        supervisionSpinner = spinner(view, R.id.supervisionSpinner,
                AnaesthesiaOptions.supervisionLevels, new SupervisionSpinnerListener(this));
        asaGradeSpinner = spinner(view, R.id.asaGradeSpinner,
                AnaesthesiaOptions.grades, new AsaGradeSpinnerListener(this));
        ageGroupSpinner = spinner(view, R.id.ageGroupSpinner,
                AnaesthesiaOptions.ageGroups, new AgeGroupSpinnerListener(this));
        specialitySpinner = spinner(view, R.id.specialitySpinner,
                AnaesthesiaOptions.specialities, new RecordSpecialitySpinnerListener(this));
        prioritySpinner = spinner(view, R.id.prioritySpinner,
                AnaesthesiaOptions.urgencies, new PrioritySpinnerListener(this));

        // Fill the views from the stored record; the spinners are set before their first
        // layout, when their listeners take the shown item.
        if (record != null) {
            // Each value is staged and then passed through updateDate, the same path a picker
            // takes, so the field and its button label are set together.
            startDate = record.anaestheticDate;
            updateDate(0);
            // The start time goes straight into startTime, since updateDate(1) only labels its
            // button.
            startTime = record.startTime;
            updateDate(1);
            endTime = record.finishTime;
            updateDate(2);
            endDate = record.birthDate;
            updateDate(3);
            ageRange = record.ageRange;
            select(ageGroupSpinner, AnaesthesiaOptions.ageGroups, ageRange);
            weightInput.setText(record.weight);
            sex = record.sex;
            // The stored text is compared with the two radio labels. A value matching neither
            // leaves no button checked, while sex keeps the stored text.
            if (getString(R.string.form_male).equals(sex)) {
                sexGroup.check(R.id.sexMale);
            } else if (getString(R.string.form_female).equals(sex)) {
                sexGroup.check(R.id.sexFemale);
            }
            asaGrade = record.asaGrade;
            select(asaGradeSpinner, AnaesthesiaOptions.grades, asaGrade);
            // A day case is kept as a marker inside priority. A stored "P+" checks the box and
            // selects P in the spinner.
            emergencyButton.setChecked(Utils.isDayCase(record.priority));
            priority = Utils.removeDayCase(record.priority);
            select(prioritySpinner, AnaesthesiaOptions.urgencies, priority);
            speciality = record.speciality;
            select(specialitySpinner, AnaesthesiaOptions.specialities, speciality);
            supervision = record.supervision;
            select(supervisionSpinner, AnaesthesiaOptions.supervisionLevels, supervision);
            supervision2Input.setText(record.supervision2);
            operationInput.setText(record.operation);
        }
        return view;
    }

    /**
     * The listener maps positions back through the same AnaesthesiaOptions array, so the items
     * passed here must be that array in the same order.
     */
    private Spinner spinner(View view, int id, String[] items,
                            AdapterView.OnItemSelectedListener listener) {
        Spinner spinner = (Spinner) view.findViewById(id);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(listener);
        return spinner;
    }

    /**
     * A value absent from items leaves the selection as it is. The listener then reports the shown
     * item on first layout, replacing the value loaded from the record.
     */
    private static void select(Spinner spinner, String[] items, String value) {
        int position = Utils.indexOf(items, value);
        if (position >= 0) {
            spinner.setSelection(position);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked button's visible text becomes the saved sex, so saved values are the radio
        // labels' strings.
        sex = ((RadioButton) group.findViewById(checkedId)).getText().toString();
    }

    /** 0 date, 1 start, 2 finish: the picked times. 3: date of birth. Null or short = unset. */
    void showPickerDialog(int which) {
        // Each picker opens on the current value when one is set and on its own default otherwise.
        // The chosen value comes back later through the set listener attached here.
        switch (which) {
            case 0:
                DatePickerFragment date = isSet(anaestheticDate)
                        ? DatePickerFragment.newInstance(anaestheticDate) : new DatePickerFragment();
                date.dateSetListener = new StartDateSetListener(this);
                date.show(getFragmentManager(), "date_picker");
                break;
            case 1:
            case 2:
                // Start and finish share one picker type and tag; only the listener that receives
                // the time differs.
                String time = which == 1 ? startTime : finishTime;
                TimePickerFragment timePicker = isSet(time)
                        ? TimePickerFragment.newInstance(time) : new TimePickerFragment();
                timePicker.timeSetListener = which == 1
                        ? new StartTimeSetListener(this) : new EndTimeSetListener(this);
                timePicker.show(getFragmentManager(), "time_picker");
                break;
            case 3:
                // The date of birth uses the past-date picker and reports to the end-date
                // listener, whose fields duration and updateDate(3) read.
                PastDatePickerFragment birth = isSet(birthDate)
                        ? PastDatePickerFragment.newInstance(birthDate) : new PastDatePickerFragment();
                birth.dateSetListener = new EndDateSetListener(this);
                birth.show(getFragmentManager(), "dob_picker");
                break;
        }
    }

    /**
     * Null or up to two characters counts as unset. For example, "" and "0" are unset, while
     * "9:05" is set.
     */
    private static boolean isSet(String value) {
        return value != null && value.length() > 2;
    }

    /** Takes a picked value into the field that is saved, and shows it on its button. */
    void updateDate(int which) {
        switch (which) {
            case 0:
                anaestheticDate = startDate;
                label(dateButton, anaestheticDate);
                break;
            case 1:
                // There is no copy here, because startTime is already the saved field.
                label(startButton, startTime);
                break;
            case 2:
                finishTime = endTime;
                label(finishButton, finishTime);
                break;
            case 3:
                birthDate = endDate;
                label(birthButton, birthDate);
                break;
        }
    }

    private static void label(Button button, String value) {
        // An unset value keeps the button's current text instead of blanking it.
        if (isSet(value)) {
            button.setText(value);
        }
    }

    /** The age group for the picked date of birth, at the date of anaesthetic (today if unset). */
    void duration() {
        // Age is measured at the anaesthetic date when one is set, and at today's date otherwise.
        Calendar at = Calendar.getInstance();
        if (isSet(anaestheticDate)) {
            // The date is first normalised to yyyy-MM-dd, the form java.sql.Date.valueOf parses;
            // that call throws IllegalArgumentException for text it cannot parse.
            at.setTime(java.sql.Date.valueOf(Utils.isoDate(anaestheticDate)));
        }
        // This counts completed years: the year difference, minus one when the birthday has not
        // yet come in the reference year. Both months are 0-based, so they compare directly. For
        // example, born 2000 month 5 day 10 and measured on 2020 month 5 day 9 gives 20 - 1 = 19.
        int years = at.get(Calendar.YEAR) - endYear;
        if (at.get(Calendar.MONTH) < endMonth
                || (at.get(Calendar.MONTH) == endMonth && at.get(Calendar.DAY_OF_MONTH) < endDay)) {
            years--;
        }
        // Under 1 year gives group 0, 1 to 5 gives 1, 6 to 15 gives 2, 16 to 80 gives 3, and over
        // 80 gives 4; 19 years therefore gives group 3. The index must line up with
        // AnaesthesiaOptions.ageGroups.
        int group = years < 1 ? 0 : years <= 5 ? 1 : years <= 15 ? 2 : years <= 80 ? 3 : 4;
        ageRange = AnaesthesiaOptions.ageGroups[group];
        // Moving the spinner keeps the shown age group in step with ageRange.
        ageGroupSpinner.setSelection(group);
    }
}
