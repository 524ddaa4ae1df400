// Stand-in for the Facebook Android SDK: runs Graph and REST calls on a background thread.
package com.facebook.android;

import android.os.Bundle;
import java.io.IOException;

/**
 * Runs each request on a new thread; unlike the SDK, an error answer goes to onFacebookError
 * rather than onComplete.
 */
public class AsyncFacebookRunner {
	private final Facebook mFb;

	public AsyncFacebookRunner(Facebook fb) {
		mFb = fb;
	}

	public void request(String graphPath, RequestListener listener) {
		request(graphPath, new Bundle(), "GET", listener, null);
	}

	public void request(final String graphPath, final Bundle parameters, final String httpMethod,
			final RequestListener listener, final Object state) {
		new Thread() {
			public void run() {
				try {
					String body = mFb.request(graphPath, parameters, httpMethod);
					String error = Facebook.errorOf(body);
					if (error != null) listener.onFacebookError(new FacebookError(error), state);
					else listener.onComplete(body, state);
				} catch (IOException e) {
					listener.onIOException(e, state);
				} catch (FacebookError e) {
					listener.onFacebookError(e, state);
				}
			}
		}.start();
	}

	public static interface RequestListener {
		void onComplete(String response, Object state);
		void onIOException(IOException e, Object state);
		void onFacebookError(FacebookError e, Object state);
	}
}
