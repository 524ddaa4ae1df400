/*
 * Custom view that keeps a list of Kiss drawables, paints each one at its own bounds and rotation,
 * and empties the list on request.
 */
package com.sytevo.kissogram;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

public class KissView extends View {

	private static final String TAG = "KissView";

	public KissView(Context context) {
		super(context);

	}

	public KissView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public KissView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private ArrayList<Kiss> mKisses = new ArrayList<Kiss>();

	@Override
	public void draw(Canvas canvas) {

		// The kisses are painted before super.draw, so anything View.draw paints, such as a
		// background, lands over them.
		if (mKisses.size() > 0) {
			for (Kiss kiss : mKisses) {
				kiss.draw(canvas);
			}
		}

		super.draw(canvas);
	}

	public void addKiss(Kiss kiss) {
		// No invalidate here, so callers must request the redraw themselves, as
		// KissActivity.addKiss does.
		mKisses.add(kiss);
		Log.d(TAG, "added kiss");
	}

	public void clear() {
		// clear redraws by itself, unlike addKiss.
		mKisses.clear();
		invalidate();
	}

}
