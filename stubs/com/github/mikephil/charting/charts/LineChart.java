// Stand-in for the MPAndroidChart class of this name: written for this app from its calls only.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * Draws its data sets as lines: entry i of a set sits at x label i, spread evenly across the
 * width, and its value between the left axis' minimum (bottom) and maximum (top). The left
 * axis' limit lines are drawn across the plot, behind or over the data as the axis says.
 */
public class LineChart extends View {

	private final XAxis xAxis = new XAxis();
	private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
	private final Legend legend = new Legend();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private LineData data;
	private String description = "";
	private boolean highlightEnabled = true, touchEnabled = true;

	public LineChart(Context context) {
		super(context);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(LineData data) {
		this.data = data;
	}

	public LineData getData() {
		return data;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setHighlightEnabled(boolean highlightEnabled) {
		this.highlightEnabled = highlightEnabled;
	}

	public void setTouchEnabled(boolean touchEnabled) {
		this.touchEnabled = touchEnabled;
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public Legend getLegend() {
		return legend;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Nothing is selectable (highlightEnabled is only kept): a chart with touch off leaves the
		// touch to its parent, so a tap reaches the layout around it.
		return touchEnabled && super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float dp = getResources().getDisplayMetrics().density;
		float min = axisLeft.getAxisMinValue(), max = axisLeft.getAxisMaxValue();
		paint.setTextSize(axisLeft.getTextSize() * dp);
		float left = getPaddingLeft() + paint.measureText(label(max)) + 6 * dp;
		float right = getWidth() - getPaddingRight() - 6 * dp;
		float top = getPaddingTop() + paint.getTextSize();
		float bottom = getHeight() - getPaddingBottom() - (xAxis.getTextSize() + 6) * dp
				- (legend.isEnabled() || description.length() > 0 ? axisLeft.getTextSize() * dp + 4 * dp : 0);
		if (right <= left || bottom <= top || max <= min) {
			return;
		}
		List<String> xVals = data == null ? null : data.getXVals();
		int count = xVals == null ? 0 : xVals.size();
		float step = count > 1 ? (right - left) / (count - 1) : 0;

		// Grid and left axis labels, at a fifth of the range each.
		stroke(Color.LTGRAY, dp, axisLeft.getGridDash());
		for (int i = 0; i <= 5; i++) {
			float y = bottom - (bottom - top) * i / 5;
			canvas.drawLine(left, y, right, y, paint);
			text(axisLeft.getTextColor(), axisLeft.getTextSize() * dp);
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(label(min + (max - min) * i / 5), left - 3 * dp, y + paint.getTextSize() / 3, paint);
		}
		if (axisLeft.isDrawLimitLinesBehindData()) {
			drawLimitLines(canvas, left, right, top, bottom, min, max, dp);
		}
		if (data != null && data.getDataSets() != null) {
			for (LineDataSet set : data.getDataSets()) {
				Path path = new Path();
				for (Entry e : set.getEntries()) {
					float x = left + e.getXIndex() * step, y = bottom - (e.getVal() - min) / (max - min) * (bottom - top);
					if (path.isEmpty()) {
						path.moveTo(x, y);
					} else {
						path.lineTo(x, y);
					}
				}
				stroke(set.getColor(), set.getLineWidth() * dp, set.getDash());
				canvas.drawPath(path, paint);
			}
		}
		if (!axisLeft.isDrawLimitLinesBehindData()) {
			drawLimitLines(canvas, left, right, top, bottom, min, max, dp);
		}

		// Axis lines, and the first, middle and last x labels.
		if (axisLeft.isEnabled()) {
			stroke(axisLeft.getAxisLineColor(), dp, null);
			canvas.drawLine(left, top, left, bottom, paint);
		}
		if (axisRight.isEnabled()) {
			stroke(axisRight.getAxisLineColor(), dp, null);
			canvas.drawLine(right, top, right, bottom, paint);
		}
		stroke(xAxis.getAxisLineColor(), dp, null);
		canvas.drawLine(left, bottom, right, bottom, paint);
		text(xAxis.getTextColor(), xAxis.getTextSize() * dp);
		for (int i = 0; count > 0 && i < 3; i++) {
			int index = (count - 1) * i / 2;
			paint.setTextAlign(Paint.Align.values()[i]); // LEFT, CENTER, RIGHT: each inside the view
			canvas.drawText(xVals.get(index), left + index * step, bottom + paint.getTextSize() + 3 * dp, paint);
		}

		// Legend (each set's label in its colour) on the left, description on the right.
		float base = getHeight() - getPaddingBottom() - 3 * dp;
		paint.setTextSize(axisLeft.getTextSize() * dp);
		paint.setTextAlign(Paint.Align.LEFT);
		float x = left;
		for (int i = 0; legend.isEnabled() && data != null && i < data.getDataSets().size(); i++) {
			LineDataSet set = data.getDataSets().get(i);
			paint.setColor(set.getColor());
			canvas.drawText(set.getLabel(), x, base, paint);
			x += paint.measureText(set.getLabel()) + 10 * dp;
		}
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(description, right, base, paint);
	}

	private void drawLimitLines(Canvas canvas, float left, float right, float top, float bottom,
			float min, float max, float dp) {
		for (LimitLine line : axisLeft.getLimitLines()) {
			float y = bottom - (line.getLimit() - min) / (max - min) * (bottom - top);
			if (y < top || y > bottom) {
				continue;
			}
			stroke(line.getLineColor(), line.getLineWidth() * dp, line.getDash());
			canvas.drawLine(left, y, right, y, paint);
			boolean atRight = line.getLabelPosition() == LimitLine.LimitLabelPosition.POS_RIGHT;
			float end = atRight ? right : left;
			if (line.getLimitImage() != null) {
				float w = line.getLimitImage().getWidth(), h = line.getLimitImage().getHeight();
				canvas.drawBitmap(line.getLimitImage(), atRight ? end - w : end, y - h / 2, null);
			}
			text(line.getLineColor(), line.getTextSize() * dp);
			paint.setTextAlign(atRight ? Paint.Align.RIGHT : Paint.Align.LEFT);
			canvas.drawText(line.getLabel(), end, y - line.getLineWidth() * dp - 2 * dp, paint);
		}
	}

	private void stroke(int color, float width, float[] dash) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(color);
		paint.setStrokeWidth(width);
		// A dash with no space between its pieces is a solid line.
		paint.setPathEffect(dash != null && dash[1] > 0
				? new DashPathEffect(new float[] { dash[0], dash[1] }, dash[2]) : null);
	}

	private void text(int color, float size) {
		paint.setStyle(Paint.Style.FILL);
		paint.setPathEffect(null);
		paint.setColor(color);
		paint.setTextSize(size);
	}

	private static String label(float value) {
		return String.valueOf(Math.round(value));
	}
}
