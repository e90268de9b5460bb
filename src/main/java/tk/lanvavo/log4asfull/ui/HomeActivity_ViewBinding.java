/*
 * Wires up the home screen: it binds the root layout, then finds six buttons and routes each
 * button's clicks to the matching handler on the activity. Each button view is also kept in a
 * field of this binding.
 */
package tk.lanvavo.log4asfull.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tk.lanvavo.log4asfull.R;

public class HomeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private HomeActivity target;

  private View viewButton;
  private View searchButton;
  private View createButton;
  private View reportButton;
  private View importButton;
  private View backupButton;

  /**
   * target is final so that the anonymous listeners below can call its handlers.
   */
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.home_layout, "field 'rootView'", LinearLayout.class);
    // The same local is reused for each button. Each lookup's description names the handler
    // method, so a missing view can be traced to the handler it was meant for.
    View view;
    view = Utils.findRequiredView(source, R.id.view_button, "method 'onViewClick'");
    viewButton = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before calling doClick, so a
    // burst of taps gives one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_button, "method 'onSearchClick'");
    searchButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_button, "method 'onCreateClick'");
    createButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.report_button, "method 'onReportClick'");
    reportButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReportClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.import_button, "method 'onImportClick'");
    importButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImportClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.backup_button, "method 'onBackupClick'");
    backupButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackupClick(p0);
      }
    });
  }
}
