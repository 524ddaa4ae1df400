// Stand-in for the Facebook Android SDK: error answer from the Facebook servers.
package com.facebook.android;

public class FacebookError extends RuntimeException {
	public FacebookError(String message) {
		super(message);
	}
}
