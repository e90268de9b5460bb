/*
 * Gives CreateActivity's tab indicator the DodgerBlue colour from the activity's resources, the
 * same for every tab position.
 */
package tk.lanvavo.log4asfull.ui;

import tk.lanvavo.log4asfull.R;
import tk.lanvavo.log4asfull.ui.view.IndicatorColorProvider;

/**
 * Used by CreateActivity.
 * Custom tab view indicator
 */
final class TabColorProvider implements IndicatorColorProvider{
	private CreateActivity activity = null;
	TabColorProvider(CreateActivity createActivity){
		activity = createActivity;
	}
	@Override
	public final int getIndicatorColor(int position) {
		return activity.getResources().getColor(R.color.DodgerBlue);
	}
}
