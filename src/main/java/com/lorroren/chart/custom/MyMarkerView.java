package com.lorroren.chart.custom;

import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Utils;

import org.appcelerator.titanium.proxy.TiViewProxy;

/**
 * Popup for a highlighted point. The offsets below center it horizontally and place it above the
 * point.
 */
public class MyMarkerView extends MarkerView {


    private TextView tvContent;



    public MyMarkerView(Context context, int layoutResource, TiViewProxy proxy) {

        super(context, layoutResource);

        // this markerview only displays a textview
        String packageName = proxy.getActivity().getPackageName();
        Resources resources = proxy.getActivity().getResources();

        // The inflated layout must contain a TextView whose id is named tvContent in the app's
        // package.
        int idTvContent = resources.getIdentifier("tvContent", "id", packageName);
        tvContent = (TextView) findViewById(idTvContent);

    }


    @Override
    public void refreshContent(Entry e, int dataSetIndex) {

        if (e instanceof CandleEntry) {

            CandleEntry ce = (CandleEntry) e;

            // Candle entries show only their high, with no decimals.
            tvContent.setText("" + Utils.formatNumber(ce.getHigh(), 0, true));
        } else {

            System.out.println("longitud valor =" + String.format("%.2f", e.getVal()).length());
            // This is the length of the two-decimal text: 1.50 gives 4, 12.50 gives 5 and 123.50
            // gives 6. Longer values get no padding.
            int longitud = String.format("%.2f", e.getVal()).length();

            // pad shorter values so the text stays centered in the marker
            switch (longitud) {
                case 4:
                    tvContent.setText(String.format("    $%.2f ", e.getVal())); //set the entry-value as the display text
                    break;
                case 5:
                    tvContent.setText(String.format("   $%.2f  ", e.getVal())); //set the entry-value as the display text
                    break;
                case 6:
                    tvContent.setText(String.format("  $%.2f", e.getVal()));
                    break;
                default:
                    tvContent.setText(String.format("$%.2f", e.getVal())); //set the entry-value as the display text
                    break;
            }


        }


    }


    @Override
    public int getXOffset() {
        // this will center the marker-view horizontally
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset() {
        // this will place the marker-view above the selected value
        return -getHeight();

    }
}
