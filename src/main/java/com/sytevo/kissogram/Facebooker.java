/*
 * Single shared access point to the Facebook SDK, holding one Facebook object and an async request
 * runner built on it. Its constructor registers a listener with SessionEvents that saves the
 * session on authorization and clears it on logout. login authorizes only when no valid session
 * exists, and reports the dialog outcome to SessionEvents. queryFriends and sendKissogram send
 * requests whose answers go to the given listener. login must run before any session save or
 * clear, since those use the context it stores.
 */
package com.sytevo.kissogram;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.io.ByteArrayOutputStream;

public class Facebooker {
		private static final String TAG = "Facebooker";
		private static final String API_KEY = "YOUR_FACEBOOK_APP_ID";
		private String[] mPermissions = new String[] {"publish_stream, read_friendlists"};
		private Facebook mFacebook = new Facebook(API_KEY);
		private AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(mFacebook);
		private SessionListener mSessionListener = new SessionListener();
		private Activity mActivity;
		private Context mContext;
		
		/**
		 * Created eagerly when the class loads, so the session listener is registered before the
		 * first get() returns.
		 */
		private static final Facebooker sInstance = new Facebooker();
		private Facebooker(){
			Log.d(TAG, "sessionListener added to Events");
			SessionEvents.addAuthListener(mSessionListener);
		    SessionEvents.addLogoutListener(mSessionListener);
		}
		
		public Facebook getFacebook(){
			return mFacebook;
		}
	
		static Facebooker get() {
			return sInstance;
		}
		
		public void login(Activity activity){
			// The application context is kept, not the activity, so this long-lived object does
			// not hold onto a screen.
			this.mContext = activity.getApplicationContext();
	        if (mFacebook.isSessionValid()) {
	        	Log.d(TAG, "Session is valid");
	        }else{
	        	Log.d(TAG, "No Valid session");
	        	// The permission array holds a single comma-separated string.
	        	mFacebook.authorize(activity, mPermissions,
	        			new LoginDialogListener());
	        }
		}
		
		private final class LoginDialogListener implements Facebook.DialogListener {
	        public void onComplete(Bundle values) {
	        	SessionStore.save(mFacebook, mContext);
	        	SessionEvents.onLoginSuccess();
	        }
	        
	        public void onFacebookError(FacebookError error) {
	            SessionEvents.onLoginError(error.getMessage());
	        }
	        
	        public void onError(DialogError error) {
	            SessionEvents.onLoginError(error.getMessage());
	        }
	        
	        public void onCancel() {
	            SessionEvents.onLoginError("Action Canceled");
	        }

		}
		
		
		public class SessionListener implements SessionEvents.AuthListener, SessionEvents.LogoutListener {
			public void onAuthSucceed() {
				Log.d(TAG, "session saved");
				SessionStore.save(mFacebook, mContext);
			}
			
			public void onAuthFail(String error) {
			}
			
			public void onLogoutBegin() {
			}
			
			public void onLogoutFinish() {
				SessionStore.clear(mContext);
			}
		}

		public void queryFriends(BaseRequestListener listener) {
			mAsyncRunner.request("me/friends",listener);
		}
		
		/**
		 * The image is PNG-encoded in memory and sent as the "picture" bytes; the id parameter is
		 * not used, and the target comes from CurrentContact.
		 */
		public void sendKissogram(long id, Bitmap bitmap, BaseRequestListener listener){
			Bundle params = new Bundle();
			params.putString("method", "photos.upload");
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
	        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos); //100 is the best quality possible
	        byte[] bitmapdata = bos.toByteArray();
			params.putString("caption", "Here is a kiss I just blew to you via Kissogram for Android.");
			params.putByteArray("picture", bitmapdata);
			// For a Facebook pick, sContact is the friend's fb_id stored by
			// FacebookContactActivity.setCurrentContact.
			params.putString("target_id", CurrentContact.sContact);
			mAsyncRunner.request(null, params, "POST", listener, null);
			
		}
		
}
