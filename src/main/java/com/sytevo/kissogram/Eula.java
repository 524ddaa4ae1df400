/*
 * Keeps two flags, "accepted" and "instructions shown", in one private preferences file and shows
 * each dialog only while its flag is unset. The licence text is read from the EULA asset.
 * showInstructions sets its flag before it shows the dialog.
 */
package com.sytevo.kissogram;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * The licence agreement, asked for until it is accepted, and the instructions, shown once.
 */
public class Eula {
	private static final String ASSET_EULA = "EULA";
	private static final String PREFERENCES_EULA = "eula";
	private static final String PREFERENCE_EULA_ACCEPTED = "eula.accepted";
	private static final String PREFERENCE_INSTRUCTIONS_SHOWN = "instructions.shown";

	/**
	 * Accepting is remembered; refusing closes the activity. The dialog can't be cancelled.
	 */
	public static void showEula(final Activity activity) {
		final SharedPreferences prefs = activity.getSharedPreferences(PREFERENCES_EULA, Activity.MODE_PRIVATE);
		// Once the flag is true, no dialog is built.
		if (prefs.getBoolean(PREFERENCE_EULA_ACCEPTED, false)) return;
		new AlertDialog.Builder(activity)
			.setTitle(R.string.eula_title)
			.setMessage(readEula(activity))
			.setCancelable(false)
			.setPositiveButton(R.string.eula_accept, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// commit writes synchronously, so the next showEula returns at the check
					// above.
					prefs.edit().putBoolean(PREFERENCE_EULA_ACCEPTED, true).commit();
				}
			})
			.setNegativeButton(R.string.eula_refuse, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Refusing leaves the flag unset, so the next launch asks again.
					activity.finish();
				}
			})
			.show();
	}

	public static void showInstructions(Activity activity) {
		SharedPreferences prefs = activity.getSharedPreferences(PREFERENCES_EULA, Activity.MODE_PRIVATE);
		if (prefs.getBoolean(PREFERENCE_INSTRUCTIONS_SHOWN, false)) return;
		// The flag is set before the dialog opens, so the instructions never come back, even if
		// this dialog is cancelled.
		prefs.edit().putBoolean(PREFERENCE_INSTRUCTIONS_SHOWN, true).commit();
		new InstructionsDialog(activity).show();
	}

	private static String readEula(Activity activity) {
		try {
			InputStream in = activity.getAssets().open(ASSET_EULA);
			// The "\\A" delimiter matches only at the start of input, so next() returns the whole
			// stream as one token.
			String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
			return text;
		} catch (IOException e) {
			// If the asset can't be opened, the dialog still shows, with an empty message.
			return "";
		}
	}
}
