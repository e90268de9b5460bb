/*
 * Builds HTML reports for a date range on a background thread, then lists them for viewing or
 * emailing. onCreate reads the range, the filters and the report names from the intent extras and
 * loads user details from LogbookStore. A worker thread then fills each named asset template and
 * writes it under /sdcard/log4as/reports. The worker reports success or failure as message 0 or 1
 * to ReportHandler on the main thread, which fills the list and closes the progress dialog.
 */
package tk.lanvavo.log4asfull.ui;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import java.io.IOException;
import java.util.ArrayList;

import tk.lanvavo.log4asfull.data.LogbookStore;
import tk.lanvavo.log4asfull.util.TableGenerator;
import tk.lanvavo.log4asfull.util.ReportFileHelper;
import tk.lanvavo.log4asfull.util.Utils;

public class ReportGeneratorActivity extends BaseActivity
{
	/**
	 * The handler is created while the activity is built on the main thread, so its messages are
	 * handled there; the worker reaches it through sendStatus.
	 */
	private Handler handler = new ReportHandler(this);
	private ProgressDialog progressDialog;
	ListView listView;
	String reportUrl;
	protected ArrayAdapter<String> listAdapter;
	
	private String startDate;
	private String endDate;
	private String reportType;
	private String hospital;
	private String speciality;
	private String userName;
	private String userGrade;
	private String trust;
	private String reportTitle;
	/**
	 * The worker thread uses this field: each pass of the loop replaces it with the next template
	 * and then with that template's filled-in text.
	 */
	private String html;
	private String[] reportNames;

	private TableGenerator tableBuilder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		listView = (ListView) findViewById(tk.lanvavo.log4asfull.R.id.report_listView);
		listAdapter = new ArrayAdapter<>(this, tk.lanvavo.log4asfull.R.layout.item_text_small );
		listView.setAdapter(listAdapter);
		listView.setClickable(true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				String clickedName = listView.getItemAtPosition(position).toString();
				reportUrl = "file:///sdcard/log4as/reports/"+clickedName+".html";
				// On API 16 and up the screen opens with the custom enter and exit animations. The
				// report URL goes into the options bundle and is also copied into the intent
				// extras under "report".
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				{
	                ActivityOptions options = ActivityOptions.makeCustomAnimation(
	                		ReportGeneratorActivity.this,
	                        tk.lanvavo.log4asfull.R.anim.ui_anim_enter,
	                        tk.lanvavo.log4asfull.R.anim.ui_anim_exit);
	                Bundle opts = options.toBundle();
	                opts.putString("report", reportUrl);		                
	                Intent i = new Intent(ReportGeneratorActivity.this, ViewReportActivity.class);
	                i.putExtras(opts);	                
	                startActivity(i, opts);
	            }
				else
				{
	                Bundle opts = new Bundle();
	                opts.putString("report", reportUrl);
	                Intent i = new Intent(ReportGeneratorActivity.this, ViewReportActivity.class);
	                i.putExtras(opts);
	                startActivity(i);
	            }
			}
		});

		// The dialog is shown before the extras check so that both paths can dismiss it. It is
		// indeterminate and the user cannot cancel it.
		progressDialog = ProgressDialog.show(this, null, "Generating report...",true, false);
		Bundle extras = getIntent().getExtras();
    	if (extras != null)
    	{
    		startDate = extras.getString("sdate");
    		endDate = extras.getString("edate");
    		reportType = extras.getString("type");
    		hospital = extras.getString("hospital");
    		speciality = extras.getString("speciality");
    		reportNames = extras.getStringArray("report");
    	}
    	else
    	{
    		// Without extras there is nothing to report, so the dialog is closed and the activity
    		// finishes before any work starts.
    		progressDialog.dismiss();
    		Toast.makeText(ReportGeneratorActivity.this, tk.lanvavo.log4asfull.R.string.error_message, Toast.LENGTH_SHORT).show();
            this.finish();
            return;
    	}
    	// Settings must be loaded after hospital is set and before the worker starts, because the
    	// placeholders use userName, userGrade, trust and reportTitle.
    	loadSettings();
    	html = "";
    	tableBuilder = new TableGenerator(startDate, endDate, hospital, speciality, this);
    	ReportGeneratorActivity activity = ReportGeneratorActivity.this;
    	new Thread(new Runnable() {
			@Override public void run() {
				try {
					// This short pause comes before the loop; an interrupt here is only logged,
					// and generation carries on.
					Thread.sleep(50);
				} catch (InterruptedException e) {
					Log.e("Report Generator", e.toString());
				}
		        //using reportNames array, load each report template in turn
		        for (String name : reportNames) {
		        	String htmlFile = name + ".html";
		        	try {
		        		// If the asset cannot be read, the error is logged and shown as a toast on
		        		// the UI thread, and the loop goes on to the substitutions below.
		        		html = ReportFileHelper.readAsset(getBaseContext(), htmlFile);
		        	} catch (IOException e) {
		        		Log.e("Report Generator",e.getLocalizedMessage());
		        		runOnUiThread(new Runnable() {
		        			@Override public void run() {
		        				Toast.makeText(activity, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
		        			}
		        		});
		        	}
		            // Each ###...### marker is replaced by the matching value; if a template lacks
		            // a marker, it is left as it is for that step.
		            html = html.replace("###name###",userName);
		            html = html.replace("###grade###",userGrade);
		            html = html.replace("###truts###",trust);
		            html = html.replace("###reporttitle###",reportTitle);
		            //this html chunk says what the date range is.
		            String start = Utils.displayDate(Utils.isoDate(startDate));
		            html = html.replace("###stime###",start);
		            String end = Utils.displayDate(Utils.isoDate(endDate));
		            html = html.replace("###etime###",end);
		            // The table body comes from TableGenerator. It is built for this report name
		            // using the range, hospital and speciality given at construction.
		            String tablecontent = tableBuilder.buildReport(name);
		            html = html.replace("###tableContext###",tablecontent); 
		        	
		            try {
						// The first write failure is logged, sent to Crashlytics and reported as
						// status 1, and any remaining names are skipped.
						ReportFileHelper.writeReport("/sdcard/log4as/reports/", name, html);
					} catch (IOException e) {
						Log.e("Report Generator", e.getLocalizedMessage());
						Crashlytics.logException(e);
						sendStatus(1);
						return;
					}
		        }
		        sendStatus(0);
			}      
    	}).start();
	}
	
	//Reload report settings in case they changed
    @Override
    protected void onResume()
    {
    	super.onResume();
    	loadSettings();
    }

    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    	// Closes the dialog so that it does not outlive the activity, even if it has already been
    	// cancelled.
    	progressDialog.dismiss();
    }

	@Override
	final int getLayoutResId() {
		return tk.lanvavo.log4asfull.R.layout.activity_report_generator;
	}
	
    @Override
    final boolean isHomeEnabled() {
        return true;
    }
    
    //Load report information from settings
    private void loadSettings()
    {
    	LogbookStore store = new LogbookStore(this);
		userName = store.getUserName();
		userGrade = store.getUserGrade();
		reportTitle = store.getReportTitle();
		// A hospital filter of two or more characters takes the place of the stored trust in the
		// report header and in the email text.
		if (hospital != null && hospital.length() > 1)
			trust = hospital;
		else
			trust = store.getTrust();
    }

	public void onEmailClick(View view)
	{
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		String address = sharedPrefs.getString("email", "");
		// An address shorter than five characters, including the empty default, counts as not set
		// up.
		if (address.length() < 5)
		{
			Toast.makeText(this, "No email setup", Toast.LENGTH_SHORT).show();
			return;
		}
		
		String title = "Anaesthetic Logbook report (Log4AS) ";
		String message = "The generated reports cover the logbook from " +
				Utils.displayDate(Utils.isoDate(startDate)) + " to " +
				Utils.displayDate(Utils.isoDate(endDate)) + " at " + trust;
		Intent i = new Intent(Intent.ACTION_SEND_MULTIPLE);
		i.setType("text/html");
		i.putExtra(Intent.EXTRA_EMAIL, new String[] {address});
		i.putExtra(Intent.EXTRA_SUBJECT, title);
		i.putExtra(Intent.EXTRA_TEXT, message);

		ArrayList<Uri> uris = new ArrayList<Uri>();
		ReportFileHelper fileHelper = new ReportFileHelper();
		// Each report file gets a URI from ReportFileHelper. The full list is then set as
		// EXTRA_STREAM, which replaces the single URI put there on each pass.
		for (String name: reportNames)
		{
			Uri u = fileHelper.getFileUri(ReportGeneratorActivity.this, "file:///sdcard/log4as/reports/"+name+".html");
			uris.add(u);
			i.putExtra(Intent.EXTRA_STREAM, u);
		}
		i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		startActivity(Intent.createChooser(i, "Send mail..."));
	}

	/**
	 * Holds a strong reference to the activity. Message 0 adds the report names to the list and
	 * cancels the dialog if it is showing; message 1 shows an error toast and dismisses the
	 * dialog.
	 */
	static final class ReportHandler extends Handler
	{
		private ReportGeneratorActivity activity;
    	ReportHandler(ReportGeneratorActivity a)
    	{
    		this.activity = a;
    	}
    	@Override
    	public void handleMessage(Message msg) 
    	{	
    		switch(msg.what)
    		{
    			case 0:
    				String[] sNames = activity.reportNames;
    				ProgressDialog dismissDialog = activity.progressDialog;
    				if(sNames != null)
    				{
        				for (String name : sNames) 
        					activity.listAdapter.add(name);   
    				}
    				if(dismissDialog != null)
    				{
        				if(dismissDialog.isShowing())
    						dismissDialog.cancel();
    				}
    				break;
    			case 1:
    				Toast.makeText(activity, "Create report error", Toast.LENGTH_SHORT).show();
    				activity.progressDialog.dismiss();
    				break;
    		}
    	}
    }
	/**
	 * Posts the status to ReportHandler so that the list and dialog are updated on the UI thread,
	 * not on the worker.
	 */
	private void sendStatus(int status)
	{
		Message m = Message.obtain();
		m.what = status;
		handler.sendMessage(m);
	} 
}
