/*
 * Pager adapter over CreateActivity's tabs list: the count, titles and fragments all come from the
 * TabInfo at each position.
 */
package tk.lanvavo.log4asfull.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Used by CreateActivity.
 * Custom tab adapter
 */
final class TabPagerAdapter extends FragmentPagerAdapter{

	private CreateActivity activity = null;

	TabPagerAdapter(CreateActivity createActivity, FragmentManager fm){
		super(fm);
		activity = createActivity;		
	}	

	@Override
	public final Fragment getItem(int position) {
		// Each call builds a new fragment through TabInfo.createFragment, which also keeps it for
		// getFragment.
		final TabInfo info = activity.tabs.get(position);
		return info.createFragment();
	}

	@Override
	public final int getCount() {
		return activity.tabs.size();
	}

	@Override
	public final CharSequence getPageTitle(int position){
		final TabInfo custom = activity.tabs.get(position);
		return custom.getTitle();
	}	
}
