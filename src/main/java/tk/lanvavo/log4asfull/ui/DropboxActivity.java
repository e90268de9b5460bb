/*
 * Serves as a base for screens that need Dropbox. On each resume it reads a stored key from the
 * "prefs" file. If no key is stored, it takes credentials from the Dropbox auth result and stores
 * one under ACCESS_KEY_V2, then passes the key to AccessTokenStore and calls the subclass's
 * onLinked. When no usable credentials are found, onResume returns without calling onLinked. It
 * also turns the result of permission request 980 into a boolean onPermissionResult call.
 */
package tk.lanvavo.log4asfull.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.dropbox.core.android.AuthActivity;

import tk.lanvavo.log4asfull.util.AccessTokenStore;
import tk.lanvavo.log4asfull.util.DropboxSession;
import tk.lanvavo.log4asfull.util.PermissionResultListener;

//Base activity for screens that need a linked Dropbox account.
public abstract class DropboxActivity extends BaseActivity implements PermissionResultListener {
    private boolean authPending = true;
    private DropboxSession authStore = new DropboxSession();

    @Override
    protected void onResume() {
        super.onResume();
        // On the return trip from the auth flow, try to get the API key and
        // secret out of the intent.
        String storedAccessToken = getStoredAccessKey();
        if (storedAccessToken == null) {
            Intent authResult = AuthActivity.result;
            if (authResult != null) {
                String accessToken = authResult.getStringExtra("ACCESS_TOKEN");
                storedAccessToken = authResult.getStringExtra("ACCESS_SECRET");
                String uid = authResult.getStringExtra("UID");
                // All three extras must be present and non-empty; if any one is missing, nothing
                // is stored and onLinked is not called on this resume.
                if (accessToken == null || accessToken.equals("")
                        || storedAccessToken == null || storedAccessToken.equals("")
                        || uid == null || uid.equals("")) {
                    storedAccessToken = null;
                }
            } else {
                storedAccessToken = null;
            }
            if (storedAccessToken == null) {
                return;
            }
            SharedPreferences prefs = getSharedPreferences("prefs", 0);
            SharedPreferences.Editor prefsEditor = prefs.edit();
            // The value saved here is the ACCESS_SECRET extra, read into storedAccessToken above,
            // and isLinked then reports true.
            prefsEditor.putString("ACCESS_KEY_V2", storedAccessToken);
            prefsEditor.commit();
        }

        AccessTokenStore.saveAccessKey(storedAccessToken);
        onLinked();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
        case 980:
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onPermissionResult(true);
            } else {
                onPermissionResult(false);
            }
        }
    }

    protected final boolean isLinked() {
        return getStoredAccessKey() != null;
    }

    /**
     * Returns the stored Dropbox access key, or null if none is stored.
     */
    private String getStoredAccessKey() {
        SharedPreferences prefs = getSharedPreferences("prefs", 0);
        String ret = prefs.getString("ACCESS_KEY_V2", null);
        return ret;
    }

    protected abstract void onLinked();
}
