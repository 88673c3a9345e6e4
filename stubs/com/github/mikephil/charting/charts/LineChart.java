/* Stand-in for the chart library com.github.mikephil.charting (2.0-era API), which no reachable registry serves: a small working replacement written from this app's callers. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Draws the line data sets with their circles, the x labels and the y-axis labels; a touch
 * highlights the nearest entry and shows the marker there. There is no dragging or zooming.
 */
public class LineChart extends View {
	private final XAxis xAxis = new XAxis();
	private final YAxis axisLeft = new YAxis();
	private final YAxis axisRight = new YAxis();
	private final Legend legend = new Legend();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	private LineData data;
	private MarkerView markerView;
	private int gridBackgroundColor = Color.rgb(240, 240, 240);
	private boolean touchEnabled = true;
	private boolean highlightEnabled = true;
	/** The x index of the highlighted entries, or -1. */
	private int highlighted = -1;
	private long animationStart;
	private int animationMillis;
	private float contentLeft, contentTop, contentRight, contentBottom, yMin, yMax;

	public LineChart(Context context) {
		super(context);
		density = context.getResources().getDisplayMetrics().density;
		paint.setTextSize(10f * density);
	}

	/** This replacement draws no description, legend, value text or highlight line, which the app turns off. */
	public void setDescription(String description) {
	}

	public void setGridBackgroundColor(int color) {
		gridBackgroundColor = color;
	}

	/** See setDescription. */
	public void setHighlightIndicatorEnabled(boolean enabled) {
	}

	public void setHighlightEnabled(boolean enabled) {
		highlightEnabled = enabled;
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	/** This replacement neither drags nor scales, which is what the app asks for. */
	public void setDragEnabled(boolean enabled) {
	}

	/** See setDragEnabled. */
	public void setScaleEnabled(boolean enabled) {
	}

	/** See setDragEnabled. */
	public void setPinchZoom(boolean enabled) {
	}

	/** See setDragEnabled. */
	public void setDoubleTapToZoomEnabled(boolean enabled) {
	}

	public void setMarkerView(MarkerView markerView) {
		this.markerView = markerView;
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	public Legend getLegend() {
		return legend;
	}

	public LineData getData() {
		return data;
	}

	public void setData(LineData data) {
		this.data = data;
		invalidate();
	}

	/** Reveals the lines from left to right over the given time. */
	public void animateX(int durationMillis) {
		animationMillis = durationMillis;
		animationStart = SystemClock.uptimeMillis();
		invalidate();
	}

	private float phase() {
		if (animationMillis <= 0) {
			return 1f;
		}
		return Math.min(1f, (SystemClock.uptimeMillis() - animationStart) / (float) animationMillis);
	}

	private float xPosition(int index) {
		int count = data.getXVals().size();
		return count <= 1 ? (contentLeft + contentRight) / 2 : contentLeft + index * (contentRight - contentLeft) / (count - 1);
	}

	private float yPosition(float value) {
		return contentBottom - (value - yMin) / (yMax - yMin) * (contentBottom - contentTop);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (data == null) {
			return;
		}
		computeRange();
		float textHeight = paint.getTextSize();
		float pad = 8f * density;
		float halfLabel = 0;
		for (String label : data.getXVals()) {
			halfLabel = Math.max(halfLabel, paint.measureText(label) / 2);
		}
		contentLeft = pad + Math.max(labelWidth(axisLeft), halfLabel);
		contentRight = getWidth() - pad - Math.max(labelWidth(axisRight), halfLabel);
		contentTop = pad + textHeight / 2;
		contentBottom = getHeight() - pad - textHeight / 2 - (xAxis.isEnabled() ? textHeight + pad : 0);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(gridBackgroundColor);
		canvas.drawRect(contentLeft, contentTop, contentRight, contentBottom, paint);
		drawYAxis(canvas, axisLeft, contentLeft - pad / 2, Paint.Align.RIGHT);
		drawYAxis(canvas, axisRight, contentRight + pad / 2, Paint.Align.LEFT);
		drawXAxis(canvas, textHeight, pad);
		drawLines(canvas);
		drawHighlight(canvas);
		if (phase() < 1f) {
			postInvalidateOnAnimation();
		}
	}

	private void computeRange() {
		float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
		for (LineDataSet set : data.getDataSets()) {
			for (Entry entry : set.getYVals()) {
				min = Math.min(min, entry.getVal());
				max = Math.max(max, entry.getVal());
			}
		}
		if (min > max) {
			min = max = 0;
		}
		yMin = axisLeft.isStartAtZeroEnabled() ? Math.min(0, min) : min;
		// When no axis maximum is set, this stub uses the data maximum itself as the top, while
		// the real library adds space above it according to the axis's top-space setting.
		yMax = Float.isNaN(axisLeft.getAxisMaxValue()) ? max : axisLeft.getAxisMaxValue();
		if (yMax <= yMin) {
			yMax = yMin + 1;
		}
	}

	/**
	 * In this stub, labels split yMin to yMax into getLabelCount() - 1 equal steps; for example, 0
	 * to 74 with 5 labels gives 0, 18.5, 37, 55.5 and 74. The real library rounds its label step
	 * to a round number instead.
	 */
	private float labelValue(YAxis axis, int i) {
		return yMin + i * (yMax - yMin) / (axis.getLabelCount() - 1);
	}

	private float labelWidth(YAxis axis) {
		float width = 0;
		if (axis.isEnabled() && axis.isDrawLabelsEnabled()) {
			for (int i = 0; i < axis.getLabelCount(); i++) {
				width = Math.max(width, paint.measureText(axis.getFormattedLabel(labelValue(axis, i))));
			}
		}
		return width;
	}

	private void drawYAxis(Canvas canvas, YAxis axis, float x, Paint.Align align) {
		if (!axis.isEnabled()) {
			return;
		}
		for (int i = 0; i < axis.getLabelCount(); i++) {
			float value = labelValue(axis, i);
			float y = yPosition(value);
			if (axis.isDrawGridLinesEnabled()) {
				paint.setColor(Color.LTGRAY);
				paint.setStrokeWidth(density);
				canvas.drawLine(contentLeft, y, contentRight, y, paint);
			}
			if (axis.isDrawLabelsEnabled()) {
				paint.setColor(axis.getTextColor());
				paint.setTextAlign(align);
				canvas.drawText(axis.getFormattedLabel(value), x, y + paint.getTextSize() / 3, paint);
			}
		}
	}

	private void drawXAxis(Canvas canvas, float textHeight, float pad) {
		if (!xAxis.isEnabled()) {
			return;
		}
		paint.setStrokeWidth(density);
		paint.setColor(Color.GRAY);
		canvas.drawLine(contentLeft, contentBottom, contentRight, contentBottom, paint);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < data.getXVals().size(); i += xAxis.getSpaceBetweenLabels() + 1) {
			if (xAxis.isDrawLabelsEnabled()) {
				paint.setColor(xAxis.getTextColor());
				canvas.drawText(data.getXVals().get(i), xPosition(i), contentBottom + pad + textHeight, paint);
			}
		}
	}

	private void drawLines(Canvas canvas) {
		float revealedTo = contentLeft + phase() * (contentRight - contentLeft);
		for (LineDataSet set : data.getDataSets()) {
			paint.setStrokeWidth(set.getLineWidth() * density);
			Entry previous = null;
			for (Entry entry : set.getYVals()) {
				float x = xPosition(entry.getXIndex());
				if (x > revealedTo) {
					break;
				}
				if (previous != null) {
					paint.setColor(set.getColor());
					canvas.drawLine(xPosition(previous.getXIndex()), yPosition(previous.getVal()), x, yPosition(entry.getVal()), paint);
				}
				previous = entry;
			}
			for (Entry entry : set.getYVals()) {
				float x = xPosition(entry.getXIndex());
				if (x <= revealedTo) {
					paint.setColor(set.getCircleColor());
					canvas.drawCircle(x, yPosition(entry.getVal()), set.getCircleSize() * density, paint);
				}
			}
		}
	}

	private void drawHighlight(Canvas canvas) {
		if (highlighted < 0) {
			return;
		}
		for (int i = 0; i < data.getDataSets().size(); i++) {
			for (Entry entry : data.getDataSets().get(i).getYVals()) {
				if (entry.getXIndex() != highlighted) {
					continue;
				}
				float x = xPosition(highlighted), y = yPosition(entry.getVal());
				if (markerView != null) {
					markerView.refreshContent(entry, i);
					markerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
					markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());
					canvas.save();
					canvas.translate(x + markerView.getXOffset(), y + markerView.getYOffset());
					markerView.draw(canvas);
					canvas.restore();
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!touchEnabled || data == null) {
			return false;
		}
		// In this stub, every event except cancel, including down and move, moves the highlight to
		// the nearest x index, and the method returns true for all of them; the real chart
		// highlights on a tap through its gesture handling.
		if (highlightEnabled && event.getActionMasked() != MotionEvent.ACTION_CANCEL) {
			int nearest = -1;
			float distance = Float.MAX_VALUE;
			for (int i = 0; i < data.getXVals().size(); i++) {
				float d = Math.abs(xPosition(i) - event.getX());
				if (d < distance) {
					distance = d;
					nearest = i;
				}
			}
			highlighted = nearest;
			invalidate();
		}
		return true;
	}
}
