package com.sytevo.kissogram;

import android.util.Log;

import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.FacebookError;

import java.io.IOException;

/**
 * A Facebook request listener whose failures are logged; onComplete is left to subclasses.
 */
public abstract class BaseRequestListener implements RequestListener {
	private static final String TAG = "BaseRequestListener";

	public void onIOException(IOException e, Object state) {
		Log.e(TAG, "request failed", e);
	}

	public void onFacebookError(FacebookError e, Object state) {
		Log.e(TAG, "Facebook error: " + e.getMessage());
	}
}
