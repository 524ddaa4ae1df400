/*
 * Writes debug-level log lines only while DEBUG is true; the one-argument form uses the tag
 * "Kissogram".
 */
package com.sytevo.kissogram;

import android.util.Log;

public class Debug {
	public final static boolean DEBUG= true;
	public static void print(String tag, String msg){
		if (DEBUG)
			Log.d(tag, msg);
	}
	
	public static void print(String msg){
		if (DEBUG)
			Log.d("Kissogram", msg);
		
	}
}
