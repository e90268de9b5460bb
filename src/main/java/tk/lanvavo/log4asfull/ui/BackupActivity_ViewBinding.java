/*
 * Binds the backup screen's progress bar, root layout and backup button onto the activity's
 * fields, after the base binding has set the toolbar.
 */
package tk.lanvavo.log4asfull.ui;

import android.support.v7.appcompat.R;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

public class BackupActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BackupActivity target;

  public BackupActivity_ViewBinding(BackupActivity target, View source) {
    super(target, source);

    this.target = target;

    // This id comes from the appcompat support library's R class, unlike the two ids below, which
    // come from the app's own R.
    target.pBar = Utils.findRequiredViewAsType(source, R.id.progress_horizontal, "field 'pBar'", ProgressBar.class);
    target.rootView = Utils.findRequiredViewAsType(source, tk.lanvavo.log4asfull.R.id.backup_layout, "field 'rootView'", LinearLayout.class);
    target.backupButton = Utils.findRequiredViewAsType(source, tk.lanvavo.log4asfull.R.id.backup_btn, "field 'backupButton'", Button.class);
  }
}
