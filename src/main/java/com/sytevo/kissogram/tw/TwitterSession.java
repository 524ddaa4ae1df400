/*
 * Stores the Twitter token and its secret side by side in the twitter_session preferences, and
 * reads them back as an AccessToken only when both are present.
 */
package com.sytevo.kissogram.tw;

import android.content.Context;
import android.content.SharedPreferences;

import twitter4j.http.AccessToken;

/**
 * Keeps the Twitter access token in SharedPreferences.
 */
public class TwitterSession {
	private static final String SHARED = "twitter_session";
	private static final String TOKEN = "access_token";
	private static final String TOKEN_SECRET = "access_token_secret";
	private SharedPreferences mPrefs;

	public TwitterSession(Context context) {
		mPrefs = context.getSharedPreferences(SHARED, Context.MODE_PRIVATE);
	}

	public void storeAccessToken(AccessToken accessToken) {
		// Both strings go into one edit and one commit, so they are written together.
		mPrefs.edit().putString(TOKEN, accessToken.getToken())
				.putString(TOKEN_SECRET, accessToken.getTokenSecret()).commit();
	}

	/**
	 * The stored token, or null when none is stored.
	 */
	public AccessToken getAccessToken() {
		String token = mPrefs.getString(TOKEN, null);
		String tokenSecret = mPrefs.getString(TOKEN_SECRET, null);
		// If either string is missing, the result is null; TwitterApp.hasAccessToken relies on
		// that null.
		return (token != null && tokenSecret != null) ? new AccessToken(token, tokenSecret) : null;
	}
}
