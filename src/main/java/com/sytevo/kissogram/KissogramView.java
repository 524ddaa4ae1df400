/*
 * Draws a bitmap as a 2 by 7 vertex mesh centred on the screen and animates it rising with a
 * sideways wave, then notifies a listener. setBitmap builds the mesh, keeps an untouched copy in
 * mOrig and starts the Wiggle animation. Each animation frame rewrites mVerts and mColors from
 * mOrig and invalidates the view, and onDraw draws the mesh through the centring matrix.
 */
package com.sytevo.kissogram;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class KissogramView extends View {

	private static final String TAG = "KissogramView";
	private Bitmap mKissogramBitmap;
	private int WIDTH = 1;
	private int HEIGHT = 6;
	/**
	 * WIDTH and HEIGHT count mesh cells, so there are (1+1)*(6+1) = 14 vertices, each with an x
	 * and a y in mVerts.
	 */
	private int COUNT = (WIDTH + 1) * (HEIGHT + 1);
	private float mVerts[] = new float[COUNT * 2];
	private float mOrig[] = new float[COUNT * 2];
	private int mColors[] = new int[COUNT];
	private int screenWidth = 0;
	private int screenHeight = 0;
	private Paint mPaint = new Paint();

	private Matrix matrix = new Matrix();
	private Matrix mInverse = new Matrix();

	/***
	 * OnAnimation Complete Listener
	 * 
	 */
	public interface AnimationListener {
		void onAnimationComplete();
	}

	public KissogramView(Context context, AttributeSet attrs) {
		super(context, attrs);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		Log.d(TAG, "HEIGHT= " + dm.ydpi);
		Log.d(TAG, "WIDTH= " + dm.widthPixels);
		Log.d(TAG, "Density= " + dm.density);

	}

	@Override
	public void onDraw(Canvas c) {
		c.concat(matrix);
		if (mKissogramBitmap != null) {
			c.drawBitmapMesh(mKissogramBitmap, WIDTH, HEIGHT, mVerts, 0,
					mColors, 0, mPaint);
		}

		super.onDraw(c);
	}

	public void setBitmap(Bitmap bitmap) {
		mKissogramBitmap = bitmap;
		int index = 0;
		final float w = bitmap.getWidth();
		final float h = bitmap.getHeight();
		Log.d(TAG, "bitmap WIdth = " + w);
		Log.d(TAG, "bitmap height = " + h);
		// Centres the bitmap on the screen; for example, a 200 px wide bitmap on a 480 px wide
		// screen is shifted right by 140.
		matrix.setTranslate((screenWidth - w) / 2, (screenHeight - h) / 2);

		matrix.invert(mInverse);

		// Rows are spaced evenly down the bitmap. For a 300 px tall bitmap, row 3 sits at 300*3/6
		// = 150, and the two columns sit at x 0 and at the full width.
		for (int y = 0; y <= HEIGHT; y++) {
			float fy = h * y / HEIGHT;
			for (int x = 0; x <= WIDTH; x++) {
				float fx = w * x / WIDTH;
				setXY(mVerts, index, fx, fy);
				setXY(mOrig, index, fx, fy);
				Log.d(TAG, (index) + ":  " + (mVerts[index]) + " "
						+ (mVerts[index + 1]));
				mColors[index] = 0xFFFFFFFF;
				index += 1;
			}
		}
		Animation anim = new Wiggle();
		anim.setDuration(1000);
		anim.setInterpolator(getContext(),
				android.R.anim.decelerate_interpolator);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				// Called without a null check, so setListener must be called before the one-second
				// animation ends.
				listener.onAnimationComplete();

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {
				SoundManager.playSound(0, 0);

			}
		});

		this.startAnimation(anim);

	}

	private void setXY(float[] array, int index, float x, float y) {
		array[index * 2 + 0] = x;
		array[index * 2 + 1] = y;
	}

	private AnimationListener listener;

	public AnimationListener getListener() {
		return listener;
	}

	public void setListener(AnimationListener listener) {
		this.listener = listener;
	}

	private class Wiggle extends Animation {

		public Wiggle() {
			Log.d(TAG, "new wiggle");
		}

		@Override
		protected void applyTransformation(float iT, Transformation t) {
			// One full sine cycle runs over the animation: nT goes from 0 to 2π as iT goes from 0
			// to 1.
			double nT = iT * Math.PI * 2;
			int index = 0;
			float speed = 800.0f;
			for (int y = 0; y <= HEIGHT; y++) {
				for (int x = 0; x <= WIDTH; x++) {
					// Each row is π/6 further along the wave than the row above it.
					double offset = Math.PI / HEIGHT;

					float amplitude = 80.0F * iT;
					// Every vertex rises linearly, ending 800 px above its start, while the
					// amplitude grows from 0 to 80 px.
					mVerts[index + 1] = mOrig[index + 1] - speed * iT;
					// The branch tests the x from the previous frame, so vertices with x below 255
					// swing opposite to the others. For example, at iT = 0.5 row 3 has phase π/2 +
					// π and sine -1, so a vertex in this branch moves 40 px right.
					if (mVerts[index] < 255) {
						mVerts[index] = mOrig[index] - amplitude
								* (float) Math.sin(y * offset + nT);
						// index counts floats, so index / 2 is the vertex index. Vertices
						// displaced past 10 px are tinted grey.
						if ((mVerts[index] - mOrig[index]) < -10)
							mColors[index / 2] = 0xFFcccccc;
						else
							mColors[index / 2] = 0xFFFFFFFF;
					} else {
						mVerts[index] = mOrig[index] + amplitude
								* (float) Math.sin(y * offset + nT);
						if ((mVerts[index] - mOrig[index]) > 10)
							mColors[index / 2] = 0xFFcccccc;
						else
							mColors[index / 2] = 0xFFFFFFFF;
					}

					index += 2;
				}
			}
			// Requests a redraw so onDraw uses the new vertices on every frame.
			invalidate();
			super.applyTransformation(iT, t);
		}

	}

}
