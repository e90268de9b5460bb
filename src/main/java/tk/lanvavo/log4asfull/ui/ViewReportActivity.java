/*
 * Displays a report in a WebView with zoom controls, and prints it through the system print
 * service on Android 4.4 (KitKat) and above. The report location arrives in the report intent
 * extra and is loaded directly as a URL. The print button is made visible only on KitKat or later,
 * matching the version check in onPDFClick.
 */
package tk.lanvavo.log4asfull.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import tk.lanvavo.log4asfull.R;

public class ViewReportActivity extends ActionBarActivity {
    WebView webView;
    Button printButton;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewreport);

        // Hide print button when not Android 4.4 or above
        printButton = (Button) findViewById(R.id.PDFButton);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            printButton.setVisibility(View.VISIBLE);
        }

        // WebView
        webView = (WebView) findViewById(R.id.pdfWebView);
        webView.getSettings().setBuiltInZoomControls(true);

        String file = null;
        int index;
        String filename;
        String fileWOExt;

        // The extra must be present and name a file with a dot for the substring steps below. For
        // dir/report.html, lastIndexOf('/') is 3, so filename is report.html, and the dot at index
        // 6 gives fileWOExt report.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            file = extras.getString("report");
        }

        // retrieve filename without extension
        index = file.lastIndexOf('/') + 1;
        filename = file.substring(index, file.length());
        index = filename.lastIndexOf('.');
        fileWOExt = filename.substring(0, index);

        webView.loadUrl(file);
    }

    public void onPDFClick(final View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Print on Android 4.4 or above
            PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
            // The adapter prints whatever the WebView currently shows; the job is named after the
            // app name followed by report print.
            PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();
            String jobName = getString(R.string.app_name) + " report print";
            printManager.print(jobName, printAdapter, new PrintAttributes.Builder().build());
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The custom exit animation is applied after super.finish, and only from Jelly Bean on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            overridePendingTransition(R.anim.anim_viewreport1, R.anim.anim_viewreport2);
        }
    }
}
