/*
 * Binds the speciality screen's ListView, which onCreate then fills. Add-button clicks go through
 * a debouncing listener to onAddClick, which opens the edit dialog in add mode.
 */
package tk.lanvavo.log4asfull.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tk.lanvavo.log4asfull.R;

public class SpecialityListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SpecialityListActivity target;

  private View addButton;

  public SpecialityListActivity_ViewBinding(final SpecialityListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_triggers, "field 'mListView'", ListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.add_button, "method 'onAddClick'");
    // The button is kept in this binding's own addButton field, while the ListView is set directly
    // on the activity.
    addButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClick(p0);
      }
    });
  }
}
