// Stand-in for the MPAndroidChart class of this name: written for this app from its calls only.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/**
 * A line of entries with the look LineChart draws it in. Circles, values and fill are kept
 * but not drawn: the app turns circles and values off.
 */
public class LineDataSet {

	private final List<Entry> entries;
	private final String label;
	private int color = Color.BLACK, fillColor = Color.BLACK, fillAlpha = 255;
	private float lineWidth = 1f, valueTextSize = 9f;
	private float[] dash;
	private boolean drawCircles = true, drawCircleHole = true, drawValues = true;

	public LineDataSet(List<Entry> entries, String label) {
		this.entries = entries;
		this.label = label;
	}

	public List<Entry> getEntries() {
		return entries;
	}

	public String getLabel() {
		return label;
	}

	public void enableDashedLine(float lineLength, float spaceLength, float phase) {
		dash = new float[] { lineLength, spaceLength, phase };
	}

	/** Line and space lengths and phase, or null for a solid line. */
	public float[] getDash() {
		return dash;
	}

	public void setDrawCircles(boolean drawCircles) {
		this.drawCircles = drawCircles;
	}

	public void setDrawCircleHole(boolean drawCircleHole) {
		this.drawCircleHole = drawCircleHole;
	}

	public void setDrawValues(boolean drawValues) {
		this.drawValues = drawValues;
	}

	public void setValueTextSize(float valueTextSize) {
		this.valueTextSize = valueTextSize;
	}

	public void setFillAlpha(int fillAlpha) {
		this.fillAlpha = fillAlpha;
	}

	public void setFillColor(int fillColor) {
		this.fillColor = fillColor;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public float getLineWidth() {
		return lineWidth;
	}
}
