/*
 * Opens OpListActivity's rename dialog for the tapped operation name and records that row's
 * position.
 */
package tk.lanvavo.log4asfull.ui;

import android.view.View;
import android.widget.AdapterView;

final class OperationItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	private OpListActivity activity;

	OperationItemClickListener(OpListActivity activity) {

		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		activity.showNameDialog((String) activity.names.get(position), true);
		// Set before the user can press OK, so OperationDialogListener reads this row's position.
		activity.selectedIndex = position;
	}

}
