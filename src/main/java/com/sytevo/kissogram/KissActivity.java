/*
 * Shows the screen where the user stamps kisses onto a card chosen from a pager of stored
 * pictures, then blows into the microphone to send the result. Taps, long presses, a second finger
 * or a broad contact each add a Kiss, rotated by the current orientation-sensor angle, to
 * KissView. The AudioReader started in onResume fires on a loud reading and posts to mHandler. The
 * handler captures mKissLayout, gives the capture to KissogramView and starts a fly-off animation.
 * mCapture is shared by the capture, the save to FileUtil.OUT_FILE, the sent dialog and the
 * dispatch to the contact. Camera and gallery results, and deletes, only ask the pager to refresh.
 */
package com.sytevo.kissogram;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sytevo.kissogram.Services.UploadService;
import com.sytevo.kissogram.Util.FileUtil;

import java.io.File;

/**
 * 
 * Displays a viewpager with all the Kissogram already created as cards, 
 * along with a gallery and a camera button for immediate access
 * 
 *
 */
public class KissActivity extends Activity implements
		ViewPager.OnPageChangeListener, KissogramView.AnimationListener, Animation.AnimationListener {

	protected static final String TAG = "KissActivity";
	/**
	 * onFling compares against this value, so any horizontal distance that is not zero passes its
	 * check.
	 */
	protected static final int MAJOR_MOVE = 0;
	private static final String SUBJECT = "Kissogram!";
	public static final String EXTRA_REQUEST_RECEIVER = "kissactivity.resulrecieiver";
	private static final int REQUEST_CODE_GALLERY = 1;
	private static final int REQUEST_CODE_CAMERA = 2;
	private static final int REQUEST_CODE_CROP = 3;
	private Bitmap kiss_1;
	private Bitmap kiss_2;
	private Bitmap kiss_3;
	private ViewPager mCardPager;
	private KissView mKissView;
	private GestureDetector gestureScanner;
	private OrientationSensor mSensor;
	private FrameLayout mKissLayout;
	private Animation animation;
	private AudioReader mAudioReader;
	private Handler mHandler;
	private KissogramView mKissogramView;
	/**
	 * Kept in step by onPageSelected, and used by deleteCurrentImage as an index into the storage
	 * listing.
	 */
	private int currentPage = 0;
	private final static float BLOW_THRESHOLD = 3.f;
	/**
	 * Filled by sendKissogram and sendKiss before the animation callbacks save it, show it in the
	 * dialog and send it.
	 */
	private Bitmap mCapture = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.kiss_layout);
		// The kiss bitmaps must exist before any touch reaches getRandomKiss.
		preloadKisses();
		String sharedPicture = getIntent().getStringExtra(KissogramActivity.EXTRA_FILE_PATH);
		// Stores the shared picture in the storage directory, named by its path hash, before
		// initUI lists that directory, so it shows up as a card.
		if (sharedPicture != null) FileUtil.savePicture(BitmapFactory.decodeFile(sharedPicture), sharedPicture.hashCode());
		initUI();
		initGestures();
		// This must run after initUI, because it needs the adapter that initUI attaches to
		// mCardPager.
		loadTemps();
		setToTextView();
		Toast.makeText(this, "Swipe to select!", 1000).show();
		// The Handler is bound to the thread that creates it (here the UI thread), so the audio
		// callback can hand the capture and animation work over to that thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				mAudioReader.stopReader();
				// sendKissogram runs before sendKiss; both read the layout's drawing cache, and
				// each assigns mCapture.
				sendKissogram();
				sendKiss();
				super.handleMessage(msg);
			}
		};

	}

	private void preloadKisses() {
		kiss_1 = BitmapFactory.decodeResource(getResources(), R.drawable.kiss1);
		kiss_2 = BitmapFactory.decodeResource(getResources(), R.drawable.kiss2);
		kiss_3 = BitmapFactory.decodeResource(getResources(), R.drawable.kiss1);
	}

	private void setToTextView() {
		Font.setHandwriting((TextView) findViewById(R.id.tv_to));
		((TextView) findViewById(R.id.tv_to)).setText("to: "
				+ CurrentContact.sContactName);
	}

	private void loadTemps() {
		// Only asks the adapter to rebind; it does not itself list the storage directory again.
		mCardPager.getAdapter().notifyDataSetChanged();
	}
	
	private void sendKissogram(){
		// getDrawingCache works here because initUI turned on the drawing cache for mKissLayout.
		mCapture = Bitmap.createBitmap(mKissLayout.getDrawingCache(true));
		mKissogramView.setBitmap(mCapture);
		mKissLayout.setVisibility(View.GONE);
	}

	private void sendKiss() {
		mCapture = Bitmap.createBitmap(mKissLayout.getDrawingCache(true));
		Animation fly_off = AnimationUtils
				.loadAnimation(this, R.anim.push_up);
		// Fill-after keeps the layout at the animation's final transform once it ends, instead of
		// snapping it back.
		fly_off.setFillAfter(true);
		fly_off.setInterpolator(AnimationUtils.loadInterpolator(this,
				android.R.anim.decelerate_interpolator));
		// 2000 ms replaces whatever duration the push_up resource declares.
		fly_off.setDuration(2000);
		// With this activity as listener, onAnimationStart plays the sound and onAnimationEnd
		// saves mCapture and shows the sent dialog.
		fly_off.setAnimationListener(this);
		mKissLayout.startAnimation(fly_off);
	}
	
	/**
	 * Called by KissogramView. The capture is saved to OUT_FILE before TWITTER and MAIL read that
	 * file. FACEBOOK sends through Facebooker, TWITTER through UploadService, MAIL by email.
	 */
	@Override
	public void onAnimationComplete() {
		// The dialog is shown before the save, unlike onAnimationEnd, which saves first.
		showSentDialog();
		FileUtil.savePicture(mCapture, FileUtil.OUT_FILE);
		
		//Send with a Service
			switch (CurrentContact.sType) {
			case CurrentContact.FACEBOOK:
				Facebooker facebooker = Facebooker.get();
				// For FACEBOOK, sContact must hold a numeric id; Long.parseLong throws
				// NumberFormatException on anything else.
				facebooker.sendKissogram(Long.parseLong(CurrentContact.sContact), mCapture,
						new BaseRequestListener() {
					
					@Override
					public void onComplete(String response, Object state) {
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
							}
						});
						
					}
				});
				break;
			case CurrentContact.TWITTER:				
				// The service receives only a path, so it relies on the file written just above.
				Intent intent = new Intent(this, UploadService.class);
				intent.putExtra(UploadService.EXTRA_CONTACT, CurrentContact.sContact);
				intent.putExtra(UploadService.EXTRA_FILE_PATH, FileUtil.OUT_FILE.getAbsolutePath());
				startService(intent);
				break;
			default:
				break;
			}
			
			//Send with intent
						
			if(CurrentContact.sType == CurrentContact.MAIL){			
			final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("message/rfc822");
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,SUBJECT);
			// The recipient address is taken from sContactName, which also supplies the "to:"
			// label.
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,new String[] {CurrentContact.sContactName});
			emailIntent.putExtra(Intent.EXTRA_TEXT,getResources().getString(R.string.email_text));

			

			emailIntent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(FileUtil.OUT_FILE));
			startActivity(emailIntent);
			}

	}

	private void initUI() {
		mKissView = (KissView) findViewById(R.id.kissView);
		mKissLayout = (FrameLayout) findViewById(R.id.kissLayout);
		mKissogramView = (KissogramView) findViewById(R.id.kissogramView1);
		mKissogramView.setListener(this);
		// The capture in sendKissogram and sendKiss depends on this cache being enabled.
		mKissLayout.setDrawingCacheEnabled(true);
		mCardPager = (ViewPager) findViewById(R.id.cardPager);
		// The adapter is built from the current directory listing, and deleteCurrentImage indexes
		// a fresh listing by page, which assumes both come back in the same order.
		mCardPager.setAdapter(new CardAdapter(this, FileUtil.getStorageDirectory().listFiles() ));		
		mCardPager.setOnPageChangeListener(this);
		mCardPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.d(TAG, "size = " + event.getSize());
				// When a second finger touches, the kiss goes at the first pointer's position, and
				// the event is consumed so the pager does not swipe.
				if (event.getAction() == MotionEvent.ACTION_POINTER_2_DOWN) {
					addKiss(event.getX(0), event.getY(0));
					return true;
				}
				// getSize is a normalised contact area, so a press larger than 0.55 on first
				// contact places a kiss at once, without waiting for the tap detector.
				if ((event.getAction() == MotionEvent.ACTION_DOWN) && (event.getSize() > 0.55f)) {
					addKiss(event.getX(), event.getY());
					return true;
				}

				// The detector's result is returned, so when it is false the pager still gets the
				// event and can swipe between cards.
				return gestureScanner.onTouchEvent(event);
			}
		});
		animation = AnimationUtils.loadAnimation(this,
				R.anim.push_up);
		animation.setInterpolator(new DecelerateInterpolator(0.8f));
		animation.setDuration(1000);
		animation.setFillAfter(false);
		
		final Button btn_clear = (Button)findViewById(R.id.btn_clear);
		// The clear button stays disabled until addKiss places a kiss, and clearing disables it
		// again.
		btn_clear.setEnabled(false);
		btn_clear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mKissView.clear();
				btn_clear.setEnabled(false);
			}
		});
		
		Button btn_camera = (Button)findViewById(R.id.btn_camera);
		btn_camera.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(KissActivity.this, CameraActivity.class);
				startActivityForResult(intent, REQUEST_CODE_CAMERA);
				
			}
		});
		
		Button btn_gallery = (Button)findViewById(R.id.btn_gallery);
		btn_gallery.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A timestamp-named file in the storage directory is offered through the "output"
				// extra, together with the crop extras asking for a 100x100 JPEG; the picker
				// decides whether to honour them.
				File f = new File(FileUtil.getStorageDirectory().toString(), String.valueOf(System.currentTimeMillis()));
				Intent intent = new Intent("android.intent.action.GET_CONTENT",
						null);
				intent.setType("image/*");
				intent.putExtra("scale", true);
				intent.putExtra("outputX", 100);
				intent.putExtra("outputY", 100);
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("noFaceDetection", true);
				intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
				intent.putExtra("output", Uri.fromFile(f));
				
				// The result comes back in onActivityResult under REQUEST_CODE_GALLERY, which
				// refreshes the pager.
				startActivityForResult(intent, REQUEST_CODE_GALLERY);
				
			}
		});
	}

	private void initGestures() {

		GestureDetector.SimpleOnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				addKiss(e.getX(), e.getY());
				// Returning the superclass value (false) leaves the tap unconsumed.
				return super.onSingleTapUp(e);
			}

			@Override
			public void onLongPress(MotionEvent e) {
				addKiss(e.getX(), e.getY());
				super.onLongPress(e);
			}

			@Override
			public boolean onFling(MotionEvent event1, MotionEvent event2,
					float velocityX, float velocityY) {
				int dx = (int) (event2.getX() - event1.getX());
				if (Math.abs(dx) > MAJOR_MOVE
						&& Math.abs(velocityX) > Math.abs(velocityY)) {
				}
				// Flings are never consumed, which lets the ViewPager handle horizontal swipes.
				return false;
			}

		};
		gestureScanner = new GestureDetector(this, onGestureListener);
	}

	private void addKiss(float x, float y) {
		// mSensor is created in onResume, so touches are expected only after the activity has
		// resumed.
		Kiss kiss = new Kiss(getResources(), getRandomKiss(), x, y, mSensor.getCurrentAngle());
		findViewById(R.id.btn_clear).setEnabled(true);
		mKissView.addKiss(kiss);
		// KissView.addKiss does not invalidate, so the redraw is requested here.
		mKissView.invalidate();

	}

	private Bitmap getRandomKiss() {
		// rand lies in [0, 2); for example, 0.4 picks kiss_1 and 1.7 picks kiss_2, each about half
		// the time.
		float rand = (float) (Math.random() * 2);
		return (rand < 1) ? kiss_1 : (rand < 2) ? kiss_2 : kiss_1;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.kiss_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean response = false;
		switch (item.getItemId()) {
		case R.id.delete:
			deleteCurrentImage();
			response = true;
			break;
		case R.id.instructions:
			new InstructionsDialog(this).show();
			response = true;
			break;
		default:
			response = super.onOptionsItemSelected(item);
			break;
		}

		return response;
	}

	private void deleteCurrentImage() {
		// The directory is listed again here, and currentPage is assumed to point at the same file
		// the pager shows.
		File[] files = FileUtil.getStorageDirectory().listFiles();

		File fileToDelete = files[currentPage];
		// The pager is refreshed only when the delete succeeds.
		if (fileToDelete.delete())
			loadTemps();
		Log.d(TAG, fileToDelete.toString());
	}

	private void showSentDialog(){
		Dialog sentDialog = new Dialog(KissActivity.this);
		// Window features must be requested before setContentView, or Android throws.
		sentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// setting the contents of the dialog
		sentDialog.setContentView(R.layout.sent_dialog);
		sentDialog.setTitle("Kissogram sent!");

		TextView textview = (TextView) sentDialog.findViewById(R.id.textView1);
		Font.setHandwriting(textview);
		textview.setText("Your Kissogram is on it's way!");
		ImageView image_view = (ImageView) sentDialog.findViewById(R.id.imageView1);
		// This displays mCapture, so a capture must already be taken when the dialog is built.
		image_view.setImageBitmap(mCapture);
		Button continueBtn = (Button) sentDialog.findViewById(R.id.button1);
		Font.setHandwriting(continueBtn);
		continueBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both Continue and cancelling the dialog end the activity, so nothing further
				// happens on this screen after a send.
				finish();
			}
		});

		sentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		sentDialog.show();

	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Stops the microphone and sensor while the screen is hidden; onResume starts both again.
		mAudioReader.stopReader();
		mSensor.unregister();
	}
	
	

	@Override
	public void onResume() {
		// The reader object is reused across resumes, while the sensor is created anew each time.
		if (mAudioReader == null) {
			mAudioReader = new AudioReader();
		}
		SoundManager sm = SoundManager.getInstance();
		// Sounds must be loaded before onAnimationStart calls SoundManager.playSound.
		sm.initSounds(this);
		sm.loadSounds();

		mSensor = new OrientationSensor();
		mSensor.init(KissActivity.this);

		mAudioReader.start(new AudioReader.Listener() {
			@Override
			public void onReadError(int error) {
			}

			@Override
			public void onReadComplete(double db) {
				// dB values are negative with 0 loudest, e.g. -2 triggers a send and -5 does not.
				// The reader stops itself here, so that the readings after it post no second send.
				if (db > -BLOW_THRESHOLD) {
					mAudioReader.stopReader();
					// The message content is ignored; any message runs the capture-and-send
					// sequence in mHandler.
					mHandler.sendEmptyMessage(0);
				}
			}
			
			@Override
			public void onReadComplete(short[] buffer) {
				
			}
		});
		// Each resume returns the pager to the first card.
		mCardPager.setCurrentItem(0);
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

		case REQUEST_CODE_GALLERY:
			Log.d(TAG, "back");

			if (resultCode == RESULT_OK) {

				// With RESULT_OK but no data, the method returns before reaching
				// super.onActivityResult.
				if (data == null) {
					Log.w(TAG,
							"Null data, but RESULT_OK, from image picker!");
					Toast.makeText(this, "nothing picked", Toast.LENGTH_SHORT).show();
					return;
				}
				
				//ARTIFICIAL DELAY
				Handler h = new Handler();
				// The pager is refreshed now and again after 2000 ms, so a file that reaches
				// storage after the result arrives still appears.
				h.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						loadTemps();
					}
				}, 2000);
				loadTemps();
				Log.d(TAG, "done");
			}
			break;
		case REQUEST_CODE_CAMERA:
				// The camera path refreshes whatever the resultCode is.
				loadTemps();
			break;
		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	public String getPath(Uri uri) {

		String[] projection = { MediaStore.Images.Media.DATA };
		// Reads the file-path column of the first row for the given content URI.
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int index) {
		Log.d(TAG, "SELECTED " + index);
		// Records the visible page for deleteCurrentImage.
		currentPage = index;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		// The save comes first, so OUT_FILE holds the capture by the time the dialog appears.
		FileUtil.savePicture(mCapture, FileUtil.OUT_FILE);
		showSentDialog();

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Plays the send sound as the fly-off begins.
		SoundManager.playSound(0, 0);		
	}
	

}
