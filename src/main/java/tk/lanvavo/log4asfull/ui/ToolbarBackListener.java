/*
 * Navigation click handler that PreferenceSetting installs on the toolbar it adds above its list;
 * a tap finishes that activity.
 */
package tk.lanvavo.log4asfull.ui;

import android.view.View;

/*
 * Closes the settings screen
 */
final class ToolbarBackListener implements android.view.View.OnClickListener {

	private PreferenceSetting setting;

	ToolbarBackListener(PreferenceSetting setting) {
		this.setting = setting;
	}

	@Override
	public final void onClick(View view) {
		setting.finish();
	}

}
