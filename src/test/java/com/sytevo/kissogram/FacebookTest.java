/*
 * Facebook tests that start from a new launcher, with the in-memory token cleared in setUp. A
 * session saved beforehand opens the friends screen at once. Signing in through the Host social
 * server saves a valid session, and with the server stopped nothing opens and nothing is saved. On
 * the friends screen, Continue is enabled only for a stored friend's exact name. Blowing into the
 * microphone on the kiss screen makes the server receive a PNG under the friend's id.
 */
package com.sytevo.kissogram;

import static com.sytevo.kissogram.Host.click;
import static com.sytevo.kissogram.Host.enter;
import static com.sytevo.kissogram.Host.next;
import static com.sytevo.kissogram.Host.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.AutoCompleteTextView;
import com.facebook.android.Facebook;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
	private KissogramLauncher launcher;

	@Before
	public void setUp() throws Exception {
		Host.start();
		Facebooker.get().getFacebook().setAccessToken(null);
		launcher = Robolectric.buildActivity(KissogramLauncher.class).setup().get();
	}

	@Test
	public void aSavedSessionOpensTheFriendsAtOnce() {
		Facebook saved = new Facebook("app");
		saved.setAccessToken("saved");
		// The saved session is what lets the click below skip signing in.
		SessionStore.save(saved, RuntimeEnvironment.getApplication());
		click(launcher, R.id.btn_facebook);
		next(launcher, FacebookContactActivity.class);
	}

	@Test
	public void signingInSavesTheSessionAndOpensTheFriends() throws Exception {
		click(launcher, R.id.btn_facebook);
		// Sign-in runs off the main thread, so the test waits until an activity has been started.
		waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
		next(launcher, FacebookContactActivity.class);
		// restore returns true only when the stored session is valid.
		assertTrue(SessionStore.restore(new Facebook("app"), launcher));
	}

	@Test
	public void aFailedSignInOpensNothing() throws Exception {
		// stopServer sets the server to null, so the next test's Host.start starts a new one.
		Host.stopServer();
		click(launcher, R.id.btn_facebook);
		// This gives the failing sign-in a second to finish before the test checks that nothing
		// started.
		Host.idle(1000);
		assertNull(shadowOf(launcher).getNextStartedActivity());
		assertFalse(SessionStore.restore(new Facebook("app"), launcher));
	}

	@Test
	public void onlyAStoredFriendsExactNameLeadsToTheKissScreen() throws Exception {
		FacebookContactActivity friends = signIn();
		AutoCompleteTextView box = (AutoCompleteTextView) friends.findViewById(R.id.autoCompleteTextView1);
		click(friends, R.id.btn_pick_from_list);
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		// The list holds the two stored friends; item 1 is Bob Jones.
		assertEquals(2, list.getListView().getAdapter().getCount());
		shadowOf(list).clickOnItem(1);
		assertEquals("Bob Jones", box.getText().toString());
		assertTrue(friends.findViewById(R.id.btn_continue).isEnabled());
		box.setText("Alice");
		// Filtering runs asynchronously, so the test waits until the prefix leaves one suggestion.
		waitFor(() -> box.getAdapter().getCount() == 1);
		assertEquals("Alice Smith", box.getAdapter().getItem(0));
		enter(box);
		// A prefix alone does not count as a match.
		assertFalse(friends.findViewById(R.id.btn_continue).isEnabled());
		box.setText("Alice Smith");
		enter(box);
		assertTrue(friends.findViewById(R.id.btn_continue).isEnabled());
		box.setText("Alice Smithers");
		enter(box);
		// Neither does a longer name that starts with a stored one, so only the exact "Alice
		// Smith" enables Continue.
		assertFalse(friends.findViewById(R.id.btn_continue).isEnabled());
		Host.continueWith(friends, "Alice Smith", "Alice Smith");
		assertEquals(CurrentContact.FACEBOOK, CurrentContact.sType);
		// Alice Smith is stored with id 101.
		assertEquals("101", CurrentContact.sContact);
	}

	@Test
	public void blowingTheKissUploadsItToTheFriend() throws Exception {
		signIn();
		CurrentContact.setContact("102", "Bob Jones", CurrentContact.FACEBOOK);
		File photo = new File(Host.OUT, "facebook-102.png");
		// The old file is deleted so that the length check sees only the new upload.
		photo.delete();
		KissActivity kiss = Robolectric.buildActivity(KissActivity.class).setup().get();
		// The next 20 ms buffer is full-scale, which AudioReader reports as 0 dB, and every buffer
		// after it is silent.
		Host.micLevel = Short.MAX_VALUE;
		waitFor(() -> photo.length() > 0);
		byte[] signature = { (byte) 0x89, 'P', 'N', 'G' };
		// The first four bytes must be the PNG signature.
		assertArrayEquals(signature, java.util.Arrays.copyOf(Files.readAllBytes(photo.toPath()), 4));
		// Cancelling the dialog shown after the upload finishes the kiss activity.
		ShadowDialog.getLatestDialog().cancel();
		Host.idle(0);
		assertTrue(kiss.isFinishing());
	}

	/** Signs in from the launcher and opens the friends screen once it has stored the friends. */
	private FacebookContactActivity signIn() throws Exception {
		click(launcher, R.id.btn_facebook);
		waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
		FacebookContactActivity friends = next(launcher, FacebookContactActivity.class);
		ContactDatabase db = new ContactDatabase(friends);
		waitFor(() -> db.getFbFriendsArray().length == 2);
		// A short idle lets pending main-thread work settle before the test uses the screen.
		Host.idle(100);
		return friends;
	}
}
