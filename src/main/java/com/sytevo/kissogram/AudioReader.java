package com.sytevo.kissogram;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Reads the microphone on a thread of its own and reports each buffer and its level in dB: 0 is
 * the loudest, quieter levels are negative.
 */
public class AudioReader {
	private static final int SAMPLE_RATE = 8000;
	/** The thread that reads; a reader whose thread is no longer this one stops. */
	private volatile Thread mReader;

	public interface Listener {
		void onReadComplete(double db);

		void onReadComplete(short[] buffer);

		void onReadError(int error);
	}

	public void start(final Listener listener) {
		mReader = new Thread(new Runnable() {
			@Override
			public void run() {
				read(listener);
			}
		}, "AudioReader");
		mReader.start();
	}

	public void stopReader() {
		mReader = null;
	}

	private void read(Listener listener) {
		int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size * 2);
		short[] buffer = new short[size];
		recorder.startRecording();
		while (mReader == Thread.currentThread()) {
			int read = recorder.read(buffer, 0, buffer.length);
			if (read < 0) {
				listener.onReadError(read);
				break;
			}
			listener.onReadComplete(buffer);
			// The buffer's RMS against full scale: a full-scale signal gives 0 dB, silence -Infinity.
			double sum = 0;
			for (int i = 0; i < read; i++) {
				sum += (double) buffer[i] * buffer[i];
			}
			listener.onReadComplete(20 * Math.log10(Math.sqrt(sum / read) / Short.MAX_VALUE));
		}
		recorder.stop();
		recorder.release();
	}
}
