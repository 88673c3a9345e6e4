/* Stand-in for the chart library com.github.mikephil.charting (2.0-era API), which no reachable registry serves: a small working replacement written from this app's callers. */
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** What every part of a chart has: shown or not, and its text colour. */
public class ComponentBase {
	private boolean enabled = true;
	private int textColor = Color.BLACK;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int color) {
		textColor = color;
	}
}
