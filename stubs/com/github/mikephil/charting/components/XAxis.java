// Stand-in for the MPAndroidChart class of this name: written for this app from its calls only.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * The look of the chart's bottom axis, which shows the x labels.
 */
public class XAxis {

	private int axisLineColor = Color.GRAY, textColor = Color.BLACK;
	private float textSize = 10f;

	public void setAxisLineColor(int axisLineColor) {
		this.axisLineColor = axisLineColor;
	}

	public int getAxisLineColor() {
		return axisLineColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public float getTextSize() {
		return textSize;
	}
}
