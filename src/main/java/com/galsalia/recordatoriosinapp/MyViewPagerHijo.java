/*
 * A second pager type with the same on/off switch as MyViewPager. While the flag is false, touches
 * are neither intercepted nor consumed, so the page cannot be swiped. It also logs the flag on
 * every intercept call.
 */
package com.galsalia.recordatoriosinapp;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPagerHijo extends ViewPager {

	/**
	 * Starts true, so a freshly built pager swipes normally until setPagingEnabled(false) is
	 * called.
	 */
	private boolean isPagingEnabled = true;

	public MyViewPagerHijo(Context context) {
		super(context);
	}

	public MyViewPagerHijo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return this.isPagingEnabled ? super.onTouchEvent( event ) : false;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Runs once per touch event that reaches the intercept check, so this prints often during
		// a drag.
		System.out.println("Moviendo el hijo "+isPagingEnabled);
		return this.isPagingEnabled ? super.onInterceptTouchEvent( event ) : false;
	}
	
	public void setPagingEnabled(boolean b) {
	    System.out.println("Habilitando el paginador HIJO -> "+b);
		this.isPagingEnabled = b;
		
	}
	
}
