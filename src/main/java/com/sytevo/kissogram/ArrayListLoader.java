/*
 * A support-library Loader of file lists that only passes its context to the superclass.
 */
package com.sytevo.kissogram;

import android.content.Context;
import android.support.v4.content.Loader;

import java.io.File;
import java.util.ArrayList;

public class ArrayListLoader extends Loader<ArrayList<File>>{
	
	public ArrayListLoader(Context context) {
		super(context);
		
	}

}
