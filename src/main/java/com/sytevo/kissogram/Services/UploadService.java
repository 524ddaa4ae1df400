/*
 * Uploads the saved picture to Twitpic, then tweets its link at a contact. The contact name comes
 * from the intent extras. The access token stored by TwitterSession and the consumer key and
 * secret build one twitter4j Configuration. Both the Twitpic uploader's OAuth authorization and
 * the Twitter client are built from it. The picture sent is FileUtil.OUT_FILE.
 */
package com.sytevo.kissogram.Services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sytevo.kissogram.Debug;
import com.sytevo.kissogram.R;
import com.sytevo.kissogram.Util.FileUtil;
import com.sytevo.kissogram.tw.TwitterSession;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;
import twitter4j.http.AccessToken;
import twitter4j.http.OAuthAuthorization;
import twitter4j.util.ImageUpload;

public class UploadService extends IntentService {

	private static final String TAG = "Upload Service";

	private static final String CONSUMER_KEY = "YOUR_UPLOAD_CONSUMER_KEY";
	private static final String CONSUMER_SECRET = "YOUR_UPLOAD_CONSUMER_SECRET";
	private static final String TWITPIC_API_KEY = "YOUR_TWITPIC_API_KEY";

	public static final String EXTRA_FILE_PATH = "extra.file.path";
	public static final String EXTRA_CONTACT = "extra.contact";

	public UploadService() {
		super("UploadService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		Bundle extras = intent.getExtras();
		String path = extras.getString(EXTRA_FILE_PATH);
		String contact = extras.getString(EXTRA_CONTACT);

		TwitterSession twitterSession = new TwitterSession(this);
		AccessToken accessToken = twitterSession.getAccessToken();

		// The consumer credentials and the user's saved token go into one configuration, so the
		// upload and the tweet act as the same account.
		ConfigurationBuilder confbuilder = new ConfigurationBuilder();
		Configuration conf = confbuilder
				.setOAuthConsumerKey(CONSUMER_KEY)
				.setOAuthConsumerSecret(CONSUMER_SECRET)
				.setOAuthAccessToken(accessToken.getToken())
				.setOAuthAccessTokenSecret(accessToken.getTokenSecret())
				.build();

		// The AccessToken is rebuilt from the configuration, which holds the same token and secret
		// read from the session.
		OAuthAuthorization auth = new OAuthAuthorization(conf, conf
				.getOAuthConsumerKey(), conf.getOAuthConsumerSecret(),
				new AccessToken(conf.getOAuthAccessToken(), conf
						.getOAuthAccessTokenSecret()));

		ImageUpload imageUploader = ImageUpload.getTwitpicUploader(
				TWITPIC_API_KEY, auth);

		Log.d(TAG, "Start sending image...");
		try {
			// upload returns the hosted picture URL that the tweet needs. Any exception from here
			// on skips the tweet and is only logged.
			String picUrl = imageUploader.upload(FileUtil.OUT_FILE, getResources().getString(R.string.twitpic_msg));
			Log.d(TAG, "Image uploaded, Twitpic url is " + picUrl);
			Twitter twitter = new TwitterFactory(conf).getInstance();
			// For contact "bob" the tweet is "@bob " + twitter_msg + " " + the picture URL.
			twitter.updateStatus("@" + contact + " " + getResources().getString(R.string.twitter_msg) + " "+ picUrl);
		} catch (Exception e) {
			Log.e(TAG, "Failed to send image");
			e.printStackTrace();
		}

		Debug.print("stoping Service");
		// Reached whether or not the upload and tweet succeeded.
		stopSelf();
	}

}
