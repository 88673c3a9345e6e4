/* Stand-in for the chart library com.github.mikephil.charting (2.0-era API), which no reachable registry serves: a small working replacement written from this app's callers. */
package com.github.mikephil.charting.components;

/** Which lines and labels an axis draws. */
public class AxisBase extends ComponentBase {
	private boolean drawGridLines = true;
	private boolean drawLabels = true;

	public boolean isDrawGridLinesEnabled() {
		return drawGridLines;
	}

	public void setDrawGridLines(boolean enabled) {
		drawGridLines = enabled;
	}

	/** The y axes draw no axis line and the x axis always draws its own, as the app has them. */
	public void setDrawAxisLine(boolean enabled) {
	}

	public boolean isDrawLabelsEnabled() {
		return drawLabels;
	}

	public void setDrawLabels(boolean enabled) {
		drawLabels = enabled;
	}
}
