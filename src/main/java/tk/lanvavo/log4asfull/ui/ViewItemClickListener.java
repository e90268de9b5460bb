/*
 * On a tap in ViewActivity's list, looks up the record id at that position and shows a four-option
 * dialog handled by ViewOptionClickListener.
 */
package tk.lanvavo.log4asfull.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

/**
 * Used by ViewActivity.
 * on list view item click listener
 */
final class ViewItemClickListener implements AdapterView.OnItemClickListener {

	private ViewActivity activity = null;;

	ViewItemClickListener(ViewActivity viewActivity){
		activity = viewActivity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View arg1, int position, long arg3) {
		// recordIds must line up with the displayed rows, since the tapped position indexes it
		// directly.
		final int recordNo = ((Integer) ViewActivity.recordIds.get(position)).intValue();
		DialogInterface.OnClickListener dialogClickListener = new ViewOptionClickListener(activity, recordNo, position);

		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		// The order of these items fixes the which values 0 to 3 that ViewOptionClickListener
		// switches on.
		final CharSequence[] items = {"See detail", "Update record", "Duplicate record", "Delete record"};
		builder.setTitle("View option").setItems(items, dialogClickListener)
				.show();
	}
}
