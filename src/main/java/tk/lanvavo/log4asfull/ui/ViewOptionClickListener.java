/*
 * Carries out the option picked in ViewItemClickListener's dialog for one record, holding both the
 * record id and its list position.
 */
package tk.lanvavo.log4asfull.ui;

import android.content.DialogInterface;

final class ViewOptionClickListener implements DialogInterface.OnClickListener{

	private ViewActivity activity = null;
	private int recordNo = 0;
	private int index = 0;

	ViewOptionClickListener(ViewActivity viewActivity, int v_record, int v_index){
		activity = viewActivity;
		recordNo = v_record;
		index = v_index;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Only showRecordDetail uses the list index; update, duplicate and delete go by the record
		// id alone. Any other index does nothing.
		switch(which){
		case 0: //display detail
			ViewActivity.showRecordDetail(activity, recordNo, index);
			break;
		case 1: //update
			ViewActivity.openEditRecord(activity, recordNo);
			break;
		case 2: // Duplicate record
			ViewActivity.openCopyRecord(activity, recordNo);
			break;
		case 3: // Delete record
			ViewActivity.confirmDelete(activity, recordNo);
			break;
		default:
			break;
		}		
	}	
}
