/*
 * A bitmap drawable for one kiss stamp that is placed as a 300 by 200 box centred on a touch point
 * and drawn rotated about that box's centre.
 */
package com.sytevo.kissogram;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import java.io.InputStream;

public class Kiss extends BitmapDrawable {
	
	private static final String TAG = "Kiss";
	private int x;
	private int y;
	private int rotation;

	/**
	 * Centres the 300x200 box on the point; for example, a touch at (400, 300) gives x=250, y=200
	 * and bounds (250, 200, 550, 500), with the angle truncated to whole degrees.
	 */
	public Kiss(Resources res, Bitmap bitmap, float _x, float _y, float angle) {
		super(res, bitmap);
		x = (int) _x - 150;
		y = (int) _y - 100;
		setBounds(x, y, x + 300, y + 200);
		rotation = (int) angle;
		Log.d(TAG, rotation + "");
		
		
	}
	
	@Override
	public void setAlpha(int alpha) {

	}

	@Override
	public void setColorFilter(ColorFilter cf) {

	}

	@Override
	public int getOpacity() {
		return 0;
	}

	public Kiss(Resources res, Bitmap bitmap) {
		super(res, bitmap);
	}

	public Kiss(Resources res, InputStream is) {
		super(res, is);
	}

	public Kiss(Resources res, String filepath) {
		super(res, filepath);
	}

	public Kiss(Resources res) {
		super(res);
	}

	/**
	 * This overload fills local variables only, so the x, y and rotation fields stay 0 and draw
	 * applies no turn.
	 */
	public Kiss(Resources res, Bitmap bitmap, float _x, float _y) {
		super(res, bitmap);
		int x = (int) _x - 150;
		int y = (int) _y - 100;
		setBounds(x, y, x + 300, y + 200);
	}



	@Override
	public void draw(Canvas canvas) {
		// save and restore confine the rotation to this kiss, so the other kisses drawn later on
		// the same canvas are not turned with it.
		canvas.save();
		// The pivot x+150, y+100 is the centre of the bounds set in the constructor.
		canvas.rotate(rotation, x+150, y+100);
		super.draw(canvas);
		canvas.restore();
	}

	
}
