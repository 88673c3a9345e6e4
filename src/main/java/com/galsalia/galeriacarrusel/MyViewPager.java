/*
 * A ViewPager whose swiping can be switched off: after setPagingEnabled(false), it neither handles
 * nor intercepts touch events, so they go to its children instead.
 */
package com.galsalia.galeriacarrusel;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {

	/**
	 * Each pager's own: true from the constructor until setPagingEnabled changes it.
	 */
	private boolean isPagingEnabled;
	public MyViewPager(Context context) {
		super(context);
		isPagingEnabled =true;
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		isPagingEnabled =true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false reports the event as unhandled instead of moving pages.
		return isPagingEnabled ? super.onTouchEvent(event) : false;

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return isPagingEnabled ? super.onInterceptTouchEvent(event) : false;


	}

	public void setPagingEnabled(boolean b) {
		System.out.println("Habilitando el paginador -> "+b);
		isPagingEnabled = b;
	}
}
