package com.ant.ss.p3.custom;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Labels an x value as a day of the current year: 1 is 1 Jan, 32 is 1 Feb. Values past the end
 * of the year (or below 1) roll into the next (or previous) year, which is then added to the
 * label.
 */
public class DayAxisValueFormatter implements IAxisValueFormatter {

    private final BarChart chart;
    private final SimpleDateFormat dayMonth = new SimpleDateFormat("d MMM", Locale.getDefault());
    private final SimpleDateFormat dayMonthYear =
            new SimpleDateFormat("d MMM yyyy", Locale.getDefault());

    public DayAxisValueFormatter(BarChart chart) {
        this.chart = chart;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        Calendar day = Calendar.getInstance();
        int year = day.get(Calendar.YEAR);
        day.clear();
        day.set(Calendar.YEAR, year);
        day.set(Calendar.DAY_OF_YEAR, Math.round(value));
        if (day.get(Calendar.YEAR) == year) {
            return dayMonth.format(day.getTime());
        }
        return dayMonthYear.format(day.getTime());
    }
}
