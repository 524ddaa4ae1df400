/*
 * Start screen offering three ways to pick a recipient, Facebook, Twitter or email, each opening
 * its own contact activity. On the first launch it saves a set of bundled card images through
 * FileUtil before showing instructions. The Facebook and Twitter buttons open their contact
 * activity immediately when a stored session or access token exists. Otherwise they start a login
 * and open the activity from the success callback. Results from the Facebook login activity reach
 * the SDK through onActivityResult.
 */
package com.sytevo.kissogram;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sytevo.kissogram.Util.FileUtil;
import com.sytevo.kissogram.tw.TwitterApp;

/***
 * Class for the start button launcher
 *
 */
public class KissogramLauncher extends Activity {
	private static final String TAG = "KissogramLauncher";

	public static final String CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	public static final String CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";

	private TwitterApp mTwitter;

	/**
	 * Drawable resources that are decoded and saved once, on the first launch.
	 */
	private final int[] templates = new int[] { R.drawable.bfly_card,
			R.drawable.clouds_card, R.drawable.xmas_card, R.drawable.champ,
			R.drawable.sunflowers, R.drawable.party, R.drawable.sun_card

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launcher_layout);
		isVirgin();
		Eula.showInstructions(this);
		checkIntent();
		initUI();

	}

	private static final String PREFERENCE_IS_FIRST_LAUNCH = "isfirstlaunch";
	private static final String PREFERENCES_FIRST_LAUNCH = "eula";

	private boolean isVirgin() {
		// The flag lives in the "eula" preferences file and defaults to true, so a fresh install
		// counts as a first launch.
		SharedPreferences prefs = getSharedPreferences(PREFERENCES_FIRST_LAUNCH, MODE_PRIVATE);
		if (prefs.getBoolean(PREFERENCE_IS_FIRST_LAUNCH, true)){
			// The flag is written before the templates are saved, so saving runs at most once per
			// install, even if it stops partway.
			prefs.edit().putBoolean(PREFERENCE_IS_FIRST_LAUNCH, false).commit();
			setupTemplates();
		}

		return false;
	}

	private void setupTemplates() {
		for (int i = 0; i < templates.length; i++) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					templates[i]);
			// Each decoded image is passed to FileUtil together with its hashCode.
			FileUtil.savePicture(bitmap, bitmap.hashCode());
		}
		FileUtil.getStorageDirectory();

	}

	private void checkIntent() {
	}

	private void initUI() {
		Button btn_facebook = (Button) findViewById(R.id.btn_facebook);
		Font.setHandwriting(btn_facebook);
		btn_facebook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// SessionStore.restore loads a saved session into the shared Facebook object; when
				// it succeeds, no login is needed.
				if (SessionStore.restore(Facebooker.get().getFacebook(),
						KissogramLauncher.this)) {
					launchFbIntent();
				} else {
					// A new listener is registered on every click that needs a login.
					SessionEvents.addAuthListener(new FacebookAuthListener());
					Facebooker.get().login(KissogramLauncher.this);

				}
			}
		});

		Button btn_twitter = (Button) findViewById(R.id.btn_twitter);
		Font.setHandwriting(btn_twitter);
		btn_twitter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mTwitter = new TwitterApp(KissogramLauncher.this, CONSUMER_KEY,
						CONSUMER_SECRET);

				mTwitter.setListener(new TwitterListener());

				if (mTwitter.hasAccessToken()) {
					launchTwitterIntent();
				} else {
					mTwitter.setListener(new TwitterListener());
					// On success, TwitterListener.onComplete opens TwitterContactActivity; onError
					// does nothing, so the user stays on this screen.
					mTwitter.authorize();
				}

			}
		});


		Button btn_email = (Button) findViewById(R.id.btn_email);
		Font.setHandwriting(btn_email);
		btn_email.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(KissogramLauncher.this,
						EmailContactActivity.class);
				startActivity(intent);
			}
		});
	}

	/***
	 * Method for delegating onward Twitter Authorisation events to the
	 * Twitter contacts activity.
	 *
	 */
	protected void launchTwitterIntent() {
		Intent intent = new Intent(KissogramLauncher.this,
				TwitterContactActivity.class);
		startActivity(intent);

	}

	/***
	 * Method for delegating onward Facebook Authorisation events to the Facebook contacts activity.
	 *
	 */
	private void launchFbIntent() {
		Intent intent = new Intent(KissogramLauncher.this,
				FacebookContactActivity.class);
		startActivity(intent);
	}

	/***
	 * Helper class for handling Facebook authorisation.
	 *
	 */
	class FacebookAuthListener implements SessionEvents.AuthListener {

		@Override
		public void onAuthSucceed() {

			launchFbIntent();
		}

		@Override
		public void onAuthFail(String error) {
		}

	}

	/***
	 * Helper Class for handling Twitter Authorisation
	 *
	 */
	private class TwitterListener implements TwitterApp.TwDialogListener {

		@Override
		public void onComplete(String value) {
			launchTwitterIntent();

		}

		@Override
		public void onError(String value) {

		}

		@Override
		public void onFollowersLoaded() {

		}

	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Needed so that the Facebook login started by Facebooker.login can complete.
		Facebooker.get().getFacebook().authorizeCallback(requestCode,
				resultCode, data);
	}
}
