/*
 * AsyncTask that refills ViewActivity's static lists. onPreExecute, on the UI thread, hides the
 * list, shows a progress dialog and clears every list. doInBackground loads either filtered or all
 * records. onPostExecute refreshes the adapter, sets a title with the count and saves the hospital
 * names to preferences.
 */
package tk.lanvavo.log4asfull.ui;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import tk.lanvavo.log4asfull.util.Utils;

/**
 * Used by ViewActivity.
 * Task to load records from database and save the hospital list.
 */
final class LoadRecordsTask extends AsyncTask{

	private ViewActivity activity = null;

	LoadRecordsTask(ViewActivity viewActivity){
		activity = viewActivity;
	}

	@Override
	protected final Object doInBackground(Object[] paramArrayOfObject) {
		// hasExtras selects the filtered loader; activity.loaded is passed to both loaders.
		if(activity.hasExtras){
			ViewActivity.loadFilteredRecords(activity, activity.loaded);
		}
		else{
			ViewActivity.loadAllRecords(activity, activity.loaded);
		}
		
		return null;
	}

	@Override
	protected final void onPostExecute(Object paramObject) {
		activity.adapter.notifyDataSetChanged();
		activity.listView.setVisibility(View.VISIBLE);
		if ((activity.progressDialog != null) && (activity.progressDialog.isShowing())) {
			activity.progressDialog.dismiss();
		}
		if(!activity.hasExtras){
			activity.setTitle(ViewActivity.names.size()+ " Records");
		}
		else{
			activity.setTitle(ViewActivity.names.size()+ " Records Found");
		}
		// When no hospitals were loaded, the stored hospitallist preference is left unchanged.
		if(ViewActivity.hospitals.size() > 0){
			SharedPreferences.Editor editor = activity.preferences.edit();
			String tmparray[] = new String[ViewActivity.hospitals.size()];
			int i=0;
			for(String h:ViewActivity.hospitals){
				tmparray[i++] = h;
			}		
			// Hospitals are copied into an array in iteration order and joined by Utils.joinList
			// into one preference string.
			String myList = Utils.joinList(tmparray);
			editor.putString("hospitallist", myList);
			editor.commit();
		}
	}

	//runs the query off the main thread
	@Override
	protected final void onPreExecute() {
		activity.listView.setVisibility(View.GONE);
		activity.progressDialog = ProgressDialog.show(ViewActivity.current, null, "loading records...", true, false);
		// The lists are cleared on the UI thread before the background load starts, so the loaders
		// fill empty lists.
		ViewActivity.details.clear();
		ViewActivity.names.clear();
		ViewActivity.labels.clear();
		ViewActivity.notes.clear();
		ViewActivity.types.clear();
		ViewActivity.hospitals.clear();
		ViewActivity.recordIds.clear();
		ViewActivity.clearRecords(activity);
	}	
}
