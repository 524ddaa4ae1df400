/*
 * A title-less dialog that holds a ViewPager. The adapter inflates one instructions_item page per
 * position, sets the picture and the handwriting-font line for that index, and uses the page view
 * itself as the page's key. The Next button moves one page on, or dismisses from the last page.
 * Cancel always dismisses.
 */
package com.sytevo.kissogram;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Pages through the instructions, a picture and a line each. Next goes on and closes after the
 * last page; Cancel closes.
 */
public class InstructionsDialog extends Dialog {
	/**
	 * TEXTS and PICTURES are paired by index, and the page count comes from TEXTS, so PICTURES
	 * must be at least as long.
	 */
	private static final int[] TEXTS = { R.string.inst_1, R.string.inst_2, R.string.inst_3 };
	private static final int[] PICTURES = { R.drawable.image_picphoto, R.drawable.image_kisspic, R.drawable.image_blowpic };

	public InstructionsDialog(Context context) {
		super(context);
		// The window feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.instructions_dialog);
		final ViewPager pager = (ViewPager) findViewById(R.id.viewPager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return TEXTS.length;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// attachToRoot is false so that inflate returns the page itself, which is added
				// below by hand.
				View page = LayoutInflater.from(getContext()).inflate(R.layout.instructions_item, container, false);
				((ImageView) page.findViewById(R.id.imageView1)).setImageResource(PICTURES[position]);
				TextView text = (TextView) page.findViewById(R.id.tv_instructions);
				Font.setHandwriting(text);
				text.setText(TEXTS[position]);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object page) {
				// The object is the view that instantiateItem returned, so the cast holds.
				container.removeView((View) page);
			}

			@Override
			public boolean isViewFromObject(View view, Object page) {
				// The view is its own key, so identity is the whole test.
				return view == page;
			}
		});
		findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With three pages, Next on page 0 or 1 moves to 1 or 2; on page 2, which equals
				// length - 1, it dismisses.
				if (pager.getCurrentItem() < TEXTS.length - 1) {
					pager.setCurrentItem(pager.getCurrentItem() + 1);
				} else {
					dismiss();
				}
			}
		});
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
