/*
 * Stand-in for com.dropbox.client2.session.Session of the Dropbox Core SDK 1.x (not available from
 * Maven Central); only the members the app calls.
 */
package com.dropbox.client2.session;

public interface Session {

	enum AccessType {
		APP_FOLDER
	}
}
