/* Stand-in for the chart library com.github.mikephil.charting (2.0-era API), which no reachable registry serves: a small working replacement written from this app's callers. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.ValueFormatter;

/** A value axis: its range, how many labels it shows and how they read. */
public class YAxis extends AxisBase {
	private boolean startAtZero = true;
	private int labelCount = 6;
	private float axisMaxValue = Float.NaN;
	private ValueFormatter valueFormatter;

	public boolean isStartAtZeroEnabled() {
		return startAtZero;
	}

	public void setStartAtZero(boolean startAtZero) {
		this.startAtZero = startAtZero;
	}

	public int getLabelCount() {
		return labelCount;
	}

	public void setLabelCount(int count) {
		labelCount = Math.max(2, count);
	}

	/** NaN until set: the chart then takes its largest value. */
	public float getAxisMaxValue() {
		return axisMaxValue;
	}

	public void setAxisMaxValue(float max) {
		axisMaxValue = max;
	}

	public void setValueFormatter(ValueFormatter formatter) {
		valueFormatter = formatter;
	}

	public String getFormattedLabel(float value) {
		return valueFormatter != null ? valueFormatter.getFormattedValue(value) : String.valueOf(Math.round(value));
	}
}
