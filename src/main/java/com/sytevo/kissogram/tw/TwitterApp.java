package com.sytevo.kissogram.tw;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sytevo.kissogram.ContactDatabase;

import java.util.ArrayList;

import twitter4j.PagableResponseList;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.http.AccessToken;
import twitter4j.http.RequestToken;

/**
 * Twitter sign-in by OAuth, with the authorization page in a WebView dialog, and the user's
 * followers. The network calls run off the main thread; the listener hears back on it.
 */
public class TwitterApp {
	public static final String CALLBACK_URL = "kissogram://twitter";
	private Twitter mTwitter;
	private TwitterSession mSession;
	private Context mContext;
	private TwDialogListener mListener;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public interface TwDialogListener {
		public void onComplete(String value);

		public void onError(String value);

		public void onFollowersLoaded();
	}

	public TwitterApp(Context context, String consumerKey, String secretKey) {
		mContext = context;
		mSession = new TwitterSession(context);
		mTwitter = new TwitterFactory().getOAuthAuthorizedInstance(consumerKey, secretKey);
		if (hasAccessToken()) mTwitter.setOAuthAccessToken(mSession.getAccessToken());
	}

	public void setListener(TwDialogListener listener) {
		mListener = listener;
	}

	public boolean hasAccessToken() {
		return mSession.getAccessToken() != null;
	}

	/**
	 * Gets a request token, shows its authorization page, and once the page calls back with a
	 * verifier, stores the access token and calls onComplete with the screen name.
	 */
	public void authorize() {
		new Thread() {
			@Override
			public void run() {
				try {
					final RequestToken requestToken = mTwitter.getOAuthRequestToken(CALLBACK_URL);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							showLoginDialog(requestToken);
						}
					});
				} catch (TwitterException e) {
					postError(e.getMessage());
				}
			}
		}.start();
	}

	private void showLoginDialog(final RequestToken requestToken) {
		final Dialog dialog = new Dialog(mContext);
		WebView webView = new WebView(mContext);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!url.startsWith(CALLBACK_URL)) return false;
				dialog.dismiss();
				getAccessToken(requestToken, Uri.parse(url).getQueryParameter("oauth_verifier"));
				return true;
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				mListener.onError("Canceled");
			}
		});
		dialog.setContentView(webView);
		webView.loadUrl(requestToken.getAuthorizationURL());
		dialog.show();
	}

	private void getAccessToken(final RequestToken requestToken, final String verifier) {
		new Thread() {
			@Override
			public void run() {
				try {
					final AccessToken accessToken = mTwitter.getOAuthAccessToken(requestToken, verifier);
					mSession.storeAccessToken(accessToken);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mListener.onComplete(accessToken.getScreenName());
						}
					});
				} catch (TwitterException e) {
					postError(e.getMessage());
				}
			}
		}.start();
	}

	/**
	 * Fetches the screen names of all the followers, page by page, stores them and calls
	 * onFollowersLoaded.
	 */
	public void getFriends(final ContactDatabase db) {
		new Thread() {
			@Override
			public void run() {
				try {
					ArrayList<String> names = new ArrayList<String>();
					long cursor = -1;
					do {
						// This twitter4j's class file gives the list no type parameter.
						PagableResponseList page = mTwitter.getFollowersStatuses(cursor);
						for (Object follower : page) {
							names.add(((User) follower).getScreenName());
						}
						cursor = page.getNextCursor();
					} while (cursor != 0);
					db.addTwitterFollowers(names.toArray(new String[names.size()]));
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mListener.onFollowersLoaded();
						}
					});
				} catch (TwitterException e) {
					postError(e.getMessage());
				}
			}
		}.start();
	}

	private void postError(final String message) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mListener.onError(message);
			}
		});
	}
}
