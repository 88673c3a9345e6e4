/* Stand-in for the chart library com.github.mikephil.charting (2.0-era API), which no reachable registry serves: a small working replacement written from this app's callers. */
package com.github.mikephil.charting.components;

/** The label axis; its labels stand under (or over) their entries. */
public class XAxis extends AxisBase {
	public enum XAxisPosition { TOP, BOTTOM }

	private XAxisPosition position = XAxisPosition.TOP;
	private int spaceBetweenLabels = 4;

	public XAxisPosition getPosition() {
		return position;
	}

	public void setPosition(XAxisPosition position) {
		this.position = position;
	}

	public int getSpaceBetweenLabels() {
		return spaceBetweenLabels;
	}

	/** How many labels are left out between two drawn ones. */
	public void setSpaceBetweenLabels(int spaceCharacters) {
		spaceBetweenLabels = spaceCharacters;
	}
}
