package tk.lanvavo.log4asfull.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.q;
import android.support.v4.app.y;

/**
 * @ClassDlescription CreateActivity inner class
 * Custom tab adapter
 */
final class TabPagerAdapter extends y{

	private CreateActivity activity = null;

	TabPagerAdapter(CreateActivity createActivity, q fm){
		super(fm);
		activity = createActivity;		
	}	

	@Override
	public final Fragment a(int position) {
		final TabInfo info = activity.tabs.get(position);
		return info.createFragment();
	}

	@Override
	public final int b() {
		return activity.tabs.size();
	}

	@Override
	public final CharSequence b(int position){
		final TabInfo custom = activity.tabs.get(position);
		return custom.getTitle();
	}	
}
