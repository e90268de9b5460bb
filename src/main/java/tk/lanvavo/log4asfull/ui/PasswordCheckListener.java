/*
 * When the dialog button is pressed, checks the typed password against the HomeActivity's stored
 * one.
 */
package tk.lanvavo.log4asfull.ui;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Used by HomeActivity.
 * Listener for a valid password
 */
final class PasswordCheckListener implements DialogInterface.OnClickListener {
	private HomeActivity activity = null;
	private EditText passwordField = null;

	PasswordCheckListener(HomeActivity homeActivity, EditText passwordEdiText){
		activity = homeActivity;
		passwordField = passwordEdiText;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String trypass = passwordField.getText().toString();

		// compareTo returns 0 only for an exact, case-sensitive match.
		if((trypass.compareTo(activity.password)) == 0){
			// Ok, let's continue
			dialog.dismiss();
			HomeActivity.setPasswordVerified();
			HomeActivity.showToast(activity,"Welcome back Dr."+activity.username);
		}
		else{
			// Each failure counts up, shows the count and reopens the password dialog. On the
			// third failure, 3 > 2, so the activity is also finished.
			activity.failedPasswordAttempts++;
			HomeActivity.showToast(activity,"Password  not valid ("+ activity.failedPasswordAttempts +")");
			// let's create the dialog for password
			activity.onCreateDialog(0);
			if(activity.failedPasswordAttempts > 2){
				// close the program
				activity.finish();
			}
		}
	}

}
