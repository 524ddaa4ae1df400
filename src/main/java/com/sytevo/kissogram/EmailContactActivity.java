/*
 * Email variant of the contact screen: suggestions come from device contact emails, and any
 * non-empty text counts as a recipient.
 */
package com.sytevo.kissogram;

import android.widget.ArrayAdapter;
import android.widget.ImageView;

public class EmailContactActivity extends ContactActivity {

	private static final int TYPE = CurrentContact.MAIL;

	@Override
	protected void loadContacts() {
		mTextBox.setHint("email address");
		ArrayAdapter<String> adapter = 
			new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, mDbHelper.getEmailsArray(this));
		mTextBox.setAdapter(adapter);
		mSpinner.setAdapter(adapter);
		
	}

	@Override
	protected void setCurrentContact() {
		// For email the typed address is stored both as the contact and as its display name.
		CurrentContact.setContact(mTextBox.getText().toString(), mTextBox.getText().toString(), TYPE);		
	}

	@Override
	protected void setUpLogo() {
		((ImageView)findViewById(R.id.iv_logo)).setImageResource(R.drawable.viaemail);
	}

	@Override
	protected void checkIfContactIsValid() {
		// Once enabled, the button is not disabled again even if the text is later cleared.
		if (!mTextBox.getText().toString().equals("")) {
			validContact = true;
			mContinueButton.setEnabled(true);
		}
	}

}
