/*
 * A Titanium view proxy that scripts can create through ZipmoduleModule. createView wraps a native
 * composite layout in a private view, taking its arrangement from the proxy's "layout" property.
 * The message members store nothing: the getter returns a fixed string, while the setter,
 * printMessage and the creation handler only log.
 */
package com.galsalia.zip;

import android.app.Activity;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.common.TiConfig;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.util.TiConvert;
import org.appcelerator.titanium.view.TiCompositeLayout;
import org.appcelerator.titanium.view.TiCompositeLayout.LayoutArrangement;
import org.appcelerator.titanium.view.TiUIView;

@Kroll.proxy(creatableInModule=ZipmoduleModule.class)
public class ExampleProxy extends TiViewProxy
{
	// Standard Debugging variables
	private static final String LCAT = "ExampleProxy";
	private static final boolean DBG = TiConfig.LOGD;

	@Override
	public TiUIView createView(Activity activity)
	{
		TiUIView view = new ExampleView(this);
		view.getLayoutParams().autoFillsHeight = true;
		view.getLayoutParams().autoFillsWidth = true;
		return view;
	}

	@Override
	public void handleCreationDict(KrollDict options)
	{
		// Super runs first so the standard creation options are applied before the message check.
		super.handleCreationDict(options);
		if (options.containsKey("message")) {
			Log.d(LCAT, "example created with message: " + options.get("message"));
		}
	}
	
	@Kroll.method
	public void printMessage(String message) 
	{
		Log.d(LCAT, "printing message: " + message);
	}
	
	@Kroll.getProperty @Kroll.method
	public String getMessage()
	{
		return "Hello World from my module";
	}
	
	/**
	 * Only logs, so getMessage still returns the fixed text afterwards.
	 */
	@Kroll.setProperty @Kroll.method
	public void setMessage(String message)
	{
		Log.d(LCAT, "Tried setting module message to: " + message);
	}
	
	private class ExampleView extends TiUIView {
		public ExampleView(TiViewProxy proxy) {
			super(proxy);
			LayoutArrangement arrangement = LayoutArrangement.DEFAULT;
			// A missing or other "layout" value, or a different case such as "Horizontal", keeps
			// DEFAULT.
			if (proxy.hasProperty("layout")) {
				String layoutProperty = TiConvert.toString(proxy.getProperty("layout"));
				if (layoutProperty.equals("horizontal")) {
					arrangement = LayoutArrangement.HORIZONTAL;
				} else if (layoutProperty.equals("vertical")) {
					arrangement = LayoutArrangement.VERTICAL;
				}
			}
				
			setNativeView(new TiCompositeLayout(proxy.getActivity(), arrangement));
		}
		
		@Override
		public void processProperties(KrollDict d) {
		    super.processProperties(d);
		}

	}

}
