/*
 * Local SQLite store of Facebook friends and Twitter followers, plus a query for email addresses
 * in the device contacts. Friends and followers are written into their tables and read back either
 * as cursors or as arrays of names for the pickers. getFbIdFromName maps a picked name back to its
 * Facebook id. Email addresses come straight from the contacts provider and are not stored here.
 */
package com.sytevo.kissogram;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.List;

public class ContactDatabase extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "Kissogram Database";
	private static final String FB_TABLE_NAME = "fb_table";
	private static final String TWITTER_TABLE_NAME = "twiter_table";
	/**
	 * fb_id is UNIQUE, so with CONFLICT_IGNORE in addFbFriend a friend that is already stored is
	 * skipped instead of duplicated.
	 */
	private static final String FB_TABLE_CREATE = 
			"CREATE TABLE IF NOT EXISTS " + FB_TABLE_NAME + " (" + 
					"_id INTEGER AUTO_INCREMENT, " +
					"fb_id STRING UNIQUE ," +
					"name TEXT" + 
					");";
	/**
	 * name is UNIQUE here, so a repeated follower name is rejected by the plain insert in
	 * addTwitterFollower.
	 */
	private static final String TWITTER_TABLE_CREATE = 
			"CREATE TABLE IF NOT EXISTS " + TWITTER_TABLE_NAME + " (" +
					"_id INTEGER AUTO_INCREMENT, " +
					"twitter_id LONG ," +
					"name TEXT UNIQUE" + 
					");";
	private static final int DATABASE_VERSION = 1;
	
	public ContactDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Debug.print("Database on create");
		db.execSQL(FB_TABLE_CREATE);
		db.execSQL(TWITTER_TABLE_CREATE);
		Debug.print(FB_TABLE_CREATE);
		Debug.print(TWITTER_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Reads the "name" column of every row into an array and closes the cursor, so callers must
	 * not use it afterwards; an empty cursor gives an empty array.
	 */
	public String[] getNameArrayFromCursor(Cursor c){
		String[] values = new String[c.getCount()];
		c.moveToFirst();
		for (int i = 0 ; i < values.length ; i++){
			values[i] = c.getString(c.getColumnIndex("name"));
			c.moveToNext();
		}
		c.close();
		return values;
	}
	
	public void clearFbFriends(){
		getWritableDatabase().delete(FB_TABLE_NAME, null, null);
	}
	
	public Cursor getFbFriends(){
	    	return getReadableDatabase().query(FB_TABLE_NAME,
	    			null, null, null, null, null, null);
	    }


	public long addFbFriend(ContentValues values) {
		return getWritableDatabase().insertWithOnConflict(FB_TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	public String[] getFbFriendsArray() {
		Cursor c = getFbFriends();
		return getNameArrayFromCursor(c);
	}
	
	public void addFbFriends(Friends friends) {
		List<Friends.Friend> friendList = friends.friends;
		// Rows are inserted one by one with no transaction; friends already present are ignored by
		// the unique fb_id.
		for (int i = 0 ; i < friendList.size() ; i++){
			ContentValues values = new ContentValues();
			values.put("name", friendList.get(i).name);
			values.put("fb_id", friendList.get(i).id);
			addFbFriend(values);
		}
	}
	
	/**
	 * Matches the exact name; if no friend has it the result is null, and if several do, the first
	 * row's id is returned.
	 */
	public String getFbIdFromName(String name) {
		Cursor c = getReadableDatabase().query(FB_TABLE_NAME, new String[]{"fb_id"}, "name = ?" , new String[]{name}, null, null, null);
		String id = null;
		if (c.getCount() < 1) {
			id = null;
		}else{
			c.moveToFirst();
			id = c.getString(0);
		}
		c.close();
		return id;
	}
		
	
    public void clearTwitterFollowers() {
    }
    
    public long addTwitterFollower(ContentValues values){
    	return getWritableDatabase().insert(TWITTER_TABLE_NAME, null, values);
	}

	public Cursor getTwitterFollowers() {
		return getReadableDatabase().query(TWITTER_TABLE_NAME,
    			null, null, null, null, null, null);
	}


	public String[] getTwitterFollowersArray() {
		Cursor c = getTwitterFollowers();
		return getNameArrayFromCursor(c);
	}


	public void addTwitterFollowers(String[] twFollowers) {
		// The table is emptied first, so after this call it holds exactly the given names, minus
		// repeats rejected by the unique name.
		getWritableDatabase().delete(TWITTER_TABLE_NAME, null, null);
		for (int i = 0 ; i < twFollowers.length ; i++){
			ContentValues values = new ContentValues();
			values.put("name", twFollowers[i]);
			addTwitterFollower(values);
		}
	}

	public Cursor getEmails(Activity activity) {
		Uri uri = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
		String[] projection = new String[] {
		ContactsContract.CommonDataKinds.Email._ID, ContactsContract.CommonDataKinds.Email.DISPLAY_NAME,
		ContactsContract.CommonDataKinds.Email.DATA, };
		// Only rows whose contact is in a visible group are returned.
		String where = ContactsContract.Data.IN_VISIBLE_GROUP + " = '1'";
		String[] selectionArgs = null;
		String sortOrder = null;
		// managedQuery ties the cursor to the activity's lifecycle, which is why getEmailsArray
		// does not close it.
		return activity.managedQuery(uri, projection, where, selectionArgs, sortOrder);
	}

	public String[] getEmailsArray(Activity activity) {
		Cursor c = getEmails(activity);
		String[] contactArray = new String[c.getCount()];
		c.moveToFirst();
		for (int i = 0 ; i < c.getCount(); i++){
			// Column 2 is the DATA column of the projection, the email address itself.
			contactArray[i] = c.getString(2);
			c.moveToNext();
		}
		return contactArray;
	}
}
