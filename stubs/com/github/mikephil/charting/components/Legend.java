// Stand-in for the MPAndroidChart class of this name: written for this app from its calls only.
package com.github.mikephil.charting.components;

/**
 * Whether the chart names its data sets under the plot.
 */
public class Legend {

	private boolean enabled = true;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
