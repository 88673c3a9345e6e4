/*
 * Builds a Titanium view that draws one line chart from data passed when the proxy is created.
 * handleCreationDict fills the shared fields: x labels, y entries, the running minimum and
 * maximum, and the line color. createView then builds ExampleView, whose constructor creates the
 * LineChart, attaches a marker and calls setData, which reads those fields, so the creation dict
 * must already be handled. Touch stays on so a tapped point can show its marker, while drag, scale
 * and zoom are turned off.
 */
package com.lorroren.chart;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.lorroren.chart.custom.MyMarkerView;
import com.lorroren.chart.custom.MyValueFormatter;

import java.util.ArrayList;
import java.util.HashMap;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.common.TiConfig;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.view.TiUIView;

@Kroll.proxy(creatableInModule = AndroidChartModule.class)
public class ExampleProxy extends TiViewProxy {
    private static final String LCAT = "ExampleProxy";
    private static final boolean DBG = TiConfig.LOGD;

    /**
     * Category labels for the x axis, one per item in the xValues array; left null when the option
     * is absent.
     */
    ArrayList<String> xValues;
    /**
     * One Entry per yValues item, whose x index is the item's position in the array.
     */
    ArrayList<Entry> yValues;
    /** Black unless the creation dict gives hexaColorLine. */
    String hexaColorLine = "#000000";
    /**
     * Both bounds start at the float default of zero and are only widened by parsed values, so
     * maxValue is never below zero and minValue never above it; values 5 and 10 give minimum 0 and
     * maximum 10.
     */
    private float maxValue;
    private float minValue;

    private LineChart mChart;

    /**
     * Builds a single styled data set from xValues and yValues, configures both axes and hands the
     * data to mChart; count and range are not read.
     */
    private void setData(int count, float range) {

        LineDataSet set1 = new LineDataSet(yValues, "DataSet 1");

        // A given hexaColorLine must be a string Color.parseColor accepts, such as "#RRGGBB".
        // Otherwise it throws IllegalArgumentException.
        set1.setColor(Color.parseColor(hexaColorLine));
        set1.setCircleColor(Color.parseColor(hexaColorLine));
        set1.setLineWidth(2f);
        set1.setCircleSize(5f);
        set1.setFillAlpha(65);
        set1.setFillColor(Color.parseColor(hexaColorLine));

        set1.setDrawValues(false);

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1); // add the datasets

        // create a data object with the datasets
        LineData data = new LineData(xValues, dataSets);
        data.setValueTextSize(10f);

        // The y axis top sits 85% above the largest value, e.g. maxValue 1000 gives an axis
        // maximum of 1850; the formatter gets the same number so labels are padded against its
        // digit count.
        ValueFormatter custom = new MyValueFormatter(maxValue + (maxValue * 0.85f));

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setStartAtZero(true);

        leftAxis.setLabelCount(3);

        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawLabels(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setValueFormatter(custom);
        leftAxis.setAxisMaxValue(maxValue + (maxValue * 0.85f));

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(0);
        xAxis.setTextColor(Color.parseColor(hexaColorLine));


        YAxis rightAxis = mChart.getAxisRight();
        // Only the left axis shows labels; the right one is hidden.
        rightAxis.setEnabled(false);

        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setPinchZoom(false);
        mChart.setDoubleTapToZoomEnabled(false);

        mChart.setData(data);

        Legend l = mChart.getLegend();

        l.setEnabled(false);
    }

    @Override
    public TiUIView createView(Activity activity) {
        TiUIView view = new ExampleView(this);
        view.getLayoutParams().autoFillsHeight = true;
        view.getLayoutParams().autoFillsWidth = true;
        return view;
    }

    @Override
    public void handleCreationDict(KrollDict options) {
        super.handleCreationDict(options);
        if (options.containsKey("message")) {
            Log.d(LCAT, "example created with message: " + options.get("message"));
        }

        if (options.containsKey("hexaColorLine")) {
            hexaColorLine = options.getString("hexaColorLine");
        }

        if (options.containsKey("xValues")) {

            xValues = new ArrayList<String>();
            // The option is cast to an array of maps, each read for its "value" key; any other
            // shape fails with ClassCastException.
            Object[] arrXvalues = (Object[]) options.get("xValues");

            for (int i = 0; i < arrXvalues.length; i++) {

                HashMap<String, String> mapXvalues = (HashMap<String, String>) arrXvalues[i];
                String xValue = mapXvalues.get("value");
                xValues.add(xValue);

            }
        }


        if (options.containsKey("yValues")) {

            yValues = new ArrayList<Entry>();

            Object[] arrYvalues = (Object[]) options.get("yValues");

            for (int i = 0; i < arrYvalues.length; i++) {

                HashMap<String, String> map = (HashMap<String, String>) arrYvalues[i];
                String yValue = map.get("value");
                // Each value arrives as a string, and Float.parseFloat throws
                // NumberFormatException on text that is not a number.
                float valueF = Float.parseFloat(yValue);
                yValues.add(new Entry(valueF, i));

                minValue = minValue > valueF ? valueF : minValue;
                maxValue = maxValue < valueF ? valueF : maxValue;

            }


        }

        System.out.println("maximo valor = " + maxValue);

    }

    @Kroll.method
    public void printMessage(String message) {
        Log.d(LCAT, "printing message: " + message);
    }

    @Kroll.getProperty
    public String getMessage() {
        return "Hello World from my module";
    }

    @Kroll.setProperty
    public void setMessage(String message) {
        Log.d(LCAT, "Tried setting module message to: " + message);
    }

    private class ExampleView extends TiUIView {

        public ExampleView(TiViewProxy proxy) {

            super(proxy);


            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            LinearLayout holder = new LinearLayout(proxy.getActivity());
            holder.setLayoutParams(lp);

            mChart = new LineChart(proxy.getActivity());
            mChart.setDescription("");
            mChart.setBackgroundColor(Color.WHITE);
            mChart.setGridBackgroundColor(Color.WHITE);
            mChart.setHighlightIndicatorEnabled(false);
            mChart.setLeft(0);
            mChart.setHighlightEnabled(true);
            mChart.setTouchEnabled(true);


            String packageName = proxy.getActivity().getPackageName();
            Resources resources = proxy.getActivity().getResources();

            // The marker layout is found by name in the app's resources; getIdentifier returns 0
            // when no such layout exists.
            int idLayoutMarker = resources.getIdentifier("custom_marker", "layout", packageName);
            MyMarkerView mv = new MyMarkerView(proxy.getActivity(), idLayoutMarker, proxy);
            mChart.setMarkerView(mv);

            // Data is applied during construction, so the chart shows what handleCreationDict
            // stored before the view was made.
            setData(13, 1000);
            // Draws the line in from left to right over 1500 milliseconds.
            mChart.animateX(1500);

            holder.addView(mChart);
            setNativeView(holder);
        }

        /**
         * Nothing beyond the base class is handled here, since the chart is configured from the
         * creation dict.
         */
        @Override
        public void processProperties(KrollDict d) {
            super.processProperties(d);

        }

    }


}
