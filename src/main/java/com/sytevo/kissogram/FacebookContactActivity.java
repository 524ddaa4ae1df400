/*
 * Facebook variant of the contact screen. The spinner is filled at once with friends already
 * stored locally, while a friends request runs in the background. When it answers, Gson parses the
 * JSON into Friends, the rows are stored and the spinner's adapter is rebuilt. The autocomplete
 * box takes the latest adapter on each text change. Continue is enabled only for a name that has a
 * stored Facebook id.
 */
package com.sytevo.kissogram;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;

import com.google.gson.Gson;

public class FacebookContactActivity extends ContactActivity {
	private SimpleCursorAdapter cursorAdapter; 
	private ArrayAdapter<String> adapter;

		@Override
	protected void loadContacts() {
			mTextBox.setHint("friend's name");
			// The request is asynchronous; its answer arrives later in
			// FriendRequestListener.onComplete.
			Facebooker.get().queryFriends(new FriendRequestListener());
			int[] to = new int[] { android.R.id.text1 };
			String[] from = new String[] { "name" };
			cursorAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_dropdown_item_1line, mDbHelper.getFbFriends(), from,
					to);
			// Letting the activity manage the cursor ties its lifetime to the activity's
			// lifecycle.
			startManagingCursor(cursorAdapter.getCursor());
			mTextBox.addTextChangedListener(textWatcher);
			setAdapters();
	    }

	private void onFriendsLoaded(Friends friends) {
		mDbHelper.addFbFriends(friends);
		setAdapters();
	}

	private void setAdapters() {
		// Posting to the UI thread lets this run from the request callback as well as from
		// loadContacts.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// The spinner lists the friends at once. The text box picks up the new adapter on its
				// next text change.
				adapter = new ArrayAdapter<String>(FacebookContactActivity.this, android.R.layout.simple_dropdown_item_1line, mDbHelper.getFbFriendsArray());
				mSpinner.setAdapter(adapter);
			}
		});
	}

	@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Hands the result of the login screen back to the Facebook object so authorization
			// can finish.
			Facebooker.get().getFacebook().authorizeCallback(requestCode, resultCode, data);
		}

	@Override
	protected void setCurrentContact() {
		// The id is null when the typed name matches no stored friend.
		String id = mDbHelper.getFbIdFromName(mTextBox.getText().toString());
		CurrentContact.setContact(id, mTextBox.getText().toString(), CurrentContact.FACEBOOK);
		CurrentContact.sContactName = mTextBox.getText().toString();
	}

	@Override
	protected void setUpLogo() {
		((ImageView)findViewById(R.id.iv_logo)).setImageResource(R.drawable.viafb);
	}

	@Override
	protected void checkIfContactIsValid() {
		String name = mTextBox.getText().toString();
		// Only an exact match of a stored friend name enables Continue, so partial text disables
		// it.
		if (mDbHelper.getFbIdFromName(name) != null)
			mContinueButton.setEnabled(true);
		else mContinueButton.setEnabled(false);
		
	}
	
	final TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			mTextBox.setAdapter(adapter);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	private class FriendRequestListener extends BaseRequestListener {

		@Override
		public void onComplete(String response, Object state) {
			Gson gson = new Gson();
			Friends friends = gson.fromJson(response, Friends.class);
			onFriendsLoaded(friends);
		}
	}
}
