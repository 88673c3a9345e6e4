/* Stand-in for the chart library com.github.mikephil.charting (2.0-era API), which no reachable registry serves: a small working replacement written from this app's callers. */
package com.github.mikephil.charting.components;

/** The legend, which the app turns off and this replacement never draws. */
public class Legend {
	public void setEnabled(boolean enabled) {
	}
}
