/*
 * Shows the stored operation names in a list and lets the user add or rename them through one
 * shared text dialog. onCreate loads names from OperationRepository.getOperationMap into the list
 * backing the adapter. A row tap opens the dialog in update mode through
 * OperationItemClickListener, and the add menu item opens it in add mode. OperationDialogListener
 * then edits names, operationCount and the repository through this activity's package-visible
 * fields.
 */
package tk.lanvavo.log4asfull.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tk.lanvavo.log4asfull.R;
import tk.lanvavo.log4asfull.data.OperationRepository;

public class OpListActivity extends ActionBarActivity {

	List names;
	ArrayAdapter adapter;
	private ListView listView;
	private HashMap nameMap;
	OperationRepository operationDatabase;

	int operationCount;
	int selectedIndex;
	String pendingName;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.operation_list);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		listView = (ListView) this.findViewById(R.id.listView1);

		operationDatabase = new OperationRepository(this);

		nameMap = operationDatabase.getOperationMap();

		// Built from the map's values, so row order is the map's iteration order;
		// OperationDialogListener treats the row index plus one as the database position.
		names = new ArrayList(nameMap.values());

		// Tracks the list size; OperationDialogListener raises it after each successful add.
		operationCount = names.size();

		// The adapter wraps this same list object, so changes to names show after
		// notifyDataSetChanged.
		adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1,
				names);

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new OperationItemClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_operation_list, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case R.id.action_add :
				showNameDialog(null, false);
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * name is the current name when isUpdate is true and null when adding; the listener compares
	 * it only in update mode. The input field starts empty even when renaming.
	 */
	void showNameDialog(String name, boolean isUpdate) {

		AlertDialog.Builder builder;

		builder = new AlertDialog.Builder(this);
		if (isUpdate) {
			builder.setTitle("Update operation name");
		} else {
			builder.setTitle("Add new operation");
		}

		// Set up the input as plain text
		final EditText input = new EditText(this);
		input.setInputType(InputType.TYPE_CLASS_TEXT);
		builder.setView(input);

		// Set up the buttons
		builder.setPositiveButton("OK", new OperationDialogListener(this,
				input, isUpdate, name));
		builder.setNegativeButton("Cancel", new NameDialogCancelListener());

		builder.show();
	}
}
