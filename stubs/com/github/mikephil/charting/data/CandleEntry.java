/* Stand-in for the chart library com.github.mikephil.charting (2.0-era API), which no reachable registry serves: a small working replacement written from this app's callers. */
package com.github.mikephil.charting.data;

/** An entry of a candle chart; its value is the high. */
public class CandleEntry extends Entry {
	public CandleEntry(int xIndex, float high) {
		super(high, xIndex);
	}

	public float getHigh() {
		return getVal();
	}
}
