// Stand-in for the MPAndroidChart class of this name: written for this app from its calls only.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical axis: the value range the chart maps onto its height, its limit lines and look.
 */
public class YAxis {

	private final List<LimitLine> limitLines = new ArrayList<LimitLine>();
	private float axisMinValue = 0f, axisMaxValue = 100f, textSize = 10f;
	private int axisLineColor = Color.GRAY, textColor = Color.BLACK;
	private boolean enabled = true, startAtZero = true, limitLinesBehindData = false;
	private float[] gridDash;

	public void addLimitLine(LimitLine limitLine) {
		limitLines.add(limitLine);
	}

	public void removeAllLimitLines() {
		limitLines.clear();
	}

	public List<LimitLine> getLimitLines() {
		return limitLines;
	}

	public void setAxisMinValue(float axisMinValue) {
		this.axisMinValue = axisMinValue;
	}

	/** The bottom of the range: zero while the axis is set to start at zero. */
	public float getAxisMinValue() {
		return startAtZero ? 0f : axisMinValue;
	}

	public void setAxisMaxValue(float axisMaxValue) {
		this.axisMaxValue = axisMaxValue;
	}

	public float getAxisMaxValue() {
		return axisMaxValue;
	}

	public void setStartAtZero(boolean startAtZero) {
		this.startAtZero = startAtZero;
	}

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

	public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
		gridDash = new float[] { lineLength, spaceLength, phase };
	}

	/** Line and space lengths and phase of the grid lines, or null for solid ones. */
	public float[] getGridDash() {
		return gridDash;
	}

	public void setDrawLimitLinesBehindData(boolean limitLinesBehindData) {
		this.limitLinesBehindData = limitLinesBehindData;
	}

	public boolean isDrawLimitLinesBehindData() {
		return limitLinesBehindData;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
