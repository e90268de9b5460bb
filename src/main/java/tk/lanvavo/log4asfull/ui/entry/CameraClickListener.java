/*
 * Opens CameraView for a result with request code 100. LinkViewFragment.onActivityResult then
 * takes the "data" string extra of that result as the new picture path.
 */
package tk.lanvavo.log4asfull.ui.entry;

import android.content.Intent;
import android.view.View;

import tk.lanvavo.log4asfull.util.CameraView;

final class CameraClickListener implements View.OnClickListener {
    private LinkViewFragment fragment;

    CameraClickListener(final LinkViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {

        final Intent i = new Intent(fragment.getActivity(), CameraView.class);

        fragment.startActivityForResult(i, 100);

    }
}
