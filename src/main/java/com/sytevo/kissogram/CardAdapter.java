/*
 * Shows each image file as one page of a ViewPager, decoding it at a reduced size. The file array
 * comes from the constructor at first, and notifyDataSetChanged reloads it from the storage
 * directory. instantiateItem inflates a frame, decodes the file and adds the frame to the pager.
 * getItemPosition and isViewFromObject then make the pager rebuild every page on each refresh.
 */
package com.sytevo.kissogram;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sytevo.kissogram.Util.FileUtil;

import java.io.File;

public class CardAdapter extends PagerAdapter {
	public static final String TAG = "PagerAdapter";



	private LayoutInflater mInflater;
    private Context mContext;
    private File[] mFiles;

    private Integer[] mImageIds =  { };

    // Reads only the image bounds to derive a sample size relative to a 400px width
    private float getSampleSize(File f){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(f.toString(),options);
        Log.d(TAG, ""+options.outWidth);
        // Integer division truncates before the float return: a 1200px-wide image gives 3, and
        // anything narrower than 400px gives 0.
        return options.outWidth/400;
    }
	public CardAdapter(Context context, File[] files) {
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);    
		mFiles = files;
	}


	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((FrameLayout) view);
		
	}

	@Override
	public void finishUpdate(View arg0) {
		
	}
	
	@Override
	public void notifyDataSetChanged() {
		// The array passed to the constructor is replaced here, so later counts and pages follow
		// the storage directory's current contents.
		mFiles = FileUtil.getStorageDirectory().listFiles();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mFiles.length;

	}


	@Override
	public Object instantiateItem(View collection, int pos) {
		FrameLayout  iv = (FrameLayout)mInflater.inflate (R.layout.kissogram, null);
		
		BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inDither=true;
        // A sample size of 0 or 1 decodes at full size, so images under 800px wide are not
        // reduced.
        opt.inSampleSize=(int)getSampleSize(mFiles[pos]);
		Bitmap bitmap = BitmapFactory.decodeFile(mFiles[pos].toString(),opt);
		 
		((ImageView)iv.findViewById(R.id.imageView1)).setImageBitmap(bitmap);
		((ViewPager) collection).addView(iv,0 );
		
		
		return iv;
	}
	
	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as gone makes the pager destroy and recreate all pages after
		// notifyDataSetChanged, so reloaded files show up.
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
		
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
		
	}

}
