package com.sytevo.kissogram;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * Plays the app's sounds through one SoundPool; raw/chime is sound 0.
 */
public class SoundManager {
	private static SoundManager sInstance;
	private static SoundPool sSoundPool;
	private static HashMap<Integer, Integer> sSoundPoolMap = new HashMap<Integer, Integer>();
	private Context mContext;

	public static synchronized SoundManager getInstance() {
		if (sInstance == null) sInstance = new SoundManager();
		return sInstance;
	}

	public void initSounds(Context context) {
		mContext = context.getApplicationContext();
		if (sSoundPool != null) sSoundPool.release();
		sSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	}

	public void loadSounds() {
		sSoundPoolMap.put(0, sSoundPool.load(mContext, R.raw.chime, 1));
	}

	/**
	 * Plays sound index once, and then loop more times (-1 loops until stopped).
	 */
	public static void playSound(int index, int loop) {
		sSoundPool.play(sSoundPoolMap.get(index), 1f, 1f, 1, loop, 1f);
	}
}
