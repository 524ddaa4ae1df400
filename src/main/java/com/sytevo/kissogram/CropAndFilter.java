/*
 * An activity whose onCreate only calls the superclass; it sets no layout.
 */
package com.sytevo.kissogram;

import android.app.Activity;
import android.os.Bundle;

public class CropAndFilter extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

}
