/*
 * Wraps a list of Float values and exposes a Parcelable creator. The creator builds each instance
 * through the Parcel constructor and makes arrays of the requested size.
 */
package com.belvimex.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FloatArrayList  {
	
	ArrayList<Float> arrayList;

	public static final Parcelable.Creator<FloatArrayList> CREATOR = new Parcelable.Creator<FloatArrayList>() {
		public FloatArrayList createFromParcel(Parcel source) {
			return new FloatArrayList(source);
		}

		public FloatArrayList[] newArray(int size) {
			return new FloatArrayList[size];
		}
	};

	 

	public FloatArrayList(Parcel source) {

	}

	 
	 
	 
}
