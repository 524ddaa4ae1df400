/*
 * Shows a live camera preview and saves one JPEG as a card. onCreate opens the camera and puts a
 * SurfaceView into the camera_preview frame. The preview starts in surfaceCreated and stops in
 * surfaceDestroyed, and the camera is released in onDestroy. A click on btn_click asks for a
 * picture with this activity as the JPEG callback. onPictureTaken writes the bytes to the card
 * folder, sets RESULT_OK only when the write succeeds, and finishes the activity either way.
 */
package com.sytevo.kissogram;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.sytevo.kissogram.Util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the camera's preview; the click takes a picture and keeps it as a new card.
 */
public class CameraActivity extends Activity implements SurfaceHolder.Callback, Camera.PictureCallback {
	private static final String TAG = "CameraActivity";
	private Camera mCamera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_layout);
		// The camera is opened once here and shared by every callback below, up to its release in
		// onDestroy.
		mCamera = Camera.open();
		SurfaceView preview = new SurfaceView(this);
		// The preview can't start yet, because setPreviewDisplay needs a surface that exists;
		// surfaceCreated starts it.
		preview.getHolder().addCallback(this);
		((FrameLayout) findViewById(R.id.camera_preview)).addView(preview);
		findViewById(R.id.btn_click).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the third, JPEG, callback is given; the shutter and raw callbacks are null.
				mCamera.takePicture(null, null, CameraActivity.this);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The camera is released before super so that it is free for other users once this
		// activity goes.
		mCamera.release();
		super.onDestroy();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (IOException e) {
			Log.e(TAG, "no preview", e);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mCamera.stopPreview();
	}

	/**
	 * The JPEG goes into the card folder under the time it was taken.
	 */
	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		// The file name is the current millisecond count, with no extension.
		File card = new File(FileUtil.getStorageDirectory(), String.valueOf(System.currentTimeMillis()));
		try {
			FileOutputStream out = new FileOutputStream(card);
			out.write(data);
			out.close();
			// If the write throws, this line is skipped and the activity keeps its default
			// cancelled result.
			setResult(RESULT_OK);
		} catch (IOException e) {
			Log.e(TAG, "could not save " + card, e);
		}
		finish();
	}
}
