/*
 * Builds the anaesthesia entry form and fills it from a stored record. onCreate loads the record
 * whose id newInstance put in the arguments, so it must run before onCreateView reads the record.
 * onCreateView inflates the layout, attaches the listener classes of this package and copies
 * record fields into the widgets. Those listeners write selections and texts back into the public
 * fields, so the fields serve as state shared by the whole form. In onSaveInstanceState, the flags
 * typeChanged, groupChecked, actionChecked, dialogChecked and siteChecked decide whether each
 * gated value, or an empty string, goes into the Record parcelled under "obj".
 */
package tk.lanvavo.log4asfull.ui.entry;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import tk.lanvavo.log4asfull.R;
import tk.lanvavo.log4asfull.data.AnaesthesiaOptions;
import tk.lanvavo.log4asfull.data.DatabaseHelper;
import tk.lanvavo.log4asfull.data.Record;
import tk.lanvavo.log4asfull.util.Utils;

public final class AdvanceViewFragment extends Fragment {

    /**
     * When true, onSaveInstanceState writes dialogText3 as ga3. It is set when a loaded record's
     * ga3 is longer than one character.
     */
    public boolean actionChecked = false;
    /**
     * Gates ga2. It is true only when the loaded ga2 was found in inductionTechniques.
     */
    public boolean groupChecked = false;
    /**
     * Gates ga1. It is set by any radio click or by a loaded ga1 longer than two characters.
     * Without it, ga1 is saved as an empty string.
     */
    public boolean typeChanged = false;
    /**
     * Gates regBlock1. It is set when a loaded regBlock1 is longer than two characters.
     */
    public boolean siteChecked = false;
    /**
     * Gates ga4. It is set when a loaded ga4 is longer than one character.
     */
    public boolean dialogChecked = false;
    public EditText editText1;
    public EditText editText2;
    public AutoCompleteTextView hospitalInput;
    Button itemButton1;
    Button itemButton2;
    Button itemButton3;
    Button itemButton4;
    Button itemButton5;
    Button itemButton6;
    Button dialogButton3;
    Button dialogButton4;
    CheckBox checkBoxSedationItem1;
    CheckBox checkBoxSedationItem2;
    CheckBox checkBoxSedationItem3;
    CheckBox checkBoxSiteItem1;
    CheckBox checkBoxSiteItem2;
    CheckBox checkBoxSiteItem3;
    CheckBox checkBoxSiteItem4;
    CheckBox checkBoxGroupItem1;
    CheckBox checkBoxGroupItem2;
    CheckBox checkBoxGroupItem3;
    /**
     * The enabled state of each spinner tells its selection listener whether to copy the selected
     * entry into the matching field.
     */
    Spinner spinnerType;
    Spinner spinnerSite;
    Spinner spinnerGroup;
    RadioButton radioAction;
    RadioButton radioSedation;
    RadioButton radioMonitoring;
    private ArrayAdapter hospitalAdapter;
    private ArrayAdapter typeAdapter;
    private ArrayAdapter groupAdapter;
    private ArrayAdapter siteAdapter;
    /**
     * Holds the value saved as ga1. It is either an airwayTypesShort entry or the label of the
     * Sedation or Monitoring radio.
     */
    public String actionType = "";
    public String groupValue = "";
    public String dialogText3 = "";
    public String dialogText4 = "";
    public String siteValue = "";
    /**
     * The six item texts are saved as they are, with no flag check. They may hold null when a
     * loaded record had none.
     */
    public String itemText1 = "";
    public String itemText2 = "";
    public String itemText3 = "";
    public String itemText4 = "";
    public String itemText5 = "";
    public String itemText6 = "";
    /**
     * Stays null unless onCreate loaded a record for a positive id. The Gen3 and Gen4 dialog
     * listeners test it to decide whether to prefill.
     */
    Record record = null;
    /**
     * One listener object serves all three radios and another serves all ten checkboxes. Each is
     * told apart by the clicked view.
     */
    private View.OnClickListener radioClickListener;
    private View.OnClickListener checkClickListener;
    /**
     * These hold the incident, comment and hospital values read from the record only to fill the
     * text fields.
     */
    private String editText1Value = "";
    private String editText2Value = "";
    private String hospitalValue = "";

    public AdvanceViewFragment () {
        super ();
        new VisibilityHandler (this);
        // The listeners are built here, before any view exists, so onCreateView can attach the
        // same instances to many widgets.
        radioClickListener = new RadioClickListener (this);
        checkClickListener = new CheckClickListener (this);
    }

    /**
     * Switches the three radios and all ten checkboxes together; spinners, buttons and text fields
     * keep their state. It dereferences views assigned in onCreateView, so calling it before that
     * throws a NullPointerException.
     */
    void setAllEnabled (boolean state) {

        radioAction.setEnabled (state);

        radioSedation.setEnabled (state);

        radioMonitoring.setEnabled (state);

        checkBoxGroupItem1.setEnabled (state);

        checkBoxGroupItem2.setEnabled (state);

        checkBoxGroupItem3.setEnabled (state);

        checkBoxSedationItem1.setEnabled (state);

        checkBoxSedationItem2.setEnabled (state);

        checkBoxSedationItem3.setEnabled (state);

        checkBoxSiteItem1.setEnabled (state);

        checkBoxSiteItem2.setEnabled (state);

        checkBoxSiteItem3.setEnabled (state);

        checkBoxSiteItem4.setEnabled (state);

    }

    /**
     * Stores the record id under "record". onCreate loads it only when the id is above zero, so
     * newInstance(0) gives an empty form while newInstance(5) loads record 5.
     */
    public static AdvanceViewFragment newInstance (int id) {

        AdvanceViewFragment f = new AdvanceViewFragment ();
        Bundle bundle = new Bundle ();
        bundle.putInt ("record" , id);
        f.setArguments (bundle);

        return f;
    }

    @Override public final void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        Bundle bundle = getArguments ();
        if (bundle != null) {
            // A missing key reads as -1, which the check below treats like no record.
            int record = bundle.getInt ("record" , -1);
            if (record > 0) {
                // The database is opened, read once and closed here, before any view is built, so
                // onCreateView can fill widgets from record without touching the database.
                DatabaseHelper db = new DatabaseHelper (getActivity ());
                db.open ();
                this.record = db.getRecord (record);
                db.close ();
            }
        }
    }

    @Override public final View onCreateView (LayoutInflater inflater ,
                                   ViewGroup container , Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater
            .inflate (R.layout.fragment_advance_anaesthesia , container ,
                      false);

        itemButton1 = (Button) view.findViewById (R.id.GADialog_Item1);
        (itemButton1).setOnClickListener (new ItemClickListener1 (this));

        itemButton2 = (Button) view.findViewById (R.id.GADialog_Item2);
        itemButton2.setOnClickListener (new ItemClickListener2 (this));
        // The item buttons start disabled. The record-filling code below enables only those whose
        // stored text is longer than two characters.
        itemButton1.setEnabled (false);
        itemButton2.setEnabled (false);

        itemButton3 = (Button) view.findViewById (R.id.GADialog_Item3);
        itemButton3.setOnClickListener (new ItemClickListener3 (this));
        itemButton4 = (Button) view.findViewById (R.id.GADialog_Item4);
        itemButton4.setOnClickListener (new ItemClickListener4 (this));
        itemButton5 = (Button) view.findViewById (R.id.GADialog_Item5);
        itemButton5.setOnClickListener (new ItemClickListener5 (this));
        itemButton6 = (Button) view.findViewById (R.id.GADialog_Item6);
        itemButton6.setOnClickListener (new ItemClickListener6 (this));
        itemButton3.setEnabled (false);
        itemButton4.setEnabled (false);
        itemButton5.setEnabled (false);
        itemButton6.setEnabled (false);

        editText1 = (EditText) view.findViewById (R.id.incidentEditText);
        editText2 = (EditText) view.findViewById (R.id.commentEditText);
        hospitalInput =
            (AutoCompleteTextView) view.findViewById (R.id.hospitalInput);
        SharedPreferences
            prefs =
            PreferenceManager.getDefaultSharedPreferences (getActivity ());
        // Suggestions come from the "hospitallist" preference. When that is missing, or
        // Utils.splitList returns null, the field gets no adapter and offers no completions.
        String hospitalList = prefs.getString ("hospitallist" , null);
        if (hospitalList != null) {
            final String[] hosp = Utils.splitList (hospitalList);
            if (hosp != null) {
                hospitalAdapter =
                    new ArrayAdapter (getActivity () ,
                                      android.R.layout.simple_dropdown_item_1line ,
                                      hosp);
                hospitalInput.setAdapter (hospitalAdapter);
            }
        }

        dialogButton3 = (Button) view.findViewById (R.id.generalAnaesGA);
        dialogButton3.setOnClickListener (new Gen3DialogClickListener (this));
        // Both dialog buttons start disabled. Only a loaded ga3 or ga4 longer than one character
        // enables them below.
        dialogButton3.setEnabled (false);

        dialogButton4 = (Button) view.findViewById (R.id.generalAnaesRA);
        dialogButton4.setOnClickListener (new Gen4DialogClickListener (this));
        dialogButton4.setEnabled (false);

        final Button button = (Button) view.findViewById (R.id.createButton);
        // The create button does not save here; CreateClickListener posts message 0 to the
        // activity's handler.
        button.setOnClickListener (new CreateClickListener ());

        checkBoxSedationItem1 =
            (CheckBox) view.findViewById (R.id.checkBoxAM1);
        checkBoxSedationItem2 =
            (CheckBox) view.findViewById (R.id.checkBoxAM2);
        checkBoxSedationItem3 =
            (CheckBox) view.findViewById (R.id.checkBoxAM3);
        checkBoxGroupItem1 = (CheckBox) view.findViewById (R.id.checkBoxGA1);
        checkBoxGroupItem2 = (CheckBox) view.findViewById (R.id.checkBoxGA2);
        checkBoxGroupItem3 = (CheckBox) view.findViewById (R.id.checkBoxGA3);
        // Every checkbox shares checkClickListener, which tells them apart by the clicked view.
        checkBoxSedationItem1.setOnClickListener (checkClickListener);
        checkBoxSedationItem2.setOnClickListener (checkClickListener);
        checkBoxSedationItem3.setOnClickListener (checkClickListener);
        checkBoxGroupItem1.setOnClickListener (checkClickListener);
        checkBoxGroupItem2.setOnClickListener (checkClickListener);
        checkBoxGroupItem3.setOnClickListener (checkClickListener);
        checkBoxSiteItem1 = (CheckBox) view.findViewById (R.id.checkBoxRB1);
        checkBoxSiteItem2 = (CheckBox) view.findViewById (R.id.checkBoxRB2);
        checkBoxSiteItem3 = (CheckBox) view.findViewById (R.id.checkBoxRB3);
        checkBoxSiteItem4 = (CheckBox) view.findViewById (R.id.checkBoxRB4);
        checkBoxSiteItem1.setOnClickListener (checkClickListener);
        checkBoxSiteItem2.setOnClickListener (checkClickListener);
        checkBoxSiteItem3.setOnClickListener (checkClickListener);
        checkBoxSiteItem4.setOnClickListener (checkClickListener);
        spinnerType = (Spinner) view.findViewById (R.id.spinnerType);
        // airwayTypesShort backs the adapter, so a spinner position is also an index into that
        // array, which ActionSpinnerListener and RadioClickListener both rely on.
        typeAdapter =
            new ArrayAdapter<String>
                (getActivity () ,
                 android.R.layout.simple_spinner_item ,
                 AnaesthesiaOptions.airwayTypesShort);
        typeAdapter.setDropDownViewResource
            (android.R.layout.simple_spinner_dropdown_item);
        spinnerType.setAdapter (typeAdapter);
        spinnerType.setOnItemSelectedListener (new ActionSpinnerListener (this));
        // Starting disabled means selection callbacks fired before the airway radio is chosen
        // leave actionType unchanged.
        spinnerType.setEnabled (false);
        spinnerGroup = (Spinner) view.findViewById (R.id.spinnerGroup);
        // groupValue is read by position from inductionTechniques, the same array that backs this
        // adapter.
        groupAdapter =
            new ArrayAdapter<String>
                (getActivity () ,
                 android.R.layout.simple_spinner_item ,
                 AnaesthesiaOptions.inductionTechniques);
        groupAdapter.setDropDownViewResource
            (android.R.layout.simple_spinner_dropdown_item);
        spinnerGroup.setAdapter (groupAdapter);
        spinnerGroup.setOnItemSelectedListener (new GroupSpinnerListener (this));
        spinnerGroup.setEnabled (false);
        spinnerSite = (Spinner) view.findViewById (R.id.spinnerSite);
        // siteValue is read by position from spinalTypes, the same array that backs this adapter.
        siteAdapter =
            new ArrayAdapter<String>
                (getActivity () ,
                 android.R.layout.simple_spinner_item ,
                 AnaesthesiaOptions.spinalTypes);
        siteAdapter.setDropDownViewResource
            (android.R.layout.simple_spinner_dropdown_item);
        spinnerSite.setAdapter (siteAdapter);
        spinnerSite.setOnItemSelectedListener (new SiteSpinnerListener (this));
        spinnerSite.setEnabled (false);
        radioAction = (RadioButton) view.findViewById (R.id.radioAction);
        radioSedation = (RadioButton) view.findViewById (R.id.radioSedation);
        radioMonitoring =
            (RadioButton) view.findViewById (R.id.radioMonitoring);
        radioAction.setOnClickListener (radioClickListener);
        radioSedation.setOnClickListener (radioClickListener);
        radioMonitoring.setOnClickListener (radioClickListener);

        // Fill the views from the stored record, if one was loaded
        if (record != null) {
            if (record == null) {
                Toast.makeText (getActivity () , "View Error" , Toast.LENGTH_SHORT)
                    .show ();
            } else {
                // ga1 must be longer than two characters to count. If it is an airwayTypesShort
                // entry, the spinner is set to it, enabled and the airway radio checked. Otherwise
                // only a case-insensitive match with Sedation or Monitoring only checks a radio;
                // for example "sedation" checks radioSedation. typeChanged is set either way, so
                // saving again keeps ga1.
                actionType = record.ga1;
                // airway management
                if (actionType != null && actionType.length () > 2) {
                    groupChecked = false;
                    typeChanged = true;
                    String[] list = AnaesthesiaOptions.airwayTypesShort;
                    int posi = Utils.indexOf (list , actionType);
                    if (posi >= 0) {
                        spinnerType.setSelection (posi);
                        radioAction.setChecked (true);
                        spinnerType.setEnabled (true);
                        actionChecked = false;
                    }
                    if (actionType.equalsIgnoreCase ("Sedation")) {
                        radioSedation.setChecked (true);
                        actionChecked = false;
                    }
                    if (actionType.equalsIgnoreCase ("Monitoring only")) {
                        radioMonitoring.setChecked (true);
                        actionChecked = false;
                    }
                }
                // general anaesthesia
                groupValue = record.ga2;
                // The threshold here is one character, not two. groupChecked becomes true only if
                // the value is in inductionTechniques. Otherwise groupValue keeps the stored text
                // but is saved as an empty string.
                if (groupValue != null && groupValue.length () > 1) {
                    String[] list = AnaesthesiaOptions.inductionTechniques;
                    int posi = Utils.indexOf (list , groupValue);
                    if (posi >= 0) {
                        checkBoxGroupItem1.setChecked (true);
                        spinnerGroup.setSelection (posi);
                        spinnerGroup.setEnabled (true);
                        groupChecked = true;
                    }
                }

                dialogText3 = record.ga3;
                // A ga3 longer than one character checks the second group box and shows the text
                // on its dialog button. It also sets actionChecked, which gates ga3 on save.
                if (dialogText3 != null && dialogText3.length () > 1) {
                    checkBoxGroupItem2.setChecked (true);
                    dialogButton3.setText (dialogText3);
                    dialogButton3.setEnabled (true);
                    actionChecked = true;
                }
                dialogText4 = record.ga4;
                // The same rule applies to ga4, with the third group box and dialogChecked as its
                // save gate.
                if (dialogText4 != null && dialogText4.length () > 1) {
                    checkBoxGroupItem3.setChecked (true);
                    dialogButton4.setText (dialogText4);
                    dialogButton4.setEnabled (true);
                    dialogChecked = true;
                }

                siteValue = record.regBlock1;
                // A regBlock1 longer than two characters checks the first sedation box, enables
                // the site spinner and sets siteChecked so the value is saved back.
                if (siteValue != null && siteValue.length () > 2) {
                    checkBoxSedationItem1.setChecked (true);
                    spinnerSite.setEnabled (true);
                    String[] list = AnaesthesiaOptions.spinalTypes;
                    int posi = Utils.indexOf (list , siteValue);
                    spinnerSite.setSelection (posi);
                    siteChecked = true;
                }
                // Each remaining block or procedure field maps to one item button and one
                // checkbox. For example, a value of two characters stays in its itemText field and
                // is saved again, but its button stays disabled with its layout text.
                itemText1 = record.regBlock2;
                if (itemText1 != null && itemText1.length () > 2) {
                    itemButton1.setText (itemText1);
                    checkBoxSedationItem2.setChecked (true);
                    itemButton1.setEnabled (true);
                }
                itemText2 = record.regBlock3;
                if (itemText2 != null && itemText2.length () > 2) {
                    itemButton2.setText (itemText2);
                    checkBoxSedationItem3.setChecked (true);
                    itemButton2.setEnabled (true);
                }
                itemText3 = record.procedure1;
                if (itemText3 != null && itemText3.length () > 2) {
                    itemButton3.setText (itemText3);
                    checkBoxSiteItem1.setChecked (true);
                    itemButton3.setEnabled (true);
                }
                itemText4 = record.procedure2;
                if (itemText4 != null && itemText4.length () > 2) {
                    itemButton4.setText (itemText4);
                    checkBoxSiteItem2.setChecked (true);
                    itemButton4.setEnabled (true);
                }
                itemText5 = record.procedure3;
                if (itemText5 != null && itemText5.length () > 2) {
                    itemButton5.setText (itemText5);
                    checkBoxSiteItem3.setChecked (true);
                    itemButton5.setEnabled (true);
                }
                itemText6 = record.procedure4;
                if (itemText6 != null && itemText6.length () > 2) {
                    itemButton6.setText (itemText6);
                    checkBoxSiteItem4.setChecked (true);
                    itemButton6.setEnabled (true);
                }

                // The incident, comment and hospital texts are copied whole whenever they are
                // non-null, with no length threshold.
                editText1Value = record.incident;
                if (editText1Value != null) {
                    editText1.setText (editText1Value);
                }
                editText2Value = record.comment;
                if (editText2Value != null) {
                    editText2.setText (editText2Value);
                }

                hospitalValue = record.hospitalRef;
                if (hospitalValue != null) {
                    hospitalInput.setText (hospitalValue);
                }
            }
        }
        return view;
    }

    @Override public final void onSaveInstanceState (Bundle outState) {
        super.onSaveInstanceState (outState);

        // The state is captured as a fresh Record rather than by writing into the loaded one.
        Record newRec = new Record ();

        // Each gated value falls back to an empty string when its flag is false. For example, a
        // new entry whose radios were never touched saves ga1 as an empty string, even if
        // actionType holds text.
        if (typeChanged) {
            newRec.ga1 = actionType;
        } else {
            newRec.ga1 = "";
        }

        if (groupChecked) {
            newRec.ga2 = groupValue;
        } else {
            newRec.ga2 = "";
        }

        if (actionChecked) {
            newRec.ga3 = dialogText3;
        } else {
            newRec.ga3 = "";
        }

        if (dialogChecked) {
            newRec.ga4 = dialogText4;
        } else {
            newRec.ga4 = "";
        }

        if (siteChecked) {
            newRec.regBlock1 = siteValue;
        } else {
            newRec.regBlock1 = "";
        }

        // The item texts skip the flag check and are copied as they are.
        newRec.regBlock2 = itemText1;
        newRec.regBlock3 = itemText2;
        newRec.procedure1 = itemText3;
        newRec.procedure2 = itemText4;
        newRec.procedure3 = itemText5;
        newRec.procedure4 = itemText6;

        newRec.incident = editText1.getText ().toString ();
        // The comment and hospital are joined with "@@", so a comment "late" with hospital "ward"
        // is stored as "late@@ward".
        newRec.comment =
            editText2.getText ().toString () + "@@" +
                hospitalInput.getText ().toString ();

        // Record must be Parcelable for this call. Whatever later reads "obj" receives this
        // snapshot.
        outState.putParcelable ("obj" , newRec);
        Log.d ("AdvanceViewFragment" , "save date from basic");
    }

    // Shows the fragment's current text for the given entry on its button
    static void updateButtonText (AdvanceViewFragment fragment , int which) {
        // Codes 1 to 6 map to itemButton1 to itemButton6, 7 to dialogButton3 and 8 to
        // dialogButton4. Any other code does nothing.
        switch (which) {
            case 1:
                fragment.itemButton1.setText (fragment.itemText1);
                break;
            case 2:
                fragment.itemButton2.setText (fragment.itemText2);
                break;
            case 3:
                fragment.itemButton3.setText (fragment.itemText3);
                break;
            case 4:
                fragment.itemButton4.setText (fragment.itemText4);
                break;
            case 5:
                fragment.itemButton5.setText (fragment.itemText5);
                break;
            case 6:
                fragment.itemButton6.setText (fragment.itemText6);
                break;
            case 7:
                fragment.dialogButton3.setText (fragment.dialogText3);
                break;
            case 8:
                fragment.dialogButton4.setText (fragment.dialogText4);
                break;
            default:
                break;
        }
    }

}
