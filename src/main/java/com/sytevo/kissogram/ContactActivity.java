/*
 * Base screen for choosing the recipient of a message, with subclasses supplying the contact list,
 * logo, validation rule and how the choice is stored. onCreate wires the autocomplete box, a
 * pick-from-list dialog and a Continue button that stays disabled until a subclass's validity
 * check enables it. Enter, a suggestion click or a dialog pick each hide the keyboard and run that
 * check. Continue stores the contact through the subclass and moves on to KissActivity.
 * loadContacts runs last in onCreate because subclasses fill mTextBox and mSpinner, which must
 * already be found by then.
 */
package com.sytevo.kissogram;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

public abstract class  ContactActivity extends Activity {
	protected AutoCompleteTextView mTextBox;
	/**
	 * The helper is built while the activity is constructed; SQLiteOpenHelper opens no database
	 * until a get*Database call.
	 */
	protected ContactDatabase mDbHelper = new ContactDatabase(this);
	protected Button mContinueButton;
	protected Spinner mSpinner;
	protected boolean validContact =  false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_activity_layout);
		mTextBox = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
		mTextBox.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				// Only the key-down event is handled, so one Enter press runs the check once;
				// returning true consumes it.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
				
					case KeyEvent.KEYCODE_ENTER:
						closeKeyboard();
						checkIfContactIsValid();
						result = true;
						break;
					default:
						break;
					}
				}
				return result;
			}
		});
		mTextBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				closeKeyboard();
				mTextBox.dismissDropDown();
				checkIfContactIsValid();
			}
		});
		
		Font.setHandwriting(mTextBox);
		Font.setHandwriting((TextView)findViewById(R.id.tv_or));
		mSpinner = (Spinner) findViewById(R.id.contact_spinner);
		setUpLogo();
		
		
		Button btnPickFromList = (Button)findViewById(R.id.btn_pick_from_list);
		btnPickFromList.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog reuses the spinner's adapter, so it lists the same entries the
				// subclass loaded.
				new AlertDialog.Builder(ContactActivity.this).setAdapter((ListAdapter) mSpinner.getAdapter(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						closeKeyboard();
						mTextBox.setText(mSpinner.getItemAtPosition(which).toString());
						checkIfContactIsValid();
					}
				}).show();
			}
		});
		
		mContinueButton = (Button)findViewById(R.id.btn_continue);
		// Stays disabled until a subclass's checkIfContactIsValid turns it on.
		mContinueButton.setEnabled(false);
		mContinueButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setCurrentContact();
				
				startInputChooser();
			}
		});
		
		loadContacts();
		
	}
	
	protected void closeKeyboard(){
    	InputMethodManager imm = (InputMethodManager)getSystemService(
    		      Context.INPUT_METHOD_SERVICE);
    	imm.hideSoftInputFromWindow(mTextBox.getWindowToken(), 0);
    	// Swapping in an empty adapter keeps the suggestion drop-down from reopening after a
    	// choice.
    	mTextBox.setAdapter(new ArrayAdapter<String>(this,0));
    }
	
	private void startInputChooser() {
		Intent intent = new Intent(this, KissActivity.class);
		startActivity(intent);
		// Finishing removes this screen from the back stack, so Back from KissActivity does not
		// return here.
		finish();
	}
	
	protected abstract void checkIfContactIsValid();

	protected abstract void setUpLogo();
	
	protected abstract void setCurrentContact();

	protected abstract void loadContacts();
	

}
