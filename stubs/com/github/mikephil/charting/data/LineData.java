// Stand-in for the MPAndroidChart class of this name: written for this app from its calls only.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * The x labels of a chart and the data sets drawn across them.
 */
public class LineData {

	private final List<String> xVals;
	private final List<LineDataSet> dataSets;

	public LineData(List<String> xVals, List<LineDataSet> dataSets) {
		this.xVals = xVals;
		this.dataSets = dataSets;
	}

	public List<String> getXVals() {
		return xVals;
	}

	public List<LineDataSet> getDataSets() {
		return dataSets;
	}
}
