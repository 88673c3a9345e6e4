/*
 * Builds a Titanium view that inflates a layout resource looked up by name and drives the
 * JustifiedTextView inside it. createView constructs the inner view, which stores the found widget
 * in the proxy's mJTv field. processProperties then sets that widget's text, color and size from
 * the view properties, so it relies on the constructor having run first.
 */
package com.galsalia.controlles;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.util.TiRHelper;
import org.appcelerator.titanium.view.TiUIView;

@Kroll.proxy(creatableInModule = ControllesmoduleModule.class)
public class ExampleProxy extends TiViewProxy
{
    private JustifiedTextView mJTv;

    @Override
	public TiUIView createView(Activity activity)
    {
        TiUIView view = null;
        try {
            view = new ExampleView(this);
        } catch (TiRHelper.ResourceNotFoundException e) {
            e.printStackTrace();
        }
        view.getLayoutParams().autoFillsHeight = true;
		view.getLayoutParams().autoFillsWidth = true;
		return view;
	}

    private class ExampleView extends TiUIView
    {
        public ExampleView(TiViewProxy proxy) throws TiRHelper.ResourceNotFoundException {
            super(proxy);
            final Context context = ExampleProxy.this.getActivity().getApplicationContext();
            // Resource ids are resolved by name at run time through TiRHelper, which throws
            // ResourceNotFoundException if one is missing.
            final int idLayout = TiRHelper.getResource("layout.text_view");
            final int idTexto = TiRHelper.getResource("id.activity_main_jtv");
            final View view = LayoutInflater.from(context).inflate(idLayout, null);

            mJTv = (JustifiedTextView) view.findViewById(idTexto);

            mJTv.setAlignment(Paint.Align.LEFT);



            setNativeView(view);

        }

        @Override
        public void processProperties(KrollDict d) {
            super.processProperties(d);

            mJTv.setText(d.getString("texto"));
            mJTv.setTextColor(Color.parseColor(d.getString("color")));
            // Size is in scale-independent pixels, so a fontSize of 16 is drawn as 16sp and
            // follows the user's font scale.
            mJTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,d.getInt("fontSize"));
        }

    }

}
