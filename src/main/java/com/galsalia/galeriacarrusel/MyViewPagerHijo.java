/*
 * Child-level ViewPager with the same switch as MyViewPager. When paging is disabled, it returns
 * false for both touch handling and interception, so swipes pass to its children or back to its
 * parent instead of turning its pages.
 */
package com.galsalia.galeriacarrusel;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPagerHijo extends ViewPager {

	/**
	 * Per instance, so each child pager is switched on its own.
	 */
	private boolean isPagingEnabled;

	public MyViewPagerHijo(Context context) {
		super(context);
		isPagingEnabled = true;
	}

	public MyViewPagerHijo(Context context, AttributeSet attrs) {
		super(context, attrs);
		isPagingEnabled = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return isPagingEnabled ? super.onTouchEvent(event) : false;

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		System.out.println("Moviendo el hijo "+isPagingEnabled);
		// Logs each interception check with the current flag before deciding.
		return isPagingEnabled ? super.onInterceptTouchEvent(event) : false;

	}

	public void setPagingEnabled(boolean b) {
		System.out.println("Habilitando el paginador HIJO -> "+b);
		isPagingEnabled = b;
	}
}
