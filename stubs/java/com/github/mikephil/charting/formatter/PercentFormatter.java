/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry the build uses serves:
 * the code's chartformatter.PercentFormatter; the stand-in chart draws no values, so it only holds its chart.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.PieChart;

public class PercentFormatter {
    private final PieChart pieChart;

    public PercentFormatter(PieChart pieChart) {
        this.pieChart = pieChart;
    }
}
