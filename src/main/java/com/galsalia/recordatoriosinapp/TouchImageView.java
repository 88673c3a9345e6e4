package com.galsalia.recordatoriosinapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * An image fitted to the view that zooms with two fingers (up to setMaxZoom) and with a double tap
 * (to setDefaultScale), and pans while zoomed. A tap counts as a click on the nearest clickable
 * container; subclasses send taps, long presses and zoom changes elsewhere.
 */
public class TouchImageView extends ImageView {

	private final Matrix imageMatrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	private float maxZoom = 3f;
	private float defaultScale = 2f;
	/** The zoom over the fitted size, and the pan from the centred position, in pixels. */
	private float scale = 1f, panX, panY;
	protected int idSpread;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				panX -= distanceX;
				panY -= distanceY;
				updateMatrix();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				zoomTo(scale > 1f ? 1f : defaultScale, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				onTap();
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				onLongTap();
			}
		});
	}

	public void setMaxZoom(float maxZoom) {
		this.maxZoom = maxZoom;
	}

	/** The zoom a double tap goes to. */
	public void setDefaultScale(int defaultScale) {
		this.defaultScale = defaultScale;
	}

	public void setIdSpread(int idSpread) {
		this.idSpread = idSpread;
	}

	public boolean isZoomed() {
		return scale > 1f;
	}

	/** Frees the bitmap shown. */
	public void destroy() {
		Drawable drawable = getDrawable();
		setImageDrawable(null);
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			((BitmapDrawable) drawable).getBitmap().recycle();
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		resetZoom();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		resetZoom();
	}

	private void resetZoom() {
		boolean wasZoomed = isZoomed();
		scale = 1f;
		panX = panY = 0;
		updateMatrix();
		if (wasZoomed) {
			onZoom(false);
		}
	}

	/** Takes all the room offered: the image is fitted into it. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateMatrix();
	}

	/** Zooms to newScale (kept between 1 and the maximum) keeping the focus point in place. */
	private void zoomTo(float newScale, float focusX, float focusY) {
		boolean wasZoomed = isZoomed();
		newScale = Math.max(1f, Math.min(newScale, Math.max(1f, maxZoom)));
		float ratio = newScale / scale;
		panX = focusX - getWidth() / 2f - ratio * (focusX - getWidth() / 2f - panX);
		panY = focusY - getHeight() / 2f - ratio * (focusY - getHeight() / 2f - panY);
		scale = newScale;
		updateMatrix();
		if (wasZoomed != isZoomed()) {
			onZoom(isZoomed());
		}
	}

	/** Fits the image to the view, applies the zoom around the centre and the pan kept inside the image. */
	private void updateMatrix() {
		Drawable drawable = getDrawable();
		if (drawable == null || getWidth() == 0 || getHeight() == 0 || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		float fit = Math.min(getWidth() / (float) drawable.getIntrinsicWidth(), getHeight() / (float) drawable.getIntrinsicHeight());
		float shownWidth = drawable.getIntrinsicWidth() * fit * scale, shownHeight = drawable.getIntrinsicHeight() * fit * scale;
		float maxPanX = Math.max(0, (shownWidth - getWidth()) / 2), maxPanY = Math.max(0, (shownHeight - getHeight()) / 2);
		panX = Math.max(-maxPanX, Math.min(panX, maxPanX));
		panY = Math.max(-maxPanY, Math.min(panY, maxPanY));
		imageMatrix.setScale(fit * scale, fit * scale);
		imageMatrix.postTranslate((getWidth() - shownWidth) / 2 + panX, (getHeight() - shownHeight) / 2 + panY);
		setImageMatrix(imageMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// while zoomed the image keeps the gesture; at the fitted size a pager above may take swipes
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(isZoomed());
		}
		return true;
	}

	/** A tap: a click on the nearest clickable container. */
	protected void onTap() {
		for (ViewParent parent = getParent(); parent instanceof View; parent = parent.getParent()) {
			if (((View) parent).isClickable()) {
				((View) parent).performClick();
				return;
			}
		}
	}

	protected void onLongTap() {
	}

	/** Called when the image leaves (true) or comes back to (false) its fitted size. */
	protected void onZoom(boolean zoomed) {
	}
}
