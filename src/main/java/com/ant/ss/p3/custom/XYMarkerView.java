package com.ant.ss.p3.custom;

import android.content.Context;

import com.ant.ss.p3.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Chart marker built from layout custom_marker_view (a TextView tvContent), for charts whose
 * x labels come from xAxisValueFormatter.
 */
public class XYMarkerView extends MarkerView {

    public XYMarkerView(Context context, IAxisValueFormatter xAxisValueFormatter) {
        super(context, R.layout.custom_marker_view);
    }
}
