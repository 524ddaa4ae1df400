package com.sytevo.kissogram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioRecord;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import com.sytevo.kissogram.Util.FileUtil;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioRecord;
import socialhost.SocialServer;

/** The host's part in the tests: the social server, the microphone, the contacts, and waiting for the app's threads. */
class Host {
	static final File OUT = new File("target/social-out");
	static SocialServer server;
	static volatile short micLevel;

	static final Set<Thread> readers = ConcurrentHashMap.newKeySet(), retired = ConcurrentHashMap.newKeySet();

	/**
	 * Starts the social server, once, and gives the app a new microphone: a buffer every 20 ms, at
	 * micLevel once and silent after it. Readers of the tests before are told the device is gone.
	 */
	static void start() throws IOException {
		if (server == null) server = SocialServer.start(new File("src/test/resources/social.json"), OUT);
		micLevel = 0;
		retired.addAll(readers);
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
				if (retired.contains(Thread.currentThread())) return AudioRecord.ERROR_INVALID_OPERATION;
				readers.add(Thread.currentThread());
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					return 0;
				}
				Arrays.fill(buffer, offset, offset + size, micLevel);
				micLevel = 0;
				return size;
			}
		});
	}

	static void stopServer() {
		server.stop();
		server = null;
	}

	/** The device's contacts: one e-mail row per address, in a visible group but the last, queried as asked. */
	public static class Contacts extends ContentProvider {
		static String[] emails = { "ann@example.com", "ben@example.com", "hidden@example.com" };

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			SQLiteDatabase db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE data (_id INTEGER, data4 TEXT, data1 TEXT, in_visible_group INTEGER)");
			for (int i = 0; i < emails.length; i++) {
				db.execSQL("INSERT INTO data VALUES (?, ?, ?, ?)", new Object[] { i, "Contact " + i, emails[i], i < 2 ? 1 : 0 });
			}
			return db.query("data", projection, selection, args, null, null, order);
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	static void contacts() {
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
	}

	/** Lets the main looper run until the condition holds, 10 s at the most. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue(condition.getAsBoolean());
	}

	static void idle(int millis) throws InterruptedException {
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue(intent + "", intent != null && intent.getComponent().getClassName().equals(type.getName()));
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void click(Activity a, int id) {
		assertTrue(a.findViewById(id).performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void enter(View v) {
		v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	/** Types the text into the contact screen, presses Enter and Continue; the kiss screen shows "to: <name>". */
	static void continueWith(ContactActivity screen, String text, String name) {
		TextView box = (TextView) screen.findViewById(R.id.autoCompleteTextView1);
		box.setText(text);
		enter(box);
		click(screen, R.id.btn_continue);
		KissActivity kiss = next(screen, KissActivity.class);
		assertEquals("to: " + name, ((TextView) kiss.findViewById(R.id.tv_to)).getText().toString());
	}

	static int cards() {
		return FileUtil.getStorageDirectory().listFiles().length;
	}
}
