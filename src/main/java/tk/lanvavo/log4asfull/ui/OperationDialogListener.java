/*
 * Handles the OK button of OpListActivity's name dialog: it stores the typed text in the
 * activity's pendingName, then either renames or adds an operation. Results go to the activity's
 * names list, adapter and operationDatabase, and a toast reports success or failure.
 */
package tk.lanvavo.log4asfull.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

final class OperationDialogListener implements
		android.content.DialogInterface.OnClickListener {

	private EditText input;
	private boolean isUpdate;
	private String oldName;
	private OpListActivity activity;

	OperationDialogListener(OpListActivity activity, EditText input,
			boolean isUpdate, String oldName) {

		this.activity = activity;
		this.input = input;
		this.isUpdate = isUpdate;
		this.oldName = oldName;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.pendingName = input.getText().toString();
		if (isUpdate) {

			// An unchanged name does nothing, not even a toast.
			if (!oldName.equals(activity.pendingName)) {

				// The database position is selectedIndex + 1, so list row 0 maps to position 1;
				// the list entry changes only when this call returns true.
				if (activity.operationDatabase.updateOperation(
						activity.pendingName, activity.selectedIndex + 1)) {

					activity.names.set(activity.selectedIndex,
							activity.pendingName);
					activity.adapter.notifyDataSetChanged();

					Toast.makeText(activity,
							"Operation name update successfully",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity,
							"Operation name update failure",
							Toast.LENGTH_SHORT).show();
				}

			}

		} else {

			// The name is appended to the list and operationCount raised only when
			// insertOperation returns true.
			if (activity.operationDatabase
					.insertOperation(activity.pendingName)) {

				activity.names.add(activity.pendingName);
				activity.operationCount++;
				activity.adapter.notifyDataSetChanged();

				Toast.makeText(activity, "Add new operation successfully",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, "Add new operation failure",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

}
