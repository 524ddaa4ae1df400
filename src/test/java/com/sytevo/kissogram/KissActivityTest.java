/*
 * Robolectric tests of the kiss screen. setUp starts Host, saves three new 40x30 bitmaps as cards,
 * picks an email contact and adds an orientation sensor before building KissActivity, so the
 * sensor exists when the activity starts. Tests drive the screen with touches sent to the card
 * pager, sensor readings, menu clicks, activity results and a microphone level set on Host. They
 * read private fields through reflection.
 */
package com.sytevo.kissogram;

import static com.sytevo.kissogram.Host.click;
import static com.sytevo.kissogram.Host.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import com.sytevo.kissogram.Services.EmailService;
import com.sytevo.kissogram.Util.FileUtil;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KissActivityTest {
	private KissActivity kiss;
	private ViewPager pager;
	private final Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);

	@Before
	public void setUp() throws Exception {
		Host.start();
		for (int name = 1; name <= 3; name++) {
			FileUtil.savePicture(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), name);
		}
		CurrentContact.setContact("ann@example.com", "ann@example.com", CurrentContact.MAIL);
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(orientation);
		kiss = Robolectric.buildActivity(KissActivity.class).setup().get();
		pager = (ViewPager) kiss.findViewById(R.id.cardPager);
	}

	@Test
	public void theCardsArePagesAndDeleteRemovesTheCurrentOne() {
		assertEquals(3, pager.getAdapter().getCount());
		// Each pass swipes right to left, from x 300 down to 0 in steps of 50, then gives the
		// looper a second to settle; the first pass should land on item 1, the second on item 2.
		for (int page = 1; page <= 2; page++) {
			touch(MotionEvent.ACTION_DOWN, 300, 100, 0.1f);
			for (int x = 250; x >= 0; x -= 50) touch(MotionEvent.ACTION_MOVE, x, 100, 0.1f);
			touch(MotionEvent.ACTION_UP, 0, 100, 0.1f);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(page, pager.getCurrentItem());
		}
		// With item 2 shown, the third entry of the storage directory is taken as the current
		// card's file, which delete must remove.
		File current = FileUtil.getStorageDirectory().listFiles()[2];
		shadowOf(kiss).clickMenuItem(R.id.delete);
		assertFalse(current.exists());
		assertEquals(2, pager.getAdapter().getCount());
		shadowOf(kiss).clickMenuItem(R.id.instructions);
		assertTrue(ShadowDialog.getLatestDialog() instanceof InstructionsDialog);
	}

	@SuppressWarnings("unchecked")
	private List<Kiss> kisses() throws Exception {
		Field field = KissView.class.getDeclaredField("mKisses");
		field.setAccessible(true);
		return (List<Kiss>) field.get(kiss.findViewById(R.id.kissView));
	}

	/**
	 * Down time equals event time, pressure and precision are 1, and the size is the caller's;
	 * events go to the pager, not to the kiss view.
	 */
	private void touch(int action, float x, float y, float size) {
		long now = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 1f, size, 0, 1f, 1f, 0, 0));
	}

	@Test
	public void touchesAddKissesTiltedByTheRollAndClearRemovesThem() throws Exception {
		SensorManager sensors = (SensorManager) kiss.getSystemService(Context.SENSOR_SERVICE);
		// Orientation values are azimuth, pitch and roll, so this reports a roll of 30 degrees,
		// which the fourth kiss later carries as its rotation.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[] { 0f, 0f, 30f }).build());
		touch(MotionEvent.ACTION_DOWN, 100, 100, 0.1f);
		touch(MotionEvent.ACTION_UP, 100, 100, 0.1f);
		// The tap at 100,100 gives a kiss 300 wide and 200 high centred on the touch: left 100 -
		// 150 = -50, right 250, top 100 - 100 = 0, bottom 200.
		assertEquals(new Rect(-50, 0, 250, 200), kisses().get(0).getBounds());
		// A two-second hold, a second-pointer down and a touch of size 0.9 follow; with the first
		// tap they must leave four kisses.
		touch(MotionEvent.ACTION_DOWN, 150, 150, 0.1f);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		touch(MotionEvent.ACTION_UP, 150, 150, 0.1f);
		touch(MotionEvent.ACTION_POINTER_2_DOWN, 10, 10, 0.1f);
		touch(MotionEvent.ACTION_DOWN, 20, 20, 0.9f);
		assertEquals(4, kisses().size());
		Field rotation = Kiss.class.getDeclaredField("rotation");
		rotation.setAccessible(true);
		// The field is read as a boxed value and compared with the Integer 30, so this passes only
		// if rotation holds an int equal to 30.
		assertEquals(30, rotation.get(kisses().get(3)));
		assertTrue(kiss.findViewById(R.id.btn_clear).isEnabled());
		click(kiss, R.id.btn_clear);
		assertEquals(0, kisses().size());
		assertFalse(kiss.findViewById(R.id.btn_clear).isEnabled());
	}

	@Test
	public void aPictureTakenWithTheCameraBecomesACard() {
		click(kiss, R.id.btn_camera);
		// The same intent goes back to receiveResult, which is how Robolectric matches the result
		// to the camera request.
		Intent intent = shadowOf(kiss).getNextStartedActivityForResult().intent;
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
		click(camera, R.id.btn_click);
		assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
		assertTrue(camera.isFinishing());
		shadowOf(kiss).receiveResult(intent, Activity.RESULT_OK, null);
		assertEquals(4, pager.getAdapter().getCount());
	}

	@Test
	public void aPictureFromTheGalleryBecomesACard() throws Exception {
		click(kiss, R.id.btn_gallery);
		Intent picker = shadowOf(kiss).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
		// A result with no data intent is answered with the toast instead of a new card.
		shadowOf(kiss).receiveResult(picker, Activity.RESULT_OK, null);
		assertEquals("nothing picked", ShadowToast.getTextOfLatestToast());
		// The picker's output extra names where the picture is expected; the test writes a 10x10
		// picture there and returns that Uri as the data.
		Uri output = picker.getParcelableExtra("output");
		FileUtil.savePicture(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), new File(output.getPath()));
		shadowOf(kiss).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(output));
		assertEquals(4, pager.getAdapter().getCount());
	}

	@Test
	public void aQuietMicrophoneSendsNothing() throws Exception {
		// 16000 is quieter than the 26000 of the blowing test; after half a second nothing may be
		// started or shown.
		Host.micLevel = 16000;
		Host.idle(500);
		assertNull(shadowOf(kiss).getNextStartedActivity());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void blowingSendsTheKissByEmail() throws Exception {
		// A held blow: three loud readings before the screen handles the first.
		for (int reading = 0; reading < 3; reading++) {
			Host.micLevel = 26000;
			Thread.sleep(60);
		}
		// peek leaves the started activity in place, so the next line still gets it once the email
		// intent appears.
		waitFor(() -> shadowOf(kiss).peekNextStartedActivity() != null);
		Intent mail = shadowOf(kiss).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "ann@example.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(kiss.getString(R.string.email_text), mail.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.fromFile(FileUtil.OUT_FILE), mail.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(FileUtil.OUT_FILE.length() > 0);
		Field pool = SoundManager.class.getDeclaredField("sSoundPool");
		pool.setAccessible(true);
		assertTrue(shadowOf((SoundPool) pool.get(null)).wasResourcePlayed(R.raw.chime));
		assertEquals(1, ShadowLog.getLogsForTag("KissogramView").stream().filter(log -> log.msg.equals("new wiggle")).count());
		Field tints = KissogramView.class.getDeclaredField("mColors");
		tints.setAccessible(true);
		int[] colors = (int[]) tints.get(kiss.findViewById(R.id.kissogramView1));
		// The tint array is read as pairs: each even entry must equal the one after it, and the
		// message names the pair, so entry 4 reports as row 2.
		for (int row = 0; row < colors.length; row += 2) assertEquals("row " + row / 2, colors[row + 1], colors[row]);
		Dialog sent = ShadowDialog.getLatestDialog();
		assertTrue(sent.isShowing());
		sent.findViewById(R.id.button1).performClick();
		assertTrue(kiss.isFinishing());
	}

	@Test
	public void theEmailServiceOffersTheHtmlMail() {
		Robolectric.buildIntentService(EmailService.class, new Intent()).create().handleIntent();
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/html", mail.getType());
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().startsWith("Somebody just blew you a kiss!"));
	}
}
