/*
 * Stand-in for MPAndroidChart's PercentFormatter (com.github.mikephil.charting.formatter), which no
 * registry the build uses serves. Replaces the library class (the code's chartformatter.PercentFormatter):
 * writes values with one decimal and a percent sign.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;

import java.text.DecimalFormat;

public class PercentFormatter extends ValueFormatter {

    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");
    private final PieChart pieChart;

    public PercentFormatter(PieChart pieChart) {
        this.pieChart = pieChart;
    }

    @Override
    public String getFormattedValue(float value) {
        return format.format(value) + " %";
    }

    /** A chart that shows raw values gets them without the percent sign. */
    @Override
    public String getPieLabel(float value, PieEntry pieEntry) {
        if (pieChart != null && !pieChart.isUsePercentValuesEnabled()) {
            return format.format(value);
        }
        return getFormattedValue(value);
    }
}
