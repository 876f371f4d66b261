// Stand-in for the MPAndroidChart class of this name: written for this app from its calls only.
package com.github.mikephil.charting.components;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * A horizontal line at a value of the left axis, with an optional label and image at one end.
 */
public class LimitLine {

	public enum LimitLabelPosition {
		POS_LEFT, POS_RIGHT
	}

	private final float limit;
	private final String label;
	private Bitmap limitImage;
	private float lineWidth = 2f, textSize = 10f;
	private float[] dash;
	private int lineColor = Color.RED;
	private LimitLabelPosition labelPosition = LimitLabelPosition.POS_RIGHT;

	public LimitLine(float limit, String label) {
		this.limit = limit;
		this.label = label;
	}

	public float getLimit() {
		return limit;
	}

	public String getLabel() {
		return label;
	}

	public void setLimitImage(Bitmap limitImage) {
		this.limitImage = limitImage;
	}

	public Bitmap getLimitImage() {
		return limitImage;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void enableDashedLine(float lineLength, float spaceLength, float phase) {
		dash = new float[] { lineLength, spaceLength, phase };
	}

	/** Line and space lengths and phase, or null for a solid line. */
	public float[] getDash() {
		return dash;
	}

	public void setLabelPosition(LimitLabelPosition labelPosition) {
		this.labelPosition = labelPosition;
	}

	public LimitLabelPosition getLabelPosition() {
		return labelPosition;
	}

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

	public int getLineColor() {
		return lineColor;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public float getTextSize() {
		return textSize;
	}
}
