/*
 * Lets the user view, add, rename and delete speciality names kept in LogbookStore. The names are
 * loaded into a sorted list that backs the ListView. Tapping a row offers Update or Delete, and
 * the add button opens the same edit dialog in add mode. Each change goes through
 * persistAndNotify, which saves the whole list, re-sorts it and refreshes the adapter.
 */
package tk.lanvavo.log4asfull.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import tk.lanvavo.log4asfull.R;
import tk.lanvavo.log4asfull.data.LogbookStore;

public class SpecialityListActivity extends BaseActivity
{
	@BindView(R.id.lv_triggers)
	ListView mListView;
	
	private ArrayAdapter<String> listAdapter;
	List<String> specialities;
	private String speciality;
	private LogbookStore store;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		store = new LogbookStore(getApplicationContext());
		// The names are copied into an ArrayList because Arrays.asList returns a fixed-size list,
		// and remove and add are needed later.
		specialities = new ArrayList<>(Arrays.asList(store.getSpecialities()));
    	Collections.sort(specialities);
		// The adapter wraps this same list, so edits to specialities appear once
		// notifyDataSetChanged runs.
		listAdapter = new ArrayAdapter<>(this,android.R.layout.simple_list_item_1, specialities);
		mListView.setAdapter(listAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, final int position, long id)
            {
            	// Index 0 is Update and index 1 is Delete, matching the cases below. Delete
            	// removes by the tapped position, which indexes the same list the adapter shows.
            	String options[] = new String[] {"Update", "Delete"};
            	new AlertDialog.Builder(SpecialityListActivity.this)
                .setTitle("Options")
                .setItems(options, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        switch (which)
                        {
                            case 0:
                            	showEditDialog(position, true);
                                break;
                            case 1:
                                specialities.remove(position);
                                persistAndNotify("speciality delete successfully");
                                break;
                        }
                    }
                }).show();
            }
        });
	}

	@Override
	final int getLayoutResId() {
		return R.layout.activity_speciality_list;
	}
	
    @Override
    final boolean isHomeEnabled() {
        return true;
    }
    
    /**
     * Display speciality dialog
     * @param position position.
     * @param update true if 'updating' existing speciality, else 'adding' new.
     */
    final void showEditDialog(final int position, final boolean update) {
    	// A position of -1 means add mode, so current is empty; otherwise current is the name at
    	// that position.
    	final String current = position > -1 ? specialities.get(position) : "";
		AlertDialog.Builder alert = new AlertDialog.Builder(SpecialityListActivity.this);
		if (update) {
			alert.setTitle("Update speciality for " + current);
		} else {
			alert.setTitle("Add new speciality");
		}
		final EditText input = new EditText(SpecialityListActivity.this);
		input.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
		alert.setView(input);
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// The entered text is trimmed, and an empty entry is still added or used as the
				// new name.
				speciality = input.getText().toString().trim();
				if (update) {
					// An unchanged name is ignored. A changed name is removed and the new one
					// appended, and persistAndNotify then sorts it into place.
					if (!current.equals(speciality)) {
						specialities.remove(position);
						specialities.add(speciality);
						persistAndNotify("speciality update successfully");
					}
				} else {
					specialities.add(speciality);
					persistAndNotify("Add new speciality successfully");
				}
			}
		});
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});
		alert.show();
    }

    /**
     * persist list and notify listview adapter data set changes.
     * @param message message toast purpose.
     */
    final void persistAndNotify(String message) {
    	// The list is saved before it is sorted, so the stored order can differ from the shown
    	// order; for example, a new name is saved last.
    	String[] data=new String[specialities.size()];
    	specialities.toArray(data);
    	store.saveSpecialities(data);
    	Collections.sort(specialities);
    	listAdapter.notifyDataSetChanged();
        Toast.makeText(SpecialityListActivity.this, message, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * "+" action, display add speciality property dialog
     */
	@OnClick
    public void onAddClick(View v) {
		showEditDialog(-1, false);
    }
}
