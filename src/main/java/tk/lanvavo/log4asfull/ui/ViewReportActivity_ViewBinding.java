/*
 * Finds the report screen's print button and web view in a given root view, stores them on the
 * activity, and clears those references again on unbind.
 */
package tk.lanvavo.log4asfull.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ViewReportActivity_ViewBinding implements Unbinder {
    private ViewReportActivity target;

    public ViewReportActivity_ViewBinding(ViewReportActivity target, View source) {
        this.target = target;

        // The lookup throws if no view with this id exists or it has another type, and the
        // description string names the field in that error.
        target.printButton = Utils.findRequiredViewAsType(source, 2131296605, "field 'printButton'", Button.class);
        target.webView = Utils.findRequiredViewAsType(source, 2131296606, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        ViewReportActivity target = this.target;
        if (target == null) {
            return;
        }
        // Nulling target before clearing the fields makes any later unbind call return early
        // instead of touching the activity again.
        this.target = null;

        target.printButton = null;
        target.webView = null;
    }
}
