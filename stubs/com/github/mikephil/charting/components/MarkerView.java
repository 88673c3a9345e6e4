/* Stand-in for the chart library com.github.mikephil.charting (2.0-era API), which no reachable registry serves: a small working replacement written from this app's callers. */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;

/** The view shown over a highlighted entry, made from a layout. */
public abstract class MarkerView extends RelativeLayout {
	public MarkerView(Context context, int layoutResource) {
		super(context);
		LayoutInflater.from(context).inflate(layoutResource, this);
	}

	/** Called before the marker is drawn for this entry. */
	public abstract void refreshContent(Entry e, int dataSetIndex);

	/** Where the marker's left edge stands from the entry. */
	public abstract int getXOffset();

	/** Where the marker's top edge stands from the entry. */
	public abstract int getYOffset();
}
