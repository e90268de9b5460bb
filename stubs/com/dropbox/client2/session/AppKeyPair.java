/*
 * Stand-in for com.dropbox.client2.session.AppKeyPair of the Dropbox Core SDK 1.x (not available
 * from Maven Central): the app key and secret; the stand-in checks neither.
 */
package com.dropbox.client2.session;

public final class AppKeyPair {
	public final String key;

	public AppKeyPair(String key, String secret) {
		this.key = key;
	}
}
