/*
 * Stand-in for com.dropbox.client2.exception.DropboxException of the Dropbox Core SDK 1.x (not
 * available from Maven Central): any failure of a stand-in Dropbox call.
 */
package com.dropbox.client2.exception;

public class DropboxException extends Exception {

	public DropboxException(Throwable cause) {
		super(cause);
	}
}
