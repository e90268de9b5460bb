/*
 * Runs the base binding first, then stores the search_layout LinearLayout from the source view in
 * the activity's rootView.
 */
package tk.lanvavo.log4asfull.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import tk.lanvavo.log4asfull.R;

public class SearchActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SearchActivity target;

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws, naming rootView, if the id is missing or the view is not a LinearLayout.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'rootView'", LinearLayout.class);
  }
}
