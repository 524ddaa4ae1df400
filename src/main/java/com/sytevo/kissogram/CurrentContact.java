/*
 * Holds the chosen recipient in static fields shared across screens: an address or id, a display
 * name and a type constant. Before any choice it is mail with empty strings.
 */
package com.sytevo.kissogram;

public class CurrentContact {
	public static String sContact = "";
	public static String sContactName = "";
	public static int sType = CurrentContact.MAIL;
	
	public static final int  FACEBOOK = 1;
	public static final int  TWITTER = 2;
	public static final int  MAIL = 3;
	
	public static void setContact(String contact, String contactName, int type) {
		sContact = contact;
		sContactName = contactName;
		sType = type;
	}
}
