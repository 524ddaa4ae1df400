/*
 * Lets the user choose a recipient by email contact, Facebook friend or Twitter follower, then
 * opens KissActivity for that recipient. Each channel button sets contactType and loads names from
 * ContactDatabase into the auto-complete field. The Facebook path also refreshes friends over the
 * network, logging in first when needed; the Twitter path authorizes first when no token is
 * stored. The Continue button, or Enter in the field, reads the typed name and passes it to
 * KissActivity along with the type and any file path received from a share intent. contactType,
 * selectedContact and mFilePath are shared between the click handlers, the network callbacks and
 * the launch step.
 */
package com.sytevo.kissogram;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.MediaColumns;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import com.sytevo.kissogram.tw.TwitterApp;
import com.google.gson.Gson;

import java.util.List;

/***
 * Main Application Class for Kissogram. 
 *
 */
public class KissogramActivity extends Activity implements SessionEvents.AuthListener, TwitterApp.TwDialogListener {
	public static final String TAG = "KissagramActivity";

	public static final String CONTACT_FB_ID = "contact.fb.id";
	public static final String CONTACT_TWITTER_ID = "contact.twitter.id";
	public static final String CONTACT_TWITTER_NAME = "contact.twitter.name";
	public static final int TYPE_EMAIL = CurrentContact.MAIL;

	public static final int TYPE_FACEBOOK = CurrentContact.FACEBOOK;
	public static final int TYPE_TWITTER = CurrentContact.TWITTER;
	public static final String CONTACT_EMAIL = "contact.email";
	public static final String EXTRA_CONTACT_INFO = "extra.contact.info";
	public static final String EXTRA_CONTACT_TYPE = "extra.contact.type";
	public static final String EXTRA_CONTACT = "extra.contact";

	public static final String EXTRA_FILE_PATH = "extra.filepath";

	// Twitter developer keys
	public static final String CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	public static final String CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";

	// Current contact info type
	private int contactType = TYPE_EMAIL;

	/**
	 * Created in onCreate, before any button handler that reads it can run.
	 */
	private ContactDatabase mDbHelper;
	private AutoCompleteTextView mEditTextView;

	// Used to store information about currently picked contact (email, fb
	// friend, etc)
	private Bundle mContactInfo = new Bundle();

	/**
	 * Set only when the activity is started by a share intent carrying a content URI; null means
	 * no file extra is passed on.
	 */
	private String mFilePath = null;

	/**
	 * Text read from the field when Continue is pressed. It serves as the display name and, except
	 * for Facebook, as the contact itself.
	 */
	private String selectedContact = "";

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.start_layout);
		setFonts();
		initUI();
		Eula.showEula(this);

		mDbHelper = new ContactDatabase(this);

		Intent intent = getIntent();
		String action = intent.getAction();

		// A share intent carries the shared item as a URI in EXTRA_STREAM. A content URI is turned
		// into a file system path through the DATA column of its first row.
		if (Intent.ACTION_SEND.equals(action)) {

			Bundle extras = intent.getExtras();
			if (extras.containsKey(Intent.EXTRA_STREAM)) {
				Uri uri = extras
						.getParcelable(Intent.EXTRA_STREAM);
				// URIs with any other scheme leave mFilePath null.
				if (uri.getScheme().equals("content")) {
					ContentResolver resolver = getContentResolver();
					Cursor cursor = resolver.query(uri, null, null,null ,null);
					cursor.moveToFirst();
					mFilePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaColumns.DATA));
					cursor.close();

				}
			}

		}

	}

	private void setFonts() {
		Font.setHandwriting((TextView) findViewById(R.id.textView1));
		Font.setHandwriting((TextView) findViewById(R.id.textView3));
		Font.setHandwriting((TextView) findViewById(R.id.textView4));
		Font.setHandwriting((TextView) findViewById(R.id.textView5));
		
		Font.setHandwriting((TextView) findViewById(R.id.multiAutoCompleteTextView1));

		Font.setHandwriting((Button) findViewById(R.id.facebookButton));
		Font.setHandwriting((Button) findViewById(R.id.contactButton));
		Font.setHandwriting((Button) findViewById(R.id.twitterButton));
		((TextView)findViewById(R.id.multiAutoCompleteTextView1)).setTextSize(50);

		
		

	}

	private void initUI() {

		mEditTextView = (AutoCompleteTextView) findViewById(R.id.multiAutoCompleteTextView1);

		Button facebookButton = (Button) findViewById(R.id.facebookButton);

		facebookButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				contactType = TYPE_FACEBOOK;
				mEditTextView.setVisibility(View.VISIBLE);
				// Cached friend names from the database are shown at once; getFbFriends then
				// replaces them when the network list arrives.
				setAutoCompleteArray(mDbHelper.getFbFriendsArray());
				getFbFriends();

			}
		});

		Button contactsButton = (Button) findViewById(R.id.contactButton);

		contactsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				contactType = TYPE_EMAIL;

				setAutoCompleteArray(mDbHelper
						.getEmailsArray(KissogramActivity.this));
			}
		});

		Button twitterButton = (Button) findViewById(R.id.twitterButton);
		twitterButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				contactType = TYPE_TWITTER;
				getTwitterFollowers();

			}
		});

		Button continueButton = (Button) findViewById(R.id.continueButton);
		continueButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				selectedContact = mEditTextView.getText().toString();
				// An empty field does nothing, so KissActivity is never opened without a
				// recipient.
				if (!selectedContact.equals("")) {
					startKissActivity(null);
				}

			}

		});
	}

	/***
	 * Checks for current Facebook session and if exists will start data
	 * request, otherwise start authorisation process.
	 */
	private void getFbFriends() {
		Facebooker fb = Facebooker.get();
		if (fb.getFacebook().isSessionValid()) {
			fb.queryFriends(new FriendsRequestListener());

		} else {

			// The login result arrives in onAuthSucceed, which issues the same friends query.
			// onActivityResult must forward to the Facebook SDK for the login to finish.
			SessionEvents.addAuthListener(this);
			fb.login(this);

		}
	}

	/***
	 * Kick off Twitter OAuth
	 */
	private void getTwitterFollowers() {

		final TwitterApp twitter = new TwitterApp(this, CONSUMER_KEY,
				CONSUMER_SECRET);

		twitter.setListener(this);

		// Without a stored token, authorize starts the OAuth flow, and onComplete calls this
		// method again so the token check runs a second time.
		if (twitter.hasAccessToken()) {
			setAutoCompleteArray(mDbHelper.getTwitterFollowersArray());
		} else {
			twitter.authorize();
		}

	}

	/***
	 * Method for assigning the auto complete string array
	 * 
	 * @param array
	 */
	private void setAutoCompleteArray(String[] array) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, array);
		mEditTextView.setAdapter(adapter);
		mEditTextView.selectAll();
		// A threshold of 1 shows suggestions after the first typed character.
		mEditTextView.setThreshold(1);
		// Each call replaces the previous key listener, so only one Enter handler is active at a
		// time.
		mEditTextView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean callKissActivity = false;
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_ENTER)) {

					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mEditTextView.getWindowToken(),
							0);
					// Returning true only for Enter key-down consumes that event; every other key
					// passes through to the field's normal handling.
					callKissActivity = true;
					// Clicking the Continue button sends Enter through the same empty check and
					// launch path as a tap.
					findViewById(R.id.continueButton).performClick();
				}
				return callKissActivity;
			}
		});

	}

	private void startKissActivity(String contactId) {
		// For Facebook, the friend ID is looked up in ContactDatabase from the typed name; for the
		// other types, the typed text itself is stored as the contact.
		CurrentContact.setContact(contactType == TYPE_FACEBOOK ? mDbHelper.getFbIdFromName(selectedContact) : selectedContact, selectedContact, contactType);
		Intent intent = new Intent(this, KissActivity.class);
		intent.putExtra(EXTRA_CONTACT_TYPE, contactType);
		intent.putExtra(EXTRA_CONTACT, selectedContact);
		intent.putExtra(EXTRA_CONTACT_INFO, mContactInfo);
		// The file path extra is added only when a shared file was received.
		if (mFilePath != null) {
			intent.putExtra(EXTRA_FILE_PATH, mFilePath);
		}
		Log.i(TAG, "launching KissActivity  Type" + contactType + " to: "
				+ selectedContact);
		startActivity(intent);

	}

	/***
	 * Listener for receiving the Friends List data from facebook
	 * 
	 */
	private class FriendsRequestListener extends BaseRequestListener {

		@Override
		public void onComplete(final String response, final Object state) {

			Log.d(TAG, "Result: " + response);

			Gson gson = new Gson();
			// The JSON response is mapped onto Friends, whose friends list holds a name and an id
			// for each entry.
			final Friends friends = gson.fromJson(response, Friends.class);

			onFriendsLoaded(friends);

		}
	}

	/***
	 * Method for updating the database list of facebook friends using the JSON
	 * data returned from facebook servers.
	 * 
	 * @param friends
	 */
	private void onFriendsLoaded(Friends friends) {
		contactType = TYPE_FACEBOOK;
		List<Friends.Friend> list = friends.friends;
		final String[] contactArray = new String[list.size()];

		// The table is cleared before inserting, so it holds only the latest list. An empty list
		// leaves both the table and the suggestions empty.
		mDbHelper.clearFbFriends();
		for (int i = 0; i < contactArray.length; i++) {
			contactArray[i] = list.get(i).name;
			ContentValues values = new ContentValues();
			values.put("name", contactArray[i]);
			values.put("fb_id", list.get(i).id);
			mDbHelper.addFbFriend(values);
			Log.d(TAG, contactArray[i]);

		}

		// The adapter is set through runOnUiThread so the view is changed only on the UI thread,
		// whichever thread delivered the response.
		runOnUiThread(new Runnable() {

			public void run() {
				setAutoCompleteArray(contactArray);

			}
		});

	}

	@Override
	public void onAuthSucceed() {
		Facebooker.get().queryFriends(new FriendsRequestListener());

	}

	@Override
	public void onAuthFail(String error) {

	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the result of the login activity back to the Facebook SDK so that the login
		// started by fb.login can complete.
		Facebooker.get().getFacebook().authorizeCallback(requestCode,
				resultCode, data);
	}

	@Override
	public void onComplete(String value) {
		Debug.print("HOOOOORAY!");
		// Reruns the token check now that authorization has succeeded, which loads followers from
		// the database.
		getTwitterFollowers();

	}

	@Override
	public void onError(String value) {

	}

	@Override
	public void onFollowersLoaded() {

	}
}
