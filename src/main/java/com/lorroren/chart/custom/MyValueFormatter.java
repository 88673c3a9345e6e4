/*
 * Formats y axis labels as whole dollar amounts, inserting spaces after the sign by how many fewer
 * digits a label has than the maximum given to the constructor, so labels of different sizes line
 * up.
 */
package com.lorroren.chart.custom;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;

public class MyValueFormatter implements ValueFormatter {

    private DecimalFormat mFormat;
    private float maxValue;

    public MyValueFormatter(float _maxValue) {
        this.maxValue = _maxValue;
        mFormat = new DecimalFormat("###,###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value) {

        // Digit counts come from whole-number renderings, e.g. a maximum of 1850 has length 4 and
        // a label of 500 has length 3, so the difference is 1.
        int lengthMax = String.format("%.0f", this.maxValue).length();
        int lengthActual = String.format("%.0f", value).length();
        String formatted = "";

        // pad shorter labels depending on how many digits they lack against the maximum
        switch (lengthMax - lengthActual) {
            case 1:
                formatted = String.format("$  %.0f ", value);
                break;
            case 2:
                formatted = String.format("$     %.0f ", value);
                break;
            case 3:
                formatted = String.format("$      %.0f ", value);
                break;
            case 4:
                formatted = String.format("$       %.0f ", value);
                break;
            // A difference of zero, a negative one, or more than four gets no padding.
            default:
                formatted = String.format("$%.0f ", value);
                break;
        }

        return formatted;
    }

}
