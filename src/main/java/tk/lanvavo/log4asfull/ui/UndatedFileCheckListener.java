/*
 * When the check box becomes checked, sets BackupActivity's status text to the importing string
 * and shows its progress bar reset to zero. Unchecking leaves the status text and the bar as they
 * are.
 */
package tk.lanvavo.log4asfull.ui;

import android.view.View;
import android.widget.CompoundButton;

import tk.lanvavo.log4asfull.R;

final class UndatedFileCheckListener implements CompoundButton.OnCheckedChangeListener {
    private BackupActivity activity;

    UndatedFileCheckListener(final BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean
            isChecked) {
        if (isChecked) {
            activity.statusView.setText(R.string.r_importing);
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.progressBar.setProgress(0);
        }
    }
}
