/*
 * Binds the report screen's root LinearLayout, whose id is reportInstructLayout, onto the activity
 * after the base binding has set the toolbar.
 */
package tk.lanvavo.log4asfull.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import tk.lanvavo.log4asfull.R;

public class ReportActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ReportActivity target;

  public ReportActivity_ViewBinding(ReportActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.reportInstructLayout, "field 'rootView'", LinearLayout.class);
  }
}
