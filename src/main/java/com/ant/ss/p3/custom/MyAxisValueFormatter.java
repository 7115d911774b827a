package com.ant.ss.p3.custom;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

/** Y-axis labels: grouped thousands and at most one decimal, e.g. 1,250 or 42.5. */
public class MyAxisValueFormatter implements IAxisValueFormatter {

    private final DecimalFormat format = new DecimalFormat("#,##0.#");

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return format.format(value);
    }
}
