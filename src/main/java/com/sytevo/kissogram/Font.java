/*
 * Loads the handwriting typeface from the app's assets on first use and keeps it in a static
 * field, so every later TextView or Button reuses that one instance and draws it in bold.
 */
package com.sytevo.kissogram;

import android.graphics.Typeface;
import android.widget.Button;
import android.widget.TextView;

public class Font {
	
	public static Typeface handwriting;
	
	public static void setHandwriting(TextView tv){
		if (handwriting == null) handwriting = Typeface.createFromAsset(tv.getResources().getAssets(), "JennaSue.ttf");
		tv.setTypeface(handwriting, Typeface.BOLD);
	}
	
	public static void setHandwriting(Button b){
		if (handwriting == null) handwriting = Typeface.createFromAsset(b.getResources().getAssets(), "JennaSue.ttf");
		b.setTypeface(handwriting, Typeface.BOLD);
	}

}
