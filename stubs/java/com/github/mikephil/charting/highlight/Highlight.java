/*
 * Stand-in for MPAndroidChart's Highlight (com.github.mikephil.charting.highlight), which no registry
 * the build uses serves. Replaces the library class only as the element type of
 * PieChart.highlightValues; the code never builds one.
 */
package com.github.mikephil.charting.highlight;

public class Highlight {
}
