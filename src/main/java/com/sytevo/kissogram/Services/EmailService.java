/*
 * Offers an HTML email share each time the service gets an intent, without reading the intent's
 * contents. The body is loaded from a raw resource by readFile, converted with Html.fromHtml,
 * wrapped in a chooser and launched, then the service stops itself.
 */
package com.sytevo.kissogram.Services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;

import com.sytevo.kissogram.R;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;

public class EmailService extends IntentService {
	public static final String SUBJECT = "Kiss-o-gram";

	public EmailService() {
		super("KissogramEmailService");

	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		Log.d("TAG", "service got an intent");
		
		Intent kissIntent = new Intent(Intent.ACTION_SEND);
		kissIntent.setType("text/html");
		kissIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, SUBJECT);
		// Reading happens on the service's worker thread; if it fails, readFile returns an empty
		// string and the email is still offered.
		kissIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(
                readFile(getApplication().getApplicationContext(), R.raw.email_body)));

		Intent chooser = Intent.createChooser(kissIntent, "Email:");
		// a service has no task of its own to start the chooser in
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(chooser);
		
		stopSelf();
		

	}
	
	
	
	private static String readFile(Context context, int resourceId) {
	    BufferedReader breader = null;
	    try {
	        breader = new BufferedReader(new InputStreamReader(context
	                .getResources().openRawResource(resourceId)));
	        String line;
	        StringBuilder text = new StringBuilder();
	        // readLine drops line terminators, so '\n' is appended back: lines "a" and "b" give
	        // "a\nb\n".
	        while ((line = breader.readLine()) != null) {
	            text.append(line);
	            text.append('\n');
	        }
	        return text.toString();
	    } catch (IOException ioe) {
	        return "";
	    } finally {
	            // Runs on success and failure alike, and closeStream accepts the null left when
	            // opening the resource throws.
	            closeStream(breader);
	    }
	}

	private static void closeStream(Closeable stream) {
	    if (stream != null) {
	        try {
	            stream.close();
	        } catch (IOException e) {
	            // ignore
	        }
	    }
	} 


}
