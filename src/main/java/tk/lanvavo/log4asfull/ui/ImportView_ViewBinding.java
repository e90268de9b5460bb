/*
 * Binds the import view's layout, its "new" checkbox, its three import buttons and its progress
 * bar onto the view's fields. The base constructor runs first and binds a toolbar, so this layout
 * must contain one too.
 */
package tk.lanvavo.log4asfull.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import tk.lanvavo.log4asfull.R;

public class ImportView_ViewBinding extends BaseActivity_ViewBinding {
  private ImportView target;

  public ImportView_ViewBinding(ImportView target, View source) {
    super(target, source);

    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.layout, "field 'rootView'", LinearLayout.class);
    target.newCheck = Utils.findRequiredViewAsType(source, R.id.isNew, "field 'newCheck'", CheckBox.class);
    target.dropboxButton = Utils.findRequiredViewAsType(source, R.id.dropbox_import_button, "field 'dropboxButton'", Button.class);
    target.fileButon = Utils.findRequiredViewAsType(source, R.id.file_import_button, "field 'fileButon'", Button.class);
    target.igasButton = Utils.findRequiredViewAsType(source, R.id.igas_import_button, "field 'igasButton'", Button.class);
    // This progress bar is the SmoothProgressBar widget from the castorflex library, not the
    // platform ProgressBar.
    target.smoothProgressBar = Utils.findRequiredViewAsType(source, R.id.import_progress, "field 'smoothProgressBar'", SmoothProgressBar.class);
  }
}
