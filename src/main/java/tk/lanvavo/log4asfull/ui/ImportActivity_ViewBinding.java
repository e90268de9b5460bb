/*
 * Binds the import screen's root LinearLayout onto the activity, after the base binding has found
 * the toolbar.
 */
package tk.lanvavo.log4asfull.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import tk.lanvavo.log4asfull.R;

public class ImportActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ImportActivity target;

  public ImportActivity_ViewBinding(ImportActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.import_layout, "field 'rootView'", LinearLayout.class);
  }
}
