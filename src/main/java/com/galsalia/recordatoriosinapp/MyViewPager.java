/*
 * A ViewPager whose swiping can be switched off. While the flag is false, both touch handlers
 * return false without calling the superclass, so the pager neither intercepts nor consumes
 * touches and stays on its current page. Both constructors start with swiping enabled.
 */
package com.galsalia.recordatoriosinapp;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {

	private boolean isPagingEnabled;

	public MyViewPager(Context context) {
		super(context);
		isPagingEnabled = true;
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		isPagingEnabled = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return this.isPagingEnabled ? super.onTouchEvent(event) : false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return this.isPagingEnabled ? super.onInterceptTouchEvent(event) : false;
	}

	/**
	 * Logs the new value to standard output, then sets the flag that the two touch handlers read
	 * on each later event.
	 */
	public void setPagingEnabled(boolean b) {
	    System.out.println("Habilitando el paginador -> "+b);
		this.isPagingEnabled = b;
		
	}

}
