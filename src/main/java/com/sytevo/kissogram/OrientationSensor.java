/*
 * Keeps the latest orientation reading so callers can poll it with getCurrentAngle instead of
 * handling sensor events themselves. init registers a listener with the system sensor service, and
 * unregister removes it.
 */
package com.sytevo.kissogram;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class OrientationSensor {
	protected static final String TAG = "Orientation Sensor";
	private SensorManager mSensorManager;
	private float currentAngle;

	public void init(Context context) {


		// Only the latest reading is kept in currentAngle. init must run before unregister,
		// because mSensorManager is assigned here.
		mSensorListener = new SensorEventListener() {

			@Override
			public void onAccuracyChanged(Sensor arg0, int arg1) {
				
			}

			@Override
			public void onSensorChanged(SensorEvent event) {
				// For the orientation sensor, values[2] is the roll angle in degrees.
				currentAngle = event.values[2];
				
			}
		};

		
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor orientationSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		// Events arrive at the UI rate until unregister is called.
		mSensorManager.registerListener(mSensorListener, orientationSensor, SensorManager.SENSOR_DELAY_UI);


	}

	public float getCurrentAngle() {
		return currentAngle;
	}

	public void unregister() {

		mSensorManager.unregisterListener(mSensorListener);
	}

	
	private SensorEventListener mSensorListener;

	

}
