/*
 * Twitter version of the contact screen. The contact is a Twitter name typed into the shared text
 * box, with suggestions from the followers kept in mDbHelper. A TwitterApp instance fetches
 * friends, and its followers-loaded callback rebuilds the adapters so new names appear.
 */
package com.sytevo.kissogram;

import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.sytevo.kissogram.tw.TwitterApp;

public class TwitterContactActivity extends ContactActivity {
	public static final String CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	public static final String CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";
	private TwitterApp mTwitter;

	@Override
	protected void setCurrentContact() {
		// The typed name is stored as both contact values and tagged as a Twitter contact.
		CurrentContact.setContact(mTextBox.getText().toString(), mTextBox
				.getText().toString(), CurrentContact.TWITTER);
	}

	@Override
	protected void loadContacts() {
		mTextBox.setHint("twitter name");
		setAdapters();
		//set the consumer keys
		mTwitter = new TwitterApp(this, CONSUMER_KEY, CONSUMER_SECRET);
		// The listener is set before getFriends, so the loaded callback can reach setAdapters.
		mTwitter.setListener(new TwitterListener());
		//get the friends
		mTwitter.getFriends(mDbHelper);
	}

	private void setAdapters() {
		// One adapter, built from the followers now in the database, serves both the text box and
		// the spinner.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, mDbHelper.getTwitterFollowersArray());
		mTextBox.setAdapter(adapter);
		mSpinner.setAdapter(adapter);
	}

	@Override
	protected void setUpLogo() {
		ImageView logo = (ImageView) findViewById(R.id.iv_logo);
		logo.setImageResource(R.drawable.viatwitter);
	}

	@Override
	protected void checkIfContactIsValid() {
		// Any non-empty text enables continue, even whitespace only.
		if (!mTextBox.getText().toString().equals("")) {
			mContinueButton.setEnabled(true);
		} else {
			mContinueButton.setEnabled(false);
		}

	}

	private class TwitterListener implements TwitterApp.TwDialogListener {

		@Override
		public void onComplete(String value) {
		}

		@Override
		public void onFollowersLoaded() {
			setAdapters();
		}

		@Override
		public void onError(String value) {
		}
	}

}
