package com.sytevo.kissogram;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class OrientationSensor {
	protected static final String TAG = "Orientation Sensor";
	private SensorManager sMgr;
	private float currentAngle;

	public void init(Context context) {


		// Only the latest reading is kept in currentAngle. init must run before unregister,
		// because sMgr is assigned here.
		sEvtLst = new SensorEventListener() {

			@Override
			public void onAccuracyChanged(Sensor arg0, int arg1) {
				
			}

			@Override
			public void onSensorChanged(SensorEvent event) {
				// For TYPE_ORIENTATION, values[2] is the roll angle in degrees.
				currentAngle = event.values[2];
				
			}
		};

		
		sMgr = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor magSensor = sMgr.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		// The listener stays registered at UI rate until unregister is called.
		sMgr.registerListener(sEvtLst, magSensor, SensorManager.SENSOR_DELAY_UI);


	}

	public float getCurrentAngle() {
		return currentAngle;
	}

	public void unregister() {

		sMgr.unregisterListener(sEvtLst);
	}

	
	private SensorEventListener sEvtLst;

	

}
