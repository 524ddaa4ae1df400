/*
 * Robolectric tests of signing in to Twitter and sending a kiss there. setUp starts Host, builds
 * the launcher and clears the recorded dialog, so later dialog checks see only what a test opens.
 * signInOnThePage plays the authorization page. Most tests then follow the started activities with
 * next; the last test runs the upload service itself and reads what was written under Host.OUT.
 */
package com.sytevo.kissogram;

import static com.sytevo.kissogram.Host.click;
import static com.sytevo.kissogram.Host.enter;
import static com.sytevo.kissogram.Host.next;
import static com.sytevo.kissogram.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import com.sytevo.kissogram.Services.UploadService;
import com.sytevo.kissogram.tw.TwitterApp;
import com.sytevo.kissogram.tw.TwitterSession;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import twitter4j.http.AccessToken;

@RunWith(RobolectricTestRunner.class)
public class TwitterTest {
	private KissogramLauncher launcher;

	@Before
	public void setUp() throws Exception {
		Host.start();
		launcher = Robolectric.buildActivity(KissogramLauncher.class).setup().get();
		ShadowDialog.reset();
	}

	/** Plays the user's sign-in on the authorization page that the app shows. */
	static void signInOnThePage(Activity from) throws Exception {
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog page = ShadowDialog.getLatestDialog();
		// The page's WebView is expected as the first child of the dialog's content view.
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("oauth_token="));
		// Calls the page's WebViewClient as the redirect to the callback URL would, with a token
		// and verifier; the app must then close the page and store an access token, which the wait
		// below polls for.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, TwitterApp.CALLBACK_URL + "?oauth_token=t&oauth_verifier=v");
		assertFalse(page.isShowing());
		waitFor(() -> new TwitterSession(from).getAccessToken() != null);
		Host.idle(100);
	}

	@Test
	public void aStoredTokenOpensTheFollowersAtOnce() {
		// With a token already stored, the Twitter button must open the followers screen without
		// any page.
		new TwitterSession(launcher).storeAccessToken(new AccessToken("token", "secret"));
		click(launcher, R.id.btn_twitter);
		next(launcher, TwitterContactActivity.class);
	}

	@Test
	public void signingInStoresTheTokenAndOpensTheFollowers() throws Exception {
		click(launcher, R.id.btn_twitter);
		signInOnThePage(launcher);
		next(launcher, TwitterContactActivity.class);
		assertNotNull(new TwitterSession(launcher).getAccessToken());
	}

	@Test
	public void aFailedSignInOpensNothing() throws Exception {
		// With the server stopped, sign-in fails: after a second there must be no page and no
		// started activity.
		Host.stopServer();
		click(launcher, R.id.btn_twitter);
		Host.idle(1000);
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(launcher).getNextStartedActivity());
	}

	@Test
	public void theFollowersAreOfferedAndAnyNameLeadsToTheKissScreen() throws Exception {
		click(launcher, R.id.btn_twitter);
		signInOnThePage(launcher);
		TwitterContactActivity followers = next(launcher, TwitterContactActivity.class);
		Spinner spinner = (Spinner) followers.findViewById(R.id.contact_spinner);
		// Followers load after the screen opens, so the test waits for both of them.
		waitFor(() -> spinner.getAdapter().getCount() == 2);
		assertEquals("carolk", spinner.getAdapter().getItem(0));
		AutoCompleteTextView box = (AutoCompleteTextView) followers.findViewById(R.id.autoCompleteTextView1);
		assertEquals(2, box.getAdapter().getCount());
		enter(box);
		assertFalse(followers.findViewById(R.id.btn_continue).isEnabled());
		Host.continueWith(followers, "danm", "danm");
		assertEquals(CurrentContact.TWITTER, CurrentContact.sType);
		assertEquals("danm", CurrentContact.sContact);
	}

	@Test
	public void blowingTheKissUploadsThePictureAndTweetsIt() throws Exception {
		click(launcher, R.id.btn_twitter);
		signInOnThePage(launcher);
		CurrentContact.setContact("carolk", "carolk", CurrentContact.TWITTER);
		KissActivity kiss = Robolectric.buildActivity(KissActivity.class).setup().get();
		// The largest value a short holds, louder than any other level these tests use.
		Host.micLevel = Short.MAX_VALUE;
		waitFor(() -> shadowOf(kiss).peekNextStartedService() != null);
		Intent upload = shadowOf(kiss).getNextStartedService();
		assertEquals(UploadService.class.getName(), upload.getComponent().getClassName());
		assertEquals("carolk", upload.getStringExtra(UploadService.EXTRA_CONTACT));
		File tweets = new File(Host.OUT, "tweets.txt");
		// Deleted first, so the first line read back is the tweet this upload sends.
		tweets.delete();
		// handleIntent runs the upload on the test thread, so the tweet is expected to be written
		// by the time it returns.
		Robolectric.buildIntentService(UploadService.class, upload).create().handleIntent();
		List<String> sent = Files.readAllLines(tweets.toPath());
		assertTrue(sent.get(0), sent.get(0).matches("@carolk blew you a kiss! http://twitpic.com/\\w+"));
		String id = sent.get(0).substring(sent.get(0).lastIndexOf('/') + 1);
		assertTrue(new File(Host.OUT, "twitpic-" + id + ".png").length() > 0);
	}
}
