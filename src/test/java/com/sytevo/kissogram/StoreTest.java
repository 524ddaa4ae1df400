/*
 * Robolectric tests of ContactDatabase on the application context: Facebook friends and Twitter
 * followers stored, read back and cleared.
 */
package com.sytevo.kissogram;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import com.google.gson.Gson;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of what the app stores of friends and followers. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final ContactDatabase db = new ContactDatabase(context);

	@Test
	public void friendsAreKeptOncePerIdAndClearedTogether() {
		// Gson parses two friends; adding them twice must still give two names, in data order.
		Friends friends = new Gson().fromJson("{\"data\":[{\"id\":\"1\",\"name\":\"Al\"},{\"id\":\"2\",\"name\":\"Bo\"}]}", Friends.class);
		db.addFbFriends(friends);
		db.addFbFriends(friends);
		assertArrayEquals(new String[] { "Al", "Bo" }, db.getFbFriendsArray());
		assertEquals("2", db.getFbIdFromName("Bo"));
		// A partial name finds no id: the lookup must match the whole name.
		assertNull(db.getFbIdFromName("B"));
		db.clearFbFriends();
		assertEquals(0, db.getFbFriendsArray().length);
	}

	@Test
	public void newFollowersReplaceTheStoredOnes() {
		// The second call's single follower replaces both earlier ones rather than adding to them.
		db.addTwitterFollowers(new String[] { "a", "b" });
		db.addTwitterFollowers(new String[] { "c" });
		assertArrayEquals(new String[] { "c" }, db.getTwitterFollowersArray());
	}
}
