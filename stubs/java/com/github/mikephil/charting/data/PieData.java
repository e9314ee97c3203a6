/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry the build uses serves:
 * the data a PieChart draws: one data set. Value styling is accepted and has no effect.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.PercentFormatter;

public class PieData {
    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public void setValueFormatter(PercentFormatter f) {}
    public void setValueTextSize(float size) {}
    public void setValueTextColor(int color) {}
    public void setDrawValues(boolean enabled) {}
}
