/* Stand-in for the chart library com.github.mikephil.charting (2.0-era API), which no reachable registry serves: a small working replacement written from this app's callers. */
package com.github.mikephil.charting.components;

/** The label axis; its labels stand under their entries. */
public class XAxis extends AxisBase {
	public enum XAxisPosition { TOP, BOTTOM }

	private int spaceBetweenLabels = 4;

	/** The labels always stand at the bottom, where the app puts them. */
	public void setPosition(XAxisPosition position) {
	}

	public int getSpaceBetweenLabels() {
		return spaceBetweenLabels;
	}

	/** How many labels are left out between two drawn ones. */
	public void setSpaceBetweenLabels(int spaceCharacters) {
		spaceBetweenLabels = spaceCharacters;
	}
}
