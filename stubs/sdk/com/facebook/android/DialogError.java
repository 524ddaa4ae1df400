// Stand-in for the Facebook Android SDK: error raised while signing in.
package com.facebook.android;

public class DialogError extends Throwable {
	public DialogError(String message) {
		super(message);
	}
}
