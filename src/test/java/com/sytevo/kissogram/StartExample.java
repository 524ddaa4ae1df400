/*
 * Runs the app once under Robolectric with SocialServer answering from example.json. It builds the
 * launcher from the package's launch intent and prints the visible views of its window, then those
 * of the latest dialog. Then it stops the server, which also clears the proxy properties that
 * start set.
 */
package com.sytevo.kissogram;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import socialhost.SocialServer;

/**
 * Starts the app as Android would, under Robolectric, with the social server running, and prints
 * what the screen shows: mvn test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		SocialServer server = SocialServer.start(new File("src/test/resources/example.json"), new File("target/example-out"));
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.sytevo.kissogram");
		Activity launcher = Robolectric.buildActivity(KissogramLauncher.class, launch).setup().get();
		System.out.println("== " + launch.getComponent().getShortClassName());
		print(launcher.getWindow().getDecorView(), "");
		Dialog dialog = ShadowDialog.getLatestDialog();
		System.out.println("== on top: " + dialog.getClass().getSimpleName());
		print(dialog.getWindow().getDecorView(), "");
		server.stop();
	}

	private static void print(View view, String indent) {
		// A view that is not VISIBLE is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) return;
		// TextViews, buttons among them, print with their text, other leaf views print their class
		// only, and groups print nothing themselves but indent their children two more spaces.
		if (view instanceof TextView) System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		else if (!(view instanceof ViewGroup)) System.out.println(indent + view.getClass().getSimpleName());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}
}
