/*
 * Stand-in for com.dropbox.client2.android.AndroidAuthSession of the Dropbox Core SDK 1.x (not
 * available from Maven Central). Sign-in simply succeeds: startOAuth2Authentication leaves a
 * pending result with a new token, as the SDK's AuthActivity does when the user allows access;
 * the caller's onResume then finds authenticationSuccessful() and takes it with
 * finishAuthentication().
 */
package com.dropbox.client2.android;

import android.content.Context;

import java.util.UUID;

import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

public class AndroidAuthSession implements Session {
	// like the SDK's static AuthActivity.result: the result of the last sign-in, not yet taken
	private static String pendingToken;

	private final AppKeyPair appKeyPair;
	private String accessToken;

	public AndroidAuthSession(AppKeyPair appKeyPair) {
		this.appKeyPair = appKeyPair;
	}

	public void startOAuth2Authentication(Context context) {
		pendingToken = appKeyPair.key + "-" + UUID.randomUUID();
	}

	public boolean authenticationSuccessful() {
		return pendingToken != null;
	}

	public void finishAuthentication() {
		accessToken = pendingToken;
		pendingToken = null;
	}

	public void setOAuth2AccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getOAuth2AccessToken() {
		return accessToken;
	}
}
