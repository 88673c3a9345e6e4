/* Stand-in for the JavaScript app runtime (not in any registry): only what this app calls. */
package org.appcelerator.titanium.view;

import android.view.View;
import android.view.ViewGroup;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.titanium.proxy.TiViewProxy;

/** The native side of a view proxy. */
public abstract class TiUIView implements View.OnFocusChangeListener {
	protected TiViewProxy proxy;
	private View nativeView;
	private final TiCompositeLayout.LayoutParams layoutParams = new TiCompositeLayout.LayoutParams();

	public TiUIView(TiViewProxy proxy) {
		this.proxy = proxy;
	}

	public TiCompositeLayout.LayoutParams getLayoutParams() {
		return layoutParams;
	}

	protected void setNativeView(View view) {
		nativeView = view;
		view.setOnFocusChangeListener(this);
	}

	public View getNativeView() {
		return nativeView;
	}

	public void processProperties(KrollDict d) {
	}

	public void remove(TiUIView child) {
		((ViewGroup) nativeView).removeView(child.getNativeView());
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}
}
