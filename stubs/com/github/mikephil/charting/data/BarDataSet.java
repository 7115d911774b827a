// Stand-in for MPAndroidChart's BarDataSet (written from this app's callers).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** A labelled list of bar entries; the stand-in chart draws nothing, so its settings have no effect. */
public class BarDataSet implements IBarDataSet {

    public BarDataSet(List<BarEntry> values, String label) {
    }

    public void setValues(List<BarEntry> values) {
    }

    public void setDrawIcons(boolean enabled) {
    }

    public void setColor(int color) {
    }
}
