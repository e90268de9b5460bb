/*
 * Binds the view screen's root CoordinatorLayout onto the activity and sends add-button clicks,
 * debounced, to its onAddClick handler. The base constructor binds the toolbar first.
 */
package tk.lanvavo.log4asfull.ui;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tk.lanvavo.log4asfull.R;

public class ViewActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ViewActivity target;

  private View addButton;

  public ViewActivity_ViewBinding(final ViewActivity target, View source) {
    super(target, source);

    this.target = target;

    // Here the root is a CoordinatorLayout rather than a LinearLayout, so the activity's rootView
    // field must accept that type.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.view_layout, "field 'rootView'", CoordinatorLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.add_button, "method 'onAddClick'");
    addButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClick(p0);
      }
    });
  }
}
