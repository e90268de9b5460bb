/*
 * Once the box is ticked, sets BackupActivity's status text to the backup progress string and
 * shows its progress bar reset to zero.
 */
package tk.lanvavo.log4asfull.ui;

import android.view.View;
import android.widget.CompoundButton;

import tk.lanvavo.log4asfull.R;

/**
 * Used by BackupActivity.
 * Backup the record listener
 */
final class DatedFileCheckListener implements CompoundButton.OnCheckedChangeListener{
	private BackupActivity activity = null;

	DatedFileCheckListener(BackupActivity backupActivity){
		activity = backupActivity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// There is no else branch, so unticking leaves the text and bar as they were.
		if (isChecked) {
			activity.statusView.setText(R.string.backup_progress);
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.progressBar.setProgress(0);
		}
	}	
}
