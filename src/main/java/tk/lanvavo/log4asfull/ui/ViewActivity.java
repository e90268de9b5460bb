/*
 * Shows the logged records as a sticky-header list and routes each record to detail, edit, copy or
 * delete actions. Two static loaders read records from DatabaseHelper into the activity's records
 * field and sort them with RecordComparator. They then append one display entry per record to
 * static parallel lists, which showRecordDetail reads by list position. onResume sets the static
 * current reference and starts LoadRecordsTask on every resume, so returning from CreateActivity
 * or deleting a record triggers a reload. Edit and copy launch CreateActivity for a result, and
 * onActivityResult turns the request code and result code into a toast.
 */
package tk.lanvavo.log4asfull.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import tk.lanvavo.log4asfull.R;
import tk.lanvavo.log4asfull.data.Record;
import tk.lanvavo.log4asfull.data.DatabaseHelper;
import tk.lanvavo.log4asfull.ui.entry.RecordDialogFragment;
import tk.lanvavo.log4asfull.util.RecordComparator;
import tk.lanvavo.log4asfull.util.Utils;

public class ViewActivity extends ActionBarActivity {
    /**
     * Static parallel lists filled by the loaders. For each accepted record, recordIds, details,
     * names, labels and notes each gain one entry at the same index, while types gains one only
     * when the record's type is non-null. Being static, they are shared by every instance, and the
     * loaders here append to them without clearing them.
     */
    protected static ArrayList details = new ArrayList();
    protected static ArrayList<String> types = new ArrayList<String>();
    protected static ArrayList<String> names = new ArrayList<String>();
    protected static ArrayList<String> labels = new ArrayList<String>();
    protected static ArrayList<String> notes = new ArrayList<String>();
    /**
     * Hospital values, added only by the reverse pass of loadAllRecords; the set drops duplicates
     * and can hold a single null.
     */
    protected static HashSet<String> hospitals = new HashSet<String>();
    protected static ArrayList recordIds = new ArrayList();

    StickyListHeadersListView listView;
    RecordListAdapter adapter;
    ProgressDialog progressDialog;
    boolean loaded;
    boolean hasExtras;
    /**
     * Records fetched from DatabaseHelper; the loaders query only while this is null, so the
     * cached list is reused until clearRecords drops it.
     */
    List records;
    SharedPreferences preferences;
    /**
     * Set to the most recently resumed instance in onResume.
     */
    static ViewActivity current = null;

    /**
     * Opens CreateActivity on an existing record under request code 20001, which onActivityResult
     * reports as an update.
     */
    static void openEditRecord(ViewActivity activity, int recordId) {
        Bundle bundle = new Bundle();
        bundle.putInt("record", recordId);
        Intent intent = new Intent(activity, CreateActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 20001);
    }

    /**
     * Shows the detail dialog for one row: position indexes the static details list, so it must be
     * below details.size(), and the entry's text is parsed as HTML; recordId is passed through to
     * the dialog unchanged.
     */
    static void showRecordDetail(ViewActivity activity, int recordId, int position) {
        RecordDialogFragment.newInstance(recordId, Html.fromHtml((String) details.get(position)))
                .show(activity.getSupportFragmentManager(), "detailDialog");
    }

    // Loads the records matching the date range and/or type filter passed in the intent extras
    static void loadFilteredRecords(ViewActivity activity, boolean reverse) {
        String value = null;
        // The intent must carry extras, since they are read without a null check; sdate and edate
        // count only as a pair, and type and value likewise, so one key alone leaves that filter
        // off.
        Bundle extras = activity.getIntent().getExtras();
        Boolean hasDates = false;
        String startDate;
        String endDate;
        if (extras.containsKey("sdate") && extras.containsKey("edate")) {
            startDate = extras.get("sdate").toString();
            endDate = extras.get("edate").toString();
            hasDates = true;
        } else {
            endDate = null;
            startDate = null;
        }
        Boolean hasType = false;
        String type;
        if (extras.containsKey("type") && extras.containsKey("value")) {
            type = extras.getString("type");
            value = extras.getString("value");
            hasType = true;
        } else {
            type = null;
        }
        // Query choice: both filters use the four-argument query, and only dates or only a type
        // use the matching two-argument query. With neither, records stays null and nothing is
        // added to the lists. The database is queried only when no cached list exists.
        if (activity.records == null) {
            DatabaseHelper database = new DatabaseHelper(activity);
            database.open();
            if (hasType && hasDates) {
                activity.records = database.getRecords(type, value, startDate, endDate);
            } else {
                if (hasDates) {
                    activity.records = database.getRecords(startDate, endDate);
                }
                if (hasType) {
                    activity.records = database.getRecordsByField(type, value);
                }
            }
            database.close();
        }
        boolean byHospital;
        // The type name is compared ignoring case, so hospital or HOSPITAL both select the
        // hospital substring filter below; any other type adds every fetched record.
        if (hasType && type.equalsIgnoreCase("Hospital")) {
            byHospital = true;
        } else {
            byHospital = false;
        }
        boolean byComment;
        if (hasType && type.equalsIgnoreCase("Comment")) {
            byComment = true;
        } else {
            byComment = false;
        }
        if (activity.records != null) {
            // Sorts the cached list in place, then walks it backwards when reverse is true, so the
            // lists receive the comparator's order reversed.
            Collections.sort(activity.records, new RecordComparator());
            if (reverse) {
                for (int index = activity.records.size() - 1; index >= 0; index--) {
                    Record record = (Record) activity.records.get(index);
                    if (byHospital) {
                        // Case-sensitive substring match: value City keeps a record whose hospital
                        // is City General but not city general, and records with a null hospital
                        // are skipped.
                        if (record.hospitalRef != null && record.hospitalRef.contains(value)) {
                            recordIds.add(Integer.valueOf(record.rowId));
                            // Each details entry is the record's toString followed by
                            // detailsHtml; showRecordDetail later renders this text as HTML.
                            details.add(record.toString() + record.detailsHtml());
                            if (record.asaGrade != null) {
                                // A one-character type is kept as is, and any other length,
                                // including an empty string, becomes D. For example, A stays A and
                                // AB becomes D.
                                if (record.asaGrade.length() == 1) {
                                    types.add("" + record.asaGrade.charAt(0));
                                } else {
                                    types.add("D");
                                }
                            }
                            // String concatenation turns a null qualifier into the text null, so
                            // name N with qualifier q shows N(q), and with no qualifier N(null).
                            names.add(record.operation + "(" + record.speciality + ")");
                            labels.add(record.supervision + "(" + record.supervision2 + ")");
                            String date = record.anaestheticDate;
                            // Dates of three or more characters go through the helper calls; null
                            // or shorter values are shown as NA.
                            if (date != null && date.length() > 2) {
                                notes.add(Utils.displayDate(Utils.isoDate(date)));
                            } else {
                                notes.add("NA");
                            }
                        }
                    } else if (byComment) {
                        // Same substring rule as the hospital filter, applied to the comment text.
                        if (record.comment != null && record.comment.contains(value)) {
                            recordIds.add(Integer.valueOf(record.rowId));
                            details.add(record.toString() + record.detailsHtml());
                            if (record.asaGrade != null) {
                                if (record.asaGrade.length() == 1) {
                                    types.add("" + record.asaGrade.charAt(0));
                                } else {
                                    types.add("D");
                                }
                            }
                            names.add(record.operation + "(" + record.speciality + ")");
                            labels.add(record.supervision + "(" + record.supervision2 + ")");
                            String date = record.anaestheticDate;
                            if (date != null && date.length() > 2) {
                                notes.add(Utils.displayDate(Utils.isoDate(date)));
                            } else {
                                notes.add("NA");
                            }
                        }
                    } else {
                        // No hospital or comment filter applies here, so every fetched record is
                        // added.
                        recordIds.add(Integer.valueOf(record.rowId));
                        details.add(record.toString() + record.detailsHtml());
                        if (record.asaGrade != null) {
                            if (record.asaGrade.length() == 1) {
                                types.add("" + record.asaGrade.charAt(0));
                            } else {
                                types.add("D");
                            }
                        }
                        names.add(record.operation + "(" + record.speciality + ")");
                        labels.add(record.supervision + "(" + record.supervision2 + ")");
                        String date = record.anaestheticDate;
                        if (date != null && date.length() > 2) {
                            notes.add(Utils.displayDate(Utils.isoDate(date)));
                        } else {
                            notes.add("NA");
                        }
                    }
                }
            } else {
                // Forward pass: the same per-record logic as the reverse loop, in comparator
                // order.
                for (int index = 0; index < activity.records.size(); index++) {
                    Record record = (Record) activity.records.get(index);
                    if (byHospital) {
                        if (record.hospitalRef != null && record.hospitalRef.contains(value)) {
                            recordIds.add(Integer.valueOf(record.rowId));
                            details.add(record.toString() + record.detailsHtml());
                            if (record.asaGrade != null) {
                                if (record.asaGrade.length() == 1) {
                                    types.add("" + record.asaGrade.charAt(0));
                                } else {
                                    types.add("D");
                                }
                            }
                            names.add(record.operation + "(" + record.speciality + ")");
                            labels.add(record.supervision + "(" + record.supervision2 + ")");
                            String date = record.anaestheticDate;
                            if (date != null && date.length() > 2) {
                                notes.add(Utils.displayDate(Utils.isoDate(date)));
                            } else {
                                notes.add("NA");
                            }
                        }
                    } else if (byComment) {
                        if (record.comment != null && record.comment.contains(value)) {
                            recordIds.add(Integer.valueOf(record.rowId));
                            details.add(record.toString() + record.detailsHtml());
                            if (record.asaGrade != null) {
                                if (record.asaGrade.length() == 1) {
                                    types.add("" + record.asaGrade.charAt(0));
                                } else {
                                    types.add("D");
                                }
                            }
                            names.add(record.operation + "(" + record.speciality + ")");
                            labels.add(record.supervision + "(" + record.supervision2 + ")");
                            String date = record.anaestheticDate;
                            if (date != null && date.length() > 2) {
                                notes.add(Utils.displayDate(Utils.isoDate(date)));
                            } else {
                                notes.add("NA");
                            }
                        }
                    } else {
                        recordIds.add(Integer.valueOf(record.rowId));
                        details.add(record.toString() + record.detailsHtml());
                        if (record.asaGrade != null) {
                            if (record.asaGrade.length() == 1) {
                                types.add("" + record.asaGrade.charAt(0));
                            } else {
                                types.add("D");
                            }
                        }
                        names.add(record.operation + "(" + record.speciality + ")");
                        labels.add(record.supervision + "(" + record.supervision2 + ")");
                        String date = record.anaestheticDate;
                        if (date != null && date.length() > 2) {
                            notes.add(Utils.displayDate(Utils.isoDate(date)));
                        } else {
                            notes.add("NA");
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens CreateActivity with the c2c flag and the record id under request code 10001. This is
     * the same code used for creating a new record, so the result is reported as a save.
     */
    static void openCopyRecord(ViewActivity activity, int recordId) {
        Bundle bundle = new Bundle();
        bundle.putInt("record", recordId);
        bundle.putBoolean("c2c", true);
        Intent intent = new Intent(activity, CreateActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 10001);
    }

    /**
     * Loads every record, caches the list in records, and fills the same parallel lists as
     * loadFilteredRecords without any filtering.
     */
    static void loadAllRecords(ViewActivity activity, boolean reverse) {
        if (activity.records == null) {
            DatabaseHelper database = new DatabaseHelper(activity);
            database.open();
            activity.records = database.queryList("SELECT * FROM recordInf");
            database.close();
        }
        if (activity.records != null) {
            Collections.sort(activity.records, new RecordComparator());
            if (reverse) {
                for (int index = activity.records.size() - 1; index >= 0; index--) {
                    Record record = (Record) activity.records.get(index);
                    recordIds.add(Integer.valueOf(record.rowId));
                    details.add(record.toString() + record.detailsHtml());
                    if (record.asaGrade != null) {
                        if (record.asaGrade.length() == 1) {
                            types.add("" + record.asaGrade.charAt(0));
                        } else {
                            types.add("D");
                        }
                    }
                    names.add(record.operation + "(" + record.speciality + ")");
                    labels.add(record.supervision + "(" + record.supervision2 + ")");
                    String date = record.anaestheticDate;
                    if (date != null && date.length() > 2) {
                        notes.add(Utils.displayDate(Utils.isoDate(date)));
                    } else {
                        notes.add("NA");
                    }
                    // Only this reverse loop feeds the hospitals set; repeated hospitals collapse
                    // to one entry.
                    hospitals.add(record.hospitalRef);
                }
            } else {
                for (int index = 0; index < activity.records.size(); index++) {
                    Record record = (Record) activity.records.get(index);
                    recordIds.add(Integer.valueOf(record.rowId));
                    details.add(record.toString() + record.detailsHtml());
                    if (record.asaGrade != null) {
                        if (record.asaGrade.length() == 1) {
                            types.add("" + record.asaGrade.charAt(0));
                        } else {
                            types.add("D");
                        }
                    }
                    names.add(record.operation + "(" + record.speciality + ")");
                    labels.add(record.supervision + "(" + record.supervision2 + ")");
                    String date = record.anaestheticDate;
                    if (date != null && date.length() > 2) {
                        notes.add(Utils.displayDate(Utils.isoDate(date)));
                    } else {
                        notes.add("NA");
                    }
                }
            }
        }
    }

    /**
     * Asks for confirmation. OK is handled by DeleteConfirmListener, which receives the activity
     * and the record id, and Cancel by CancelDialogListener.
     */
    static void confirmDelete(ViewActivity activity, int recordId) {
        new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_delete).setTitle("Delete")
                .setMessage("Are you sure you want to delete this record")
                .setPositiveButton("OK", new DeleteConfirmListener(activity, recordId))
                .setNegativeButton("Cancel", new CancelDialogListener()).show();
    }

    /**
     * Deletes one record and turns the database's boolean result into a success or error toast.
     * The database is closed before onResume is called directly, which starts a new
     * LoadRecordsTask to refresh the list.
     */
    static void deleteRecord(ViewActivity activity, int recordId) {
        DatabaseHelper database = new DatabaseHelper(activity);
        database.open();
        if (database.deleteRecord(recordId)) {
            Crouton.makeText(activity, "Delete Successfully", Style.CONFIRM).show();
        } else {
            Crouton.makeText(activity, "Delete error", Style.ALERT).show();
        }
        database.close();
        activity.onResume();
    }

    /**
     * Drops the cached records so the next load queries the database again; always returns null.
     */
    static List clearRecords(ViewActivity activity) {
        activity.records = null;
        return null;
    }

    // basic handling of UI
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The list starts hidden (GONE), rows open through ViewItemClickListener, and a one-pixel
        // black divider separates them.
        listView = (StickyListHeadersListView) findViewById(R.id.mylistview);
        listView.setDivider(new ColorDrawable(Color.BLACK));
        listView.setDividerHeight(1);
        listView.setVisibility(View.GONE);
        adapter = new RecordListAdapter(this);
        listView.setAdapter(adapter);
        listView.setClickable(true);
        listView.setOnItemClickListener(new ViewItemClickListener(this));
        loaded = true;

        // Records whether the launching intent had any extras; loadFilteredRecords reads those
        // extras without a null check.
        hasExtras = getIntent().getExtras() != null;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Both handled items start another activity and still fall through to the superclass call,
        // whose result is returned.
        int id = item.getItemId();
        switch (id) {
            case R.id.action_search:
                final Intent i = new Intent(this, SearchActivity.class);
                startActivity(i);
                break;
            case R.id.action_create:
                final Intent intent = new Intent(this, CreateActivity.class);
                // Request code 10001 makes onActivityResult report the outcome as a save.
                startActivityForResult(intent, 10001);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses any showing progress dialog before the activity leaves the foreground, so its
        // window is not left attached; the field is cleared in every case.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        current = null; // onResume sets it again
    }

    @Override
    protected void onResume() {
        super.onResume();
        // current is updated and the records are reloaded on every resume, including the return
        // from CreateActivity and the direct call made after a delete.
        current = this;
        new LoadRecordsTask(this).execute();
    }

    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // 10001 covers new and copied records and 20001 covers edits. RESULT_OK gives a success
        // toast and 400001 an error toast; any other result code, including a cancel, shows
        // nothing.
        switch (requestCode) {
            case 10001:
                if (resultCode == RESULT_OK) {
                    Crouton.makeText(this, "Saved Successfully", Style.INFO).show();
                }
                if (resultCode == 400001) {
                    Crouton.makeText(this, "Saved Error", Style.ALERT).show();
                }
                break;
            case 20001:
                if (resultCode == RESULT_OK) {
                    Crouton.makeText(this, "Updated Successfully", Style.INFO).show();
                }
                if (resultCode == 400001) {
                    Crouton.makeText(this, "Updated Error", Style.ALERT).show();
                }
                break;
            default:
                break;
        }
    }
}
