package tk.lanvavo.log4asfull.ui;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v4.app.g;
import android.view.View;

/**
 * @ClassDlescription ViewActivity inner class
 * Task to load records from database and save the hospital list.
 */
final class LoadRecordsTask extends AsyncTask{

	private ViewActivity activity = null;

	private LoadRecordsTask(ViewActivity viewActivity){
		activity = viewActivity;
	}

	LoadRecordsTask(ViewActivity viewActivity, byte unused){
		this(viewActivity);
	}

	@Override
	protected final Object doInBackground(Object[] paramArrayOfObject) {
		if(activity.filterMode){
			activity.loadFilterRecords(activity.loadOption);
		}
		else{
			activity.loadAllRecords(activity.loadOption);
		}
		
		return null;
	}

	@Override
	protected final void onPostExecute(Object paramObject) {
		activity.listAdapter.notifyDataSetChanged();
		activity.listView.setVisibility(View.VISIBLE);
		if ((activity.progressDialog != null) && (activity.progressDialog.isShowing())) {
			activity.progressDialog.dismiss();
		}
		if(!activity.filterMode){
			activity.setTitle(ViewActivity.recordTitles.size()+ " Records");
		}
		else{
			activity.setTitle(ViewActivity.recordTitles.size()+ " Records Found");
		}
		if(ViewActivity.hospitalNames.size() > 0){
			SharedPreferences.Editor editor = activity.preferences.edit();
			String tmparray[] = new String[ViewActivity.hospitalNames.size()];
			int i=0;
			for(String h:ViewActivity.hospitalNames){
				tmparray[i++] = h;
			}		
			String myList = g.d(tmparray);
			editor.putString("hospitallist", myList);
			editor.commit();
		}
	}

	//runs the query off the main thread
	@Override
	protected final void onPreExecute() {
		activity.listView.setVisibility(View.GONE);
		activity.progressDialog = ProgressDialog.show(ViewActivity.activityContext, null, "loading records...", true, false);
		ViewActivity.recordDescriptions.clear();
		ViewActivity.recordTitles.clear();
		ViewActivity.recordSubtitles.clear();
		ViewActivity.recordDetails.clear();
		ViewActivity.headerTitles.clear();
		ViewActivity.hospitalNames.clear();
		ViewActivity.recordNumbers.clear();
		activity.prepareReload();
	}	
}
