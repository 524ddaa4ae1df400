/*
 * Robolectric tests that drive the launcher and KissogramActivity. They cover the e-mail contact
 * screen, the licence dialog, contact suggestions, Facebook and Twitter sign-in, and a picture
 * shared by an ACTION_SEND intent. Each test starts the Host social server and fresh microphone,
 * registers the fake contacts provider (three addresses, the first two visible), and clears the
 * Facebook token so every test starts signed out. Host's helpers click and idle the main looper,
 * wait for background threads, and open the activity that the last one started.
 */
package com.sytevo.kissogram;

import static com.sytevo.kissogram.Host.click;
import static com.sytevo.kissogram.Host.enter;
import static com.sytevo.kissogram.Host.next;
import static com.sytevo.kissogram.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EmailAndShareTest {

	@Before
	public void setUp() throws Exception {
		Host.start();
		Host.contacts();
		Facebooker.get().getFacebook().setAccessToken(null);
	}

	private EmailContactActivity emailScreen() {
		// setup() runs the activity through create, start and resume, so its views are ready to
		// click.
		KissogramLauncher launcher = Robolectric.buildActivity(KissogramLauncher.class).setup().get();
		click(launcher, R.id.btn_email);
		return next(launcher, EmailContactActivity.class);
	}

	@Test
	public void anAddressLeadsToTheKissScreen() {
		EmailContactActivity screen = emailScreen();
		assertEquals(2, ((Spinner) screen.findViewById(R.id.contact_spinner)).getAdapter().getCount());
		AutoCompleteTextView box = (AutoCompleteTextView) screen.findViewById(R.id.autoCompleteTextView1);
		assertEquals("ann@example.com", box.getAdapter().getItem(0));
		enter(box);
		// Enter on the still-empty box keeps Continue disabled.
		assertFalse(screen.findViewById(R.id.btn_continue).isEnabled());
		Host.continueWith(screen, "ann@example.com", "ann@example.com");
		assertEquals(CurrentContact.MAIL, CurrentContact.sType);
	}

	@Test
	public void anAddressPickedFromTheListLandsInTheBox() {
		EmailContactActivity screen = emailScreen();
		click(screen, R.id.btn_pick_from_list);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("ben@example.com", ((TextView) screen.findViewById(R.id.autoCompleteTextView1)).getText().toString());
		assertTrue(screen.findViewById(R.id.btn_continue).isEnabled());
	}

	private static void answerEula(int button) {
		AlertDialog eula = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Licence agreement", shadowOf(eula).getTitle().toString());
		assertTrue(shadowOf(eula).getMessage().toString().startsWith("Kissogram licence agreement"));
		// The click is followed by idling the main looper so that the button's handler runs.
		eula.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Clearing the shadow's latest dialog means a later lookup sees only dialogs opened after
		// this point.
		ShadowDialog.reset();
	}

	@Test
	public void theAgreementIsAskedForUntilItIsAccepted() {
		ActivityController<KissogramActivity> refused = Robolectric.buildActivity(KissogramActivity.class).setup();
		answerEula(AlertDialog.BUTTON_NEGATIVE);
		// A refusal finishes the activity.
		assertTrue(refused.get().isFinishing());
		ActivityController<KissogramActivity> accepted = Robolectric.buildActivity(KissogramActivity.class).setup();
		// The second launch is asked again, which shows that the refusal stored nothing.
		answerEula(AlertDialog.BUTTON_POSITIVE);
		assertFalse(accepted.get().isFinishing());
		Robolectric.buildActivity(KissogramActivity.class).setup();
		// After acceptance, a third launch opens no dialog at all; the reset in answerEula makes
		// this null meaningful.
		assertNull(ShadowDialog.getLatestDialog());
	}

	private static KissogramActivity start(Intent intent) {
		KissogramActivity main = Robolectric.buildActivity(KissogramActivity.class, intent).setup().get();
		answerEula(AlertDialog.BUTTON_POSITIVE);
		return main;
	}

	private static AutoCompleteTextView box(KissogramActivity main) {
		return (AutoCompleteTextView) main.findViewById(R.id.multiAutoCompleteTextView1);
	}

	@Test
	public void contactsFillTheSuggestionsAndContinueNeedsText() {
		KissogramActivity main = start(new Intent());
		click(main, R.id.contactButton);
		// Both visible contacts become suggestions.
		assertEquals(2, box(main).getAdapter().getCount());
		click(main, R.id.continueButton);
		// With an empty box, Continue starts nothing. getNextStartedActivity consumes the intent
		// it reads, so the later peek sees only the next start.
		assertNull(shadowOf(main).getNextStartedActivity());
		box(main).setText("ben@example.com");
		click(main, R.id.continueButton);
		assertEquals(CurrentContact.MAIL, CurrentContact.sType);
		assertEquals("ben@example.com", CurrentContact.sContact);
		// peek leaves the intent in place for next() on the line below.
		assertEquals(CurrentContact.MAIL, shadowOf(main).peekNextStartedActivity().getIntExtra(KissogramActivity.EXTRA_CONTACT_TYPE, 0));
		next(main, KissActivity.class);
	}

	@Test
	public void facebookSignsInAndOffersTheFriends() throws Exception {
		KissogramActivity main = start(new Intent());
		click(main, R.id.facebookButton);
		// The friends arrive from the social server on a background thread, so the test polls
		// until the two names are in the adapter.
		waitFor(() -> box(main).getAdapter().getCount() == 2);
		box(main).setText("Bob Jones");
		click(main, R.id.continueButton);
		assertEquals(CurrentContact.FACEBOOK, CurrentContact.sType);
		// The contact kept is the friend's id, not the typed name.
		assertEquals("102", CurrentContact.sContact);
	}

	@Test
	public void twitterAuthorizesThenOffersTheStoredFollowers() throws Exception {
		KissogramActivity main = start(new Intent());
		// The followers are stored before sign-in, and after the sign-in page the box offers them
		// in stored order.
		new ContactDatabase(main).addTwitterFollowers(new String[] { "carolk", "danm" });
		click(main, R.id.twitterButton);
		TwitterTest.signInOnThePage(main);
		assertEquals("danm", box(main).getAdapter().getItem(1));
	}

	/** The media store: the shared picture's path, whatever the query. */
	public static class Media extends Host.Contacts {
		/**
		 * The field is static because Robolectric creates the provider instance itself; the test
		 * sets it before registering.
		 */
		static String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// One "_data" column with one row, whatever projection was asked for.
			MatrixCursor c = new MatrixCursor(new String[] { "_data" });
			c.addRow(new Object[] { path });
			return c;
		}
	}

	@Test
	public void aSharedPictureBecomesACard() throws Exception {
		File picture = File.createTempFile("shared", ".png");
		// A real PNG is copied in so the shared file can be decoded. REPLACE_EXISTING is needed
		// because createTempFile has already made the file.
		Files.copy(Paths.get("src/main/res/drawable/party.png"), picture.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		Media.path = picture.getPath();
		Robolectric.setupContentProvider(Media.class, "media");
		Intent share = new Intent(Intent.ACTION_SEND).setType("image/png")
				.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
		KissogramActivity main = start(share);
		box(main).setText("ann@example.com");
		click(main, R.id.continueButton);
		Intent intent = shadowOf(main).peekNextStartedActivity();
		// The shared file's own path is passed on to the next screen.
		assertEquals(picture.getPath(), intent.getStringExtra(KissogramActivity.EXTRA_FILE_PATH));
		// Host.cards counts the files in the card folder, so 0 means the shared picture was not
		// copied there.
		assertEquals(0, Host.cards());
		KissActivity kiss = next(main, KissActivity.class);
		// The kiss screen's pager holds exactly one card, the shared picture.
		assertEquals(1, ((android.support.v4.view.ViewPager) kiss.findViewById(R.id.cardPager)).getAdapter().getCount());
	}
}
